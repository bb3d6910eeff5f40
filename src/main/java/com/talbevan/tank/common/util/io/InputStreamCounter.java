/*
 * Wraps another input stream, forwards each call to it, and passes the number of bytes every read
 * actually returned to a StreamCounter. The wrapped stream comes from a constructor or
 * setRealization, and the counter comes from setCounter. Reads use both, so both must be set
 * before reading.
 */
package com.talbevan.tank.common.util.io;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamCounter extends InputStream {

    private StreamCounter counter;
    private InputStream realization;
    public InputStreamCounter() {
        super();
    }

    @Override
    public int available() throws IOException {
        return realization.available();
    }

    @Override
    public void close() throws IOException {
        realization.close();
    }

    @Override
    public void mark(int readLimit) {
        realization.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return realization.markSupported();
    }

    @Override
    public int read() throws IOException {
        int result = realization.read();
        // Read returns -1 at end of stream, and that must not be counted as a byte.
        if(result != -1) {
            counter.pass(1);
        }
        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        // The counter is not rewound, so bytes read again after reset are counted a second time.
        realization.reset();
    }

    public void setCounter(StreamCounter counter) {
        this.counter = counter;
    }

    public void setRealization(InputStream realization) {
        this.realization = realization;
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes do not reach the counter.
        return realization.skip(n);
    }

    public InputStreamCounter(InputStream realization) {
        this.realization = realization;
    }

    @Override
    public int read(byte[] b) throws IOException {
        int result = realization.read(b);
        if(result != -1) {
            // Pass the actual count, which can be less than b.length, for example 100 bytes read
            // into a 512-byte array.
            counter.pass(result);
        }
        return result;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int result = realization.read(b, off, len);
        if(result != -1) {
            counter.pass(result);
        }
        return result;
    }

}
