/*
 * Pairs one InfoData with the InfoView that shows it and with a Viewer, and forwards many drawing,
 * selection and editing calls to the view. Only the data and the view are serialized. The
 * transient ids let a loaded holder be rewired: loadInfoData looks up the data by infoDataId, and
 * attachViewer finds the viewer by viewerId. It also starts item insertion, repaint-area unions
 * for links, rectangle selection and moves to the background, using visitors over the viewer's
 * holders.
 */
package mapper;

import app.dialog.InfoDialog;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.LinkedList;

public final class InfoViewHolder implements Serializable
{ 
    private InfoData infoData;
  
    private InfoView infoView;
   
    /**
     * Read by loadInfoData to find the data in an InfoDataManager; transient, so it is not written
     * out with the holder.
     */
    private transient String infoDataId;
   
    /**
     * Transient, so after deserialization it is null until setViewer or attachViewer sets it.
     */
    private transient Viewer viewer;

    /**
     * Read by attachViewer to look up the viewer in a MapFrame.
     */
    private transient String viewerId;
  
    InfoViewHolder(Viewer viewer)
    { this.viewer = viewer;
    }

    public final InfoView getInfoView()
    { return infoView; }

    final void setInfoView(InfoView infoView)
    { this.infoView = infoView; }

    public final InfoData getInfoData()
    { return infoData; }

    final void setInfoData(InfoData infoData)
    { this.infoData = infoData; }

    final void setInfoDataId(String id)
    { this.infoDataId = id; }

    final void setViewerId(String id)
    { this.viewerId = id; }

    protected final String getInfoDataId()
    { return infoDataId; }

    public final void setViewer(Viewer viewer)
    { this.viewer = viewer; }

    public final Viewer getViewer()
    { return viewer; }

    public final boolean isEnabledInView()
    { return infoView.isShown(); }

    final boolean isSelectable()
    { return infoView.isSelectable(); }

    final void paintView(Graphics g, boolean active)
    { infoView.paint(g, active); }

    final void updateView()
    { infoView.updateContent(); }

    final void updateAttributes()
    { infoView.updateAttributes(); }

    final void widenToText()
    { infoView.widenToText(); }

    final void resetDrag()
    { infoView.resetDrag(); }

    public final void setSelected(boolean value)
    { infoView.setSelected(value); }

    final boolean isSelected()
    { return infoView.isSelected(); }

    final void loadView() throws TaggedException
    { infoView.updateFromInfo(); }

    final void sendKey(int keyCode)
    { infoView.onKey(keyCode); }

    final Position getCenter()
    { return infoView.getCenter(); }

    public final Rectangle getBounds()
    { return infoView.getArea(); }

    /**
     * The view is cast to ItemView2D, so a view of another type throws ClassCastException.
     */
    public final Rectangle getGraphicBounds()
    { return ((ItemView2D)infoView).getLabelBounds(); }

    public final String getInfoDataName()
    { return infoData.getName(); }

    /**
     * Data that is not an Item gives null, because the failed cast is caught.
     */
    public final String getDescription()
    { try{ return(((Item)infoData).getDescription()); } catch(ClassCastException e) {} return(null); }

    final void layoutGraphic()
    { if (infoView instanceof ItemView) ((ItemView2D)infoView).refreshImage(); }

    final boolean isDrawable()
    { return infoView.isEditable(); }

    final void repaintViewer()
    { viewer.repaint(); }
    
    /**
     * Gives text such as "InfoViewHolder's infoData's ID = 7, infoView's ID = " followed by the
     * view's own toString.
     */
    public final String toString()
    {
        String descr = new String();
        String thisToString = "InfoViewHolder's infoData's ID = ";
        
        if(infoData == null)
            thisToString += "= null";
        else
            thisToString += infoData.getId();

        thisToString += ", infoView's ID = ";
        
        if(infoView == null)
            thisToString += "null";
        else
            thisToString += infoView.toString();
        
        return(thisToString);
    }

    final Position borderPointToward(Position target)
    { return infoView.borderPointToward(target); }

    final void setAttribute(String attr, String value)
    { ((Item)infoData).setValue(attr, value); }

    /**
     * Data that is not an Item gives an empty string, not null.
     */
    final String getItemAttribute(String attr)
    { if (infoData instanceof Item) return(((Item)infoData).getValue(attr)); return(""); }

    final void setLabelStyle(int mode)
    { if (infoView instanceof ItemView) ((ItemView)infoView).setLabelStyle(mode); }

    /**
     * Replaces the data with the manager's entry for infoDataId, so setInfoDataId must have been
     * called first.
     */
    final void loadInfoData(InfoDataManager allInfoDatas)
    { infoData = allInfoDatas.getById(infoDataId); }

    final void attachTo(HolderList holders)
    { infoView.attachTo(holders); }

    /**
     * Registers this holder with the viewer found for viewerId and then keeps that viewer.
     */
    final void attachViewer(MapFrame frame)
    { Viewer found = frame.findViewer(viewerId); found.addHolderToList(this); viewer = found; }

