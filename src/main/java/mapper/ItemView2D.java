/*
 * Presents one item as a movable, resizable box on the map canvas. The active shower inside
 * showerHolder holds its size and does its drawing, and location holds its top-left corner. The
 * class handles popup menu commands, text editing, dragging, resizing, hit tests and arc docking
 * points. An edit starts through onAction for an existing item or through onEvent for a new one,
 * and a new item's edit ends in commitNewItem or cancelNewItem. writeTo and fromDBRecord read and
 * write the same fixed field order, and an image is chosen from the first graphic dimension's
 * value.
 */
package mapper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.JViewport;

import app.dialog.FontChooser;
import app.dialog.InfoDialog;

/**
 * The shower holder must exist before setLabelStyle is called, as that dereferences it; every
 * constructor creates it first.
 */
public class ItemView2D extends ItemView {

    /**
     * Builds the dimension label list and the font holder for this view's store, after the
     * superclass has initialised its own state.
     */
    @Override
    final void onInit(){
        super.onInit();
        this.itemDims = new ItemList(this.getStore());
        this.textStyle = new FontHolder();
        this.itemDims.setOwner(this.getStore());
    }

	/**
	 * Starts from the superclass copy, then replaces location, the toggle, the dimension list, the
	 * shower holder and the font holder with separate objects, so that changing the copy does not
	 * reach the original through them.
	 */
	private ItemView2D copyView() throws CloneNotSupportedException {
		ItemView2D inf = (ItemView2D) super.copyItemView();

		// A separate Position built from the original's, so dragging the copy leaves the original
		// in place.
		inf.location = new Position(location);

        inf.setLabelStyle(labelStyle);
        inf.labelStyleToggle = (ToggleState)labelStyleToggle.clone();
        inf.itemDims = itemDims.copy();

        // the copy gets a shower holder of its own
        if( showerHolder != null ) {
        	// copyFor binds the new holder to the copy rather than to this view.
        	inf.showerHolder = (ItemShowerHolder)showerHolder.copyFor(inf);
        }

        inf.textStyle = (FontHolder)textStyle.clone();
		return inf;
	}

	/**
	 * Stores the caller's Position itself, so later changes to that object move this view.
	 */
	public final void setPosition( Position pPosition ){ this.location = pPosition; }
	public final Position getPosition(){ return this.location; }

	final void setPositionX(int px ){	this.location.setX(px); }
	final void setPositionY( int py ){ this.location.setY(py); }
	/**
	 * Width and height live in the active shower, not in this view, so these accessors need
	 * showerHolder to exist.
	 */
	final void setWidth( int pWidth ){	this.showerHolder.getActiveShower().setBaseWidth(pWidth ); }
	final int getWidth(){
        return this.showerHolder.getActiveShower().getBaseWidth();
    }
	/**
	 * Uses the shower's displayed width, whereas getWidth returns its base width; hit tests and
	 * label bounds use this one.
	 */
	private int getLabelWidth(){
        return this.showerHolder.getActiveShower().getWidth();
    }
	final void setHeight( int pHeight ){
        this.showerHolder.getActiveShower().setHeight(pHeight);
    }
	final int getHeight(){
        return this.showerHolder.getActiveShower().getHeight();
    }
	final Font getTextFont(){
		return this.textStyle.getFont();
	}
	static Font getDefaultFont(){
		return FontHolder.getDefaultFont();
	}
	/**
	 * A null image with a shower holder present also drops the label style to 0 (name only).
	 */
	private void setImage(Image pIm ){
		// Without an image, fall back to showing the name
		if( pIm==null &&  this.showerHolder!=null ){
			this.setLabelStyle(0);
		}

		// This runs after the style fallback, so the image reference is replaced in either case.
		this.image = pIm;
	}

	final Image getImage(){ return this.image; }

	@Override
	final void setLabelStyle(int pValue ){
		// The holder is told even when the style is unchanged; only sizes are recomputed when the
		// value actually differs.
		this.showerHolder.setLabelStyle(pValue);

		if( this.labelStyle == pValue )
			return;

		this.labelStyle = pValue;

		// A view not yet attached to a container and viewer, as during construction, only records
		// the style.
		if( this.getContainer() != null && this.getViewer() != null ) {
			this.showerHolder.getActiveShower().updateSize();
			this.getViewer().updateSize();
		}
	}

