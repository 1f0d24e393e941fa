/*
 * Lets one running instance collect command-line arguments. The first launch to bind a loopback
 * server socket on the fixed port starts an ArgumentListener on it. Any later launch connects to
 * that port and writes its arguments as one space-separated string. launchOrForward's result tells
 * the caller which case happened.
 */
package mapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

final class AppLauncher
{
  private OutputStream outputStream;
  
  // Starts listening for arguments if this is the first instance, otherwise hands them to the running one.
  final boolean launchOrForward(String[] args)
  {
    ServerSocket listener;
    if ((listener = bindListener()) != null)
    {
      new ArgumentListener(listener).start();
      return true;
    }
    forwardArguments(args);
    
    return false;
  }
  

  private ServerSocket forwardArguments(String[] args)
  {
    try
    {
      // A null host connects to the loopback address, where bindListener listens.
      Socket writeSocket = new Socket((String)null, 55613);
      outputStream = writeSocket.getOutputStream();
      String encodedArgs = new String();
      
      for (int i = 0; i < args.length; i++) {
        if (args[i].indexOf(' ') >= 0) {
          // Quotes keep a spaced argument in one piece: the arguments a b and c are sent as "a b"
          // c followed by a trailing space.
          args[i] = ("\"" + args[i] + "\"");
        }
        encodedArgs = encodedArgs
          .concat(args[i]).concat(" ");
      }
      outputStream.write(encodedArgs
        .getBytes());
    } catch (IOException e) {
      e.printStackTrace();
    }
    
    return null;
  }
  

  private static ServerSocket bindListener()
  {
    try
    {
      return new ServerSocket(55613, 50, InetAddress.getLoopbackAddress());
    } catch (BindException e) {
      return null;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }
}
