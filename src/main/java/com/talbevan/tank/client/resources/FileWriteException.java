/*
 * The exception type for failed writes of downloaded files.
 */
package com.talbevan.tank.client.resources;

import java.io.IOException;

/**
 * A failure while writing a downloaded file, told apart from a failure while reading it.
 */
public class FileWriteException extends IOException {
    public FileWriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