	public final int getLabelStyle(){
        return this.labelStyle;
    }

    final ItemDrawer getActiveShower(){
        return this.showerHolder.getActiveShower();
    }

    final ItemShowerHolder getShowerHolder() {
        return this.showerHolder;
    }

    final FontHolder getTextStyle() {
        return this.textStyle;
    }

    final void setTextStyle(FontHolder pTextStyle) {
        this.textStyle = pTextStyle;
    }


	@Override
	public void actionPerformed( ActionEvent e ){
		// Clears the pending holder with null, then matches the action command against localised
		// strings from Messages. Any command not matched here is passed on to the store's
		// openCommand.
		MapFrame wb = this.getStore();
		wb.takePendingHolder((Viewer)null);
		String command = e.getActionCommand();

		if( command.equals(Messages.get("Delete")) ){

			delete();
			wb.validateAll();
		}
		else if( command.equals(Messages.getLabel("ShowJustName")) ) {
			// Styles 0 and 2 change the label text, so content is rebuilt before repainting;
			// styles 3 and 4 only repaint.
			this.setLabelStyle(0);
			this.getActiveShower().updateContent();
			this.getContainer().repaintViewer();
		}
		else if( command.equals(Messages.getLabel("ShowNameAndAttributes")) ) {
			this.setLabelStyle(2);
			this.getActiveShower().updateContent();
			this.getContainer().repaintViewer();
		}
		else if( command.equals(Messages.getLabel("ShowJustGraphic")) ) {
			this.setLabelStyle(3);
			this.getContainer().repaintViewer();
		}
		else if( command.equals(Messages.getLabel("ShowNameAboveGraphic")) ) {
			this.setLabelStyle(4);
			this.getContainer().repaintViewer();
		}
		else if( command.equals(Messages.getLabel("ChooseFont")) ) {
			// The chooser is modal, so getResult is read only after the user closes it; the chosen
			// font goes to every selected holder in the viewer, not only this one.
			FontChooser fc = new FontChooser( this.getStore(), this.getText() );
			fc.buildDialog();
			fc.setVisible(true);
			// show modal dialog here
			if( fc.getResult() ) {
				Viewer ci = this.getContainer().getViewer();
				String fontfamilyname = fc.getSelectedFontName();

				HolderList fhlist = ci.collectSelectedHolders();
				fhlist.visitAll(new FontSetter(fontfamilyname));

				this.getContainer().repaintViewer();
			}
		}else if( command.equals(Messages.getLabel("EditName")) ) {
			this.onActivate();
		}else if( command.equals(Messages.getLabel("EditAll")) ) {
			this.onActivate();
		}else if( command.equals(Messages.get("AddPart")) ) {
			this.addPart(1);
		}else if( command.equals(Messages.get("HideParts")) ) {
			this.showParts(false);
		}else if( command.equals(Messages.get("MoveToBackground") ) ) {
			this.getContainer().moveSelectionToBack();
		}else if( command.equals(Messages.get( "ShowParts" ) ) ) {
			this.showParts(true);
		}else if( command.equals(Messages.get("ShowOrHideConnected")) ) {
			this.getViewer().setPanelVisible( false );
		}else if( command.equals(Messages.getLabel("Link")) ) {
			// Link, PartOf and Precedes start the same link tool with kinds 0, 1 and 2.
			this.getViewer().getMouseHandler().startLinkTool(0);
		}else if( command.equals(Messages.getLabel("PartOf")) ) {
			this.getViewer().getMouseHandler().startLinkTool(1);
		}else if( command.equals(Messages.getLabel("Precedes")) ) {
			this.getViewer().getMouseHandler().startLinkTool(2);
		}else{
			wb.openCommand( command );
		}
	}	// actionPerformed

	@Override
	final void onMouse( MouseEvent pE, Point p ){
		// Each popup is built fresh; the store's dimensions add entries for this item's values
		// through MenuItemAdder before it is shown at p.
		ItemPopupMenu ipm = new ItemPopupMenu( this );

		this.getStore().getDimensions().exportValues( (Item)this.getContainer().getInfoData(), new MenuItemAdder( this, ipm ) );

		this.getContainer().getViewer().getRootPane().add( ipm );
		ipm.show( pE.getComponent(), p.x, p.y );
	}	// onMouse


