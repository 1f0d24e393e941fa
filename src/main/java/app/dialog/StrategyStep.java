/*
 * Middle step of the bookmark import wizard. It offers three import strategies as grouped radio
 * buttons, with an info area and a hint. createStrategy turns the selected button into a parser
 * state object: the heading name goes to the first strategy and the level name to the other two.
 * Each button shares one StrategyListener, which makes the wizard refresh its project information.
 * updateInfo reports a strategy number and, for numbers above 2, selects the second button.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import app.bookmarks.parser.LinkedNodeState;
import app.bookmarks.parser.NodeState;
import app.bookmarks.parser.NumberedNodeState;
import app.bookmarks.parser.StackedItemState;
import mapper.MapFrame;
import mapper.Messages;

 /** Middle step in bookmark import, gets info needed for import*/
final class StrategyStep extends WizardStep {
  private JTextArea infoArea;
  private JRadioButton strategy1Button, strategy2Button, strategy3Button;
  private String levelName, headingName;
	//**  creates the panel for bookmarks file alg strategies   */
  StrategyStep(ImportBookmarksDialog dlg, String headingName, String levelName) { super(dlg);
    this.headingName = headingName; this.levelName = levelName;
    setBorder(new TitledBorder(new BevelBorder(BevelBorder.RAISED),
      Messages.get("Step2")));
	JPanel controlPanel = new JPanel(new BorderLayout());
	controlPanel.setBorder(new EmptyBorder(new Insets(10,10,10,10)));
	infoArea = wizard.createMessageArea("");
	controlPanel.add(infoArea, BorderLayout.CENTER);
	// Four rows hold the three strategy buttons followed by the hint text area.
	JPanel buttonPanel = new JPanel(new GridLayout(4, 1));
	ButtonGroup group = new ButtonGroup();
	// One listener instance is shared by all three buttons, because any choice triggers the same
	// refresh.
	ActionListener strategyListener = new StrategyListener(this, wizard);
	strategy1Button = wizard.createRadioButton(buttonPanel, group,
	  "BookmarksStrategy1");
	strategy1Button.addActionListener(strategyListener);
	strategy2Button = wizard.createRadioButton(buttonPanel, group,
	  "BookmarksStrategy2");
	strategy2Button.addActionListener(strategyListener);
	strategy3Button = wizard.createRadioButton(buttonPanel, group,
	  "BookmarksStrategy3");
	strategy3Button.addActionListener(strategyListener);
	buttonPanel.add(wizard.createMessageArea(Messages.get("TryBoth")));
	controlPanel.add(buttonPanel, BorderLayout.SOUTH);
	add(controlPanel); }
	/** Returns the import strategy chosen by the user.  */
   final NodeState createStrategy(MapFrame frame) {
      if (strategy1Button.isSelected()) {
		  return new StackedItemState(frame, headingName); }
      else if (strategy2Button.isSelected()) {
	      return new LinkedNodeState(frame, levelName); }
      else {
		  return new NumberedNodeState(frame, levelName); } }
   /** Updates the text about the strategies available.  */
   final void updateInfo(int strategy) {
	   // The number picks the ending text: 1 or 2 uses the 2a text, while 3 gives "… 3" followed
	   // by the 2b text.
	   infoArea.setText(Messages.get("BookmarkImportStrategies1") +" "
        + strategy
		+ (strategy < 3 ? Messages.get("BookmarkImportStrategies2a") :
        Messages.get("BookmarkImportStrategies2b")));
	       // setSelected does not fire an action event, so this switch to the second strategy does
	       // not run StrategyListener.
	       if (strategy > 2) {
	          strategy2Button.setSelected(true); } } }
