/*
 * Supplies wheel items: text by index, item count and widest text length.
 */
package unnamed;

public abstract interface WheelAdapter
{
  public abstract String getItem(int index);

  public abstract int getItemsCount();

  public abstract int getMaxLength();
}
