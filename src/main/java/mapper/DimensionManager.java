/*
 * Keeps the ordered list of dimension descriptors for a map frame and applies every change to it.
 * Additions and deletions run through command objects that are executed and pushed onto the
 * frame's action list, while removeDimension drops a dimension directly, together with its entry
 * in each data row and any viewers tied to it. A dimension's position in the list doubles as its
 * index in data rows, viewers and DB records, so labels are turned into indexes before those are
 * touched. Label lists built from the dimensions feed the selection and edit dialogs.
 */
package mapper;

import app.commands.AddDimWithValues;
import app.commands.AddDimension;
import app.commands.BaseCommand;
import app.dialog.InfoDialog;
import app.dialog.ListDialog;
import app.dialog.QuestionDialog;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.ListSelectionModel;

/**
 * manages all dimensions
 */
public final class DimensionManager
{
  /**
   * Raw list of DimDesc whose order is significant, since each element's index is its column index
   * elsewhere; the same list object is handed to commands and returned by getDimensions.
   */
  private ArrayList dimensions; // List<DimDesc>
  private transient MapFrame frame;
  
  DimensionManager(MapFrame frame)
  {
    setFrame(frame);
    dimensions = new ArrayList(); 
  }

  private void setFrame(MapFrame frame)
  {
    this.frame = frame;
  }

  public final void addDimension(DimDesc dimension)
  {
    // The limit check may show an info dialog; on failure nothing is created or pushed.
    if (!canAddDimension())
      return;
    
    AddDimension action = 
      new AddDimension(this.frame, this.dimensions, dimension);
    this.frame.pushAction(action);
    action.execute();    
  }

  public final DimDesc findDimension(String label)
  {
    // The localized "None" entry, wrapped in angle brackets, maps to null instead of a dimension.
    String none = "<" + Messages.get("None") + ">";
    if (label.equals(none)) 
      return null;
    
    Iterator it = this.dimensions.iterator();
    while (it.hasNext())
    {
      DimDesc dim = (DimDesc)it.next();
      // Returns the first dimension with a matching label, or null when none matches.
      if (dim.getLabel().equals(label))
        return dim;
    }
    
    return null;
  }

  final DimDesc getDimension(int index)
  {
    return (DimDesc)this.dimensions.get(index);
  }

  final ArrayList getDimensions()
  {
    return this.dimensions;
  }
  
  public final int getDimensionCount()
  {
    return this.dimensions.size();
  }

  final DimDesc createDimension()
  {
    if (!canAddDimension())
      return null;

    DimDesc dimension = new DimDesc(this.frame);
    // When edit returns false, null is returned and nothing is added.
    if (!dimension.edit(getLabels())) 
      return null;
    
    // addDimension checks the limit again before building the command.
    addDimension(dimension);
    return dimension;
  }

  private boolean canAddDimension()
  {
    boolean can20 = false;
    if (!this.frame.isReadOnly())
    {
      can20 = this.frame.getSourceData().licensed;
    }

    // A writable frame with licensed source data allows 15 dimensions, any other frame 4; for
    // example an unlicensed frame holding 4 dimensions gets 4 >= 4, sees the message with the
    // count and is refused.
    int dimCount = can20 ? 15 : 4;
    if (this.dimensions.size() >= dimCount) 
    {
      String none = Messages.get("ThereAreAlreadyDimensions1") + " " + 
        this.dimensions.size() + " " + 
        Messages.get("ThereAreAlreadyDimensions2");
      InfoDialog.showInfo(this.frame, none);
      return false;
    }
    
    return true;
  }

  final void renameDimension()
  {
    // With exactly one dimension no choice dialog is shown and that dimension is modified
    // directly.
    if (this.dimensions.size() == 1)
    {
      DimDesc dim = getDimension(0);
      dim.modify(getLabels());
    }
    else
    {
      ListDialog namesDialog = 
        new ListDialog(this.frame, "SelectDimensionToBeRenamed", true, getLabels(), 
                     "helpAspectChange");
      namesDialog.buildDialog();
      namesDialog.setVisible(true);
      if (namesDialog.getResult())
      {
        DimDesc dim = findDimension(namesDialog.getSelectedValue());
        dim.modify(getLabels());
      }
    }
  }

