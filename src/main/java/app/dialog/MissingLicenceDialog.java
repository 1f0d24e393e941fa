package app.dialog;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

import mapper.MapperUtil;
import mapper.Messages;

 /**
 * provides a dialog -- display of licence error.
 */
public final class MissingLicenceDialog extends BaseDialog {
	 private JButton visitSiteButton;
	private String siteUrl, licenceFile;
    /**
     * Constructs an <CODE>MissingLicenceDialog</CODE>.
     * The user can read and learn and then close the dialog by pressing OK.
   * @param licenceName The name of the missing licence.
   * @param licenceUrl The web site offered to the user.
     */
    public MissingLicenceDialog(String licenceName, String licenceUrl) {
  // No frame is passed and the dialog is modeless, so it does not depend on a main frame.
  super(null, "Information", false);
	   licenceFile = licenceName;
	  siteUrl = licenceUrl; }
	/** Builds the contents of the dialog, displaying
	* the licence error and a button to visit the web site.
	*/
	public final void buildContent() {
	  // The file name is quoted between the two message parts, for example "... 'x.lic' ...".
	  final String message = Messages.get("LicenseFileNotFound1") +" '"
		+ licenceFile + "' " + Messages.get("LicenseFileNotFound2");
	  Messages.get("VisitWebSite");
	 createLabel(message);
	 visitSiteButton = new JButton(Messages.get("VisitSite"));
	  visitSiteButton.addActionListener(this);
	  visitSiteButton.addKeyListener(this);
	  add(visitSiteButton); }
	protected final void setupLayout() {
	  // Three rows in a single column hold the message label and the visit button.
	  GridLayout messageLayout = new GridLayout(2 + 1, 1);
	  getContentPanel().setLayout(messageLayout); }
	/** Dialog has no cancel button.  */
	final boolean hasCancelButton() {
	  return false; }
	  /**
	* Responds to requests from the user to
	* visit the web site.
	*/
	public final void actionPerformed(ActionEvent event) {
	  // Only the visit button is handled here; all other sources go to the base dialog.
	  if (event.getSource() == visitSiteButton) {
		 MapperUtil.openExternal(siteUrl, Messages.get("Site")); }
	  else {
		 super.actionPerformed(event); } } }
