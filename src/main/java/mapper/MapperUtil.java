/*
 * Gathers static helpers for command lookup, path and file-name handling, opening a file with the
 * desktop's default program, environment lookup and Swing texts with '&' mnemonics. An instance is
 * an item visitor that moves selected holders into the lanes of a SwimLaneList and keeps a changed
 * flag across visits, so isChanged is read after the whole traversal. openExternal, getEnv and
 * expandEnv start external processes, which makes each call costly.
 */
package mapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public class MapperUtil implements ItemVisitor {
    private SwimLaneList config;
    private boolean changed;

    /**
     * Drops the first character and matches the rest, so only a token such as "-addItem" yields a
     * command. Null, empty and one-character tokens give null.
     */
    static ItemFilter createCommand(String s) {
        AddItemCommand command = null;
        if(MapperUtil.isNullOrEmpty(s)) return null;
        String name = s.substring(1, s.length());
        if(name.equals("addItem")) command = new AddItemCommand();
        return command;
    }

    MapperUtil(SwimLaneList b) {
        config = b;
    }

    /**
     * For a selected holder, a negative x is first set to 4. The holder is then offered to each
     * lane in turn, with the list's attribute and the holder's value for it, until one lane's
     * transferHolder returns true. If none accepts it, the holder is placed 4 units right of the
     * last lane's x position and transferred there anyway.
     */
    @Override
    public boolean visit(InfoViewHolder holder) {
        if(holder.isSelected()) {
            boolean wasChanged = changed;
            int x = (int)holder.getBounds().getX();
            if(x < 0) {
                x = 4;
                ((ItemView2D)holder.getInfoView()).setPositionX(x);
            }
            Iterator iterator = config.getLanes().iterator();
            SwimLane lane = null;
            boolean flag = false;
            String attribute = config.getName();
            String value = holder.getItemAttribute(attribute);
            // The loop stops at the first lane that accepts the holder, and lane keeps referring
            // to that lane.
            for(; iterator.hasNext() && !flag; flag = lane.transferHolder(holder, attribute, value)) lane = (SwimLane)iterator.next();

            if(!flag) {
                x = lane.getXPosition() + 4;
                ((ItemView2D)holder.getInfoView()).setPositionX(x);
                lane.transferHolder(holder, attribute, value);
            }
            // Once set, changed stays true for later holders: a value "Open" ending in lane "Done"
            // sets it.
            changed = wasChanged | !lane.getName().equals(value);
        }
        return true;
    }

    boolean isChanged() {
        return changed;
    }

    public static boolean isNullOrEmpty(String s) {
        if(s == null) return true;
        if(s.length() == 0) return true;
        return false;
    }

    /**
     * Takes the text after the last '/', but when there is no '/' or only one at index 0, takes
     * the text after the last '\\'. For example "dir/a.png" gives "a.png", "C:\\x\\a.png" gives
     * "a.png", and "/a.png" with no backslash stays "/a.png".
     */
    static String baseName(String s) {
        int i;
        int start = (i = s.lastIndexOf("/") + 1) <= 1 ? s.lastIndexOf('\\') + 1 : i;
        s = s.substring(start);
        return s;
    }

    /**
     * Turns backslashes into forward slashes, then picks a launcher. Windows uses the shell's
     * start command run in dirName, and legacy Windows turns the slashes back. Mac uses open, and
     * other systems use a launcher chosen by DESKTOP_SESSION. It returns true once a process is
     * started, not when the file has opened, and false after a caught failure.
     */
    public static boolean openExternal(String dirName, String fileName) {
        fileName = normalizePath(fileName);
        OsDetector os = new OsDetector();
        try {
            if(os.isWindows()) {
                String command[] = new String[5];
                if(os.isLegacyWindows()) {
                    fileName = fileName.replace('/', '\\');
                    dirName = dirName.replace('/', '\\');
                    command[0] = "command.com";
                }
                else {
                    command[0] = "cmd.exe";
                }
                command[1] = "/C";
                command[2] = "start";
                // Fills the window-title position of start, which would otherwise take the first
                // quoted argument as the title.
                command[3] = " ";
                command[4] = quoteArgument(fileName);
                quoteArgument(dirName);
                File file = new File(dirName);
                Runtime.getRuntime().exec(command, null, file);
                return true;
            }
            if(os.isMac()) {
                String command[] = { "open", fileName };
                Runtime.getRuntime().exec(command);
                return true;
            }
            // If DESKTOP_SESSION is absent, getEnv returns null and toLowerCase throws
            // NullPointerException; the catch below turns that into false.
            if(getEnv("DESKTOP_SESSION").toLowerCase().equals("gnome".toLowerCase())) {
                Runtime.getRuntime().exec(new String[] { "gnome-open", fileName });
            }
            else {
                Runtime.getRuntime().exec(new String[] { "kfmclient", "exec", fileName });
            }
            return true;
        }
        // diagnostic messages below are built but not output
        catch(IOException e) {
            (new StringBuilder("Util.createProcessUsingExtension failed once: execDirName = <")).append(dirName).append(">, fileName = <").append(fileName).append(">, eIO: ").append(e);
            // Only legacy Windows gets a second try after an IOException.
            if(os.isLegacyWindows()) try {
                if(dirName.charAt(1) == ':') {
                    dirName = "file://" + dirName;
                }
                if(fileName.charAt(1) == ':') {
                    fileName = "file://" + fileName;
                }
                Runtime.getRuntime().exec(new String[] { "command", "/c", "start", quoteArgument(dirName + "\\" + fileName) });
                return true;
            }
            catch(IOException e1) {
                (new StringBuilder("Util.createProcessUsingExtension failed twice: execDirName = <")).append(dirName).append(">, fileName = <").append(fileName).append(">, eIO: ").append(e);
            }
        }
        catch(SecurityException e) {
            "Util.createProcessUsingExtension eSec: ".concat(String.valueOf(e));
        }
        catch(NullPointerException e) {
            "Util.createProcessUsingExtension eNull: ".concat(String.valueOf(e));
        }
        catch(IllegalArgumentException e) {
            "Util.createProcessUsingExtension eIllegal: ".concat(String.valueOf(e));
        }
        (new StringBuilder("Util.createProcessUsingExtension: <")).append(fileName).append("> NOT started correctly.");
        return false;
    }

    static String normalizePath(String s) {
        s = s.replace('\\', '/');
        return s;
    }

    // encloses a path in double quotes so the Windows shell reads it as one literal argument
    private static String quoteArgument(String s) {
        // The IllegalArgumentException is thrown inside openExternal's try, so a path holding a
        // quote makes openExternal return false.
        if(s.indexOf('"') >= 0) {
            throw new IllegalArgumentException(s);
        }
        return "\"" + s + "\"";
    }

    /**
     * The test is case-insensitive, so "Photo.JPG" matches; the loop bound 6 is the array's
     * length.
     */
    static boolean isImageFile(String s) {
        String lower = s.toLowerCase();
        String extensions[] = { 
            ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".mng"
        };
        for(int i = 0; i < 6; i++) if(lower.endsWith(extensions[i])) return true;

        return false;
    }

    private static Properties readEnvironment() {
        Properties p = new Properties();
        try {
            // Runs the env program and parses its NAME=value output lines as Properties. After an
            // IOException an empty set is returned.
            Process env = Runtime.getRuntime().exec("env");
            p.load(env.getInputStream());
        }
        catch(IOException eIO) {
            eIO.printStackTrace();
        }
        return p;
    }

    private static String getEnv(String s) {
        // Every call starts a new env process. An absent name gives null.
        Properties p = readEnvironment();
        return (String) p.get(s);
    }

    /**
     * On Windows the shell echoes %name% and the first output line is returned; other systems read
     * the variable through getEnv.
     */
    public static String expandEnv(String name) {
        OsDetector os = new OsDetector();
        String value = null;
        if(os.isWindows()) {
            String shell;
            if(os.isLegacyWindows()) {
                shell = "command.com";
            }
            else {
                shell = "cmd.exe";
            }
            Process proc = null;
            try {
                proc = Runtime.getRuntime().exec(shell + ' ' + "/c echo %" + name + "%");
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            try {
                value = reader.readLine();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }
        else {
            value = getEnv(name);
        }
        return value;
    }

    /**
     * A '&' in the message marks the next character as mnemonic: "&File" sets 'F' and shows
     * "File". Only the first '&' counts.
     */
    public static void setButtonText(AbstractButton abstractButton, String key) {
        String text = Messages.get(key);
        int i = text.indexOf('&');
        if(i >= 0) {
            abstractButton.setMnemonic(text.charAt(i + 1));
            text = removeMnemonic(text, i);
        }
        abstractButton.setText(text);
    }

    public static void setLabelText(JLabel jlabel, String key) {
        String text;
        int i;
        if((i = (text = Messages.get(key)).indexOf('&')) >= 0) {
            jlabel.setDisplayedMnemonic(text.charAt(i + 1));
            text = removeMnemonic(text, i);
        }
        jlabel.setText(text);
    }

    /**
     * Deletes the single character at index: removeMnemonic("Sa&ve", 2) returns "Save".
     */
    public static String removeMnemonic(String text, int index) {
        String result = text.substring(0, index);
        result = result + text.substring(index + 1);
        return result;
    }
}
