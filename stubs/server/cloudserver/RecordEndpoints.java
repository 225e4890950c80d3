// Part of the cloud server stand-in: the share code of an account (the device QR code page), each found from its
// caller in the app.
package cloudserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class RecordEndpoints {

    private static RecordEndpoints instance;

    private final Accounts accounts;
    /** The share codes given out (temporary user ids), to the account (user name) they name. */
    private final Map<String, String> tempIds = new ConcurrentHashMap<>();

    private RecordEndpoints(CloudServer server) {
        this.accounts = server.accounts;
    }

    public static void register(CloudServer server) {
        RecordEndpoints endpoints = new RecordEndpoints(server);
        instance = endpoints;
        server.route("/api/guest/qrcode/id", endpoints::tempId);
    }

    /** A new temporary id that stands for the session's account (what a scan of its share code names). */
    private Object tempId(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(AccountEndpoints.NO_SESSION);
        }
        String tempId = UUID.randomUUID().toString().replace("-", "");
        tempIds.put(tempId, account.userName);
        return CloudServer.result(0, "tempId", tempId);
    }

    /** The account that the temporary id stands for, or null. */
    public static String userOfTempId(String tempId) {
        return instance == null ? null : instance.tempIds.get(tempId);
    }
}
