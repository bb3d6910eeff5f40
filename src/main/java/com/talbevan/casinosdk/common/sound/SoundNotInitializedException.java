/*
 * Unchecked exception for using sound before it is set up. Its four constructors mirror those of
 * RuntimeException.
 */
package com.talbevan.casinosdk.common.sound;

public class SoundNotInitializedException extends RuntimeException {

    public SoundNotInitializedException() {
    }

    public SoundNotInitializedException(String detailMessage) {
        super(detailMessage);
    }

    public SoundNotInitializedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SoundNotInitializedException(Throwable throwable) {
        super(throwable);
    }
}
