/*
 * Serves an array to a wheel: items show by toString, out-of-range indexes give null, and the
 * reported maximum length is 0.
 */
package unnamed;

public class ArrayWheelAdapter<T>
  implements WheelAdapter
{
  protected T[] items;

  public ArrayWheelAdapter(T[] items)
  {
    this.items = items;
  }
  
  @Override
  public String getItem(int index)
  {
    if ((index >= 0) && (index < this.items.length)) {
      return this.items[index].toString();
    }
    return null;
  }
  
  @Override
  public final int getItemsCount()
  {
    return this.items.length;
  }
  
  @Override
  public int getMaxLength()
  {
    return 0;
  }
}
