package app.dialog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import mapper.MapperUtil;
import mapper.OsDetector;

/**
 * Detector for Firefox bookmarks file.
 * 
 */
final class FirefoxBookmarks {

    /**
     * Returns the path of the Firefox bookmarks file.
     * 
     * @return the bookmarks file path
     */
    final String locate() {
        OsDetector detector = new OsDetector();
        String mozillaPath;

        if (detector.isWindows()) {
            String winFirefoxPath = MapperUtil.expandEnv("APPDATA");

            // APPDATA may or may not end in a separator, so one is added only when missing. HOME
            // gets no such check.
            if (!winFirefoxPath.endsWith("/") && !winFirefoxPath.endsWith("\\")) {
                winFirefoxPath += "/";
            }
            winFirefoxPath += "Mozilla/Firefox/";
            mozillaPath = winFirefoxPath + findProfilePath(winFirefoxPath) + "/bookmarks.html";
        } else {
            String profilePath = MapperUtil.expandEnv("HOME") + "/.mozilla/firefox/";

            mozillaPath = profilePath + findProfilePath(profilePath) + "/bookmarks.html";
        }
        // If findProfilePath returns null, string concatenation puts the text "null" where the
        // profile directory belongs.
        return mozillaPath;
    }

    /**
     * Finds the profile path for this Firefox installation by reading the "Path" entry of profiles.ini.
     * 
     * @param mozPath
     *            the base Mozilla path, without the profiles subdirectory
     * @return the profile path
     */
    private static String findProfilePath(final String mozPath) {
        String profileFileName = mozPath + "profiles.ini";

        try (BufferedReader profileReader = new BufferedReader(new FileReader(profileFileName))) {
            String next;

            // The first "Path" entry wins, so with several profiles the first one listed is used.
            // Empty lines are skipped because nextToken would throw on them.
            while ((next = profileReader.readLine()) != null) {
                if (next.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(next, "=");
                    String title = tokenizer.nextToken();

                    if ((title != null) && title.equals("Path")) {
                        // For "Path=profileA" this returns "profileA"; a "Path=" line with no
                        // value throws NoSuchElementException.
                        return tokenizer.nextToken();
                    }
                }
            }
        } catch (IOException e) {
            new StringBuilder("File ").append(profileFileName).append(" not found!");
        }
        return null;
    }
}
