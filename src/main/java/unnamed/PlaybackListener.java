package unnamed;

/**
 * A channel list's host in playback mode: it hears about list refreshes and the date popup.
 */
public interface PlaybackListener {
    void onListRefresh();

    void onDatePopupShow();

    void onDatePopupDismiss();
}
