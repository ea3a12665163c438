/*
 * Always returns a token here, never null, unlike Firebase's getToken, which returns null until
 * its server has issued one.
 */
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId, which needs Google's instance-ID server. Only the
 * two calls the app makes exist. The token is a random UUID made on first use and kept for the
 * life of the process.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static String token;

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
