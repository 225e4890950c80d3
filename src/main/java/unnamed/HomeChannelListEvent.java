package unnamed;

/**
 * EventBus signal without data; its subscribers reload when it arrives.
 */
public class HomeChannelListEvent {
}
