package mapper;

import app.view.actions.SwimLaneActionListener;
import app.view.actions.SwimLaneActions;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.LinkedList;

/**
 * A lane of a swim lane viewer. It holds the item views placed inside it
 * and can be read from and written to the database.
 */
public class SwimLane implements Serializable, ElementLoader {

    private static final long serialVersionUID = 0;
    private String uniqueId;
    
    private int xPosition;
    private int width;
    private String name;
    private SwimLaneList laneList;
    private String tag;

    // narrowest width a lane may shrink to
    private static int minWidth = 50;

    public HolderList holders;

    private LaneMenu popupMenu;
    private double value;

	/**
	 * Index of the lane within the viewer; decides which entries
	 * of the lane menu are enabled.
	 */
    private int index;
    private SwimLaneActionListener editor;

    /**
     * Always starts 200 wide, whatever w is. The lane list must be set before nextId and
     * initComponents, because both reach the manager through it.
     */
    public SwimLane(SwimLaneList lanes, String laneName, int w, int xPos) {
        new LinkedList<>();
        laneList = lanes;
        name = laneName;
        width = 200;
        xPosition = xPos;
        initHolders();
        uniqueId = laneList.getViewer().getManager().nextId();
        initComponents();
    }

    /**
     * Leaves the lane list, id, listener and menu unset. attach must run before anything that
     * reaches the lane list, the menu or the editor.
     */
    SwimLane() {
        new LinkedList<>();
        initHolders();
    }

    /** 
     * Re-usable code for different constructors
     */
    private void initHolders() {
        holders = new HolderList();
    }


    /**
     * Builds the action listener and the popup menu of the lane.
     */
    private void initComponents() {
        editor = new SwimLaneActionListener(laneList.getViewer().getManager(), new SwimLaneActions(this));
        popupMenu = new LaneMenu(editor);
        
        // The popup is added to the root pane, where rebuildMenu later replaces it.
        laneList.getViewer().getRootPane().add(popupMenu);
        
    }

   /**
    * @return SwimLaneList the lane list this SwimLane belongs to
    */
    public final SwimLaneList getLaneList() {
        return this.laneList;
    }

    public final ViewerSwimLane getViewerSwimLane(){
        return laneList.getViewer();
    }

    final String getTag()
    {
        return this.tag;
    }

    /**
     * Set the name of the SwimLane (label)
     * @param name String the label shown in the lane header
     */
    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final int getWidth() {
        return this.width;
    }

    final void setXPosition(int val) {
        xPosition = val;
    }

    final int getXPosition() {
        return xPosition;
    }

    /**
     * Exclusive right edge, the same bound containsX uses. For example, xPosition 100 and width
     * 200 give 300.
     */
    final int getRightEdge() {
        return xPosition + width;
    }

    /**
     * paintHeader draws with the literal 25, so change both together.
     */
    static int getHeaderHeight() {
        return 25;
    }//end SwimLane.getHeaderHeight():int

	final void setIndex(int index) {
		this.index = index;
	}

	final int getIndex() {
		return index;
	}

    final void paintHeader(Graphics g, int alignTop) {
        int laneLeft = xPosition;

        g.setColor(Color.orange);
        g.fill3DRect(laneLeft, alignTop, width, 25, true);
        g.setColor(Color.black);
        FontMetrics fm = g.getFontMetrics();
        Rectangle2D bounds = fm.getStringBounds(name, g);
        // Centres the label in the lane. For example, width 200 and text 60 wide put it at
        // laneLeft + 70. A baseline of 17 sits inside the 25-high header.
        g.drawString(name, (int) (laneLeft + (width - bounds.getWidth()) / 2d),
                alignTop + 17);
    }

    final void paintDivider(Graphics g, int alignTop) {

        g.setColor(Color.orange);
        g.drawLine(xPosition, 0, xPosition, alignTop);
    }

    final void paintValueMarker(Graphics g, int alignTop) {
        
        // Maps the lane's model x to screen x: scaled by zoom, shifted by scroll, minus 4. For
        // example, x 100, zoom 1.5 and scroll -20 give 126. The text then sits 8 to the right, and
        // the line sits at the left inset.
        int rowBorderLeft = (int)(xPosition * getViewerSwimLane().getZoom())
            + getViewerSwimLane().getScrollX() - 4;
        
        g.setColor(Color.black);
        g.drawString(String.valueOf(value),
                rowBorderLeft + 8, 12);
        
        g.setColor(Color.orange);
        g.drawLine(rowBorderLeft + getViewerSwimLane().getInsets().left
                , 0, rowBorderLeft + getViewerSwimLane().getInsets().left
                , alignTop);
    }

    /**
     * Overwrites value with the rounded sum gathered from every holder in this lane.
     * paintValueMarker draws this value.
     */
    final void sumDimension(String dim) {
        ColumnSummer summer = new ColumnSummer(dim);
        holders.visitAll(summer);
        value = summer.getRoundedTotal();
    }
 	
