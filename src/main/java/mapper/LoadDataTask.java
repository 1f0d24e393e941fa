/*
 * Runnable that opens the files held in I2brain.arguments through the application; an I/O failure
 * is printed, not rethrown.
 */
package mapper;

import java.io.IOException;

final class LoadDataTask implements Runnable {
  /** Opens the files given as arguments. */
  @Override
  public final void run() {
    try {
      I2brain.getApplication().openArguments(
          I2brain.arguments);
    } catch (final IOException e) {
      e.printStackTrace();
    }
  }
}
