/*
 * Base behaviour shared by 2D viewers: it owns a scrollbar controller registered as a component
 * listener, creates ItemView2D and LinkView2D views, and handles hit testing, cursor choice,
 * panning and moving of selections. initWithManager runs the construction steps in a fixed order,
 * ending by showing the viewer and loading its filter and dimension. zoom scales by 1.2 and pushes
 * the change to the manager as a ToggleViewerState. The zoom is saved after the scroll fields and
 * restored in the same order.
 */
package mapper;

import app.commands.ToggleViewerState;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.LinkedList;

/**
 * Shared code for viewers based on a 2D view.
 */

public abstract class Viewer2D extends Viewer {
    private static final long serialVersionUID = 0;
    
    private ScrollbarController scrollbarController;
    
   
    Viewer2D() {
        // Built here so the controller exists before initComponents registers it as a component
        // listener.
        scrollbarController = new ScrollbarController(this);
    }
            
    @Override
    void initComponents(){
          super.initComponents();
          addComponentListener(scrollbarController);
    }

    @Override
    final void initOptions(){
        super.initOptions();
        getTotalsPanel();
        getManager().nextId();
    }
        
    protected final ScrollbarController getScrollbarController(){
         return scrollbarController; 
    }
        
    @Override
    public final Position getCurrentPoint() {
        // A fixed point, independent of mouse or scroll position.
        return new Position (20, 20);
    }

    @Override
    ItemView createViewFor(
            InfoViewHolder hv,
            int viewerTypeId,
            Position psn){
        ItemView2D v = new ItemView2D(this.getManager(), viewerTypeId, psn);
        // A view built from a position alone gets its id and then runs onInit.
        v.initId();
        v.onInit();
        return v;
    }

    @Override
    ItemView createItemView(
            Item d,
            InfoViewHolder hv,
            int viewerTypeId,
            Position psn){
        ItemView2D v = new ItemView2D(this.getManager(), d, hv, viewerTypeId);
        // updateContent runs before initId, and the location is set last.
        v.updateContent();
        v.initId();
        v.setPosition(psn);
        return v;
    }

    @Override
    final LinkView createLinkView(
            Link k,
            InfoViewHolder hv,
            Viewer viewer,
            boolean inGroup){
        LinkView2D lv = new LinkView2D(this.getManager(), k, viewer, hv, inGroup);
        lv.initId();
        return lv;
    }
    
    @Override
    final void reattachHolders(){
        super.reattachHolders();
    }
    
    @Override
    void reloadItems(LinkedList holdersToAdd){
        super.reloadItems(holdersToAdd);
        // Scrollbars are refreshed only after the superclass has reloaded the items.
        scrollbarController.updateScrollbars();
    }
    
    @Override
    public final void clearRepaintRect(){
        super.clearRepaintRect();
        // The view is rebuilt before the scrollbars are laid out. The last argument is the bottom:
        // top inset plus scroll height plus totals panel height.
        rebuildView();
        scrollbarController.layout(
                getScrollHeight(),
                getInsets().top,
                getInsets().left,
                getInsets().top + getScrollHeight() + getTotalsPanel().getHeight());
    }
    
    @Override
    final InfoViewHolder findHolderAt(MouseEvent e){
        
        InfoViewHolder ihv = getHolders().hitTest(e);
        // Nothing hit leaves the current selection as it is.
        if (ihv == null){
            return null;
        }
        if (e.getClickCount() > 0){
            if (ihv.isDrawable()){
                setSelectedHolder(ihv);
            }
            
            else{
                // A hit on a holder that is not drawable clears the selection, yet the holder is
                // still returned.
                setSelectedHolder(null);
            }
        }
        return ihv;
    }
    
    @Override
    protected final Cursor getCursorFor(MouseEvent evt){
        // Only selected holders are tested, and whatever they hit, possibly nothing, becomes the
        // last edited holder.
        CursorHitTester hitTester = new CursorHitTester(evt);
        this.collectSelectedHolders().visitAll(hitTester);
        this.setLastEdited(hitTester.getHit());
        return hitTester.getCursor();
    }
        
