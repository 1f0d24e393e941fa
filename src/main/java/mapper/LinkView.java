/*
 * Abstract base view for a link, holding the view holders of the two linked items and the link's
 * label. Built in code, it looks up the holders from the link's items, and the label comes from
 * the link or from a properties dialog. Read from a record, it keeps the end ids until attachTo
 * passes them to a LinkEndpointFilter visiting the holders. isActive fills in a missing holder
 * from the link's items, so a view with an unresolved end reports inactive. A popup menu on clicks
 * routes Delete and Properties back through actionPerformed.
 */
package mapper;

import app.commands.RemoveInfoData;
import app.dialog.TextWidthDialog;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;

abstract
class
LinkView extends InfoView
{
	private static final long serialVersionUID = 0L;

	private InfoViewHolder startItemViewHolder;
	private InfoViewHolder endItemViewHolder;
	private transient String startId;
	private transient String endId;
	private String label;


	LinkView() 
	{
		this.label = new String("");
	}

	LinkView(MapFrame frame, Link link, Viewer viewer, InfoViewHolder holder, boolean edit)
	{
		super(frame, holder);

		this.addData(link);
		this.label = new String("");
		// If either lookup yields null, isActive repeats it later from the link's items.
		this.startItemViewHolder = viewer.getHolderFor((InfoData)link.getStartItem());
		this.endItemViewHolder = viewer.getHolderFor((InfoData)link.getEndItem());
		// With edit set, the label starts empty and is taken only from the dialog, and
		// updateFromInfo is skipped.
		if (edit) {
			this.editProperties();
			return;
		}

		// A missing link makes updateFromInfo throw; the error is caught here and the label stays
		// empty.
		try {
			this.updateFromInfo();
		}
		catch (TaggedException tg)
		{
			return;
		}
	}

	protected final String
	getLabel()
	{
		return this.label;
	}

	final void
	setStartItemViewHolder(InfoViewHolder b)
	{
		this.startItemViewHolder = b;
	}

	protected final InfoViewHolder
	getStartItemViewHolder()
	{
		return this.startItemViewHolder;
	}

	final void
	setEndItemViewHolder(InfoViewHolder c)
	{
		this.endItemViewHolder = c;
	}

	protected final InfoViewHolder
	getEndItemViewHolder()
	{
		return this.endItemViewHolder;
	}

	/**
	 * Links ignore selection.
	 */
	@Override
	final void
	setSelected(boolean selected)
	{
	}

	private void
	editProperties()
	{
		TextWidthDialog dialog = new TextWidthDialog(this.getStore(), "MakingALink", true);
		dialog.buildDialog();
		dialog.setText(this.label);
		// Thickness is shown as a whole number, so 2.5 appears as 2.
		int value = (int)(((Link)this.getData()).getThickness());
		dialog.setTextWidth(value);
		dialog.setVisible(true);
		// A cancelled dialog changes nothing. A NumberFormatException from getTextWidth keeps the
		// new label but leaves the thickness unchanged.
		if (dialog.getResult()) {
			this.label = dialog.getText();
			((Link)this.getData()).setLabel(this.label);
			try {
				value = dialog.getTextWidth();
				((Link)this.getData()).setThickness((float)value);
			}
			catch (NumberFormatException e)
			{
				return;
			}
		}
	}

	@Override
	final boolean
	copyToInfo()
	{
		return false;
	}

	@Override
	final void
	updateFromInfo()
		throws TaggedException
	{
		if (this.getData() == null) {
			throw new TaggedException("LinkView.copyFromInfo", "ItemView with ID " + this.getId() + " can't find Item no. " + this.getContainer().getInfoDataId());
		}
		// The link's name is its label, so this copies the label back from the data.
		this.label = this.getData().getName();
	}

	@Override
	public String
	toString()
	{
		String s = new StringBuilder(String.valueOf(super.toString())).append(", startItemViewHolder").toString();
		s = this.startItemViewHolder != null ? new StringBuilder(String.valueOf(s)).append(" with ID = ").append(this.startItemViewHolder.getInfoView().getId()).toString() : new StringBuilder(String.valueOf(s)).append(" NULL!!!").toString();
		s = new StringBuilder(String.valueOf(s)).append(", endItemViewHolder").toString();
		s = this.endItemViewHolder != null ? new StringBuilder(String.valueOf(s)).append(" with ID = ").append(this.endItemViewHolder.getInfoView().getId()).append("'").toString() : new StringBuilder(String.valueOf(s)).append(" NULL!!!").toString();
		return s;
	}

	@Override
	final void
	writeTo(LabeledStringList record)
	{
		super.writeTo(record);
		// The ids written are those of the end item views, not the items, and both holders must be
		// set.
		record.addItem(this.startItemViewHolder.getInfoView().getId());
		record.addItem(this.endItemViewHolder.getInfoView().getId());
	}

	@Override
	public void
	fromDBRecord(MapFrame frame, LabeledStringList record)
	{
		super.fromDBRecord(frame, record);
		// These ids are kept until attachTo hands them to LinkEndpointFilter.
		this.startId = record.pop();
		this.endId = record.pop();
	}

	@Override
	final void
	delete()
	{
		// The command captures the holder and is pushed before removeData, so it records the state
		// from before the removal.
		HolderList holders = new HolderList();
		holders.add(this.getContainer());
		RemoveInfoData command = new RemoveInfoData(this.getStore(), holders);
		command.captureHolders();
		this.getStore().pushAction(command);
		this.getStore().removeData(this.getData());
	}

	@Override
	final void
	attachTo(HolderList holders)
	{
		holders.visitAll(new LinkEndpointFilter(this, this.startId, this.endId));
	}

	@Override
	final boolean
	isEditable()
	{
		return false;
	}

	@Override
	final void
	onMouse(MouseEvent event, Point p)
	{
		// The popup is added to the viewer's root pane before it is shown at the click point.
		LinkPopupMenu menu = new LinkPopupMenu(this);
		this.getContainer().getViewer().getRootPane().add(menu);
		menu.show(event.getComponent(), p.x, p.y);
	}

	@Override
	public void
	actionPerformed(ActionEvent event)
	{
		this.getStore().takePendingHolder((Viewer)null);
		String action = event.getActionCommand();

		// Actions are matched against localized menu texts, so the menu and these checks must use
		// the same Messages keys.
		if (action.equals(Messages.get("Delete"))) {
			this.delete();
		}

		if (action.equals(Messages.get("Properties"))) {
			// Every viewer of the store is relaid out and repainted, since the label and thickness
			// appear in each.
			this.editProperties();
			Viewer v;
			Iterator iter = this.getStore().getViewers().iterator();
			while (iter.hasNext()) {
				v = (Viewer)iter.next();
				v.updateLayout();
				v.repaint();
			}
			return;
		}
	}

	@Override
	boolean isActive()
	{
		// A missing holder is looked up from the link's item and cached. A null item or an item
		// with no holder in this viewer makes the link inactive.
		if (this.startItemViewHolder == null) {
			Item item;
			if ((item = ((Link)this.getData()).getStartItem()) == null) {
				return false;
			}
			this.startItemViewHolder = this.getViewer().getHolderFor((InfoData)item);
			if (this.startItemViewHolder == null) {
				return false;
			}
		}
		if (this.endItemViewHolder == null) {
			Item item;
			if ((item = ((Link)this.getData()).getEndItem()) == null) {
				return false;
			}
			this.endItemViewHolder = this.getViewer().getHolderFor((InfoData)item);
			if (this.endItemViewHolder == null) {
				return false;
			}
		}
		return true;
	}

	@Override
	final Cursor
	getCursor(MouseEvent event)
	{
		return null;
	}
}
