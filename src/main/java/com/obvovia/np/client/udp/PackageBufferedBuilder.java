/*
 * Splits serialized bytes into chunks for sending and, when receiving, rebuilds whole objects from
 * incoming chunks. A chunk whose header gives a count of one is decoded at once. Other chunks
 * collect in a map keyed by package id until every slot is filled, and then the joined bytes are
 * decoded through the parser manager. After each handle call, entries older than ten seconds are
 * dropped, so a package with missing parts is discarded. Counters in the static BufferStatistic
 * record which path each chunk took.
 */
package com.obvovia.np.client.udp;

import com.obvovia.serialize.ParserManager;
import com.obvovia.serialize.buffer.BufferStatistic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PackageBufferedBuilder {
	private static final Logger LOGGER = Logger.getLogger(PackageBufferedBuilder.class.getName());
	static {
		LOGGER.setLevel(Level.WARNING);
	}
	/**
	 * Static, so its counters add up across all builder instances.
	 */
	public static BufferStatistic bufferStatistic = new BufferStatistic();
    /**
     * Largest chunk size in bytes for breakBytes, also used by handle to cap the accepted part
     * count.
     */
    private int packageLength = 32 * 1024;
	private ParserManager parserManager;
    /**
     * A concurrent map, so checkMap can remove entries while iterating over them.
     */
    private ConcurrentMap<Long, Package> packageMap = new ConcurrentHashMap<Long, Package>();

    /**
     * Returns null when the stream is at most packageLength bytes. Otherwise the count is the
     * ceiling of size / packageLength, and the first size % count chunks get one extra byte.
     * Example with 32768 and 70000 bytes: count 3, base 23333, remainder 1, chunks 23334, 23333,
     * 23333.
     */
    public ByteBuffer[] breakBytes(ByteArrayOutputStream outputStream) {
        if (outputStream.size() > packageLength) {
            final byte[] bytes = outputStream.toByteArray();
            int packageCount = bytes.length / packageLength + (bytes.length % packageLength > 0 ? 1 : 0);
            int packageLen = bytes.length / packageCount;
            int r = bytes.length % packageCount;
            int k = 0;
            ByteBuffer[] packages = new ByteBuffer[packageCount];
            for (int i = 0; i < packageCount; i++) {
                int why = packageLen + (r > 0 ? 1 : 0);
                r--;
                ByteBuffer buffer = ByteBuffer.allocate(why);
                buffer.put(bytes, k, why);
                packages[i] = buffer;
                k += why;
            }
            return packages;
        } else {
            return null;
        }
    }

	/**
	 * Discards every partial package whose first part arrived more than ten seconds ago.
	 */
	protected void checkMap() {
		final long m = System.currentTimeMillis() - 10000;
		for (final Map.Entry<Long, Package> p : this.packageMap.entrySet()) {
			if (p.getValue()._startTime < m) {
                this.packageMap.remove(p.getKey());
                Objects.toString(p.getKey());
                Package pac = p.getValue();
                final int l = pac.bytesArray.length;
                for (int i = 0; i < p.getValue().bytesArray.length; i++) {
                    final byte[] bytes = p.getValue().bytesArray[i];
                    Objects.toString(bytes != null ? bytes.length : "null");
                }
			}
		}
	}

    /**
     * Reads a header of one short, a long package id, and three ints: part count, zero-based part
     * number and part length. Returns the decoded object once a message is complete, otherwise
     * null; any exception is logged and also yields null.
     */
    public Object handle(ByteBuffer byteBuffer) throws InvocationTargetException, InstantiationException, IllegalAccessException, IOException {
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteBuffer.array());
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            dataInputStream.readShort();
            final long packageId = dataInputStream.readLong();
            int subPackageCount = dataInputStream.readInt();
            int subPackageNum = dataInputStream.readInt();
            int subPackageLength = dataInputStream.readInt();
            if (LOGGER.isLoggable(Level.INFO)) {
                LOGGER.info("PackageBufferedBuilder.handle: " + " packageId=" + packageId + " subPackageCount=" + subPackageCount + " subPackageNum=" + subPackageNum + " subPackageLength=" + subPackageLength + " byteBuffer.array().length=" + byteBuffer.array().length);
            }
            bufferStatistic.packageCount.incrementAndGet();
            if (subPackageCount == 1) {
                bufferStatistic.singlePackageCount.incrementAndGet();
                return this.parserManager.read(dataInputStream);
            }
            bufferStatistic.partedPackageCount.incrementAndGet();
            // With the default packageLength of 32768, counts above 65536 are rejected. Part
            // numbers must lie in 0 to count-1, and the length must not exceed the bytes left in
            // the buffer.
            if (subPackageCount < 1 || subPackageCount > Integer.MAX_VALUE / Math.max(packageLength, 1) + 1
                    || subPackageNum < 0 || subPackageNum >= subPackageCount
                    || subPackageLength < 0 || subPackageLength > dataInputStream.available()) {
                throw new IOException("invalid sub-package header: packageId=" + packageId + " subPackageCount=" + subPackageCount + " subPackageNum=" + subPackageNum + " subPackageLength=" + subPackageLength);
            }
			final Long key = Long.valueOf(packageId);
            // If checkMap removes the entry before the get below, the get returns null and the
            // part is dropped.
            if (!this.packageMap.containsKey(key)) {
				this.packageMap.putIfAbsent(key, new Package(subPackageCount));
            }
			final Package pac = this.packageMap.get(key);
            if (pac == null) {
                return null;
            }
            // The slot array size is fixed by the first part to arrive, so later parts must report
            // the same count.
            if (pac.bytesArray.length != subPackageCount) {
                throw new IOException("sub-package count mismatch: packageId=" + packageId + " expected=" + pac.bytesArray.length + " actual=" + subPackageCount);
            }
            byte[] subBytes = new byte[subPackageLength];
            dataInputStream.read(subBytes);
            // A repeated part number overwrites that slot's earlier bytes.
            pac.bytesArray[subPackageNum] = subBytes;
            final byte[] allBytes = pac.checkIfComplete();
            if (allBytes == null) {
                return null;
            }
            bufferStatistic.partedCompiledPackageCount.incrementAndGet();
			// Removed before decoding, so a late duplicate part starts a new entry.
			this.packageMap.remove(key);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(allBytes);
            DataInputStream dataInputStream1 = new DataInputStream(inputStream);
            return this.parserManager.read(dataInputStream1);
        } catch (final Exception e) {
            LOGGER.log(Level.SEVERE, "", e);
            return null;
        } finally {
            // Runs after every call, success or failure, so expiry only happens while chunks keep
            // arriving.
            this.checkMap();
        }
    }

    public void setPackageLength(int packageLength) {
        this.packageLength = packageLength;
    }

	public void setParserManager(ParserManager parserManager) {
		this.parserManager = parserManager;
	}

	private static class Package {
        private byte[][] bytesArray;
        private long _startTime = System.currentTimeMillis();
        Package(int length) {
            bytesArray = new byte[length][];
        }

        /**
         * Returns all parts joined in part-number order, or null while any slot is empty.
         */
        protected byte[] checkIfComplete() throws IOException {
            boolean complete = true;
            for (final byte[] bytes : bytesArray) {
                if (bytes == null) {
                    complete = false;
                    break;
                }
            }
            if (complete) {
				final ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (final byte[] bytes : bytesArray) {
                    out.write(bytes);
                }
				return out.toByteArray();
            }
            return null;
        }
    }
}
