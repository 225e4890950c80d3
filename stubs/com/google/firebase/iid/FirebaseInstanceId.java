// Stand-in for FirebaseInstanceId (not served here): the app instance's push token, issued on the first ask and kept
// for the run (no messaging server is reachable to issue one; a message for the token reaches the messaging service
// by an intent).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
