package app.dialog;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

import mapper.MapFrame;
import mapper.MapperUtil;
import mapper.Messages;
import mapper.ResourceTable;

/** provides special modal dialog -- display of software details   */
public final class AboutDialog extends BaseDialog {
	 private JButton visitSiteButton;
    /**
     * Constructs an <CODE>AboutDialog</CODE>.
     * The user can read and learn and then close the dialog by pressing OK.
     */
  public AboutDialog(MapFrame frame) { super(frame, "About", true); }
	/** Builds the contents of the dialog, displaying
    * the static modal dialog.
	*/
	public final void buildContent() {
	 // A read-only frame shows only the demo licence line. Otherwise licence details come from the
	 // current selection.
	 if (getFrame().isReadOnly()) {
		 createLabel("Licence info: Demo version"); }
	  else { createLabel("Licence info: ");
	  try {
		 final ResourceTable rb = getFrame().getCurrentSelection();
		 createLabel("              " +rb.getDate() + " "
		  + rb.getVersion() + " edition.");
		 createLabel("              " + rb.getAuthor() + ".");
		   createLabel(Messages.get("LicencedBy") + " " + rb.getTitle());
		 createLabel(Messages.get("Email") + " " + rb.getSubtitle());
		  createLabel("Licensed for: " + rb.getCategory() + " version.");
		 createLabel("");
		} catch (NullPointerException n) {
		 createLabel("");
		 createLabel("");
		 createLabel("");
		 createLabel("               Demo version.");
		 createLabel("");
		 createLabel(""); }
	  }
	  createLabel("Software version: 3.2.2");
	  createLabel("Product date: 8th February 2022.");
	 // If property access is denied, this line is left out, so fewer rows are filled.
	 try {createLabel("Java version " + System.getProperty("java.version")
        + '.'); }
	 catch (SecurityException e) {
				  // Problem getting the Java version number, we'll ignore this.
	   }
	 try {  createLabel("Java VM version " + System.getProperty("java.vm.version") + '.');
		} catch (SecurityException e) {
		   // Problem getting the Java VM version number, we'll ignore this.
		}
	 try { createLabel("Operating System " + System.getProperty("os.name")
		+ ", version " + System.getProperty("os.version") + ", architecture: "
			 + System.getProperty("os.arch")+ ".");
		}
		 catch (SecurityException e) {
	   }
     createLabel("user.dir = "+getFrame().getSourceData().getWorkingDir());
     createLabel("user.home = "+getFrame().getSourceData().getHomeDir());
	  createLabel("Copyright (C) Example Soft, Jane Sample 2022");
	 visitSiteButton = new JButton(Messages.get("VisitSite"));
	  visitSiteButton.addActionListener(this);
	   visitSiteButton.addKeyListener(this);
	  add(visitSiteButton); }
    /**
     * The row counts, 11 and 17, follow the number of labels built in buildContent. Adding or
     * removing a label means changing them.
     */
    protected final void setupLayout() {
	  if (getFrame().isReadOnly()) {
		 getContentPanel().setLayout(new GridLayout(12-1, 1)); }
	  else {
	  getContentPanel().setLayout(new GridLayout(18-1, 1)); } }
	/** Dialog has no cancel button.
	* @see #setupLayout
    */
	final boolean hasCancelButton() {
		  return false; }
    /**
  * Respond to requests for a web site visit.
  */
	 public final void actionPerformed(ActionEvent event) {
	  // Only the visit button is handled here; OK and other sources go to the base dialog.
	  if (event.getSource() == visitSiteButton) {
		 MapperUtil.openExternal(getFrame().getSourceData().getWorkingDir(), Messages.get("Site")); }
	  else {
	      super.actionPerformed(event); } } }
