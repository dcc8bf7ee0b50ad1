/*
 * Runs the one-time cleanup after installation. The constructor builds a small window with a
 * status label, then runs the post-install steps and ends the JVM. getAppDir must run first,
 * because the icon copy and the timestamp step both build their paths from pathToApp. On macOS the
 * icon copy is skipped.
 */
package postInstall;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import pyware.toolkit.FileUtils;
import pyware.toolkit.Utils;

public class PostInstallMain extends JFrame
{
  String POST_INSTALL_VERSION = "1.0.0";
  
  private JPanel contentPane;
  private BorderLayout borderLayout1 = new BorderLayout();
  private JLabel jLabel1 = new JLabel();
  /**
   * Set by getAppDir and joined directly with relative paths such as "lib/install.timestamp", so
   * it must end in a path separator.
   */
  private String pathToApp;

  /**
   * Construct the frame
   */
  public PostInstallMain()
  {
    try
    {
      this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      jbInit();
      // processPostInstall ends with System.exit, so the catch only sees exceptions thrown before
      // the exit.
      processPostInstall();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  public static void main (String [] args)
  {
    new PostInstallMain();
  }

  /**
   * Component initialization
   *
   * @throws java.lang.Exception
   */
  private void jbInit() throws Exception
  {
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(400, 300));
    this.setTitle("Post Install");
    jLabel1.setFont(new java.awt.Font("Tahoma", Font.BOLD, 16));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("Cleaning up after installation.");
    contentPane.add(jLabel1, BorderLayout.CENTER);
  }


  private void copyWindowsIconFiles ()
  {
    if (Utils.isMacintosh() == true)
    {
      // nothing to do under macos
      return;
    }
    
    // For example, with pathToApp "/opt/app/" and an entry "a.ico", the loop copies
    // /opt/app/lib/factory/icons/a.ico to /opt/app/a.ico; a failed copy is printed but does not
    // stop the loop.
    String iconsPath = pathToApp + "lib/factory/icons/";
    String [] icons = FileUtils.getFileList(iconsPath);
    for (int i = 0; i < icons.length; i++)
    {
      boolean result = 
        FileUtils.copyFile(iconsPath + icons[i], pathToApp + icons[i]);
      System.out.println("  Copying to " + pathToApp + icons[i] + " (success="
        + result + ")");
    }
  }
  
  
  private void createInstallTimestampTagFile ()
  {
    try
    {
      File file = new File(pathToApp + "lib/install.timestamp");
      // createNewFile does not create a file that already exists, so the old one is deleted first
      // to get a fresh file stamped with the install time.
      if (file.exists())
      {
        file.delete();
      }
      
      file.createNewFile();
      System.out.println(pathToApp + "lib/install.timestamp file created.");
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }

  
  private void getAppDir ()
  {
    String path = FileUtils.workingDirPath();

    // Remove last dir, we only want the app parent dir.
    File file = new File(path);  // temp use
    // The parent of the working directory is taken as the app folder, for example
    // /opt/app/postinstall becomes /opt/app.
    path = file.getParent();
    
    pathToApp = FileUtils.slashifyRel(path, true);
    System.out.println("  Absolute path to app folder: " + pathToApp);
  }

  
  private void processPostInstall ()
  {
    System.out.println();
    System.out.println("PostInstall (v." + POST_INSTALL_VERSION + ") starting...");

    getAppDir();
    copyWindowsIconFiles();
    createInstallTimestampTagFile();
    
    System.out.println("PostInstall finished.");
    // Ends the JVM, which also closes the window; nothing runs after the steps above.
    System.exit(0);
  }
}
