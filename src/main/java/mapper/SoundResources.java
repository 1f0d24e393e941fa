/*
 * Single, lazily created instance; the sound file path is a static relative file URL.
 */
package mapper;

final class SoundResources
{
  static String soundPath = "file:./ohoh.wav";
  
  private static SoundResources instance;
  
  private SoundResources()
  {
  }
  
  static SoundResources getInstance() { if (instance == null) {
      instance = new SoundResources();
    }
    return instance;
  }
}
