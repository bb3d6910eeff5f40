/*
 * Declares an IOException subtype, with the four standard constructors, that marks a failure to
 * create a directory.
 */
package com.talbevan.tank.client.resources;

import java.io.IOException;

public class DirrectoryCreationException extends IOException {
    public DirrectoryCreationException() {
    }

    public DirrectoryCreationException(String message) {
        super(message);
    }

    public DirrectoryCreationException(String message, Throwable cause) {
        super(message, cause);
    }

    public DirrectoryCreationException(Throwable cause) {
        super(cause);
    }
}
