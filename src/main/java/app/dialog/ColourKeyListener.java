package app.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JColorChooser;

import mapper.Messages;

 /**  Response to user using keyboard with colour choice button(s). */
final class ColourKeyListener extends KeyAdapter {
	  /** The factory which made the button. */
    private ColourButtonFactory owner;
	/** The containing <code>Component</code>.*/
    private final Component component;
     /** The initial <code>Colour</code>.*/
	  private final Color initialColour;
	   /** The intended recipient of the chosen colour -- if any. */
	  private final ColourCallback callback;
    /**
     * owner is stored but never read here.
     */
    ColourKeyListener(ColourButtonFactory owner, Component component,
	  Color initialColour, ColourCallback callback) { super();
		 this.owner = owner; this.component = component;
		 this.initialColour = initialColour; this.callback = callback; }
   /** Response to user using keyboard. */
	  public final void keyPressed(KeyEvent e) {
		 // Enter or space opens the colour chooser; other keys get the default handling.
		 switch (e.getKeyCode()) {
			 case KeyEvent.VK_ENTER:
			 case KeyEvent.VK_SPACE:
				 // The chooser result goes straight to the callback, null if the user cancels, so
				 // callback must not be null.
				 callback.onColourChosen(
          JColorChooser.showDialog(component, Messages.get("ChooseColour"),
						initialColour));
				 break;
			default: super.keyPressed(e); } } }
