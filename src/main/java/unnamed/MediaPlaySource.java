package unnamed;

/**
 * Marks a channel list's host that picks channels for media play.
 */
public interface MediaPlaySource {
}
