package mapper;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.StringTokenizer;

import app.commands.AddSwimLane;
import app.dialog.InfoDialog;
import app.dialog.InputDialog;
import app.dialog.MessageDialog;

/**
 * This class is the model for a list of SwimLanes.<p>
 * 
 * It maintains the SwimLanes and serves as abstract data type
 * for SwimLane placement and interchange.
 */
public final class SwimLaneList {
	/**
	 * Attribute key on items: an item's value for this key names its lane (see placeItem, moveItem
	 * and assignLaneToItem).
	 */
	private String name;
	
	// The actual data container
	private LinkedList lanes;
	
	// For use temporarily during operations involving mouse input
	private int selectedIndex;
	
	private ViewerSwimLane viewer;
	
	
	
	SwimLaneList(ViewerSwimLane viewer, String name) {
		this.viewer = viewer;
		this.name = name;
		lanes = new LinkedList();
	}

	
	public final LinkedList getLanes() { return lanes; }
	public final ViewerSwimLane getViewer() { return viewer; }
	
	
	
	
	final void setName(String s) { name = s; }
	
	
	public final String getName() { return name; }

	/**
	 * returns the swimlane having name <code>nm</code>
	 * or <code>null</code> if no such swimlane exists
	 */
	final SwimLane findLane(String nm) {
		boolean foundHim = false;
		SwimLane sw = null;
		Iterator it = lanes.iterator();
		// The first lane whose name matches exactly wins; unlike validateLanes, the names are not
		// trimmed.
		while ((it.hasNext()) && (! foundHim)) {
			sw = (SwimLane) it.next();
			if (sw.getName().equals(nm)) {
				foundHim = true;
				break;
			}
		}
		if (! foundHim) return null;
		return sw;
	}
	
	
	/**
	 * Returns the swimlane that spans position <code>x</code>.
	 * If none does, the last lane is returned, or <code>null</code>
	 * if there are no lanes.
	 */
	private SwimLane findLaneAt(int x) {
		// When no lane contains x, swimLane still holds the last lane visited, so null comes back
		// only for an empty list.
		SwimLane swimLane = null;
		Iterator iterator = lanes.iterator();
		while (iterator.hasNext()) {
			swimLane = (SwimLane) iterator.next();
			if (swimLane.containsX(x)) {
				break;
			}
		}
		return swimLane;
	}

	
	
	public final void setSelectedIndex(int i) {
		selectedIndex = i;
	}
	
	final int getSelectedIndex() {
		return selectedIndex;
	}
	
	
	/// return the number of SwimLanes in this collection
	final int getLaneCount() {
		return lanes.size();
	}

	/**
	 * Place an item into a swimlane.
	 */
	public final InfoViewHolder placeItem(InfoViewHolder ih) {
		ItemView2D item_view;
		SwimLane lane;
		Item item;
		
		// Unlike moveItem there is no type check, so the data must be an Item or the cast throws.
		item = (Item) ih.getInfoData();
		
		String val = item.getValue(getName());
		lane = findLane(val);
		
		// create the lane if needed
		if (lane == null) lane = createLane(val);
		
		// Only holders with a non-empty name get a position: lane x + 20 and y 20, so a lane at x
		// 200 puts the view at (220, 20).
		if (ih.getInfoDataName().length() != 0) {
			item_view = (ItemView2D) ih.getInfoView();
			item_view.setPosition(
				new Position(lane.getXPosition() + 20, 20)
			);
		}
		// The holder joins the lane even when its view was not positioned.
		lane.addHolder(ih);
		return ih;
	}
	
	
	
