package mapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Thread that accepts connections until its listener is closed and hands each one's text to
 * parseArguments.
 */
final class ArgumentListener
  extends Thread
{
  private InputStream input;
  private ServerSocket listener;
  private Socket client;
  
  ArgumentListener(ServerSocket listener)
  {
    this.listener = listener;
  }
  
  @Override
  public final void run()
  {
    for (;;)
    {
      // A fresh 1023-byte buffer per connection: longer input is cut off, and unused bytes stay
      // zero.
      byte[] buffer = new byte[1023];
      
      try
      {
        client = listener.accept();
        input = client.getInputStream();
        input.read(buffer);
        client.close();
      } catch (IOException e) {
        e.printStackTrace();
        // a failed connection hands over nothing; a closed listener takes no more
        if (listener.isClosed())
          return;
        continue;
      }
      
      I2brain.parseArguments(new String(buffer));
    }
  }
}