	@Override
	final void onBlur(){
        this.onActivate();
	}

	@Override
	final void writeTo(LabeledStringList pInfo) {
		super.writeTo( pInfo );

		Position pos = this.location;
		pInfo.addItem( String.valueOf(pos.getX()) );
		pInfo.addItem( String.valueOf(pos.getY()) );
		pInfo.addItem( String.valueOf(pos.z) );

		pInfo.addItem( String.valueOf( this.getWidth() ) );
		pInfo.addItem( String.valueOf( this.getHeight() ) );

		pInfo.addItem( textStyle.getFontName() );
		pInfo.addItem( String.valueOf(this.labelStyle) );
		pInfo.addItem( String.valueOf(textStyle.getFontSize()) );
	}

	@Override
	public void fromDBRecord(MapFrame wb, LabeledStringList pLine){
		super.fromDBRecord(wb,pLine);

		Position pos = new Position();

		this.location = pos;
		pos.setX(new Integer(pLine.pop()).intValue());
		pos.setY(new Integer(pLine.pop()).intValue());
		pos.z = new Integer(pLine.pop());

		this.setWidth(Integer.parseInt(pLine.pop()));
		this.setHeight( Integer.parseInt(pLine.pop()) );

		this.textStyle.setFontName( pLine.pop() );

		try {
			this.setLabelStyle( Integer.parseInt(pLine.pop()) );
		} catch( NumberFormatException n ){
			this.setLabelStyle( 0 );
		}

		try {
			this.textStyle.setFontSize( Integer.parseInt(pLine.pop()) );
		} catch( NumberFormatException n ){
			this.textStyle.setFontSize(0);
		}
	}

	@Override
	final void updateContent(){ this.getActiveShower().updateContent(); }
	@Override
	final void updateAttributes(){ this.getActiveShower().updateAttributes(); }
	@Override
	final void widenToText(){ this.getActiveShower().updateSize(); }
	/**
	 * Moves x left by pDev, so a negative pDev moves the view right.
	 */
	final void shiftLeft( int pDev ){ this.location.setX( this.location.getX()-pDev ); }
	final void addSibling( int pPos ){
		// The argument passed to placeAt is fixed at 1 whatever pPos holds.
		this.linker.placeAt( this.getContainer(), 1 );
	}
	final void addPart( int pPos ){
		this.linker.placeNext( this.getContainer(), 1 );
	}	// addPart
	final void addItemView2DAndLink( int pLinkType, Position pPos ){
		// A TaggedException is reported in an info dialog and not rethrown, so callers get no sign
		// of failure.
		try {
			this.getContainer().insertItem( pPos, pLinkType );
		} catch( TaggedException f ){
			InfoDialog.showInfo( this.getStore(), "ItemView2D.addItemView2DAndLink: Inconsistent data!" );
		}
	}	// addItemView2DAndLink

