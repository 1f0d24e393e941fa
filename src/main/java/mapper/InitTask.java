/*
 * Runnable that starts the application through I2brain when it is run.
 */
package mapper;

final class InitTask implements Runnable {

  /** Starts the application. */
  @Override
  public final void run() {
    I2brain.startApplication();
  }
}
