/*
 * Tests the post-install program by running it as a separate JVM inside a temporary application
 * folder whose lib/factory/icons holds sample files. Each test builds the folder with makeApp,
 * which must come first because run uses its paths, then checks the copied icons in the folder
 * root, the lib/install.timestamp file and the program's output.
 */
package postInstall;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PostInstallMainTest
{
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private Path app;
  private Path icons;
  private Path timestamp;

  // Makes an application folder whose icons each hold their own name.
  private void makeApp (String... names) throws Exception
  {
    app = temp.getRoot().toPath();
    icons = Files.createDirectories(app.resolve("lib/factory/icons"));
    timestamp = app.resolve("lib/install.timestamp");
    for (String name : names)
    {
      Files.writeString(icons.resolve(name), name);
    }
  }

  // Runs the program in <app>/lib, checks it exited with 0 and returns its output.
  private String run (String... options) throws Exception
  {
    List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java"));
    command.addAll(List.of(options));
    command.addAll(List.of("-cp", new File("target/classes").getAbsolutePath(), "postInstall.PostInstallMain"));
    // The program runs with lib as its working directory, and stderr is merged into stdout so
    // failures show up in assertion messages.
    Process process = new ProcessBuilder(command).directory(app.resolve("lib").toFile())
      .redirectErrorStream(true).start();
    // Output is read before waitFor so the child cannot block on a full pipe buffer.
    String output = new String(process.getInputStream().readAllBytes());
    assertEquals(output, 0, process.waitFor());
    assertTrue(output, output.contains("PostInstall finished."));
    return output;
  }

  @Test
  public void copiesIconsAndMakesTimestamp () throws Exception
  {
    makeApp("a.ico", "b.png");
    run();
    for (String name : new String [] {"a.ico", "b.png"})
    {
      assertArrayEquals(Files.readAllBytes(icons.resolve(name)), Files.readAllBytes(app.resolve(name)));
    }
    assertTrue(Files.exists(timestamp));
  }

  @Test
  public void replacesOldTimestampWithEmptyOne () throws Exception
  {
    makeApp();
    Files.writeString(timestamp, "old");
    run();
    assertEquals(0, Files.size(timestamp));
  }

  @Test
  public void failedCopyIsLoggedAndOthersStillCopied () throws Exception
  {
    makeApp("a.ico", "b.png");
    // A non-empty directory named a.ico in the root makes the overwriting copy of a.ico fail.
    Files.createDirectories(app.resolve("a.ico/full"));
    String output = run();
    assertTrue(output, output.contains("a.ico (success=false)"));
    assertTrue(Files.exists(app.resolve("b.png")));
  }

  @Test
  public void macCopiesNoIconsButMakesTimestamp () throws Exception
  {
    makeApp("a.ico");
    // Setting os.name in the child JVM makes it report a Mac.
    run("-Dos.name=Mac OS X");
    assertFalse(Files.exists(app.resolve("a.ico")));
    assertTrue(Files.exists(timestamp));
  }
}
