/*
 * Dialog that shows a list of items in a scrolling JList and reports the user's selection after it
 * closes. The items are copied into a list model when buildDialog calls buildContent, so later
 * changes to the passed list are not shown. Selection mode defaults to single selection.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import mapper.MapFrame;

public final class ListDialog extends BaseDialog {
	
	private static final long serialVersionUID = 0L;
	private LinkedList	items;
	private JList list;
	private int	selectionMode;

	public ListDialog(MapFrame owner, String title, boolean modal, LinkedList items, String helpPage, int selectionMode) {
		// The title argument is passed as the message, so it appears as text above the list, while
		// "List" supplies the window label.
		super(owner, "List", title, modal, helpPage);
		this.items = items;
		this.selectionMode = selectionMode;
		}

	public ListDialog(MapFrame owner, String title, boolean modal, LinkedList items, String helpPage) {
		this(owner, title, true, items, helpPage, ListSelectionModel.SINGLE_SELECTION);
		}

	@Override
	protected final void buildContent() {
	    DefaultListModel model = new DefaultListModel();
	    // Copies the items in list order, so the model holds a snapshot rather than the LinkedList
	    // itself.
	    Object[] list_values = items.toArray();
	    for(int ii =0; ii < list_values.length; ii++) {
	    	model.addElement(list_values[ii]);
	    	}

		list = new JList(model);
		list.setSelectionMode(selectionMode);
        JScrollPane jScrollPane = new JScrollPane(list);
		jScrollPane.setPreferredSize( new Dimension( 80, 120));
        add(BorderLayout.CENTER, jScrollPane);

		list.addMouseListener( new DialogDoubleClickListener(this)) ;
		// Gives the list Escape and Enter key handling from BaseDialog.
		list.addKeyListener(this);
		pack();
		}

		@Override
		public final void setVisible(boolean b) {
			super.setVisible(b);
			}

	@Override
	protected final void setupLayout() {
		getContentPanel().setLayout(new BorderLayout());
		}

	public final String getSelectedValue() {
		// Returns null when nothing is selected; the cast requires the items to be Strings.
		return (String) list.getSelectedValue();
		}

	public final Object[] getSelectedValues() {
		return list.getSelectedValues();
		}

	}
