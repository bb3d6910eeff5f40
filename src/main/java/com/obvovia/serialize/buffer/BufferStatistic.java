/*
 * Holds four package counters as public final AtomicLong fields, so threads can increment the same
 * counter objects without locks. toString prints the values current at the moment it is called.
 * Nothing in this class increments them.
 */
package com.obvovia.serialize.buffer;

import java.util.concurrent.atomic.AtomicLong;

public class BufferStatistic {
    public final AtomicLong packageCount = new AtomicLong();
    public final AtomicLong singlePackageCount = new AtomicLong();
    public final AtomicLong partedPackageCount = new AtomicLong();
    public final AtomicLong partedCompiledPackageCount = new AtomicLong();

    @Override
    public String toString() {
        return "BufferStatistic{" +
                "packageCount=" + packageCount +
                ", singlePackageCount=" + singlePackageCount +
                ", partedPackageCount=" + partedPackageCount +
                ", partedCompiledPackageCount=" + partedCompiledPackageCount +
                '}';
    }
}
