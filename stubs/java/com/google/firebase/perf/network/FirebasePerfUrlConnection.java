package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (not served by any
 * registry): nothing is measured, the connection is handed back as it is.
 */
public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        // Firebase's own instrument returns a wrapper for HTTP and HTTPS connections that times
        // and reports their requests, not the same object.
        return connection;
    }
}
