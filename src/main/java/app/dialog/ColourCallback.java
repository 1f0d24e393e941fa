package app.dialog;

import java.awt.Color;

/** Interface for colour use callbacks by using classes.  */
interface ColourCallback {
	/**
	* Handles decisions about colour following an attempt to choose one.
    * @param colour The selected colour -- may be null if the user cancels.
	*/
  void onColourChosen(Color colour); }
