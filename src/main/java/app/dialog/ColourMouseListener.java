package app.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;

import mapper.Messages;

/**  Response to user using mouse to choose colour. */
final class ColourMouseListener extends MouseAdapter {
	 /** The factory which made the button. */
    private ColourButtonFactory owner;
	 /** The containing <code>Component</code>. */
	  private final Component component;
	  /** The initial <code>Colour</code>.*/
	  private final Color initialColour;
	/** The intended recipient of the chosen colour -- if any. */
	  private final ColourCallback callback;
     /**
      * owner is stored but never read here.
      */
     ColourMouseListener(ColourButtonFactory owner, Component component,
		Color initialColour, ColourCallback callback) { super();
		this.owner = owner; this.component = component;
		 this.initialColour = initialColour; this.callback = callback; }
	/** Response to user using mouse. */
	  public final void mouseClicked(MouseEvent e) {
		  // Any mouse click, of any button or count, opens the chooser. The result goes to the
		  // callback, null on cancel.
		  callback.onColourChosen(JColorChooser.showDialog(component,
      Messages.get("ChooseColour"), initialColour)); } }