	/**
	 * Move this item (its view) to the lane corresponding to its
	 * lane name attribute.
	 * 
	 * Non-Items are ignored.
	 */
	public final void moveItem(InfoViewHolder ih) {
		SwimLane lane;
		
		// Non-Items are ignored
		Object item_object = ih.getInfoData();
		// This is an exact class test, so subclasses of Item are ignored as well.
		if (item_object.getClass() != Item.class) return;
		Item item = (Item) item_object;
		
		String val = item.getValue(getName());
		lane = findLane(val);
		if (lane == null) lane = createLane(val);
		// The view is shifted only when its left edge is not already in the target lane, so an
		// item already there keeps its x. Because findLaneAt falls back to the last lane, a view
		// right of all lanes is not shifted when its target is the last lane.
		if (findLaneAt(ih.getInfoView().getArea().x) != lane) {
			((ItemView2D) ih.getInfoView()).setPositionX(lane.getXPosition() + 4);
		}
		lane.addHolder(ih);
	}

	/**
	 * Paint the headers of all SwimLanes in this collection.
	 */
	public final void paintHeaders(Graphics g, int minX) {
		for (Iterator it = lanes.iterator(); it.hasNext();) {
			((SwimLane) it.next()).paintHeader(g, 0);
		}
	}
	
	/**
	 * Paint the dividers of all SwimLanes in this collection.
	 */
	public final void paintDividers(Graphics g, int top, int bottom) {
		for (Iterator it = lanes.iterator(); it.hasNext();) {
			((SwimLane) it.next()).paintDivider(g, bottom);
		}
	}

	

	/**
	 * Append a SwimLane to the right of the existing rightmost one.
	 */
	public final void addLane(SwimLane lane) {
		// The index is set before the add, so it equals the lane's list position; a third lane gets
		// index 2.
		lane.setIndex(getLaneCount());
		lanes.add(lane);
		viewer.updateSize();
	}
	
	/**
	 * Return the right edge of the rightmost SwimLane.
	 */
	public final int getTotalWidth() {
		// Takes the right edge of the last lane in the list, so lanes must be kept in
		// left-to-right order. Gives 0 when there are no lanes.
		int i = 0;
		SwimLane sw;
		for (Iterator it = lanes.iterator(); it.hasNext();) {
			sw = (SwimLane) it.next();
			i = sw.getXPosition() + sw.getWidth();
		}
		return i;
	}
	
	
	/**
	 * Looks up the named lane and removes the given holder
	 * from it.
	 */
	final void removeItemFromLane(InfoViewHolder holder, String laneName) {
		SwimLane sw;
		for (Iterator it = lanes.iterator(); it.hasNext();) {
			sw = (SwimLane) it.next();
			if (sw.getName().equals(laneName)) {
				sw.removeHolder(holder, false);
				break;
			}
		}
	}
	
