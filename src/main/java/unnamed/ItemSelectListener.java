/*
 * Receives the selected item index that SelectItemTask reports.
 */
package unnamed;

public abstract interface ItemSelectListener
{
  public abstract void onItemSelected(int selectedIndex);
}
