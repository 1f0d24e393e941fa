/*
 * Builds one row with a links checkbox and three mutually exclusive direction buttons (away,
 * towards, both), and answers queries about what was chosen. The checkbox starts ticked and 'away'
 * starts selected. The toggle listener on the checkbox enables or disables the three direction
 * buttons to match it, which is why those buttons have package access. Every control also forwards
 * its keys to the owning dialog.
 */
package app.dialog;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import mapper.Messages;

 /** Holds the user's choices concerning importing of links.   */
final class LinkOptions {
    private JCheckBox linksCheckBox;
	JRadioButton awayButton, towardsButton, bothButton;
	/**
	 * Created during field initialisation, before the constructor body runs, so it exists when the
	 * checkbox registers it below.
	 */
	private LinkToggleListener toggler = new LinkToggleListener(this);
	LinkOptions(BaseDialog dialog, JPanel panel, String aspectName) {
		  final JPanel subPanel = new JPanel();
		  // With rows fixed at 1, GridLayout works out the columns from the component count, so
		  // the four controls added here give four columns, not three.
		  subPanel.setLayout(new GridLayout(1,3));
		  panel.add(subPanel);
		  // The group keeps at most one of the three direction buttons selected at a time.
		  final ButtonGroup group = new ButtonGroup();
		  linksCheckBox = new JCheckBox(Messages.getLabel(aspectName
                  + "Links"), true);
		  linksCheckBox.addKeyListener(dialog);
		  linksCheckBox.addMouseListener(toggler);
		  linksCheckBox.addKeyListener(toggler);
		  subPanel.add(linksCheckBox);
		  awayButton = new JRadioButton(Messages.getLabel("AwayFromSelected"),
                          true);
		  awayButton.addKeyListener(dialog);
		  group.add(awayButton);
		  subPanel.add(awayButton);
	  towardsButton =
      new JRadioButton(Messages.getLabel("TowardsSelected"), false);
		  towardsButton.addKeyListener(dialog);
		  group.add(towardsButton);
		  subPanel.add(towardsButton);
	  bothButton = new JRadioButton(Messages.getLabel("Both"), false);
		  bothButton.addKeyListener(dialog);
		  group.add(bothButton);
		  subPanel.add(bothButton); }
     /** Response to user request re checkbox for links.   */
   final boolean isLinksSelected() {
		  return linksCheckBox.isSelected(); }
	/** If away or both button is selected returns true.   */
  final boolean isAwayOrBoth() {
    // 'Both' counts as either direction: with bothButton selected, isAwayOrBoth and
    // isTowardsOrBoth both return true. Neither method looks at linksCheckBox.
    if (awayButton.isSelected() || bothButton.isSelected()) {
		 return true; }
		  else {
		  return false; } }
	/** If 'towards' or both button is selected returns true.   */
	final boolean isTowardsOrBoth() {
	  if (towardsButton.isSelected() || bothButton.isSelected()) {
		 return true; }
		 else { return false; } } }
