/*
 * Detects macOS from the os.name property.
 */
package pyware.toolkit;

public class Utils
{
  public static boolean isMacintosh ()
  {
    // Lowercasing lets "Mac OS X" match as "mac os x".
    return System.getProperty("os.name").toLowerCase().startsWith("mac");
  }
}
