/*
 * Static file helpers: the working directory, paths with forward slashes, names of a folder's
 * regular files, and a copy that overwrites its target and reports failure as false instead of
 * throwing.
 */
package pyware.toolkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileUtils
{
  public static String workingDirPath ()
  {
    return System.getProperty("user.dir");
  }

  public static String slashifyRel (String path, boolean isDirectory)
  {
    // Example: on Windows, "lib\icons" with isDirectory true becomes "lib/icons/".
    path = path.replace(File.separatorChar, '/');
    if (isDirectory && !path.endsWith("/"))
    {
      path += "/";
    }
    return path;
  }

  // Names of the files in dirPath; empty when the folder is missing.
  public static String [] getFileList (String dirPath)
  {
    // The filter keeps regular files only, so subfolder names are left out.
    String [] names = new File(dirPath).list((dir, name) -> new File(dir, name).isFile());
    return names == null ? new String [0] : names;
  }

  public static boolean copyFile (String from, String to)
  {
    try
    {
      Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
      return true;
    }
    catch (IOException ex)
    {
      return false;
    }
  }
}
