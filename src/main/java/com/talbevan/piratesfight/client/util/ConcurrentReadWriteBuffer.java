/*
 * Triple buffer that hands whole elements from a writer side to a reader side. It uses three slots
 * and two volatile indexes, and INC steps each index cyclically (0 to 1 to 2 to 0). Call init()
 * before use so that every slot holds an element from initElement().
 */
package com.talbevan.piratesfight.client.util;

public abstract class ConcurrentReadWriteBuffer<ElementType> {
    private static final int BUFF_LENGTH = 3;
    private static final int[] INC = new int[]{1, 2, 0};
    protected final ElementType[] buffer = (ElementType[])(new Object[BUFF_LENGTH]);
    private volatile int writerPosition = 1;
    private volatile int readerPosition = 0;

    public ElementType getReaderValue() {
        return buffer[readerPosition];
    }

    public ElementType getWriterValue() {
        return buffer[writerPosition];
    }

    public ConcurrentReadWriteBuffer<ElementType> init() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = initElement();
        }
        return this;
    }

    /**
     * Advances only when the writer is two slots ahead, that is when the middle slot holds a
     * finished element; with writer 1 and reader 0 it returns false.
     */
    public boolean read() {
        if (cyclicSub(writerPosition, readerPosition) > 1) {
            readerPosition = INC[readerPosition];
            return true;
        } else {
            return false;
        }
    }

    /**
     * Advances unless the next slot is the reader's, so the writer never enters it; from writer 1
     * and reader 0 it moves to 2 and then stops there.
     */
    public void write() {
        if (cyclicSub(readerPosition, writerPosition) > 1) {
            writerPosition = INC[writerPosition];
        }
    }

    /**
     * Distance from b forward to a modulo 3; for example a=0 and b=2 gives 0-2+3=1.
     */
    private int cyclicSub(int a, int b) {
        if (b <= a) {
            return a - b;
        } else {
            return a - b + BUFF_LENGTH;
        }
    }

    protected abstract ElementType initElement();
}
