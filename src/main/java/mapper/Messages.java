package mapper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import app.dialog.InfoDialog;
import app.dialog.LanguageDialog;

/**
 * The class is a wrapper around those classes that internationalize
 * texts into multiple languages.
 */
public final class Messages {

	// Messages is a singleton class
	private static Messages instance;

	private ResourceBundle bundle;
	
	
	private Messages() {
		// no code here
	}
	
	
	/**
	 * Created on first use. If the "Texts" bundle is missing, chooseLanguage runs with no owner
	 * window.
	 */
	static Messages getInstance() {
		if (instance == null) {
			instance = new Messages();
			try {
				instance.bundle = ResourceBundle.getBundle("Texts");
			}
			catch (MissingResourceException e) {
				// bundle is still null here, so chooseLanguage throws inside its try and loads
				// English, or German if English is missing.
				instance.chooseLanguage(null);
			}
		}
		return instance;
	}
	
	
	/**
	 * Query the properties file for text having key <code>key</code>
	 * and return it or <code>key</code> if none.
	 */
	public static String get(String key) { return getInstance().lookup(key); }
	
	/**
	 * Query the properties file for text having key <code>key</code>
	 * and return it or <code>key</code> if none. Do not return
	 * underline or irrelevant characters.
	 */
	public static String getLabel(String key) { return getInstance().stripMnemonic(key); }
	
	
	private String lookup(String key) {
		// Before any bundle is loaded, keys are returned as they are.
		if (bundle == null) return key;
		try {
			return bundle.getString(key);
		}
		catch (MissingResourceException exception) {
			if (key != null) {
				key.length();
			}
			return key;
		}
	}
	

	private String stripMnemonic(String key) {
		String candidate = lookup(key);
		// Removes only the first '&', or else the first '$': "&File" gives "File".
		int l = candidate.indexOf("&");
		if (l < 0) l = candidate.indexOf("$");
		try {
			return candidate.substring(0, l) + candidate.substring(l + 1);
		}
		catch (StringIndexOutOfBoundsException e) {
			// No mnemonic marker found. Strip off anything from a '#' on.
			l = candidate.indexOf("#");
			if (l != -1) return candidate.substring(0, l);
			return candidate;
		}
	}
	

	final void chooseLanguage(MapFrame manager) {
		try {
			// The dialog is given the language other than the current bundle's.
			String current = bundle.getLocale().getLanguage().equals("en") ? "de" : "en";
			LanguageDialog d = new LanguageDialog(
				manager,
				"Language",
				true,
				current
			);
			d.buildDialog();
			d.setVisible(true);
			if (d.getResult()) {
				try {
					bundle = ResourceBundle.getBundle("Texts", new Locale(d.getSelectedLanguage()));
				}
				catch (MissingResourceException exception) {
					InfoDialog id = new InfoDialog(
						manager,
						"Information",
						"Sorry, that language is not available.",
						false
					);
					id.buildDialog();
					id.setVisible(true);
				}
			}
			// Returns after the dialog even if it was cancelled or the language was missing. The
			// default below runs only when an exception escaped.
			return;
		}
		catch (Exception e) {
		}

		// default:
		try {
			bundle = ResourceBundle.getBundle("Texts", new Locale("en"));
		}
		catch (Exception e) {
			// German is the fallback.
			bundle = ResourceBundle.getBundle("Texts", new Locale("de"));
		}
	}
	

	final void toggleLanguage() {
		try {
			// Switches only between English and German; any other language goes to German.
			String newLang = bundle.getLocale().getLanguage().equals("en") ? "de" : "en";

			try {
				bundle = ResourceBundle.getBundle("Texts", new Locale(newLang));
			}
			catch (MissingResourceException exception) {
				// fail silently.
			}
		}
		catch (RuntimeException e) {
			// Reached when bundle is null, for example.
			bundle = ResourceBundle.getBundle("Texts", new Locale("en"));
			System.err.println("toggleLanguage: " + e.toString());
		}
	}
}
