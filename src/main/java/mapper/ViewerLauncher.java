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
    owner.addNewViewer(brainStormer);
    owner.validateAll();
  }

  final void openSwimLane() {
    // Stops only when no dimension exists and checkDimensionsDefined returns false. With a first
    // dimension, the lane starts at value "0". Without any, the lane is added only when it has a
    // default value.
    if (owner.getDimensions().size() <= 0 && !owner.checkDimensionsDefined("ColViewerNeedsDims")) {
      return;
    }
    ViewerSwimLane lanes = new ViewerSwimLane(owner);
    lanes.setManager(owner);
    String firstDim;
    if ((firstDim = owner.getDimensions().getFirstName()) != null) {
      lanes.setDimension2(firstDim);
      lanes.setDimensionValue("0");
      owner.addSwimLane(lanes);
    } else {
      if (lanes.getDefaultValue() != null) {
        owner.addSwimLane(lanes);
      }
    }
    owner.validateAll();
  }
  }