    /**
     * Shows a message and stops when the data set is full. Otherwise it adds a new item at pos,
     * linked from this item, for editing. infoData must be an Item.
     */
    final void insertItem(Position pos, int linkType)
    { 
        Viewer viewer = this.viewer; 
        
        if(viewer.getManager().getDataSet().isFull())
        {
            InfoDialog.showInfo(viewer.getManager(), "ItemLimitReached");
            return;
        }
        
        // A LinkDrawingState on this viewer creates the new item and its link from infoData, and
        // finish closes that state.
        LinkDrawingState state = new LinkDrawingState(viewer);
        state.createLink(2, pos, (Item)infoData, linkType);
        state.finish();
    }

    /**
     * Changes visibility only when the view is a LinkView whose link kind equals index; other
     * holders are left alone.
     */
    final void updateLinkView(boolean isEnabled, int index)
    { if (infoView instanceof LinkView) { LinkView view = (LinkView)infoView;
        if (((Link)infoData).getKind() == index) view.setVisible(isEnabled);
    }
    }

    final void setVisible(boolean isEnabled)
    { infoView.setVisible(isEnabled); }

    /**
     * Skips selectable holders and hidden links. When the moved item is one end of this link, area grows
     * by the bounds of the item at the other end. The view must be a LinkView and the data a Link.
     */
    final Rectangle unionLinkBounds(Item movedInfoData, Rectangle area)
    {
        if(isSelectable())
            return area;
        
        if (!((LinkView)infoView).isShown())
            return area;

        if (((Link)infoData).getEndItem() == movedInfoData)
            area = unionHolderBounds(((LinkView)infoView).getStartItemViewHolder(), area);
        else if (((Link)infoData).getStartItem() == movedInfoData)
            area = unionHolderBounds(((LinkView)infoView).getEndItemViewHolder(), area);
            
        return area;
    }
    
    /**
     * Adds the holder's label bounds, grown for the handles, to area. A null area becomes the
     * grown rectangle, and a hidden view leaves area unchanged.
     */
    private static Rectangle unionHolderBounds(InfoViewHolder holder, Rectangle area)
    {
        ItemView2D itemView = (ItemView2D)holder.infoView;
        if (itemView.isShown())
        { 
            Rectangle newRect = itemView.getLabelBounds();

            // Each side grows by 2 + BORDER + 1. With ResizeHandle.handleWidth 4, each side grows by 7 and the
            // width by 14.
            int growVal = 2 + ResizeHandle.handleWidth + 1;
            newRect.grow(growVal, growVal);
            
            if (area == null)
                area = newRect;
            else
                area.add(newRect);
        }
        
        return(area);
    }

    /**
     * Gives 0 when the view is not an ItemView2D.
     */
    public final int placeAtY(int y)
    { if (infoView instanceof ItemView2D) return(((ItemView2D)infoView).placeAtY(y)); return(0); }

    /**
     * Acts only on selectable holders. A null rectangle clears the selection. Otherwise it is set only
     * for a shown view lying fully inside the rectangle, and is never cleared in that branch.
     */
    final void selectInRectangle(Rectangle clippingRect)
    {
        if (isSelectable())
        {
            ItemView2D itemView = (ItemView2D)infoView;
            if(clippingRect == null)
                itemView.setSelected(false);
            else if (itemView.isShown() && clippingRect.contains(itemView.getArea()))
                itemView.setSelected(true);
        }
    }

    /**
     * With redrawManager, the manager refreshes viewers for a one-element list holding this data;
     * otherwise only this viewer repaints. In both cases the viewer's pending holder is cleared
     * last.
     */
    final void commitChange(boolean redrawManager)
    { 
        Viewer viewer = this.viewer;
        
        if (redrawManager)
        { 
            LinkedList objects = new LinkedList();
            
            objects.add(infoData);
            viewer.getManager().refreshViewerData(objects); 
        }
        else
            viewer.repaint();
        
        viewer.setPending((InfoViewHolder)null);
    }

    final void confirmEdit()
    { infoView.confirmEdit(); }

    /**
     * Ready means that the data and the view are both set and the view reports itself active.
     */
    final boolean isReady()
    {
        if (infoData == null)
            return(false);
        
        if (infoView == null)
            return(false);

        return(infoView.isActive());
    }

    final Cursor getCursorAt(MouseEvent e)
    { 
        return(infoView.getCursor(e));
    }
   
    final Rectangle resizeTo(Point point, Graphics g)
    { return infoView.resizeTo(point, g); }

    final void recordUndo()
    {
    }

    /**
     * A BackgroundMover visits all of the viewer's holders, then reorders the viewer's holder list
     * before the repaint.
     */
    final void moveSelectionToBack()
    { 
        Viewer viewer = this.viewer;
        
        BackgroundMover collector = new BackgroundMover();
        viewer.visitHolders(collector);
        collector.moveToBackground(viewer.getHolders());
        viewer.repaint(); 
    }

    final String getTooltip(MouseEvent event)
    { return infoView.getTooltip(event); }

    /**
     * Visits every holder of the viewer with a LinkCollector built for this holder and returns
     * what it gathered, so viewer must already be set.
     */
    final HolderList collectLinks()
    {
        LinkCollector selector = new LinkCollector(this);
       
        viewer.getHolders().visitAll(selector);
        
        return(selector.getLinks());
    }
}