    private void startTextEdit(){
		// The editor opens 4 px right of and 2 px below the top-left corner, scaled by zoom; at
		// (100,50) with zoom 1.5 it opens at (156,78). The viewport checks that follow use the
		// unzoomed location and size.
		ItemEditMode cie = this.getEditor();
		Viewer ci = this.getViewer();

		String s1 = this.getText();

		cie.startEdit( ci, s1, (int)((this.location.getX()+4)*(this.getViewer().getZoom()) ), (int)((this.location.getY()+2)*(this.getViewer().getZoom())) );
		this.getViewer().setDescriptionEnabled(true);
        this.getViewer().updateSize();
        Viewer viewer = this.getViewer();
		JViewport vport = viewer.scrollPane.getViewport();

		Rectangle r = vport.getViewRect();

		int bottom = this.location.getY()+this.getHeight();
		int maxY = r.y + r.height;
		int hig;

		// If the bottom is hidden, the view scrolls down by the overflow. With the view at y 0 and
		// height 100, an item at y 50 and height 200 gives an overflow of 150. The view first
		// moves to 150, then the top check below moves it back to 50, so an item's top wins over
		// its bottom.
		if( (hig = bottom - maxY) > 0 ){
			r.y += hig;

			JViewport vport1 = (viewer = this.getViewer()).scrollPane.getViewport();

			vport1.setViewPosition(
				new Point( r.x, r.y )
			);
		}
		if( this.location.getY() < r.y ){
			JViewport vport1 = (viewer = this.getViewer()).scrollPane.getViewport();

			vport1.setViewPosition(
				new Point( r.x, this.location.getY() )
			);
		}
		// An item wider than the view is aligned to its left edge; otherwise a right overflow
		// scrolls by that amount, and a left overflow aligns to the item's x.
		if( this.getWidth() > r.width ){
			JViewport vport1 = (viewer = this.getViewer()).scrollPane.getViewport();

			vport1.setViewPosition(
				new Point( this.location.getX(), r.y )
			);
		} else {

			int right = this.location.getX()+this.getWidth();
			int rightEdge = r.x + r.width;
			int wid;

			if( (wid = right-rightEdge) > 0 ) {
				JViewport vport1 = (viewer = this.getViewer()).scrollPane.getViewport();

				vport1.setViewPosition(
					new Point( r.x + wid, r.y )
				);
			}
			else if( this.location.getX() < r.x ){
				JViewport vport1 = (viewer = this.getViewer()).scrollPane.getViewport();

				vport1.setViewPosition(
					new Point( this.location.getX(), r.y )
				);
			}
		}
		this.getContainer().repaintViewer();
	}	// startTextEdit

	@Override
	protected final void onAction(){
		// Used for an existing item: it selects, marks pending, locks and opens an ItemEditMode
		// editor, then scrolls the item into view.
		this.getViewer().setSelectedHolder( this.getContainer() );
		// Pending until endEdit clears it, so Enter and Esc reach the editor.
		this.getViewer().setPending( this.getContainer() );
		this.setLocked( true );
		this.setEditor( new ItemEditMode(this) );
		this.startTextEdit();	// scroll port into view
	}

	/**
	 * Only this path sets editSession; cancelNewItem and commitNewItem dereference it.
	 */
	@Override
	protected final void onEvent( ItemCreator pIE ){
		this.editSession = pIE;
		this.setLocked( true );

		this.getActiveShower().updateContent();

		// A new item is widened to at least 200, so a width of 120 becomes 200 and a width of 250
		// stays.
		this.setWidth( Math.max(this.getWidth(),200) );
		this.setEditor( new ItemEditModeDefault(this) );
		this.startTextEdit();	// scroll port into view
	}	// onEvent

	@Override
	protected final int getLineCount(){
		return this.getActiveShower().getItemCount();
	}

	/**
	 * At style 0 only the content is refreshed. Otherwise values, then font metrics, are updated
	 * before the label editors are opened.
	 */
	final void openLabelEditors(){
		// Label editors exist only for styles other than 0; at style 0 only the shown content is
		// refreshed.
		if( this.labelStyle == 0 ){
			this.getActiveShower().updateContent();
			return;
		}
		this.updateFromInfo();
		this.updateFontMetrics();
		this.itemDims.openEditors(
			this.getViewer().getCanvas(),
			this.getActiveShower().getItemCount(),
			this.location,
			this.getViewer().getCanvas(),
			17,
			5,
			this.getViewer().getInsets().left,
			this.getWidth(),
			this.getViewer().getZoom()
		);
	}

	@Override
	final void confirmEdit(){
		// Does nothing when no edit is open.
		if( this.getEditor() != null ){
			this.getEditor().confirm();
		}
	}

	@Override
	public final boolean setText( String pLabel ){
		// Call inherited version
		if( !super.setText( pLabel ) ){
			return false;
		}

		if( this.labelStyle == 0 ){
			return true;
		}

		ItemList labels = this.itemDims;
		Viewer v = this.getViewer();
		this.getContainer();

		// pass 1
		for( int n=0; n < labels.size(); n++ ){
			DataLabel currLabel =  (DataLabel)labels.get(n);
			if( ! currLabel.passesFilter(v) ){
				return false;
			}
		}

		// pass 2
		for( int n=0; n < labels.size(); n++ ){
			DataLabel currLabel =  (DataLabel)labels.get(n);
			currLabel.updateText();
		}

		return true;
	}

