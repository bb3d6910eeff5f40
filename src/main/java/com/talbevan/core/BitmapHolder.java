/*
 * Holds references to added bitmaps within a byte budget and drops the oldest first. add measures
 * the new bitmap, removes entries from the head of the list until it fits, then appends it at the
 * tail. clear forgets every entry and resets the running total.
 */
package com.talbevan.core;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.LinkedList;

public class BitmapHolder {
    private static final boolean LOG = false;

    private long                       maxSize = 0;
    private long                       size    = 0;
    private final LinkedList<BitmapItem> items   = new LinkedList<>();

    private static final class BitmapItem {
        public long   size;
        public Bitmap bitmap;
        public String name;

        public BitmapItem(Bitmap bitmap, int size, String name) {
            this.bitmap = bitmap;
            this.size = size;
            this.name = name;
        }
    }

    public BitmapHolder(long size) {
        Log.i("Bitmap", String.format("BitmapHolder size set to %d bytes", size));
        maxSize = size;
    }

    public void add(Bitmap bm, String name) {
        if (LOG) {
            Log.i("Bitmap", "Add: " + name);
            Log.i("Bitmap", "Size: " + size);
        }

        // Cost is row stride times height; for example, 100 rows of 400 bytes count as 40000
        // bytes.
        int byteCount = bm.getRowBytes() * bm.getHeight();

        // The loop also stops when the list is empty, so a bitmap larger than maxSize is still
        // kept, alone, and size then exceeds maxSize.
        while (size + byteCount > maxSize && !items.isEmpty()) {
            BitmapItem bi = items.removeFirst();
            size -= bi.size;

            if (LOG) {
                Log.i("Bitmap", String.format("Delete %s: %d bytes", bi.name, bi.size));
            }
        }

        size += byteCount;
        items.addLast(new BitmapItem(bm, byteCount, name));
    }

    public synchronized void clear() {
        size = 0;
        items.clear();

        if (LOG) {
            Log.i("Bitmap", "Clear allocated Bitmaps");
        }
    }
}
