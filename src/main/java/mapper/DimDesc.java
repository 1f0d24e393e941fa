package mapper;

import app.dialog.DimensionDetailsPage;
import app.dialog.InfoDialog;
import app.dialog.NameNewDimensionPage;
import app.commands.SwapDims;
import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Set;

/**
 * The information a dimension needs.
 */
public class DimDesc implements Serializable, Cloneable, ElementLoader {
	private static final long serialVersionUID = 0L;

	/** The id of the dimension. */
	private String id;

	/** The label of the dimension. */
	private String label;

	/** The controller of the dimension, or null. */
	private TitleMatcher controller;

	/** The position of the dimension in the dimension list, as read from the record. */
	private String index;

	/** Whether a swim lane viewer is opened for the new dimension. */
	private boolean createColView;

	/** Whether the values are web addresses or commands. */
	private boolean callsOs;

	/** Whether the values are image files. */
	private boolean showsGraphic;

	/** The scheme from which color is assigned to a new value. */
	private String colorScheme;

	/** The scheme key as read from the file. */
	private String schemeKey;

	/**
	 * The index of the next color to take from the color scheme. After a value is added, the index is increased.
	 * Starts with 0. A value of -1 means the values are still to be loaded, see {@link #loadValues()}.
	 */
	private int nextValueIndex = 0;

	/** The prefix of the dimension values. */
	private String prefix;

	/** The color of each value of the dimension. */
	private Hashtable colors;

	/** The project this dimension belongs to. */
	private transient MapFrame project;

	/** Constructor. */
	DimDesc() {
		this.colorScheme = "Pastel";
		this.colors = new Hashtable();
	}

	/**
	 * Constructor for a dimension of the given project.
	 */
	public DimDesc(MapFrame project) {
		this();
		this.project = project;
		this.addValue("");
		this.prefix = "";
	}

	/**
	 * Constructor setting up the dimension.
	 */
	public DimDesc(MapFrame project, String label, String id) {
		this(project);
		this.id = id;
		this.label = label;
	}

	/**
	 * Invoke a dialog to define the dimension name etc.
	 * 
	 * @param allDimensions
	 *            All registered dimensions.
	 * @return true if the dialog was confirmed with a non-empty name.
	 */
	final boolean edit(LinkedList allDimensions) {
		this.id = MapFrame.nextId();
		NameNewDimensionPage dialog = new NameNewDimensionPage(this.project, allDimensions);
		dialog.buildDialog();
		dialog.setVisible(true);
		if (!dialog.getResult())
			return false;
		if (dialog.getDimensionName() == null || MapperUtil.isNullOrEmpty(dialog.getDimensionName().trim())) {
			InfoDialog infoDlg = new InfoDialog(this.project, "Information", "DimNameMayNotBeEmpty", true);
			infoDlg.buildDialog();
			infoDlg.setVisible(true);
			return false;
		}
		this.label = dialog.getDimensionName();
		this.createColView = dialog.isCreateColView();
		this.callsOs = dialog.isCallsOs();
		this.prefix = dialog.getPrefix();
		this.showsGraphic = dialog.isShowsGraphic();
		this.setColorScheme(dialog.getColourScheme());
		return true;
	}

	/**
	 * Create a dimension description with the same attributes.
	 */
	public Object clone() {
		DimDesc copy = new DimDesc(project);
		copy.label = this.label;
		copy.id = MapFrame.nextId(); // New ID
		copy.callsOs = this.callsOs;
		copy.prefix = prefix;
		copy.showsGraphic = this.showsGraphic;
		copy.setColorScheme(colorScheme);
		copy.nextValueIndex = this.nextValueIndex;
		copy.colors = this.colors;
		copy.project = this.project;
		return copy;
	}

