/*
 * Callback that ParserBuffer.checkpoint forwards to when a read reaches a checkpoint.
 */
package com.obvovia.serialize;

public interface ReadContext {
    void readCheckpoint();
}
