/*
 * Builds a button that, on a mouse click or an Enter or Space key press, opens a colour chooser
 * starting at the initial colour and hands the result, which is null on cancel, to the callback.
 */
package app.dialog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;

import mapper.MapperUtil;

  /**
 * Creates colour choosing buttons.
 */
final class ColourButtonFactory {
	/**
	* Creates a button which opens a colour chooser when used.
	*/
	final JButton createButton(final Component component,
		  final String label, final Color initialColour,
			final ColourCallback callback) {
	    final JButton button = new JButton();
		  final int x = 10, y = 210, width = 160, height = 20;
		  MapperUtil.setButtonText(button, label);
		  button.addKeyListener(new ColourKeyListener(this, component,
			  initialColour, callback));
		  button.addMouseListener(new ColourMouseListener(this, component,
			initialColour, callback));
		  // These fixed bounds (x 10, y 210, 160 by 20) only hold if the parent has no layout
		  // manager; a layout manager would resize and move the button.
		  button.setBounds(x, y, width, height);
		  return button; } }