	/**
	 * Return the zero-based index of the SwimLane near whose
	 * right edge the given point lies, or -1 if none.
	 */
	final int findLaneIndexAt(Point dropPoint) {
		boolean foundHim = false;
		SwimLane swimLane;
		// This counter shadows the field. The field changes only on a hit and keeps its old value
		// when -1 is returned.
		int selectedIndex = 0;
		for (Iterator iterator = lanes.iterator(); iterator.hasNext();) {
			swimLane = (SwimLane) iterator.next();
			if (swimLane.isNearRightEdge((int) dropPoint.getX())) {
				foundHim = true;
				// Records the hit so that adjustLanesAt works on this lane.
				setSelectedIndex(selectedIndex);
				break;
			}
			++selectedIndex;
		}
		if (foundHim) {
			return selectedIndex;
		}
		return -1;
	}
	
	
	/**
	 * Return the zero-based index of the first SwimLane that
	 * handles the given event, or -1 if none.
	 */
	final int findLaneIndexForEvent(MouseEvent e, Point dropPoint) {
		boolean foundHim = false;
		SwimLane swimLane;
		int selectedIndex = 0;
		for (Iterator iterator = lanes.iterator(); iterator.hasNext();) {
			swimLane = (SwimLane) iterator.next();
			// Stops at the first lane that accepts the event, so lanes after it never see the
			// event.
			if (swimLane.handleMouse(e, dropPoint)) {
				foundHim = true;
				setSelectedIndex(selectedIndex);
				break;
			}
			++selectedIndex;
		}
		if (foundHim) {
			return selectedIndex;
		}
		return -1;
	}
	
	
	/**
	 * This is the callback method that
	 * is invoked by the mouse handler when
	 * the user is adjusting a swimlane boundary.
	 * 
	 * The purpose is to reset the boundary between
	 * the indicated swimlane and the swimlane to its right
	 * to the offset indicated by the location
	 * <code>location</code>.
	 * 
	 * The return value indicates whether the layout was
	 * actually changed.
	 */
	final boolean adjustLanesAt(Point point) {
		Point location = new Point(point.x, point.y);

		int left_edge;
		boolean moved;
		int right_edge;
		SwimLane swimLane;
		
		// Relies on selectedIndex having been set by findLaneIndexAt or findLaneIndexForEvent. A
		// stale index throws IndexOutOfBoundsException.
		swimLane = (SwimLane) lanes.get(selectedIndex);
		
		// Let the swimlane verify, adapt, and move its own edge
		moved = swimLane.resizeToFit((int) location.getX());

		// If we have moved, relocate all swimlanes to the right
		// of this one
		if (moved) {
			right_edge = swimLane.getRightEdge();
			// Chains the lanes: each lane to the right is moved to its neighbour's right edge, and
			// shiftX's result becomes the start of the next lane.
			for (int i = selectedIndex + 1; i < lanes.size(); i++) {
				right_edge = ((SwimLane) lanes.get(i)).shiftX(right_edge);
			}
			
			// The last lane's right edge is the new total width.
			swimLane = (SwimLane) lanes.get(lanes.size() - 1);
			left_edge = swimLane.getXPosition();
			viewer.ensureExtentX(left_edge + swimLane.getWidth());
			// Refresh the view
			viewer.getColumnHeader().repaint();
		}
		
		// Integrity check!
		validateLanes();
		
		return moved;
	}

	/**
	 * Save the lane order and position in a list.
	 */
	final void collectLaneStates(LinkedList lane_list) {
		int i = 0;
		LabeledStringList lane_attrs;
		SwimLane swimLane;
		for (Iterator iterator = lanes.iterator(); iterator.hasNext();) {
			lane_attrs = new LabeledStringList();
			
			// Make sure all lanes are assigned an index.
			swimLane = (SwimLane) iterator.next();
			// Renumbers the indexes to match list positions before saving, so restoreLanes can order
			// the lanes by them.
			swimLane.setIndex(i);
			
			// Save the ordered lane data
			swimLane.saveData(lane_attrs);
			lane_list.add(lane_attrs);

			++i;
		}
	}
	
	
	/**
	 * Add the manager's swimlanes having the given tag
	 * and order all lanes by their stored index.
	 */
	final void restoreLanes(MapFrame manager, String lane_file, HolderList holderList) {
		SwimLane swimLane;
		for (Iterator it = manager.getSwimLanes().iterator(); it.hasNext();) {
			swimLane = (SwimLane) it.next();
			if (swimLane.getTag().equals(lane_file)) {
				lanes.add(swimLane);
				swimLane.attach(this, holderList, name);
			}
		}
		
		// Now order the lanes by their stored index
		int n = lanes.size();
		// Each lane's index is used as its array slot, so indexes must be distinct and lie in
		// 0..n-1. A gap leaves a null that addLane cannot handle, and a value of n or more throws.
		SwimLane[] orderedLanes = new SwimLane[n];
		for (Iterator iterator = lanes.iterator(); iterator.hasNext();) {
			swimLane = (SwimLane) iterator.next();
			orderedLanes[swimLane.getIndex()] = swimLane;
		}
		// Re-adding through addLane sets the indexes again and resizes the viewer once per lane.
		lanes.clear();
		for (int i = 0; i < n; i++) {
			addLane(orderedLanes[i]);
		}
	}
	
	
	/**
	 * Makes sure the item lies in the lane matching its
	 * lane attribute.
	 * 
	 * Returns <code>true</code> if the item was moved, else <code>false</code>.
	 */
	final boolean updateItemLane(InfoData item, InfoViewHolder holder, String laneTitle) {
		SwimLane swimLane;
		String lane_name;
		String new_id;
		
		if ((swimLane = findLaneAt((int) holder.getInfoView().getArea().getX())) == null) {
			new StringBuilder("SwimLaneList.update: getSwimLaneAt delivered null for <").append(item.getName()).append(">.");
			SoundResources.getInstance();
			String report = SoundResources.soundPath;
		}
		// Non-Item data gives a null name, which never equals the lane's name, so such an item is
		// always moved.
		try { lane_name = ((Item) item).getValue(laneTitle); }
		catch (ClassCastException e) { lane_name = null; }
		new_id = swimLane.getName();
		// Any mismatch between the lane under the view and the item's attribute moves the item.
		if (((new_id == null) && (lane_name != null)) || ! new_id.equals(lane_name)) {
			moveItemToLane(holder, swimLane, lane_name);
			return true;
		}
		return false;
	}
	