    /**
     * Discards the new item; commitNewItem keeps it. Both clear the session and editor and return focus
     * to the viewer.
     */
    @Override
	protected final void cancelNewItem (){
		// editSession.undo removes the new item; validateAll then runs with the session and editor
		// already cleared.
		this.editSession.undo();
		this.editSession = null;
		this.setEditor( null );
		this.getStore().validateAll();
		this.getViewer().setDescriptionEnabled(false);
		this.getViewer().requestFocusInWindow();
	}

	@Override
	protected final void commitNewItem (){

		// copyToInfo copies the description into the item before the commit.
		this.copyToInfo();
		this.editSession.commit();

		this.getViewer().snapToGrid( this.location );
		this.editSession = null;
		this.setEditor( null );
		this.getStore().validateAll();
		this.getViewer().setDescriptionEnabled(false);
		this.getViewer().requestFocusInWindow();
	}	// commitNewItem


	protected final void endEdit( boolean value ){
		// The editing session is not touched here; value goes straight to the container's
		// commitChange, and content is then refreshed before the editor is dropped.
		this.getContainer().commitChange( value );
		this.getActiveShower().updateContent();
		this.setEditor( null );
		this.getViewer().setDescriptionEnabled(false);
		this.getViewer().requestFocusInWindow();
	}

	@Override
	public String toString(){
		// A null name prints as empty, and the dimension list text follows the name with no
		// separator.
		StringBuilder sb = new StringBuilder( super.toString() );

		sb.append( ", name = "+
			(this.getText()==null? "": this.getText())
		);
		sb.append(
			this.itemDims==null? "": this.itemDims.toString()
		);

		return sb.toString();
	}

    /**
     * Only the first graphic dimension is consulted. Returns null if there is none or its value is
     * empty.
     */
    private String findName() {
		DimDesc siDim = null;
		String name = null; // name to provide for associated CDItem

		// Search first name dimension
		nameSearchLoop:
			for( int i=0; i < this.getStore().getDimensions().getDimensionCount(); i++ ){
			siDim = this.getStore().getDimensions().getDimension( i );

			if( ! siDim.isShowsGraphic() ){
				continue;
			}

			// The value is looked up in the container's item under the dimension's label.
			String name1 = ((Item)this.getContainer().getInfoData()).getValue(
				siDim.getLabel()
			);

			if( name1 != null && name1.length()>0 ) {
				name = name1;
			}
			break nameSearchLoop;
		}

		return name;
	}

	protected final ItemList getDims(){ return this.itemDims; }

	private void updateFontMetrics () {
		// Set font metrics for item dimension list
		Font f;

		// Needs both a dimension list and a viewer font; otherwise label widths are left as they
		// were.
		if( this.itemDims != null && (f=this.getViewer().getFont()) != null ){
			FontMetrics fm = this.getViewer().getFontMetrics( f );

			this.itemDims.computeWidths( fm );
		}
	}

    @Override
	final boolean copyToInfo(){
		// Starts from the superclass result. The non-short-circuit |= makes sure saveAllTo runs
		// even when the superclass already reported a change.
		boolean wasValid = super.copyToInfo();

		// validate each name
		wasValid |= this.itemDims.saveAllTo((Item)this.getData());

		// Copy description field contents to item-backing CDItem
		String desc = this.getViewer().getDescriptionArea().getText();
		String oldDesc = ((Item)this.getContainer().getInfoData()).getDescription();

		// A description difference also counts as a change, nulls included. For example "a"
		// against null counts as changed, while null against null does not.
		if( desc != null && oldDesc != null ) {
			if( ! desc.equals(oldDesc) )
				wasValid = true;
		} else if( desc != null || oldDesc != null ) {
			wasValid = true;
		}

		// The description is written whenever anything changed, even if only the superclass or the
		// dimensions did.
		if( wasValid ){
			((Item)this.getData()).setDescription(desc);
		}

		return wasValid;
	}


	@Override
	final void updateFromInfo(){
		// Dimension values are loaded from the item before the image is refreshed, since the image
		// follows the dimension values.
		super.updateFromInfo();
		this.itemDims.loadAllFrom( (Item)this.getData() );
		this.refreshImage();
	}

	final void refreshImage() {
		// Reload by the cached name
		this.updateNameImage(this.cachedName);
	}