    /**
     * Half-open range. With x 100 and width 200, 100 counts as inside and 300 does not.
     */
    final boolean containsX(int xVal)
    {
        return xVal >= xPosition  && xVal <  xPosition + this.width;
    }
    
    /**
     * Tests only the holder's left x. Returns true whenever that x is in this lane, even when the
     * lane name equals destLaneTag and nothing moves.
     */
    final boolean transferHolder(
    		InfoViewHolder holder,
    		String sourceTag,
    		String destLaneTag)
    {
    
    	boolean didTransfer = false;
    	
		if (containsX((int) holder.getBounds().getX()))
    	{
    		didTransfer = true;
            if (!this.name.equals(destLaneTag))
            {
                 holder.setAttribute(sourceTag, this.name);
                 addHolder(holder);
                 this.laneList.removeItemFromLane(holder, destLaneTag);
            }
    	}
                       
    	return didTransfer;
    }

    final void removeHolder(InfoViewHolder holder, boolean isMemoryRemove){
        
        // A holder that is not in the list causes no exception in either mode.
        boolean wasWasRemoved = holders.remove(holder);
        if (!wasWasRemoved && !isMemoryRemove){
            StringBuilder sb = new StringBuilder();
            sb.append("!!!! SwimLane.removeHolder: holder with name ");
            sb.append(holder.getInfoDataName());
            sb.append(" could not be removed from SwimLane ");
            sb.append(this.name);
            sb.append(" !!!!");
        }
    }

    /**
     * True within 3 pixels either side of the right edge. With the edge at 300, that is 297 to
     * 303.
     */
    final boolean isNearRightEdge(int x)
    {
       return Math.abs(x - (xPosition + width)) < 4;
    }

    final boolean  handleMouse(MouseEvent evt, Point p) {

        boolean didContain = false;

        int x = evt.getPoint().x;
        int y = evt.getPoint().y;

        boolean proc = false;
        
       	// Strict bounds, unlike containsX. A press exactly on either edge is not handled, and the
       	// method returns false.
       	if (x > this.xPosition && x < (this.xPosition + width))
       	{
       		proc = true;
       		didContain = true;
       	}

        if (!proc)
                return didContain;
        

       if ((evt.getModifiers() & InputEvent.BUTTON3_MASK) > 0)
       {
                Component c = evt.getComponent();
                Point pt = p;
                Component comp = c;

                // Every entry is re-enabled first so that restrictions from an earlier position do
                // not linger. The menu needs at least nine components.
                for (int i= 0; i <= 8; i++){
                	popupMenu.getComponent(i).setEnabled(true);
                }
                // The first-lane check comes first, so a single lane gets the first-lane rules.
                // With two lanes, index 1 is the last lane and only entry 5 is disabled.
                if (index == 0){
                    popupMenu.getComponent(0).setEnabled(false);
                    popupMenu.getComponent(4).setEnabled(false);
                    popupMenu.getComponent(5).setEnabled(false);
                    popupMenu.getComponent(8).setEnabled(false);
                }
                else if (index == this.getViewerSwimLane().swimLanes.getLaneCount() - 1){
                    popupMenu.getComponent(5).setEnabled(false);
                }
                else if (index == 1){
                    popupMenu.getComponent(4).setEnabled(false);
                }
                popupMenu.show(comp, pt.x, pt.y);
  		  		
                return didContain; 
       }
	if ((evt.getModifiers() & InputEvent.BUTTON1_MASK) > 0)
	{
            // Only a double left click renames; a single click does nothing here.
            if (evt.getClickCount() > 1)
            {
               editor.renameLane();
            }
	}

		return didContain;
	    }

    final int shiftX (int newX)
    {
        // The visitor gets the old x minus the new x, computed before xPosition is overwritten.
        // For example, 300 moving to 250 passes 50. The method returns 250 + width.
        holders.visitAll(new ItemIndexVisitor (xPosition - newX));
        xPosition = newX;
        return (xPosition + width);
    }

    /**
     * Resizes the lane so that it reaches the given right edge while still
     * covering its items and staying at least minWidth wide.
     * @param rightEdgeOfLastSwimLane the x value the right edge should reach
     * @return boolean for whether the width of the SwimLane changed
     */
    final boolean resizeToFit(int rightEdgeOfLastSwimLane) {
            // If the requested edge leaves at least minWidth and clears the furthest item by 4 or
            // more, the lane stretches to it. Otherwise it covers its items plus 4, never below
            // minWidth. For example, x 100 with items reaching 260: an edge of 400 gives width
            // 300, and an edge of 200 gives 164.
            MaxXFinder mxf = new MaxXFinder();
            holders.visitAll(mxf);
            int maximumX = mxf.getMaxX();

            int newWidth;
            if (rightEdgeOfLastSwimLane - xPosition >= minWidth
                    && rightEdgeOfLastSwimLane >= maximumX + 4) {
                newWidth = rightEdgeOfLastSwimLane - xPosition;
            }
            else {
                newWidth = Math.max(minWidth, maximumX - xPosition + 4);
            }
            boolean changed = newWidth != width;
            width = newWidth;
        return changed;
    }

