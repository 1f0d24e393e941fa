package app.dialog;

import java.util.LinkedList;

import javax.swing.JCheckBox;

import mapper.MapFrame;

public final class NameNewDimensionPage extends AspectDialog {

	public NameNewDimensionPage(MapFrame frame, LinkedList list) {
		super(frame, "NameTheNewDimension", list);
	}
	
	/**
	 * Changed checkboxes stay enabled here, unlike DimensionDetailsPage, so they remain editable.
	 */
	@Override
	final void onCheckBoxChanged(JCheckBox checkBox) {
		checkBox.setEnabled(true);
	}

}