	private void updateNameImage( final String displayName ) {
		// Four cases. From no cached name to "tree", it loads "tree". From "tree" to "tree", it
		// does nothing. From "tree" to "rock", it reloads. From "tree" to no name, it clears the
		// image and falls back to style 0. With no cached name and no current name, the image is
		// left untouched.
		String thisName = this.findName();

		if( MapperUtil.isNullOrEmpty(displayName) ) {
			if( ! MapperUtil.isNullOrEmpty(thisName) ) {
				this.cachedName = thisName;
				this.setImage(
					this.loadImage( thisName )
				);
			}
			return;
		}

		// displayName IS Set

		if( MapperUtil.isNullOrEmpty(thisName) ) {
			this.cachedName = null;
			this.setImage((Image)null);
			this.setLabelStyle(0);	// can't paint image, so paint name

			return;
		}

		// Any change?
		if( ! thisName.equals(displayName) ) {
			this.cachedName = thisName;
			this.setImage(
				this.loadImage(thisName)
			);
		}
	}	// updateNameImage

	@Override
	final void removeDimension( int pIndex ){
		// Only style 2 shows attributes, so only then does the shown content need rebuilding.
		this.itemDims.remove( pIndex );
		if( this.labelStyle == 2 ){	// if showing attributes
			this.getActiveShower().updateContent();
		}
	}

	@Override
	final void addDimension( DimDesc pSource ){
		// A dimension whose label matches an existing label is ignored, so adding the same
		// dimension twice keeps one entry.
		boolean known = false;
		ItemList list = this.itemDims;

		for( int n=0; n < list.size(); n++ ){
			DataLabel ild = (DataLabel)list.get(n);
			if( ild.hasName( pSource.getLabel() ) ){
				known = true;
				break;
			}
		}

		if( known ){
			return;
		}
		// Widths are recomputed for the new label before any refresh.
		this.itemDims.add( new DataLabel(pSource) );
		this.updateFontMetrics();
		if( this.labelStyle == 2 ){	// if showing attributes
			this.getActiveShower().updateContent();
		}
	}	// addDimension

	@Override
	final void renameDimension( int pIndex, String pNewValue ){
		((DataLabel)this.itemDims.get(pIndex)).setName( pNewValue );
	}

	final void toggleLabelStyle(){
		// The toggle decides the next style for this view; content is refreshed afterwards because
		// the label text may change.
		this.labelStyleToggle.toggle(this);
		this.getActiveShower().updateContent();
	}

	@Override
	/* package */ final void paint( Graphics pg, boolean active ){
		// Hidden views draw nothing, selection handles included.
		if( ! this.isShown() ){
			return;
		}
		Graphics2D g = (Graphics2D)pg;

		this.getActiveShower().draw( g );

        if( this.isSelected() ){
			// resize handles: filled when usable, outlined otherwise
			boolean filled = this.canShowHandles();
			HandleSet handles = this.showerHolder.getCursorHandles();
			Dimension size = this.showerHolder.getActiveShower().getSize();

			for( int n=0; n < 8; n++ ){
				ResizeHandle handle = handles.handles[n];
				if( filled ){
					pg.fillRect( (int)(this.location.getX() + handle.offsetX + handle.scaleX*size.width),
						(int)(this.location.getY() + handle.offsetY + handle.scaleY*size.height), ResizeHandle.handleWidth, ResizeHandle.handleHeight );
				} else {
					pg.drawRect( (int)(this.location.getX() + handle.offsetX + handle.scaleX*size.width),
						(int)(this.location.getY() + handle.offsetY + handle.scaleY*size.height), ResizeHandle.handleWidth, ResizeHandle.handleHeight );
				}
			}
		}
	}	// paint

    private Image loadImage( String pName ) {
		return this.getStore().getImageCache().getImage( pName );
	}

	@Override
	final boolean handleMouse( MouseEvent pEvent ){
		if( ! this.isShown() ){
			return false;
		}

		Point point = pEvent.getPoint();
		if( point.getX() >= this.location.getX() && point.getX() <= this.location.getX()+this.getLabelWidth() ){
			if( point.getY() >= this.location.getY() && point.getY() <= this.location.getY()+this.getHeight() ){
				return true;
			}
		}
		return false;
	}

