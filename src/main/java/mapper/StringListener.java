/*
 * Callback interface that receives one String value through onValue.
 */
package mapper;

abstract interface StringListener
{
  public abstract void onValue(String value);
}