	/**
	 * Move the given item from <code>lane</code> into the lane having
	 * name <code>target</code>, creating that lane if needed.
	 * @param lane The lane currently holding the item.
	 */
	private void moveItemToLane(
		InfoViewHolder lane_item,
		SwimLane lane,
		String target) {
		SwimLane swimLane;
		int left;
		Position location;
		
		boolean found__target = false;
		swimLane = null;
		for (Iterator it = lanes.iterator(); it.hasNext();) {
			swimLane = (SwimLane) it.next();
			if (swimLane.getName().equals(target)) {
				found__target = true;
				break;
			}
		}
		// createLane also records the new lane as an action with the manager.
		if (! found__target) swimLane = createLane(target);
		
		// Move the item to the correct lane.
		lane.removeHolder(lane_item, false);
		swimLane.addHolder(lane_item);
		
		// Now move it to its new place.
		left = findLane(target).getXPosition();
		location = ((ItemView2D) lane_item.getInfoView()).getPosition();
		((ItemView2D) lane_item.getInfoView()).setPosition(
			new Position(left + 10, location.getY())
		);
	}
	
	
	
	public final void promptNewLane() {
		MapFrame manager = viewer.getManager();
		InputDialog md = new InputDialog(
			manager,
			"SwimLanesTitle",
			Messages.get("NewPossibleValueFor") + name + Messages.get("NewPossibleValueFor2"),
			true
		);
		md.buildDialog();
		md.setVisible(true);
		
		if (! md.getResult()) return;  // User cancelled.
		
		String swimLaneName = md.getText().trim();
		if (MapperUtil.isNullOrEmpty(swimLaneName)) {
			InfoDialog.showInfo(
				viewer.getManager(),
				"SwimLanesNameMayNotBeEmpty"
			);
			return;
		}
		
		// Allow a list of names or a range.
		addLanesFromNames(swimLaneName);
	}

	
	
	/**
	 * This method adds one or more swimlanes having
	 * the names specified in the argument <code>names</code>.
	 */
	private void addLanesFromNames(String names) {
		boolean is_range;
		int j;
		String lane_name;
		String new_name;
		// Tokens are not trimmed, so "a, b" makes the lanes "a" and " b".
		StringTokenizer tokens = new StringTokenizer(names, ",");
		int tok_count = tokens.countTokens();
		for (int i = 0; i < tok_count; i++) {
			lane_name = tokens.nextToken();
			j = lane_name.indexOf('-');
			is_range = (j >= 0);
			
			// Allow ranges but only if there is at most a single minus sign present.
			if (is_range && (lane_name.lastIndexOf('-') != j)) {
				MessageDialog dialog = new MessageDialog(
					viewer.getManager(),
					"Information",
					"ThereMayBeOnlyOneDashBetweenCommas",
					lane_name,
					true);
				dialog.buildDialog();
				dialog.setVisible(true);
				continue;
			}
			if (is_range) {
				// A quoted token with one dash is taken literally without its quotes: "\"a-b\""
				// gives the lane a-b. Quotes are stripped only when the token contains a dash.
				if (lane_name.charAt(0) == '\"' && lane_name.charAt(lane_name.length() - 1) == '\"') {
					// This token contains an embedded dash but also quotes.
					// We must treat it as a literal token.
					is_range = false;
					lane_name = lane_name.substring(1, lane_name.length() - 1);
				}
			}
			if (is_range) {
				addLanesFromRange(lane_name);
				continue;
			}

			// Else add the single names.
			new_name = lane_name;
			// A duplicate single name is reported rather than added.
			if (isNameUnused(new_name)) createLane(new_name);
			else {
				MessageDialog dialog = new MessageDialog(
					viewer.getManager(),
					"Information",
					"SwimLanesNameAlreadyExists",
					new_name,
					true);
				dialog.buildDialog();
				dialog.setVisible(true);
			}
		}
	}
	

