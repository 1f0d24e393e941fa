package app.dialog;

import java.util.LinkedList;

import javax.swing.JCheckBox;

import mapper.MapFrame;

/**
 * The col-view box is disabled, so it cannot be ticked on this page.
 */
public final class DimensionDetailsPage extends AspectDialog {

	public DimensionDetailsPage(MapFrame frame, boolean modal, LinkedList list) {
		super(frame, "DimensionDetails", list);
	}
	
	@Override
	final void initColViewBox(JCheckBox checkBox) {
		checkBox.setEnabled(false);
	}

}
