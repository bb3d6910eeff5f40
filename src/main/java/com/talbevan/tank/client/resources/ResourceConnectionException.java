/*
 * Declares an IOException subtype for failures to connect to a resource source, with an empty
 * constructor and one that takes a message.
 */
package com.talbevan.tank.client.resources;

import java.io.IOException;

public class ResourceConnectionException extends IOException {
    public ResourceConnectionException() {

    }

    public ResourceConnectionException(String message) {
        super(message);
    }
}
