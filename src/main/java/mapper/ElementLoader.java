/*
 * Contract for filling from a LabeledStringList record and adding to a MapFrame.
 */
package mapper;

abstract interface ElementLoader
{
  public abstract void fromDBRecord(MapFrame frame, LabeledStringList record);
  
  public abstract void addToList(MapFrame frame);
}