    @Override
    final void startRectangleSelection(MouseDispatcher dispatcher, MouseEvent evt){
        getDescriptionArea().setText("");
        // No rectangle is drawn here: the description is cleared and a pan tool is set up from the
        // press point.
        dispatcher.setPendingTool(new PanTool(dispatcher, evt.getPoint()));
    }
    
    @Override 
    final void handleDrag(Point startPoint, MouseEvent evt){
        repaint(moveSelection(startPoint, evt.getPoint()));
    }
    
    @Override
    final void endMove(){
        super.endMove();
        updateSize();
    }
        
    /* 
     * Part of Viewer Construction.
     */
    
    @Override
    void initWithManager(MapFrame frame)
    {   
      initComponents();
      refreshTitle();
      // Runs after refreshTitle so the window menu gets the current title.
      this.getManager().getWindowMenu().addItem(this.getTitle());
      this.getTotalsPanel().setColumn(this.getTotalsPanel().getColumn());
      this.setViewSnapshot(createViewSnapshot());
      this.visitHolders(new ViewerAttacher(this));
      this.visitHolders(new ItemApplyVisitor(getHolders()));
      updateSize();
      // Scrolls to the saved scroll offsets, bringing a 100 by 100 area there into view.
      getScrollPane().getViewport().scrollRectToVisible(new Rectangle(scrollX, scrollY, 100, 100));
      getScrollPane().getViewport().revalidate();
      try{
    	  // windowState -1 maximizes and 1 iconifies; other values leave the frame as it is. A veto
    	  // shrinks it to 100 by 100.
    	  switch (windowState){
    	  	case -1:
    	  		setMaximum(true);
    	  		break;
    	  	case 1:
    	  		setIcon(true);
    	  		break;
    	  }
      }
      catch(PropertyVetoException ex){
    	  ex.printStackTrace();
    	  setSize(100,100);
      }
      this.setVisible(true);
      this.getModelListener().loadFilter(getLabels());
      this.getOptions().setViewer(this);
      setDimension(savedDimension);
      }

    /* End Viewer Construction*/
    
    /* Begin Zooming code*/
    
    @Override
    public final void zoom(boolean zoomIn)
   {
       // The view location is scaled by the same factor as the zoom: at (100, 50), zooming in
       // moves it to (120, 60) and zooming out to (83, 41), the casts cutting off fractions.
       Point pt = getScrollPane().getViewport().getView().getLocation();
       // The state starts from the snapshot taken before zooming and is captured afterwards, then
       // pushed to the manager; a fresh snapshot is then taken for the next change.
       ToggleViewerState state = new ToggleViewerState(getViewSnapshot());
       // true zooms in, false zooms out
       if(zoomIn)
       {
           setZoom(getZoom() * 1.2);
           getScrollPane().getViewport().getView().setLocation((int)(pt.x * 1.2), (int)(pt.y * 1.2));
       }
       else
       {
           setZoom(getZoom() / 1.2);
           getScrollPane().getViewport().getView().setLocation((int)(pt.x / 1.2), (int)(pt.y / 1.2));
       }
       
       state.captureState();
       getManager().pushAction(state);
       setViewSnapshot(createViewSnapshot());
       updateSize();
       repaint();
   }
    
    /* End Zooming Code*/
    
    /* Begin Data Persistence */
    
    @Override
    void saveScroll(LabeledStringList rec){
        super.saveScroll(rec);
        // Zoom is written after the superclass's scroll fields, the order in which loadScroll pops
        // them.
        rec.addItem(String.valueOf(this.getZoom()));
    }

    @Override
    protected final void loadScroll(LabeledStringList rec){
        super.loadScroll(rec);
        String lastZoom = rec.pop();
        try{
            this.setZoom(Double.valueOf(lastZoom));
        }
        catch(NumberFormatException e){
            // Non-numeric zoom text resets the zoom to 1.0.
            this.setZoom(1.0);
        }
        
    
    }
    
    @Override
    public final void paintSelection(Rectangle r){
        
        // The rectangle is widened up and left by a margin scaled by the zoom, never below zero:
        // at zoom 2.0 the left margin is 10.
        r.x = Math.max(0,  r.x - (int)(20.0/getZoom()));
        r.y = Math.max(0,  r.y - (int)((10 + getPadding())/getZoom()));
        new ViewportJumper(this).scrollToRectangle(r);
    }
}
