/*
 * Play parameter whose getters hand back the status and size as their indexed subtypes by casting
 * the base values.
 */
package unnamed;

public class ExtendedPlayParam extends PlayParam{

    public ExtendedPlayParam(Object window, StatusInfo stateInfo, IntPair sizeInfo) {
        super(window, stateInfo, sizeInfo);
    }

    /**
     * The cast throws `ClassCastException` if this object was built with a plain `StatusInfo`; if
     * it was built with `null`, the result is `null`.
     */
    public final IndexedStatusInfo getStatusDetail(){
        return (IndexedStatusInfo)super.getStateInfo();
    }

    /**
     * Likewise, the result must have been built from an `IndexedIntPair`, or the cast fails.
     */
    public final IndexedIntPair getSizeDetail() {
        return (IndexedIntPair)super.getSizeInfo();
    }
}
