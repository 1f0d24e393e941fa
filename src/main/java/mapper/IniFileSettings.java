/*
 * Keeps settings and recent file paths in an ini file in the product directory, named after the
 * application in lower case. load reads pieces split on '=' or line ends and takes them as
 * alternating keys and values. Keys starting with MRU go to recentFiles in file order; all other
 * keys go to settings. save rewrites the whole file, settings first, and addRecentFile saves after
 * each change.
 */
package mapper;

import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/***
 * File is named after the application, with the <b>.ini</b> extension.<br><br>
 * Format: each line has a key-value pair with the equal sign '=' between them.
 * Keys cannot contain the equal sign in them.
 *                            
 */
final class IniFileSettings extends SettingsStore
{
	/**
	 * Set by readLine when read returns -1; load loops until it becomes true.
	 */
	private boolean endOfFile = false;
	private FileReader reader;
	private FileWriter writer;

	IniFileSettings(final Application owner)
	{
		super(owner);
		// Backslashes become '/', the separator that addRecentFile cuts on.
		this.baseDirectory = getOwner().getEnvironment().getProductDir().replace('\\', '/');
		this.iniPath = getOwner().getEnvironment().getProductDir() + "/" + getOwner().getAppName().toLowerCase() + ".ini";
	}

	@Override final void addRecentFile(final String path)
	{
		final String normalizedPath = MapperUtil.normalizePath(path);

		// A path already in the list is moved to the front, not added twice.
		if(recentFiles.contains(normalizedPath))
			recentFiles.remove(normalizedPath);

		recentFiles.add(0, normalizedPath);

		// With baseDirectory "/app" and path "/app/data/maps/a.map", the prefix is cut to give
		// "/data/maps/a.map", and the text before the last slash, "/data/maps", becomes the data
		// directory. A path with no slash gives "".
		String dataDirectory = normalizedPath;

		if(dataDirectory.startsWith(baseDirectory))
			dataDirectory = dataDirectory.substring(baseDirectory.length()); 

		final int lastSlashIndex = dataDirectory.lastIndexOf('/');

		dataDirectory = lastSlashIndex >= 0 ? dataDirectory.substring(0, lastSlashIndex) : new String("");
		setDataDirectory(dataDirectory);
		save();
	}

	@Override final void updateMenu(final MapFrame frame)
	{
		final JMenu fileMenu = frame.getJMenuBar().getMenu(0);
	 
		// Old entries are removed backward from four items before the end while they are
		// JMenuItems. Up to nine new entries go in three from the end, each numbered, with that
		// digit as mnemonic and Ctrl plus the digit as accelerator.
		int startingMRUIndex = fileMenu.getItemCount() - 4;

		while((fileMenu.getPopupMenu().getComponent(startingMRUIndex) instanceof JMenuItem))
			fileMenu.remove(startingMRUIndex--);

		int menuIndex = fileMenu.getItemCount() - 3;

		for(int i = 0; i < recentFiles.size() && i < 9; i++)
		{
			final JMenuItem fileMenuItem = new JMenuItem((i + 1) + "  " + (String)recentFiles.get(i), i + KeyEvent.VK_1);
			fileMenuItem.setAccelerator(KeyStroke.getKeyStroke(new String(new StringBuffer("ctrl " ).append(Integer.toString(i + 1).charAt(0)))));
			fileMenuItem.addActionListener(frame.getMenuListener());
			fileMenu.insert(fileMenuItem, menuIndex + i);
		}
	}

	///// overriding methods /////
	final void load() throws FileNotFoundException
	{
		// A missing file throws FileNotFoundException here, before settings or recentFiles are
		// touched.
		reader = new FileReader(iniPath);

		// isKey flips after every piece, so "GridSize=10" followed by "MRU1=/a.map" reads as
		// GridSize, 10, MRU1, /a.map.
		boolean isKey = true;
		String key = null;

		while(!endOfFile)
		{
			final String value = readLine();

			if(isKey)
				key = value;
			else 
			{
				if(key.startsWith("MRU"))
					recentFiles.add(value);
				else
					settings.put(key, value);
			}

			isKey = !isKey;
		}

		try 
		{
			reader.close();
		}
		catch (final IOException e) 
		{
			new StringBuilder("IniFile.readFile: error closing file <").append(iniPath).append("> !");
		}
	}

	final void save()
	{
		try
		{
			writer = new FileWriter(iniPath);

			writeSettings();
			writeRecentFiles();

			writer.close();
		}
		catch(final IOException e)
		{ "IniFile.writeFile: ".concat(String.valueOf(e)); }
	}

	/**
	 * Reads up to 256 characters, stopping at '=', a newline or the end of input, and does not
	 * store the stop character. '\r' is skipped by stepping the index back, and charIndex - 1
	 * undoes the loop's last increment, so "Grid=" gives "Grid".
	 */
	private String readLine()
	{
		boolean endOfLine = false;
		String value = null;
		char[] valueChars = new char[256];
		
		try
		{
			int readChar;
			int charIndex;

			for(charIndex = 0; !endOfLine  && charIndex < 256; charIndex++)
			{
				switch(readChar = reader.read())
				{
				case '\r':     
					charIndex--;  
					break;
				case -1:
				case '\n':
				case '=':
					endOfLine = true;                      
					if(readChar == -1)
						endOfFile = true;
					break;
				default:
					valueChars[charIndex] = (char)readChar; 
				}
			}
			value = new String(valueChars, 0, charIndex - 1);
		}
		catch(final IOException e)
		{
			// A read error returns value while it is still null.
			return(value);
		}
		return(value);
	}

	private void writeRecentFiles()
	{
		try
		{
			for(int i = 0; i < recentFiles.size(); i++)
			{
				// Only the first nine entries are written, as MRU1 to MRU9 in list order.
				if(i >= 9)
					return;

				writer.write(new StringBuilder("MRU").append((String.valueOf(i + 1))).append("=").append((String)recentFiles.get(i)).append('\r').append('\n').toString());
			}
		}
		catch(final IOException e)
		{
			"IniFile.writeMRUsToFile: ".concat(String.valueOf(e));
		}
	}

	private void writeSettings()
	{
		try
		{
			final Iterator keyValuePairs = settings.entrySet().iterator();

			while(keyValuePairs.hasNext()) 
			{
				final Map.Entry keyValuePair = (Map.Entry)keyValuePairs.next();

				// Each setting is written as key=value with CR LF, in the TreeMap's sorted key
				// order.
				writer.write(new StringBuilder(String.valueOf((String)keyValuePair.getKey())).append("=").append((String)keyValuePair.getValue()).append('\r').append('\n').toString());
			}
		}
		catch(final IOException e)
		{
			"IniFile.writeMapToFile: ".concat(String.valueOf(e));
		}
	}
}
