package app.dialog;

import java.util.LinkedList;

import javax.swing.JCheckBox;

import mapper.MapFrame;

/**
 * Any checkbox reported as changed is disabled, so it cannot be toggled again on this page.
 */
public final class DimensionDetailsPage extends AspectDialog {

	public DimensionDetailsPage(MapFrame frame, boolean modal, LinkedList list) {
		super(frame, "DimensionDetails", list);
	}
	
	@Override
	final void onCheckBoxChanged(JCheckBox checkBox) {
		checkBox.setEnabled(false);
	}

}
