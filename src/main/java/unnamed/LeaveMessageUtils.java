/*
 * Keeps one process-wide list of leave messages; every access goes through synchronized methods on
 * the single instance. Matching is done by message id with a linear scan. A repeated id updates
 * the item already held in place, so references to it elsewhere see the new data.
 */
package unnamed;

import com.videogo.leavemessage.LeaveMessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The leave messages fetched from the server, kept in memory in the order they came (newest page
 * first); a message fetched again replaces the one held.
 */
public final class LeaveMessageUtils {

    private static LeaveMessageUtils instance;

    private final List<LeaveMessageItem> leaveMessages = new ArrayList<LeaveMessageItem>();

    private LeaveMessageUtils() {
    }

    /**
     * Created lazily on first call; the lock on the class keeps two threads from making two
     * instances.
     */
    public static synchronized LeaveMessageUtils getInstance() {
        if (instance == null) {
            instance = new LeaveMessageUtils();
        }
        return instance;
    }

    /**
     * Scans the held list once for each incoming item, so a page of m items against n held ones
     * takes about n times m comparisons. The items list must not be null.
     */
    public synchronized void addLeaveMessages(List<LeaveMessageItem> items) {
        for (LeaveMessageItem item : items) {
            LeaveMessageItem held = getLeaveMessage(item.getMessageId());
            if (held != null) {
                // Updates the held object instead of replacing it, which keeps its position in the
                // list.
                held.copy(item);
            } else {
                leaveMessages.add(item);
            }
        }
    }

    public synchronized LeaveMessageItem getLeaveMessage(String messageId) {
        for (LeaveMessageItem item : leaveMessages) {
            // A held item with a null id never matches, and neither does a null messageId, so each
            // add of an item with a null id appends a new entry.
            if (item.getMessageId() != null && item.getMessageId().equals(messageId)) {
                return item;
            }
        }
        return null;
    }

    public synchronized void deleteLeaveMessage(String messageId) {
        LeaveMessageItem item = getLeaveMessage(messageId);
        if (item != null) {
            // Removes only the first item with that id.
            leaveMessages.remove(item);
        }
    }

    public synchronized void clearLeaveMessages() {
        leaveMessages.clear();
    }
}