    /* Writes the values of this lane to a db record.
     */ 
    final void saveData(LabeledStringList rec) {
       
        // fromDBRecord reads these fields in this order, starting after the class name. Keep the
        // two in step.
        rec.addItem(uniqueId);
        rec.addItem(this.getClass().getName());
        rec.addItem(this.name);
        rec.addItem(String.valueOf(index));
        
        // key of the viewer that owns this SwimLane, read back as the tag
        rec.addItem(String.valueOf(this.getViewerSwimLane().getFileName()));
        rec.addItem(String.valueOf(this.xPosition));
        rec.addItem(String.valueOf(this.width)); 
    }
    
    /**
     * Part of the ElementLoader interface - grab the data from the DBRecord 
     * and put the values into the object that is being built
     * @param frame - MapFrame the lane is registered with
     * @param rec - The DBRecord that is going to get read from
     */
    @Override
    public void fromDBRecord(MapFrame frame, LabeledStringList rec) {
              
        // Each nextField consumes one field. Non-numeric index, x or width text throws
        // NumberFormatException.
        this.uniqueId = rec.pop();
        this.name = rec.pop();
        this.index = Integer.parseInt(rec.pop());
        this.tag = rec.pop();
        this.xPosition = Integer.parseInt(rec.pop());
        this.width = Integer.parseInt(rec.pop());
        
        // The lane is registered while its lane list is still unset.
        frame.addSwimLane(this);
        
    }

    @Override
    public void addToList(MapFrame frame) {
        frame.updateIdCounter(this.uniqueId);
    }

	final void attach(SwimLaneList sl, HolderList allItems, String tag){
        this.laneList = sl;
        // Gathers from allItems the holders whose tag matches this lane's name. The lane list is
        // assigned first because initComponents needs it.
        allItems.visitAll(new ItemMatchVisitor(holders, tag, this.name));
        initComponents();
    }

	final void addHolder(InfoViewHolder holder){
        holders.add(holder);
    }

    final void dumpData(int level){
        StringBuilder sb = new StringBuilder();
        sb.append("  ----SwimLane.dumpData: <");
        sb.append(this.name);
        sb.append(">. There are ");
        sb.append(holders.size());
        sb.append(" InfoViewHolders in the list.");
        
        if (level > 0){
            holders.visitAll(new RecordPrinter());
        }
    }

   /** 
    * Moves every item that lies outside this SwimLane into the lane
    * matching its attribute, repeating until no item is left outside.
    * @return boolean always true
    */
    final boolean fillWithItems(){ 
        boolean needToRecheck;
        ConditionalVisitor cv;
        
        // Each pass moves at most one rejected holder to the lane its attribute names, placing it
        // 4 inside that lane's left edge, and then rescans. The loop ends once a pass rejects
        // nothing.
        do{
            cv = new ConditionalVisitor(this.xPosition,
                    this.getRightEdge(), this.laneList.getName(), this.name);
            holders.visitAll(cv);
            needToRecheck = false;
            if (cv.rejectedInfo != null){
                SwimLane target = laneList.findLane(cv.rejectedInfo.getItemAttribute(this.laneList.getName()));
                ((ItemView2D) cv.rejectedInfo.getInfoView()).setPositionX(target.xPosition + 4);
                // true keeps removeHolder from treating a missing holder as a mismatch.
                this.removeHolder(cv.rejectedInfo, true);
                target.addHolder(cv.rejectedInfo);
                needToRecheck = true;
            }
        } while (needToRecheck);

        return true;
    }//end SwimLane.fillWithItems()

    final void transferAllItems(SwimLane s1){

        StringBuilder sb = new StringBuilder();
        sb.append("SwimLane.transferAllItems: Data was confused. ");
        sb.append("all Items being moved from <");
        sb.append(s1.name);
        sb.append("> to <");
        sb.append(this.name);
        sb.append(">.");


        HolderList h = s1.holders;
        // Items are placed 4 inside this lane's left edge. The source list is cleared only after
        // the loop, so the loop never iterates a list that is being changed.
        for (InfoViewHolder ihv : h){
            ((ItemView2D)ihv.getInfoView()).setPositionX(this.xPosition + 4);
            this.addHolder(ihv);
        }
        s1.holders.clear();
    }//end SwimLane.transferAllItems
    
    final void rebuildMenu(){
        
        this.getViewerSwimLane().getRootPane().remove(popupMenu);

        // The fresh menu reuses the same listener, so its actions still target this lane.
        popupMenu = new LaneMenu(editor);
        this.getViewerSwimLane().getRootPane().add(popupMenu);
    }
    
    final void sortLanes(){
        editor.sortLanes();
    }
}
