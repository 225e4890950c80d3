// Part of the cloud server stand-in: the accounts that a run registers, and their sessions (in memory).
package cloudserver;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Accounts {

    /** One account of the stand-in cloud. */
    public static final class Account {
        public final String userId = UUID.randomUUID().toString().replace("-", "");
        public String userName;
        public String password;
        public String phone;
        public String email;
        public int areaId;
        /** Terminal binding: whether it is on, and the terminals (feature codes) bound to the account. */
        public boolean terminalBinding;
        public final Set<String> terminals = ConcurrentHashMap.newKeySet();
        /** An account that must be moved (migrated) before it signs in: its login says so until it is. */
        public boolean needTrans;
        /** An account being moved to its standalone region: its login says so until the app has asked the move's progress. */
        public boolean transferring;
        /** The user config values of the account (config key to value, e.g. 102: 1 lets the app unbind devices). */
        public final Map<Integer, Integer> config = new ConcurrentHashMap<>();
    }

    /** By user name. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Session id to user name. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();

    /** A new session of the account; its id. */
    public String openSession(Account account) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, account.userName);
        return sessionId;
    }

    /** The account whose session the request names (form, query or header "sessionId"), or null. */
    public Account of(Request request) {
        String sessionId = request.param("sessionId");
        String userName = sessionId == null ? null : sessions.get(sessionId);
        return userName == null ? null : accounts.get(userName);
    }
}
