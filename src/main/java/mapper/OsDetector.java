/*
 * Reads the os.name property once, lowercased, into Windows, legacy-Windows and Mac flags that the
 * getters return.
 */
package mapper;

public final class OsDetector
{
  private boolean windows;
  private boolean legacyWindows;
  private boolean mac;
  
  public OsDetector()
  {
    windows = false;
    legacyWindows = false;
    mac = false;
    
    String os;
    windows = (os = System.getProperty("os.name").toLowerCase()).startsWith("win");
    
    // The "98" test needs a Windows name and the "me" test does not; both ignore a match at index
    // 0.
    legacyWindows = ((windows) && (os
      .indexOf("98") > 0)) || (os.indexOf("me") > 0);
    
    mac = os.startsWith("mac");
  }
  
  public final boolean isWindows() {
    return windows;
  }
  
  final boolean isLegacyWindows() {
    return legacyWindows;
  }
  
  final boolean isMac() {
    return mac;
  }
}
