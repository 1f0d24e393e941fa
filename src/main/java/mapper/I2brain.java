/*
 * Startup code that stores the command-line arguments in the static arguments field and hands them
 * to a launcher, exiting when the launcher returns false. Otherwise GUI start-up is queued on the
 * Swing event thread. startApplication builds the Application with its document store and opens
 * whatever is in arguments. parseArguments turns one command-line string into tokens, replaces
 * arguments with them and queues a load task, so arguments must be set before that task runs.
 */
package mapper;

import java.io.IOException;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * <p>Titel: BrainStorm</p>
 * <p>Beschreibung: Brainstorming Tool</p>
 */
public class I2brain {


  static String[] arguments = null;

  private static Application application = null;

  private static ComponentFactory context = null;

  /** Start application. Parse command line. */
  public static void main(String[] args) {

      context = new DefaultComponentFactory() ;
      
      arguments = args ;

      AppLauncher launcher = new AppLauncher();
      
      if (!launcher.launchOrForward(args)) 
          System.exit(0);

      SwingUtilities.invokeLater (new InitTask()) ;

  }


  public static void startApplication() {
      try  {
          // A SecurityException only skips these look-and-feel properties; start-up goes on.
          System.setProperty("apple.laf.useScreenMenuBar", "true");
          System.setProperty("apple.awt.brushMetalLook", "true");
      }  catch (SecurityException e) { }
      BrainStormType settings = new BrainStormType() ;
      
      application = new Application() ;
      application.setDocumentStore(settings) ;
      
      try {
          // If opening fails, every window is closed instead of leaving a half-opened state.
          application.openArguments (arguments) ;
      } catch (IOException e) {
          // Arguments could not be opened; close the windows.
          application.closeAllWindows() ;
      }
  }
  
  
  /** Parses a quoted argument at the start of args; \" inside stays a quote. */
  private static String parseQuotedArg(String args, Vector vc) {
      
      // substring(1) skips the opening quote, which the caller found at index 0.
      String arg = "", tmp, restArgs = args.substring(1);

      while (true) { 
          int quotes = 0;
          quotes = restArgs.indexOf('"');
          // tmp gets the text before the next quote, and restArgs continues after that quote.
          restArgs = restArgs.substring((tmp = restArgs.substring(0, quotes)).length() + 1);
          // Example: for "a\"b" c, tmp is a\ on the first pass and adds a" to arg; the second pass
          // gives b, so a"b is added and c is returned.
          if (tmp.endsWith("\\")) {
              arg += tmp.substring(0, tmp.length()-1) + "\"";
          } else {
              break;
          }
      }
      vc.add(arg + tmp);
      return restArgs.trim();
  }
  

  private static void addAllArgs(Vector vc, String[] args) {
      for (int i = 0; i<args.length; i++) {
          vc.add(args[i]);
      }
  }

  
  static Application getApplication() {
      return application ;
  }

  
  
  static void parseArguments(String commandline) {
      
      Vector tmp = new Vector();
      String all = commandline.trim();

      int i;
      while (all.length() > 0) {
          i = all.indexOf('"');
          if (i < 0) {   // no quotes in string
              addAllArgs(tmp, all.split(" "));
              break;
          } else if (i == 0) {
            // A quote at the start means a quoted token; the rest of the line comes back trimmed
            // for the next pass.
            all = parseQuotedArg(all, tmp);
          } else {
            addAllArgs(tmp, all.substring(0,i).split(" "));
            all = all.substring(i);
            all = all.trim();
          }
      }
      String[] args = (String[]) tmp.toArray(new String[tmp.size()]);
      arguments = args;
      
      SwingUtilities.invokeLater(new LoadDataTask()) ;
      
  }


  static ComponentFactory getContext() {
      return context ;
  }

}
