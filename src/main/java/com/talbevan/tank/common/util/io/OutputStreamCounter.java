/*
 * Wraps another output stream, forwards each call to it, and after each write passes the number of
 * bytes written to a StreamCounter. Both the wrapped stream and the counter must be set before
 * writing.
 */
package com.talbevan.tank.common.util.io;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamCounter extends OutputStream{

    private StreamCounter counter;
    private OutputStream realization;

    public OutputStreamCounter() {
        super();
    }
    @Override
    public void close() throws IOException {
        realization.close();
    }

    @Override
    public void flush() throws IOException {
        realization.flush();
    }

    public void setCounter(StreamCounter counter) {
        this.counter = counter;
    }

    public void setRealization(OutputStream realization) {
        this.realization = realization;
    }

    @Override
    public void write(int b) throws IOException {
        realization.write(b);
        // Counting follows the write, so a write that throws adds nothing.
        counter.pass(1);
    }

    public OutputStreamCounter(OutputStream realization) {
        this.realization = realization;
    }

    @Override
    public void write(byte[] b) throws IOException {
        realization.write(b);
        counter.pass(b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        realization.write(b, off, len);
        // Only len is counted, not the array length, so writing 10 bytes at offset 4 adds 10.
        counter.pass(len);
    }

}