	private void addLanesFromRange(String range_string) {
		// Integer.parseInt rejects surrounding spaces, so " 1 - 3" ends in the number-format
		// message; so does a side of the dash left empty, as in "4-".
		StringTokenizer range = new StringTokenizer(range_string, "-");
		String new_name;
		int from, to;
		String fromText = range.hasMoreTokens() ? range.nextToken() : "";
		String toText = range.hasMoreTokens() ? range.nextToken() : "";
		try {
			from = Integer.parseInt(fromText);
			to = Integer.parseInt(toText);
			// "2-5" creates 2, 3, 4, 5; "5-2" creates 5, 4, 3, 2; "3-3" falls to the descending
			// loop and creates 3 once.
			if (from < to) for (int j = from; j <= to; j++) {
				new_name = Integer.toString(j);
				createLane(new_name);
			}
			else for (int j = from; j >= to; j--) {
				new_name = Integer.toString(j);
				createLane(new_name);
			}
			return;
		}
		catch (NumberFormatException e) {
			MessageDialog dialog = new MessageDialog(
				viewer.getManager(),
				"Information",
				"NumbersMustBeLeftAndRightOfDash",
				range_string,
				true);
			dialog.buildDialog();
			dialog.setVisible(true);
			return;
		}
	}

	/**
	 * The calling code can use this to validate a name and show
	 * an InfoDialog if necessary in a single call.
	 */
	public final boolean validateNewName(String newName) {
		if (isNameUnused(newName)) return true;
		InfoDialog.showInfo(
			viewer.getManager(),
			"SwimLanesNameAlreadyExists"
		);
		return false;
	}
		
	
	
	/**
	 * Validate the name <code>newName</code> as a unique string.
	 */
	private boolean isNameUnused(String newName) {
		for (ListIterator li = lanes.listIterator(); li.hasNext();) {
			// Compares exactly, while validateLanes compares trimmed names, so "a" and "a " both
			// pass here but count as duplicates there.
			if (newName.equals(((SwimLane) li.next()).getName())) return false;
		}
		return true;
	}


	

	private SwimLane createLane(String title) {
		// The lane is created by executing an AddSwimLane action, which is then handed to the
		// manager with pushAction.
		AddSwimLane act = new AddSwimLane(viewer.getManager(), this, title);
		act.execute();
		viewer.getManager().pushAction(act);
		return act.getLane();
	}


	/**
	 * Has every lane sum the given dimension.
	 */
	final void sumLanes(String dim) {
		for (Iterator it = lanes.iterator(); it.hasNext();) {
			((SwimLane) it.next()).sumDimension(dim);
		}
	}

	/**
	 * Paint the value markers of all lanes.
	 */
	final void paintValueMarkers(Graphics g, String value, int bottom) {
		SwimLane sw;
		for (Iterator it = lanes.iterator(); it.hasNext();) {
			sw = (SwimLane) it.next();
			sw.paintValueMarker(g, bottom);
		}
	}

	final void dumpLanes(int level) {
		for (Iterator it = lanes.iterator(); it.hasNext();) {
			((SwimLane) it.next()).dumpData(level);
		}
	}