	/**
	 * Invoke a dialog to edit the dimension details.
	 * 
	 * @param allDimensions
	 *            All registered dimensions.
	 */
	final void modify(LinkedList allDimensions) {
		DimensionDetailsPage dialog = new DimensionDetailsPage(this.project, true, allDimensions);
		dialog.buildDialog();
		dialog.setDimensionName(this.label);
		dialog.setCallsOs(this.callsOs);
		dialog.setPrefix(this.prefix);
		dialog.setShowsGraphic(this.showsGraphic);
		dialog.setColourScheme(this.colorScheme);
		dialog.setVisible(true);
		if (dialog.getResult()) {
			String newLabel = dialog.getDimensionName();
			if (newLabel == null || newLabel.equals(""))
				return;
			DimDesc oldVersion = (DimDesc) this.clone();
			this.callsOs = dialog.isCallsOs();
			this.prefix = dialog.getPrefix();
			this.showsGraphic = dialog.isShowsGraphic();
			this.setColorScheme(dialog.getColourScheme());
			this.label = newLabel;
			// Update viewers
			SwapDims.run(this.project, oldVersion, this);
		}
	}

	/**
	 * Make sure the desired color scheme exists.
	 */
	private void setColorScheme(String desiredScheme) {
		if (!MapperUtil.isNullOrEmpty(desiredScheme) && this.getPalette().hasPalette(desiredScheme))
			this.colorScheme = desiredScheme;
		else
			this.colorScheme = "Pastel";
	}

	/**
	 * Set the dimension label.
	 */
	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Take over the attributes an edit changes from another version of this dimension.
	 */
	public final void copyFrom(DimDesc other) {
		this.label = other.label;
		this.callsOs = other.callsOs;
		this.prefix = other.prefix;
		this.showsGraphic = other.showsGraphic;
		this.colorScheme = other.colorScheme;
	}

	/**
	 * Get the dimension label.
	 */
	public final String getLabel() {
		return this.label;
	}

	/**
	 * Get the dimension controller.
	 */
	final TitleMatcher getController() {
		return this.controller;
	}

	/**
	 * Get the color palette from the project.
	 */
	private ColourPalettes getPalette() {
		return this.project.getColourPalettes();
	}

	/**
	 * Get all defined color names.
	 */
	public final Set getColorNames() {
		return this.colors.keySet();
	}

	/**
	 * Is a swim lane viewer opened for the new dimension?
	 */
	final boolean isCreateColView() {
		return this.createColView;
	}

	/**
	 * Set whether the values are web addresses or commands.
	 */
	public final void setCallsOs(boolean value) {
		this.callsOs = value;
	}

	/**
	 * Are the values web addresses or commands?
	 */
	final boolean isCallsOs() {
		return this.callsOs;
	}

	/**
	 * Get the prefix of the dimension values.
	 */
	final String getPrefix() {
		return this.prefix;
	}

	/**
	 * Set whether the values are image files.
	 */
	final void setShowsGraphic(boolean showsGraphic) {
		this.showsGraphic = showsGraphic;
	}

	/**
	 * Are the values image files?
	 */
	final boolean isShowsGraphic() {
		return this.showsGraphic;
	}

	/**
	 * Get the color for the dimension value.
	 */
	public final Color getColor(String value) {
		return (Color) this.colors.get(value);
	}

	/**
	 * Set the color for the dimension value.
	 */
	public final void setColor(String value, Color color) {
		if (color != null)
			this.colors.put(value, color);
	}

	/**
	 * Add a value to the dimension.
	 */
	public final void addValue(String value) {
		if (this.colors.containsKey(value))
			return; // Already exists
		// While the values are still to be loaded (-1), the value takes the first colour and the
		// index stays -1 for loadValues.
		this.colors.put(value.trim(), this.getPalette().getColour(this.colorScheme, Math.max(this.nextValueIndex, 0)));
		if (this.nextValueIndex != -1)
			this.nextValueIndex++;
		if (!MapperUtil.isNullOrEmpty(value.trim())) {
			// Register a filter for the new value
			project.addValue(this.label, value.trim());
		}
	}

	/**
	 * Remove a value from the dimension.
	 */
	public final void removeValue(String value) {
		this.colors.remove(value);
		// Removes the filters for this value from the viewers
		LinkedList allViewers = this.project.getViewers();
		String name = this.label;
		ListIterator itty = allViewers.listIterator();
		while (itty.hasNext()) {
			Viewer viewer = (Viewer) itty.next();
			viewer.removeValue(name, value);
		}
	}

