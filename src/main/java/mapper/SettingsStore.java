/*
 * Holds settings as strings in a TreeMap sorted by key, plus a list of recent file paths. Typed
 * getters and setters store booleans and ints as text and fall back to defaults when a key is
 * missing. load, save, updateMenu and addRecentFile do nothing here and are overridden by
 * IniFileSettings, which also sets baseDirectory and iniPath.
 */
package mapper;

import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.TreeMap;

public class SettingsStore
{
	protected String baseDirectory;
    protected String iniPath;
    
  /*** Key - setting name, value - setting value */
    protected TreeMap settings;
    
  /*** Contains paths to the most recently opened files */
    protected LinkedList recentFiles;
    
    /**
     * These names are the keys in settings, and through save they are also the keys in the ini
     * file.
     */
    private static String showThisWizardNextStartKey = "ShowThisWizardNextStart";

    private static String previousDataDirectoryKey = "PreviousDataDirectory";

    private static String askLinkNameKey = "AskLinkName";

    private static String showClipArtToolbarKey = "ShowClipArtToolbar";

    private static String gridSizeKey = "GridSize";

    private static String lookAndFeelKey = "LookAndFeel";

    private static String readFavenetKey = "ReadFavenet";

    private Application owner;

    /***
    * 
    * @param owner application for whom this is a store of persistent settings
    */
    SettingsStore(Application owner)
    { 
    	this.owner = owner;
        settings = new TreeMap();
        recentFiles = new LinkedList();
    }

    protected final Application getOwner()
    {
    	return(owner);
    }

    private String getValue(String name)
    {
        return((String)settings.get(name));
    }

    final void setDataDirectory(String directory)
    { settings.put(previousDataDirectoryKey, directory); }

    /**
     * Missing or empty text falls back to baseDirectory plus "/data", for example "/app/data".
     */
    final String getDataDirectory()
    { 
        String previousDataDirectory = getValue(previousDataDirectoryKey);
        
        if (MapperUtil.isNullOrEmpty(previousDataDirectory))
            return(new StringBuilder(String.valueOf(baseDirectory)).append("/data").toString());
            
        return(previousDataDirectory);
    }

    final void setShowThisWizardNextStart(boolean value)
    { settings.put(showThisWizardNextStartKey, Boolean.toString(value)); }

    /**
     * Defaults to true when the setting was never stored.
     */
    public final boolean isShowThisWizardNextStart()
    {
        return(getBooleanSetting(showThisWizardNextStartKey, true));
    }

    final void setAskLinkName(boolean value)
    { 
    	settings.put(askLinkNameKey, Boolean.toString(value));
    }

    final boolean isAskLinkName()
    { 
    	// Defaults to false when the setting was never stored.
    	return(getBooleanSetting(askLinkNameKey, false));
    }

   /**
    * Shows a permanent ClipArtToolbar for the client.
    */
    final void setShowClipArtToolbar(boolean value)
    { settings.put(showClipArtToolbarKey, Boolean.toString(value)); }

    final boolean isShowClipArtToolbar()
    {
        return(getBooleanSetting(showClipArtToolbarKey, false));
    }
    
    /***
    * Set size of grid used to snap objects after moving and resizing.
    * @param gridSize Describes the size of the grid as distance between
    * displayed grid lines (in pixels).
    */
    final void setGridSize(int gridSize)
    { 
        settings.put(gridSizeKey, Integer.toString(gridSize)); 
    }

    /**
     * Missing or empty text gives 1, and values of 0 or less are raised to 1. Text that is not a
     * number makes parseInt throw NumberFormatException.
     */
    final int getGridSize()
    {
        String gridSize = getValue(gridSizeKey);
        
        if (MapperUtil.isNullOrEmpty(gridSize))
            return(1);
        
        int result = Integer.parseInt(gridSize);

        if (result <= 0) result = 1;

        return(result);
    }

    final void setLookAndFeel(String lf)
    { settings.put(lookAndFeelKey, lf); }

    /**
     * Gives null when no look and feel was stored.
     */
    final String getLookAndFeel()
    { return (String)settings.get(lookAndFeelKey); }

    final void setReadFavenet(boolean value)
    { settings.put(readFavenetKey, Boolean.toString(value)); }

    final boolean isReadFavenet()
    {
        // Defaults to true when the setting was never stored.
        return(getBooleanSetting(readFavenetKey, true)); 
    }

    /**
     * Only a missing value uses the default. Stored text other than "true", in any case, reads as
     * false.
     */
    private boolean getBooleanSetting(String name, boolean defaultValue)
    {
        boolean result;
        String value = getValue(name);
        
        if (value == null)
            result = defaultValue;
        else
            result = (Boolean.valueOf(value)).booleanValue();

        return(result);
    }

    /**
     * Returns the list itself, not a copy, so changes made by callers are what save writes.
     */
    public final LinkedList getRecentFiles()
    {
        return(recentFiles);
    }

	/**
	 * Does nothing here; IniFileSettings overrides this method and the three below.
	 */
	void load() throws FileNotFoundException {
		
	}

	void updateMenu(MapFrame frame) {
		
	}

	void addRecentFile(String path) {
		
	}

	void save() {
	}
}
