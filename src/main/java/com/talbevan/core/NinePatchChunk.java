/*
 * Decodes a little-endian byte array: four single-byte counts, two skipped ints, four padding ints
 * and one more skipped int, followed by numXDivs, numYDivs and numColors int values.
 */
package com.talbevan.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {
    public final int wasDeserialized;
    public final int numXDivs;
    public final int numYDivs;
    public final int numColors;
    public final int[] xDivs;
    public final int[] yDivs;
    public final int[] colors;
    public final int paddingLeft;
    public final int paddingRight;
    public final int paddingTop;
    public final int paddingBottom;
    public NinePatchChunk(byte[] chunkData) {
        ByteBuffer buffer = ByteBuffer.wrap(chunkData);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Counts are read as signed bytes, so a byte above 127 becomes negative, and the array
        // allocation below then throws NegativeArraySizeException.
        wasDeserialized = buffer.get();
        numXDivs = buffer.get();
        numYDivs = buffer.get();
        numColors = buffer.get();
        buffer.getInt(); // skipped
        buffer.getInt(); // skipped
        paddingLeft = buffer.getInt();
        paddingRight = buffer.getInt();
        paddingTop = buffer.getInt();
        paddingBottom = buffer.getInt();
        buffer.getInt(); // skipped
        xDivs = new int[numXDivs];
        yDivs = new int[numYDivs];
        colors = new int[numColors];
        // The input needs a 32-byte header plus 4 bytes per entry; for example, 2 x-divs, 2 y-divs
        // and 9 colors need 32 + 52 = 84 bytes, and a shorter array makes getInt throw
        // BufferUnderflowException.
        for (int i=0; i<numXDivs; i++) {
            xDivs[i] = buffer.getInt();
        }
        for (int i=0; i<numYDivs; i++) {
            yDivs[i] = buffer.getInt();
        }
        for (int i=0; i<numColors; i++) {
            colors[i] = buffer.getInt();
        }
    }
}
