package app.dialog;

import java.util.LinkedList;

import javax.swing.JCheckBox;

import mapper.MapFrame;

public final class NameNewDimensionPage extends AspectDialog {

	public NameNewDimensionPage(MapFrame frame, LinkedList list) {
		super(frame, "NameTheNewDimension", list);
	}
	
	/**
	 * The col-view box stays enabled here, unlike DimensionDetailsPage, so it remains editable.
	 */
	@Override
	final void initColViewBox(JCheckBox checkBox) {
		checkBox.setEnabled(true);
	}

}
