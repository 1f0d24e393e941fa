package app.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import mapper.MapFrame;
import mapper.MapperUtil;
import mapper.Messages;

/** Dialog for creation of new aspect type.  */
abstract class AspectDialog extends BaseDialog {
	private static final long serialVersionUID = 0L;

	/** The other possible aspects. */
	private LinkedList definedAspects;
	 /** The dimension name text field. */
   private JTextField nameField;
 /** The prefix field. */
	JTextField prefixField;   // package access as EnabledItemListener uses this
	/** The checkbox for whether a col view is to be created. */
	private JCheckBox createColViewBox;
	  /** The checkbox for whether the aspect calls the operating system. */
	 private JCheckBox callsOsBox;
	  /** The checkbox for whether a graphic appears. */
	  private JCheckBox showsGraphicBox;
	 /** The combo box for colour schemes. */
	  private JComboBox colourSchemeBox;
   /** The prefixLabel, sometimes enabled or disabled. */
	JLabel prefixLabel;   // package access as EnabledItemListener uses this
    /**
    * Constructs an <CODE>AspectDialog</CODE>.
	* The user can read and pick an aspect type.
    */
	AspectDialog(MapFrame frame, String title, LinkedList definedAspects) {
		// definedAspects is only shown in the read-only list; it is not changed here.
		super(frame, title, "helpAspectChange"); this.definedAspects = definedAspects; }
    /** Builds the contents of the dialog. */
	protected final void buildContent() {
		  final JPanel panel0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		  nameField = createTextField(20);
		  final JLabel fieldLabel = new JLabel();
		  MapperUtil.setLabelText(fieldLabel, "MaxLengthDimName");
		  fieldLabel.setLabelFor(nameField);
		  panel0.add(fieldLabel);
		  panel0.add(nameField);
		  add(panel0, BorderLayout.NORTH);
	     final JPanel panel = new JPanel();
	     final JPanel panel2 = new JPanel(new BorderLayout(5, 5));
		  panel2.add(new JLabel(Messages.get("DefinedAspects")),
           BorderLayout.NORTH);
		  // The list is disabled: it only shows the aspects already defined.
		  final JList list = new JList(definedAspects.toArray());
		  list.setEnabled(false);
		  list.setPreferredSize(new Dimension(220, 170));
		  panel2.add(new JScrollPane(list), BorderLayout.CENTER);
		  panel.add(panel2, BorderLayout.WEST);
		  final JPanel panel3 = new JPanel();
		  panel3.setLayout(new BoxLayout(panel3, BoxLayout.Y_AXIS));
		  final JPanel panel3a = new JPanel();
	     createColViewBox = createCheckBox("CreateColView", false);
		  // This runs before the colour box, the calls-OS box and the prefix field exist. A
		  // subclass override must not use them.
		  initColViewBox(createColViewBox);
		  panel3a.add(createColViewBox);
		  panel3.add(panel3a);
		  final Component panel3b = buildColourSchemeRow();
		  panel3.add(panel3b);
		  final JPanel panel3c = new JPanel();
		  // Two rows: the calls-OS checkbox and the prefix row.
		  panel3c.setLayout(new GridLayout(1 + 1, 1));
		  panel3c.setBorder(BorderFactory.createTitledBorder("URL"));
		  callsOsBox = createCheckBox("CallsOS", false);
		  panel3c.add(callsOsBox);
		  // The prefix field and label follow the calls-OS checkbox from now on.
		  callsOsBox.addItemListener(new EnabledItemListener(this));
		  final JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	     prefixField = createTextField(10);
	     prefixLabel = new JLabel();
	     MapperUtil.setLabelText(prefixLabel, "Prefix");
	     prefixLabel.setLabelFor(prefixField);
	     panel1.add(prefixLabel);
		  panel1.add(prefixField);
		  // Starts disabled to match the unchecked box. The listener fires only on a change, so
		  // calling setCallsOs(true) later enables them.
		  prefixField.setEnabled(false);
		  prefixLabel.setEnabled(false);
		  panel3c.add(panel1);
		  panel3.add(panel3c);
		  final JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		  showsGraphicBox = createCheckBox("ShowsGraphic", false);
		  panel4.add(showsGraphicBox);
		  panel3.add(panel4);
		  panel.add(panel3, BorderLayout.EAST);
		  add(panel, BorderLayout.CENTER); }
	/** Builds a row for the colour scheme   */
	private Component buildColourSchemeRow() {
		  final JPanel row = new JPanel(new BorderLayout(5, 5));
		  colourSchemeBox = new JComboBox();
		  // The combo box holds the frame's scheme names in the order they are enumerated.
		  Enumeration colourSchemes = getFrame().getColourPalettes().getNames();
		  while (colourSchemes.hasMoreElements()) {
			  colourSchemeBox.addItem(colourSchemes.nextElement()); }
		  // If "Pastel" is not among the names, the selection stays on the first item.
		  colourSchemeBox.setSelectedItem("Pastel");
		  colourSchemeBox.addKeyListener(this);
		  final JLabel label = new JLabel();
		  MapperUtil.setLabelText(label, "ChooseColourScheme");
		  label.setLabelFor(colourSchemeBox);
		  row.add(label, BorderLayout.WEST);
		  row.add(colourSchemeBox, BorderLayout.CENTER);
		  return row; }
	  /** Modifies any elements which may need changing in outer dialog. */
	abstract void initColViewBox(JCheckBox box);
	  /** Restricts the size of the dimension names.
	  * @param e The relevant event.
	  */
	  public void keyTyped(KeyEvent e) {
		  super.keyTyped(e);
		  final char theChar = e.getKeyChar();
		  // For example, "abc" (length 3) accepts any key. Only the typed key inserts a character,
		  // so it is the one consumed; the other fields keep their own lengths.
		  if (e.getSource() != nameField || getDimensionName().length() < 20) {}   // anything goes
		  else if (theChar == '\b' || theChar == '\u007f'
			  || theChar == '\n' ||  e.isActionKey()) { }    // OK
		  else {
			 Toolkit.getDefaultToolkit().beep();
			 e.consume(); } }
	/**
     * Uses a Border Layout.
	* @see #buildContent
    */
	protected final void setupLayout() {
      // BorderLayout is needed for the NORTH and CENTER placement in buildContent.
      getContentPanel().setLayout(new BorderLayout()); }
    /**Returns the text in the name field. */
	public String getDimensionName() {
		  // Leading and trailing spaces are dropped, so they do not count towards the length
		  // limit.
		  return nameField.getText().trim(); }
	public void setDimensionName(String s) {
		  nameField.setText(s); }
    public boolean isCreateColView() {
		return createColViewBox.isSelected(); }
 	public void setCallsOs(boolean calls) {
		  callsOsBox.setSelected(calls); }
	public boolean isCallsOs() {
		return callsOsBox.isSelected(); }
	public String getPrefix() {
		  return prefixField.getText(); }
	public void setPrefix(String s) {
		  prefixField.setText(s); }
	public void setShowsGraphic(boolean shows) {
		  showsGraphicBox.setSelected(shows); }
	public boolean isShowsGraphic() {
		return showsGraphicBox.isSelected(); }
	public void setColourScheme(String scheme) {
		  colourSchemeBox.setSelectedItem(scheme); }
	public String getColourScheme() {
		 // Null if the scheme list was empty. The cast needs the scheme names to be Strings.
		 return ((String)colourSchemeBox.getSelectedItem()); } }