    @Override
	final Rectangle dragTo(Point pointOfEntry, Point pointCurrent) {
		// The grab offset is fixed at the first call of a drag and cleared in resetDrag.
		if( this.dragOffset == null ){
			// Entering at (130,60) on an item at (100,50) fixes the grab offset at (30,10) for the
			// whole drag.
			this.dragOffset = new PositionAdjuster(
				pointOfEntry.x - this.location.getX(),
				pointOfEntry.y - this.location.getY()
			);
		}
		return this.dragOffset.layoutRectangle(
			this.location,
			this.getLabelBounds(),
			pointOfEntry, pointCurrent, this.getActiveShower()
		);
	}

    @Override
	final void resetDrag() {
		// Snap to grid
		this.getViewer().snapToGrid( this.location );

		// Reset drag offset
		this.dragOffset = null;
	}

    @Override
	final Position getCenter() {
		return new Position(
			this.location.getX()+ this.getActiveShower().getWidth()/2,
			this.location.getY()+ this.getHeight()/2
		);
	}

    @Override
	final Rectangle getArea(){

		return new Rectangle(
			this.location.getX(),	// hot spot's top-left
			this.location.getY(),
			this.getWidth(),
			this.getHeight()
		);
	}

	final Rectangle getLabelBounds(){

		return new Rectangle(
			this.location.getX(),	// hot spot's top-left
			this.location.getY(),
			this.getLabelWidth(),
			this.getHeight()
		);
	}

	@Override
	/* package */ final Position borderPointToward( Position pDock ){
		Position center = this.getCenter();

		// +- semiHeight as integers are enough
		float upper = center.getY() - this.getHeight()/2;
		float lower = center.getY() + this.getHeight()/2;
		float left = center.getX() - this.getActiveShower().getWidth()/2;
		float right = center.getX() + this.getActiveShower().getWidth()/2;
		float k, m;

		if( center.getX() == pDock.getX() ){	// pDock lies over/under item

			return new Position( center.getX(), (int)(pDock.getY()>center.getY()?  lower:  upper)   );
		}

		// 1. find line between pDock ("port") and center
		k = (center.getY()-pDock.getY())/(float)(center.getX()-pDock.getX());	// slope k, except for pDock.x == center.x
		m = center.getY() - k*center.getX();

		// The line passes through the center, so if it meets the right side inside the box height
		// it also meets the left side there; this one test covers both sides.
		float px, py=k*right+m;

		// Check the left and right sides
		if( py >= upper && py <= lower ){	// "port"-to-center line crosses a side
			if( pDock.getX() >= right ){
				px = right;
			}
			else {
				px = left;
				py = k*px+m;
			}
		}
		else {	// Crosses top or bottom
			if( pDock.getY() <= upper ){
				py = upper;
			}
			else{
				py = lower;
			}

			// k is never 0 here, because a flat line gives py equal to the center y and takes the
			// side branch.
			px = (py-m)/k;
		}

        return new Position( (int)px, (int)py );
	}	// borderPointToward


	final int placeAtY( int pY ){
		// Keeps x, replaces the Position object, snaps it upward, and returns the bottom y so the
		// next view can be placed below.
		this.location = new Position( this.location.getX(), pY );

		this.getViewer().snapUp( this.location );
		return this.location.getY() + this.getHeight();
	}

	@Override
	final boolean isActive(){ return true; }

    /** As for resizing or text editing, show handles or not */
	private boolean canShowHandles(){
		// With style 2 or an open editor there are no handles, so getCursor and resizeTo return
		// null.
		return this.labelStyle != 2 && this.getEditor() == null;
	}

    @Override
	final Cursor getCursor( MouseEvent pEvent ){

		if( ! this.canShowHandles() ){
			return null;
		}
		return this.showerHolder.findCursor( this.location, pEvent.getX(), pEvent.getY() );
	}

	@Override
	final Rectangle resizeTo( Point pointOfEntry, Graphics g ){
		if( ! this.canShowHandles() ){
			return null;
		}
		return this.showerHolder.layoutActive(
			pointOfEntry,
			g,
			this.getText(),
			this.location,
			this.textStyle
		);
	}