	final int getItemCount() {
		int count = 0;
		SwimLane sw;
		for (Iterator it = lanes.iterator(); it.hasNext();) {
			sw = (SwimLane) it.next();
			// Sums over lanes, so a holder listed in two lanes is counted twice.
			count += sw.holders.size();
		}
		return count;
	}

	
	/**
	 * Load the swimlanes currently in use: an unnamed leftmost
	 * lane, then one lane per value known for this list's name.
	 */
	final void loadLanes(InfoDataManager dataManager) {
		new LinkedList();
		LinkedList file_vec;
		file_vec = dataManager.getValues(name);

		// Create the leftmost lane first
		addLane(new SwimLane(this, "", 200, 0));
		
		for (Iterator it = file_vec.iterator(); it.hasNext();) {
			createLane((String) it.next());
		}
	}

	final void assignLaneToItem(InfoViewHolder item_view, Position location) {
		SwimLane swimLane;
		String item_name;
		item_name = item_view.getInfoDataName();
		// Only holders with an empty name get the attribute, taken from the lane under the
		// location. A point right of all lanes takes the last lane.
		if (item_name.length() <= 0 && (swimLane = findLaneAt(location.getX())) != null) {
			item_view.setAttribute(name, swimLane.getName());
		}
	}

	final void removeItem(InfoViewHolder holder) {
		SwimLane swimLane;
		for (Iterator it = lanes.iterator(); it.hasNext();) {
			swimLane = (SwimLane) it.next();
			// Tries every lane, so a holder listed in several lanes leaves all of them.
			swimLane.removeHolder(holder, true);
		}
	}

	/**
	 * Swap swimlane lane1 with lane2 located immediately to its right.
	 * Parameter index is lane1's index.
	 */
	public final void swapLanes(SwimLane lane1, SwimLane lane2, int index) {
		int xPos1;
		int xOff;
		// Expects lane2 at index + 1. With lane1 at x 100 and lane2 of width 80, lane2 moves
		// to 100 and lane1 to 180.
		xPos1 = lane1.getXPosition();
		xOff = xPos1 + lane2.getWidth();
		placeLane(lane1, xOff, index + 1);
		placeLane(lane2, xPos1, index);
	}

	/**
	 * Sorts the lanes through lane 0. This throws IndexOutOfBoundsException when there are no lanes.
	 */
	final void sortLanes() {
		((SwimLane) lanes.get(0)).sortLanes();
	}

	/**
	 * Move this lane to location <code>newX</code>.
	 */
	public final void placeLane(SwimLane lane, int newX, int index) {
		// Overwrites list slot index, so the lane previously in that slot must be placed elsewhere
		// by the caller, as swapLanes does.
		lane.shiftX(newX);
		lane.setXPosition(newX);
		lane.setIndex(index);
		lanes.set(index, lane);
	}
	
