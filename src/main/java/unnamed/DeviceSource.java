/*
 * Exposes a count, a selected index and a name for each index.
 */
package unnamed;

public interface DeviceSource {
	public abstract int getSelectedIndex();
	public abstract int getCount();
	public abstract String getNameAt(int i);
}
