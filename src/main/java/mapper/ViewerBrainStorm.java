package mapper;

/*
 * Whiteboard viewer: its title carries no change marker and it
 * neither updates nor rebuilds its view.
 */

class ViewerBrainStorm extends Viewer2D {
    
    private static final long serialVersionUID = 0;
    
    ViewerBrainStorm(){
            // Totals panel and canvas are set here, so both exist before setManager and
            // initWithManager.
            super();
            this.setTotalsPanel(new TotalsPanel(this));
            this.setCanvas(new DefaultViewerPainter(this));
    }

    ViewerBrainStorm(MapFrame frame){
        this();
        this.setManager(frame);
    }
    
    @Override
    final void refreshTitle(){
        String t = Messages.get("Whiteboard");
        if (this.getPageName() != null && this.getPageName().length() > 0){
            t += " " + this.getPageName();
        }	
		// The title always ends with a period. An empty or null page name gives just the
		// whiteboard label.
		this.setTitle(new StringBuilder().append(t).append(".").toString());
	}
    
    @Override
    public final void updateView(){
        //NOP: not applicable.
    }
    
    @Override
    final void rebuildView(){

    }
    
    @Override
    public void fromDBRecord(MapFrame frame, LabeledStringList rec) {
        super.fromDBRecord(frame, rec);
        // Scroll and zoom are read straight after the parent's fields, matching saveScroll.
        this.loadScroll(rec);
    }
    
    @Override
    final void initWithManager(MapFrame frame){
        super.initWithManager(frame);
        // Runs after parent init so the scrollbars are laid out once components exist.
        this.clearRepaintRect();
        this.getTotalsPanel().updateTotal(this);
    } 
}