    @Override
	final void attachTo( HolderList holders ){
		this.getActiveShower().refresh();
	}

	@Override
	final String getTooltip( MouseEvent e ){
		String ret = null;
		// Link icons are 16 px squares on the right edge, spaced 24 px apart, with the last one
		// ending at the item's bottom. With y 0, height 60 and 3 links, the icons span −4 to 12,
		// 20 to 36 and 44 to 60, so y 25 returns the second name. Edges are exclusive.
		if( this.getViewer().isShowingUrlButtons() ){	// Only in edit mode shall the icons appear
			this.getViewer().getManager().getLinkIconRenderer();
			int w = this.getLabelWidth();
			int h = this.getHeight();
			Position location = this.location;
			Item item = (Item)this.getContainer().getInfoData();

			if( item != null ){
				LinkedList log = item.hyperlinks.getNames();
				int xClickPoint;

				// icons are stacked along the right edge
				if( log != null && (xClickPoint = e.getPoint().x) > location.getX()+w-16 && xClickPoint < location.getX()+w ){
					int yClickPoint = e.getPoint().y;
					int firstIconPos = location.getY()+h-16 - (log.size()-1)*24;

					for( int n=0; n < log.size(); n++ ){
						if( yClickPoint > firstIconPos && yClickPoint < firstIconPos+16 ){
							ret = (String)log.get(n);
							break;
						}
						firstIconPos += 24;
					}
				}
			}
		}
		return ret;
	}

	final void drawLinkIcons( Graphics2D g2, int w ){
		// The caller supplies the width to draw against.
		Viewer viewer = this.getViewer();
		int h = this.getHeight();
		Position location = this.location;
		Item item = (Item)this.getContainer().getInfoData();
		viewer.getManager().getLinkIconRenderer().drawLinkIcons(
			g2, w, h, location, item, viewer
		);
	}
	/**
	 * copyItemView, clone and copy all return the result of copyView.
	 */
	@Override
	public final ItemView copyItemView() throws CloneNotSupportedException{
		return this.copyView();
	}
	@Override
	public Object clone() throws CloneNotSupportedException{
		return this.copyView();
	}
	@Override
	public final Info copy() throws CloneNotSupportedException{
		return this.copyView();
	}

    /* Fields of ItemView2D */

    private ItemList itemDims;

    /**
     * Excluded from Java serialization; it is non-null only between onEvent and commitNewItem or
     * cancelNewItem.
     */
    private transient ItemCreator editSession;

    /** 0 == name only, 2 == name and attributes, 3 == graphic only, 4 == name above graphic */
    private int labelStyle;
    /**
     * Top-left corner in unzoomed canvas coordinates.
     */
    private Position location;

    /**  pointer to shown image */
    private Image image;
    /** name of the shown image, can be null */
    private String cachedName;
    private FontHolder textStyle;

    private ToggleState labelStyleToggle = new ToggleState(0);
    /**
     * Owns the active shower, which supplies size, drawing, cursors and resizing.
     */
    private ItemShowerHolder showerHolder;
    private ArcPlacer linker;
    private PositionAdjuster dragOffset;	// Initially null

    /**
     * showerHolder must exist before setLabelStyle runs; location is assigned afterwards, since
     * setLabelStyle does not read it.
     */
    ItemView2D(MapFrame pStore, int pLabelStyle, Position pPosition){
        this.linker = new ArcPlacer( this );
        this.setStore(pStore);
        this.setVisible(true);

        this.showerHolder = new ItemShowerHolder( this );
        this.setLabelStyle( pLabelStyle );
        this.location = pPosition;
    }

    /**
     * location is not set here, so setPosition, placeAtY or fromDBRecord must run before any
     * method that reads the position.
     */
    ItemView2D(MapFrame pStore, Item pItem, InfoViewHolder pAffiliation, int pLabelStyle) {
        super(pStore,pItem,pAffiliation);
        this.linker = new ArcPlacer( this );
        this.showerHolder = new ItemShowerHolder(this);
        this.setLabelStyle(pLabelStyle);
    }

    /**
     * Creates only the linker and the shower holder; labelStyle stays 0 until set.
     */
    ItemView2D() {
        this.linker = new ArcPlacer( this );
        this.showerHolder = new ItemShowerHolder(this);
    }
}
