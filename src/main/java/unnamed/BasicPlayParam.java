/*
 * Play parameter that takes the indexed status and size types, so the typed getters of
 * `ExtendedPlayParam` can always cast.
 */
package unnamed;

public final class BasicPlayParam extends ExtendedPlayParam {

    public BasicPlayParam(Object window, IndexedStatusInfo statusInfo, IndexedIntPair sizeInfo) {
        super(window, statusInfo, sizeInfo);
    }
}
