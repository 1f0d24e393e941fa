package mapper;

/**
Visitor with copy of viewer object.
*/
abstract class ViewerVisitor implements ItemVisitor
{   private Viewer viewer;
    /** Constructs visitor object.
     * @param v viewer to keep
     */
    ViewerVisitor(Viewer v) {
        viewer = v;
    }
    /** Get aggregated Viewer object set in constructor.
     * @return Viewer object
     */
    final Viewer getViewer() {
        return viewer;
    }

}
// end class ViewerVisitor
