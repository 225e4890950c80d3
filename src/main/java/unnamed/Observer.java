/*
 * Callback that receives each new value of type T through onChanged.
 */
package unnamed;

public interface Observer<T> {
    void onChanged(T t);
}
