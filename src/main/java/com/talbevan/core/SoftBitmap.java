/*
 * Decodes bitmaps from file paths or resource ids and shares each decoded bitmap through a
 * process-wide soft cache, so repeat requests reuse it until the garbage collector reclaims it.
 * The static create methods go through the synchronized load methods, which check the path or id
 * map. On a miss, load calls loadFrom to decode the image and register it with the shared holder,
 * then stores a fresh soft reference. A SoftBitmap instance keeps that soft reference and its
 * source, and get reloads through the same path once the reference has been cleared.
 */
package com.talbevan.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Bitmap holder.
 * This class prevent loading bitmap frequently.
 */
public class SoftBitmap {

	/**
	 * Decoded bitmaps and their nine-patch padding, keyed by file path; an entry outlives its
	 * collected bitmap and is dropped only by removeBitmap.
	 */
	private static final HashMap<String, BitmapDesc> fileMap = new HashMap<String, BitmapDesc>();
	private static final SparseArray<BitmapDesc> resMap = new SparseArray<BitmapDesc>();

	/**
	 * Returned from load: hard keeps the bitmap strongly reachable while the caller holds this
	 * object, and soft is the very reference object stored in the cache entry.
	 */
	static final class BitmapRef {
		public Bitmap hard;
		public SoftReference<Bitmap> soft;
	}

	private static final class BitmapDesc {
		Rect padding;
		SoftReference<Bitmap> ref;
	}

	/**
	 * Every successful decode in loadFrom is added here, and clearCache empties it; it is
	 * constructed with one quarter of Runtime.maxMemory().
	 */
	private static final BitmapHolder holder = new BitmapHolder(
			Runtime.getRuntime().maxMemory() / 4);

	private SoftReference<Bitmap> ref;
	private String sourceFile;
	private Resources resources;
	private int sourceResId;
	private Options sourceOpts;

	private SoftBitmap(SoftReference<Bitmap> ref, String sourceFile, Options sourceOpts) {
		this.ref = ref;
		this.sourceFile = sourceFile;
		this.sourceOpts = sourceOpts;
	}

	private SoftBitmap(SoftReference<Bitmap> ref, Resources resources,
			int sourceResId, Options sourceOpts) {
		this.ref = ref;
		this.resources = resources;
		this.sourceResId = sourceResId;
		this.sourceOpts = sourceOpts;
	}

	public static void clearCache() {
		holder.clear();
	}

	public static SoftBitmap create(String file, Rect locpading,
			Options opts, BitmapRef ibitmap) {
		ibitmap = load(file, locpading, opts, ibitmap);
		if (ibitmap == null) {
			return null;
		}
		return new SoftBitmap(ibitmap.soft, file, opts);
	}

	public static SoftBitmap create(Resources resources, int resId,
			Rect locpading, Options opts, BitmapRef ibitmap) {
		ibitmap = load(resources, resId, locpading, opts, ibitmap);
		if (ibitmap == null) {
			return null;
		}
		return new SoftBitmap(ibitmap.soft, resources, resId, opts);
	}

	private static Bitmap loadFrom(String file, Resources resources, int resId,
			Rect locpading, Options opts) {
		InputStream is = null;
		Bitmap ret = null;
		try {
			if (file != null) {
				is = new FileInputStream(file);
			} else {
				is = resources.openRawResource(resId, new TypedValue());
			}
			try {
				// An OutOfMemoryError gets one retry after clearing the holder and requesting a
				// collection; a second one is an Error, so the Exception catch below does not take
				// it, though the finally block still closes the stream.
				ret = BitmapFactory.decodeStream(is, locpading, opts);
			} catch (OutOfMemoryError oom) {
				Log.w("Bitmap", "Bitmap OutOfMemoryError, release hard references and try again.");
				holder.clear();
				System.gc();
				ret = BitmapFactory.decodeStream(is, locpading, opts);
			}
			synchronized (holder) {
				if (ret != null) {
					String key;
					if (file != null) {
						key = file;
					} else {
						// Resource bitmaps are registered under their full resource name, file
						// bitmaps under their path.
						key = resources.getResourceName(resId);
					}
					holder.add(ret, key);
				}
			}
		} catch (Exception ex) {
			Log.w("Bitmap", "SoftBitmap.loadFrom: " + ex.toString());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ex) {
				}
			}
		}
		return ret;
	}

	private static synchronized BitmapRef load(String file,
			Rect locpading, Options opts, BitmapRef ibitmap) {
		Bitmap res = null;
		// On a hit the stored padding is copied into the caller's rect, and the cached bitmap is
		// returned even if opts differ from those of the first decode.
		BitmapDesc bmd = fileMap.get(file);
		if (bmd != null) {
			if (locpading != null) {
				locpading.set(bmd.padding);
			}
		}
		if (bmd != null) {
			res = bmd.ref.get();
		}
		if (res == null) {
			res = loadFrom(file, null, 0, locpading, opts);
			if (res == null) {
				return null;
			} else {
				// The padding filled in by the decode is copied, so later changes to the caller's
				// rect leave the cached entry alone.
				if (bmd == null) {
					bmd = new BitmapDesc();
					bmd.padding = new Rect(locpading);
					fileMap.put(file, bmd);
				}else if (locpading != null) {
					bmd.padding.set(locpading);
				}
				bmd.ref = new SoftReference<Bitmap>(res);
			}
		}
		if (ibitmap == null) {
			ibitmap = new BitmapRef();
		}
		ibitmap.hard = res;
		ibitmap.soft = bmd.ref;
		return ibitmap;
	}

	private static synchronized BitmapRef load(Resources r, int resId,
			Rect locpading, Options opts, BitmapRef ibitmap) {
		Bitmap res = null;
		BitmapDesc bmd = resMap.get(resId);
		if (bmd != null) {
			if (locpading != null) {
				locpading.set(bmd.padding);
			}
		}
		if (bmd != null) {
			res = bmd.ref.get();
		}
		if (res == null) {
			res = loadFrom(null, r, resId, locpading, opts);
			if (res == null) {
				return null;
			} else {
				if (bmd == null) {
					bmd = new BitmapDesc();
					bmd.padding = new Rect(locpading);
					resMap.put(resId, bmd);
				} else if (locpading != null) {
					bmd.padding.set(locpading);
				}
				bmd.ref = new SoftReference<Bitmap>(res);
			}
		}
		if (ibitmap == null) {
			ibitmap = new BitmapRef();
		}
		ibitmap.hard = res;
		ibitmap.soft = bmd.ref;
		return ibitmap;
	}

	public static synchronized void removeBitmap(String file) {
		fileMap.remove(file);
	}

	public Bitmap get() {
		try {
			// If the soft reference was cleared, the bitmap is decoded again with the original
			// options and this instance adopts the new reference. A failed reload makes load
			// return null, which ends in the catch and a null result.
			Bitmap obtained = ref.get();

			if (obtained == null) {
				BitmapRef ibitmap;
				if (sourceFile != null) {
					ibitmap = load(sourceFile, null, sourceOpts, null);
				} else {
					ibitmap = load(resources, sourceResId, null, sourceOpts,
							null);
				}
				ref = ibitmap.soft;
				obtained = ibitmap.hard;
			}
			return obtained;
		} catch (Exception ex) {
			Log.e("Bitmap", ex.toString(), ex);
			return null;
		}
	}

	public SoftReference<Bitmap> getRef() {
		return ref;
	}
}