	/**
	 * Renames a dimension value.
	 * 
	 * @param oldName
	 *            The old value.
	 * @param newName
	 *            The new value.
	 */
	public final void renameValue(String oldName, String newName) {
		Color tempC;
		if ((tempC = (Color) this.colors.get(oldName)) != null)
			this.colors.put(newName, tempC);
		this.colors.remove(oldName);
		LinkedList allViewers = this.project.getViewers();
		// Update viewers
		String name = this.label;
		ListIterator itty = allViewers.listIterator();
		while (itty.hasNext()) {
			Viewer viewer = (Viewer) itty.next();
			viewer.getColourLegend().onValueRenamed(name);
			viewer.getModelListener().renameValue(name, oldName, newName);
		}
	}

	/**
	 * Store the dimension as db records.
	 * 
	 * @param records
	 *            The list of records to store the dimension in.
	 * @param dimensionIndex
	 *            The index of the dimension.
	 */
	final void toDBRecords(LinkedList records, int dimensionIndex) {
		LabeledStringList temp = new LabeledStringList();
		temp.addItem(this.id);
		temp.addItem(this.getClass().getName());
		temp.addItem(String.valueOf(dimensionIndex));
		temp.addItem(this.label);
		if (this.controller == null)
			temp.addItem("None");
		else
			temp.addItem(this.controller.getName());
		temp.addItem((this.callsOs) ? "true" : "false");
		temp.addItem((this.showsGraphic) ? "true" : "false");
		temp.addItem(this.colorScheme);
		temp.addItem(String.valueOf(this.nextValueIndex));
		temp.addItem(this.prefix);
		records.add(temp);
		Iterator itty = this.colors.keySet().iterator();
		while (itty.hasNext()) {
			Object oKey = itty.next();
			KeyColorTuple tuple = new KeyColorTuple(this.project, (String) oKey, (Color) this.colors.get(oKey));
			tuple.addRecordFields(records, this.label);
		}
	}

	/**
	 * Reads the dimension from a record.
	 */
	public void fromDBRecord(MapFrame soc, LabeledStringList rec) {
		this.id = rec.pop();
		this.index = rec.pop();
		this.label = rec.pop();
		String machine = rec.pop();
		if (machine.equals("Int"))
			this.controller = new IntFieldController();
		else if (machine.equals("Date"))
			this.controller = new DateFieldController();
		else
			this.controller = null;
		this.callsOs = rec.pop().equals("true");
		this.showsGraphic = rec.pop().equals("true");
		this.schemeKey = rec.pop();
		String temp = rec.pop();
		if (MapperUtil.isNullOrEmpty(temp))
			temp = "-1";
		try {
			this.nextValueIndex = Integer.parseInt(temp);
		} catch (NumberFormatException nfe) {
			// Nothing, keeping index value
		}
		this.prefix = rec.pop();
	}

	/**
	 * Associate a color with a value.
	 */
	public final void storeColor(String label, Color color) {
		this.colors.put(label, color);
	}

	/**
	 * Returns the dimension describing string.
	 */
	public String toString() {
		String outString = "DimDesc: ID = " + this.id + ", Label = " + this.label + ", ";
		if (this.controller == null)
			outString += "no controller.";
		else
			outString += this.controller.toString() + ".";
		outString += " Values: <" + this.colors.toString() + ">.";
		return outString;
	}

	/**
	 * Adds the dimension to the document's dimension list.
	 */
	public void addToList(MapFrame doc) {
		DimensionManager destDimList = doc.getDimensions();
		int desIndx = Integer.parseInt(this.index);
		for (int x = desIndx - destDimList.getDimensions().size() + 1; x > 0; x--)
			destDimList.getDimensions().add(null);
		destDimList.getDimensions().set(desIndx, this);
		this.project = doc;
		this.addValue("");
		MapFrame.updateIdCounter(this.id);
		this.setColorScheme(this.schemeKey);
	}

	/**
	 * Loads the values from the project's data set if they are still to be loaded.
	 */
	final void loadValues() {
		if (this.nextValueIndex == -1) {
			this.nextValueIndex = 0;
			InfoDataManager db = this.project.getDataSet();
			LinkedList allValues = db.getValues(this.label);
			Iterator itty = allValues.iterator();
			while (itty.hasNext()) {
				this.addValue((String) itty.next());
			}
		}
	}

}
