package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id, which no reachable registry serves: the token is made on
 * the device at its first request and kept from then on.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        // Never null here; Firebase's can be.
        if (token == null) token = UUID.randomUUID().toString();
        return token;
    }
}