	/**
	 * Checks that the lane names are unique and that each lane
	 * starts where the previous one ends.<p>
	 * 
	 * On a duplicate name, one of the lanes is renamed, the other's
	 * items are handed over to it, and <code>false</code> is returned.
	 * Otherwise returns whether the lanes are aligned.
	 */
	public final boolean validateLanes() {
		boolean noDups = true;
		ListIterator outerIterator;
		ListIterator innerIterator;
		SwimLane outterSwimLane = null;
		SwimLane innerSwimLane = null;
		
		// Verify name uniqueness. Names are compared trimmed.
		outterMost:
		for (outerIterator = lanes.listIterator(); outerIterator.hasNext();) {
			outterSwimLane = (SwimLane) outerIterator.next();
			for (innerIterator = lanes.listIterator(); innerIterator.hasNext();) {
				innerSwimLane = (SwimLane) innerIterator.next();
				// An identity test, so two distinct lanes with equal names are still caught.
				if (innerSwimLane == outterSwimLane) continue;  // Don't check same objects!
				if (innerSwimLane.getName().trim().equals(outterSwimLane.getName().trim())) {
					noDups = false;
					break outterMost;
				}
			}
		}
		if (!noDups) {
			new StringBuilder("SwimLaneList.checkNames: 2 or more columns have the same name: <").append(outterSwimLane.getName()).append("> in Viewer ").append(viewer.getTitle()).append(". Name being changed!");
			// Only the first duplicate pair is handled per call: one lane gets " error 2" appended
			// and receives the other's items. Alignment is not checked and lanes are not filled on
			// this path.
			innerSwimLane.setName(innerSwimLane.getName() + " error 2");
			outterSwimLane.transferAllItems(innerSwimLane);
			return false;
		}
		// Now check order and alignment.
		boolean aligned = true;
		// The first lane must start at 0, and each later lane at its neighbour's right edge.
		int adjacentEdge = 0;
		for (outerIterator = lanes.listIterator(); outerIterator.hasNext();) {
			outterSwimLane = (SwimLane) outerIterator.next();
			// A gap or overlap is only flagged; positions are not corrected.
			if (outterSwimLane.getXPosition() != adjacentEdge) {
				new StringBuilder("SwimLaneList.checkIntegrity: swimlanes have drifted apart! Right was ").append(adjacentEdge).append(", left is ").append(outterSwimLane.getXPosition()).append(". Lane: <").append(outterSwimLane.getName()).append("> in Viewer ").append(viewer.getTitle());
				aligned = false;
			}
			adjacentEdge = outterSwimLane.getRightEdge();
			
			// Every lane is filled, whatever the alignment result.
			outterSwimLane.fillWithItems();
		}
		return aligned;
	}

	/**
	 * Move the given lane to last place in the lane collection.
	 * Return value: the former index of this lane before
	 * this operation.
	 */
	public final int moveLaneToEnd(SwimLane lane) {
		int index = 0;
		for (ListIterator it = lanes.listIterator(); it.hasNext();) {
			SwimLane swimLane = (SwimLane) it.next();
			if (swimLane.equals(lane)) {
				break;
			}
			++index;
		}
		// Bubbles the lane right one swap at a time, renumbering indexes and positions on the way;
		// with 4 lanes and index 1 it swaps (1,2), then (2,3).
		shiftLanes(index, lanes.size() - 1);  // Guarantees an end-move.
		return index;
	}
	
	/**
	 * Move the swimlane at index <code>from</code> to index
	 * <code>to</code> by swapping neighbouring lanes.
	 */
	public final void shiftLanes(int from, int to) {
		// Equal indices do nothing.
		if (to > from) {
			for (int r = from; r < to; r++) {
				swapLanes((SwimLane) lanes.get(r), (SwimLane) lanes.get(r + 1), r);
			}
		}
		else {
			for (int t = from; t > to; t--) {
				swapLanes((SwimLane) lanes.get(t - 1), (SwimLane) lanes.get(t), t - 1);
			}
		}
	}

	final void removeLaneNamed(String name, int item_count) {
		SwimLane swimLane = findLane(name);
		if (swimLane == null) {
			new StringBuilder("SwimLaneList.deleteSwimLane: no Col found with title <").append(name).append(">. Is this a problem?");
			return;
		}
		removeLane(swimLane);
		viewer.repaint();
	}

	/**
	 * Moves the lane to the end of the list, then removes it.
	 */
	private void removeLane(SwimLane lane) {
		// Moving the lane to the end first shifts the lanes to its right left by its width, so the
		// remaining lanes stay contiguous from 0.
		moveLaneToEnd(lane);
		for (Iterator iterator = lanes.iterator(); iterator.hasNext();) {
			SwimLane swimLane = (SwimLane) iterator.next();
			if (swimLane == lane) {
				iterator.remove();
				break;
			}
		}
	}

	final void renameLane(String nm, String data) {
		SwimLane sw;
		for (ListIterator it = lanes.listIterator(); it.hasNext();) {
			sw = (SwimLane) it.next();
			if (nm.equals(sw.getName())) {
				sw.setName(data);
				return;
			}
		}
	}

	final void refreshLanes() {
		SwimLane sw;
		for (ListIterator it = lanes.listIterator(); it.hasNext();) {
			sw = (SwimLane) it.next();
			sw.rebuildMenu();
		}
	}
}
