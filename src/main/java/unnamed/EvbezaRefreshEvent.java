package unnamed;

/**
 * Posted by the panel client when the data of an alarm panel changed, carrying the panel id.
 */
public class EvbezaRefreshEvent {
    public final String panelId;

    public EvbezaRefreshEvent(String panelId) {
        this.panelId = panelId;
    }
}
