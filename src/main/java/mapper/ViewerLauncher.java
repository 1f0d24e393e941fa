package mapper;

final class ViewerLauncher {

  private MapFrame owner;

  ViewerLauncher(MapFrame owner) {
    this.owner = owner;
  }


  /**
   * Adds the whiteboard viewer first, then revalidates so it shows.
   */
  final void openBrainStorm() {
    ViewerBrainStorm brainStormer = new ViewerBrainStorm(owner);
    owner.openViewer(brainStormer);
    owner.validateAll();
  }

  final void openSwimLane() {
    // Stops only when no dimension exists and checkDimensionsDefined returns false. With a single
    // dimension, the lanes come from it (index "0"). Otherwise the user chooses the dimension, and
    // the viewer opens only when one was chosen.
    if (owner.getDimensions().getDimensionCount() <= 0 && !owner.checkDimensionsDefined("ColViewerNeedsDims")) {
      return;
    }
    ViewerSwimLane lanes = new ViewerSwimLane(owner);
    lanes.setManager(owner);
    String firstDim;
    if ((firstDim = owner.getDimensions().getSingleLabel()) != null) {
      lanes.setLaneDimension(firstDim);
      lanes.setDimensionIndex("0");
      owner.openViewer(lanes);
    } else {
      if (lanes.promptName() != null) {
        owner.openViewer(lanes);
      }
    }
    owner.validateAll();
  }
  }
