/*
 * Deprecated subclass that only passes its config to TCPClient's constructor.
 */
package com.obvovia.np.client;

@Deprecated
public class NPClient extends TCPClient {

    public NPClient(NPClientConfig config) {
        super(config);
    }
}