  final void deleteDimensions()
  {
    ListDialog namesDialog = 
      new ListDialog(this.frame, "SelectDimensionToBeDeleted", true, getLabels(), 
                   "helpAspectChange", ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    namesDialog.buildDialog();
    namesDialog.setVisible(true);
    if (namesDialog.getResult())
    {
      // Each selected label is confirmed on its own, so declined ones stay in place.
      Object[] selections = namesDialog.getSelectedValues();
      int count = selections.length;
      for (int k = 0; k < count; k++) 
      { 
        String label = (String)selections[k]; 
        int index = getDimensionIndex(label);
        String question = Messages.get("ReallyDeleteTheDimension1") + 
          getDimension(index).getLabel() + 
          Messages.get("ReallyDeleteTheDimension2");
        if (QuestionDialog.showQuestion(this.frame, question, "helpAspectChange"))
        {
          // The undo cursor is read before execute and passed to collectFrom afterwards; the
          // command is pushed only once it has run.
          int prev = this.frame.getUndoCursor();
          BaseCommand action = 
            new AddDimWithValues(this.frame, this.dimensions, findDimension(label));
          action.execute();

          action.collectFrom(prev);
          this.frame.pushAction(action);
        }
      }
    }
  }
  
  public final void removeDimension(String label)
  {
    // getDimensionIndex throws a RuntimeException for an unknown label, so the label must exist.
    int index = getDimensionIndex(label);

    this.dimensions.remove(index);
    // The index taken before removal still matches the rows and viewers, which are updated only
    // now.
    removeAttributeField(index, label);
    
    // Once the last dimension is gone, the dimension menu entries are disabled.
    if (this.frame.getDimensions().getDimensionCount() == 0)
    {
      MainMenuBar mainMenu = (MainMenuBar)this.frame.getJMenuBar();
      mainMenu.setDimensionsEnabled(false);
    }
  }
  
  private void removeAttributeField(int index, String label)
  {
    InfoDataManager set = this.frame.getDataSet();
    Iterator it = set.iterator();
    while (it.hasNext())
    {
      InfoData row = (InfoData) it.next();
      // Each row drops the value at the removed index, keeping rows aligned with the shortened
      // list.
      row.removeAt(index);
    }
    
    // close every viewer that depends on the removed dimension, restarting after each removal
    boolean found = true;
    while (found)
    {
      found = false;
      Iterator vit = this.frame.getViewers().iterator();
      while (vit.hasNext())
      {
        Viewer viewer = (Viewer) vit.next();
        if (viewer.hasFocusMode(index))
        {
          viewer.notifyFocus();
          this.frame.getViewers().remove(viewer);
          found = true;
          // The scan restarts from the beginning because the viewer list was changed during
          // iteration.
          break;
        }
      }
    }
    
    // This runs after the closing loop, so viewers closed there never receive removeDimension.
    for (Iterator vit = this.frame.getViewers().iterator(); vit.hasNext(); )
    {
      Viewer viewer = (Viewer) vit.next();
      // Remaining viewers adjust to the removed index and label.
      viewer.removeDimension(index, label);
    }
  }

  public final LinkedList getLabels()
  {
    LinkedList<String> labels = new LinkedList<String>();
    // Labels follow list order, so a label's position equals its dimension index, which
    // getDimensionIndex relies on.
    for (DimDesc dimdef : (ArrayList<DimDesc>) dimensions)
      labels.add(dimdef.getLabel());
    
    return labels;
  }
  
  public final LinkedList getCallsOsLabels()
  {
    LinkedList<String> labels = new LinkedList<String>();
    for (DimDesc dimdef : (ArrayList<DimDesc>) dimensions)
      if (dimdef.isCallsOs())
        labels.add(dimdef.getLabel());
    
    return labels;
  }

  final LinkedList getGraphicLabels()
  {
    LinkedList<String> labels = new LinkedList<String>();
    for (DimDesc dimdef : (ArrayList<DimDesc>) dimensions)
      if (dimdef.isShowsGraphic())
        labels.add(dimdef.getLabel());
    
    return labels;
  }

  final void toDBRecords(LinkedList records)
  {
    // Each dimension writes its records tagged with its current position.
    for (int index = 0; index < this.dimensions.size(); index++)
      getDimension(index).toDBRecords(records, index);
  }
  
  final int getDimensionIndex(String label)
  {
    int index = 0;
    for (String l : (LinkedList<String>) getLabels())
    {
      if (l.equals(label))
        return index;
      index++;
    }
    
    throw new RuntimeException("Unknown Dimension <" + label + ">" + " in getDimensionNumber().");
  }
  
  final int indexOfDimension(DimDesc pRef)
  {
    // Matches by label rather than by identity, so any DimDesc with the same label is found.
    for (int i = 0; i < this.dimensions.size(); i++)
      if (getDimension(i).getLabel().equals(pRef.getLabel())) 
        return i;
    
    throw new RuntimeException("Dim with label <" + 
      pRef.getLabel() + ">" + " not found!");
  }
  
  public final String getSingleLabel()
  {
    String label = null;
    // Null unless exactly one dimension exists.
    if (this.dimensions.size() == 1)
      label = getDimension(0).getLabel();
    
    return label;
  }
  
  final void loadValues()
  {
    for (DimDesc dimdef : (ArrayList<DimDesc>) this.dimensions)
      dimdef.loadValues();
  }

  final void exportValues(Item item, StringListener listener)
  {
    for (DimDesc dim : (ArrayList<DimDesc>) this.dimensions)
      if (dim.isCallsOs())
      {
        String value = item.getValue(dim.getLabel());
        if (!MapperUtil.isNullOrEmpty(value))
        {
          String prefix = dim.getPrefix();
          // A non-empty prefix is put before the value; empty values are never passed to the
          // listener.
          if (!MapperUtil.isNullOrEmpty(dim.getPrefix()))
            value = prefix + value;
          
          listener.onValue(value);
        }
      }
  }
}
