/*
 * Nests an Item contract that pairs a String label with a selection callback.
 */
package unnamed;

public interface ListItemHolder
{
    public interface Item
    {
        public String getLabel();

        public void onSelected();
    }
}
