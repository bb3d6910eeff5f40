/*
 * Callback that MarshallerBuffer runs on every checkPoint call, including the one made at each
 * levelDown.
 */
package com.obvovia.serialize.buffer;

public interface Checked {
    void onCheck();
}
