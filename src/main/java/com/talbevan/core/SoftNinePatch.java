/*
 * Draws a nine-patch image whose pixels come from a SoftBitmap. It picks one of four drawing
 * routes by whether the canvas is hardware accelerated and which NinePatchHack and CanvasHack
 * calls report support. The chunk is kept both as raw bytes and as a parsed NinePatchChunk. Each
 * constructor also gets a native handle from NinePatchHack.validateNinePatchChunk, which finalize
 * releases. Bitmap size, density and alpha are read on the first query and then cached.
 */
package com.talbevan.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/*
 * Nine-patch backed by a SoftBitmap.
 * draw reuses preallocated rectangles instead of
 * creating objects every time it is called.
 */
public class SoftNinePatch {

	private final SoftBitmap mBitmap;
	private final byte[] mChunk;
	private final NinePatchChunk jchunk;
	private final int mNativeChunk;
	private final Rect src = new Rect();
	private final Rect dst = new Rect();
	/**
	 * Edge coordinates indexed as [edge][0 for x, 1 for y], overwritten on every grid draw so no
	 * arrays are allocated per call.
	 */
	private final int[][] dstr = new int[4][2];
	private final int[][] srcr = new int[4][2];
	private Paint mPaint;
	private final RectF mRect = new RectF();
	private int bitmapDensity;
	private int bitmapWidth;
	private int bitmapHeight;
	private boolean bitmapHasAlpha;
	private boolean bitmapParams = false;

	public SoftNinePatch(SoftBitmap bitmap, byte[] chunk) {
		mBitmap = bitmap;
		mChunk = chunk;
		jchunk = new NinePatchChunk(chunk);
		mNativeChunk = NinePatchHack.validateNinePatchChunk(bitmap.get(), chunk);
	}

	private void initBitmapParams() {
		// The bitmap is fetched only once; later queries return these stored values without
		// touching the SoftBitmap again.
		Bitmap bitmap = mBitmap.get();
		bitmapDensity = bitmap.getDensity();
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		bitmapHasAlpha = bitmap.hasAlpha();
		bitmapParams = true;
	}

	/**
	 * Stretches only the centre band set by the first pair of xDivs and yDivs, drawing a 3x3 grid.
	 * Example: bitmap 30 wide, xDivs 9 and 19, dst left 0 and right 100. Source columns 0, 10, 20,
	 * 30 map to 0, 10, 90, 100, so each side band keeps 10 pixels and the middle 10 stretches to
	 * 80.
	 */
	public void draw(Canvas canvas, Bitmap bitmap, NinePatchChunk ck, Rect dstl,
			Paint paint) {
		final int bmpW = bitmap.getWidth();
		final int bmpH = bitmap.getHeight();
		final int[] xDiv = ck.xDivs;
		final int nX = xDiv[0];
		final int pX = xDiv[1];
		final int[] yDiv = ck.yDivs;
		final int nY = yDiv[0];
		final int pY = yDiv[1];
		final int[][] srcr = this.srcr;
		srcr[0][0] = 0;
		srcr[1][0] = nX + 1;
		srcr[2][0] = pX + 1;
		srcr[3][0] = bmpW;
		srcr[0][1] = 0;
		srcr[1][1] = nY + 1;
		srcr[2][1] = pY + 1;
		srcr[3][1] = bmpH;
		final int[][] dstr = this.dstr;
		dstr[0][0] = dstl.left;
		dstr[1][0] = dstl.left + nX + 1;
		dstr[2][0] = dstl.right - (bmpW - srcr[2][0]);
		dstr[3][0] = dstl.right;
		dstr[0][1] = dstl.top;
		dstr[1][1] = dstl.top + nY + 1;
		dstr[2][1] = dstl.bottom - (bmpH - srcr[2][1]);
		dstr[3][1] = dstl.bottom;
		for (int j = 0; j < 3; ++j) {
			for (int i = 0; i < 3; ++i) {
				src.set(srcr[i][0], srcr[j][1], srcr[i + 1][0], srcr[j + 1][1]);
				dst.set(dstr[i][0], dstr[j][1], dstr[i + 1][0],
						dstr[j + 1][1]);
				canvas.drawBitmap(bitmap, src, dst, paint);
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			NinePatchHack.nativeFinalize(mNativeChunk);
		} finally {
			super.finalize();
		}
	}

	public int getDensity() {
		if (!bitmapParams) initBitmapParams();
		return bitmapDensity;
	}

	public int getHeight() {
		if (!bitmapParams) initBitmapParams();
		return bitmapHeight;
	}

	public int getWidth() {
		if (!bitmapParams) initBitmapParams();
		return bitmapWidth;
	}

	public final boolean hasAlpha() { 
		if (!bitmapParams) initBitmapParams();
		return bitmapHasAlpha;
	}

	public void setPaint(Paint paint) {
		mPaint = paint;
	}

	/**
	 * The copy shares the bitmap and both chunk forms but gets its own Paint copy and its own
	 * native handle, so each instance's finalize releases only its own handle.
	 */
	SoftNinePatch(SoftNinePatch patch) {
		mBitmap = patch.mBitmap;
		mChunk = patch.mChunk;
		jchunk = patch.jchunk;
		if (patch.mPaint != null) {
			mPaint = new Paint(patch.mPaint);
		}
		mNativeChunk = NinePatchHack.validateNinePatchChunk(mBitmap.get(),
				mChunk);
	}

	// with the stored paint
	public void draw(Canvas canvas, Rect dst) {
		draw(canvas, dst, mPaint);
	}

	// with paint
	public void draw(Canvas canvas, Rect bounds, Paint paint) {
		Bitmap bitmap = mBitmap.get();
		// Software canvases use the native draw, passing the raw chunk when supported and the
		// validated handle otherwise. Accelerated canvases use drawPatch when available, else the
		// grid draw above within the bounds.
		if (!CanvasHack.isHardwareAccelerated(canvas)) {
			if (NinePatchHack.isDrawSupported()) {
				NinePatchHack.nativeDraw(canvas, bounds, bitmap, mChunk, paint,
						canvas.getDensity(), bitmap.getDensity());
			} else {
				NinePatchHack.nativeDraw(canvas, bounds, bitmap, mNativeChunk,
						paint, canvas.getDensity(), bitmap.getDensity());
			}
		} else {
			mRect.set(bounds);
			if (CanvasHack.isDrawPatchSupported()) {
				CanvasHack.drawPatch(canvas, bitmap, mChunk, mRect, paint);
			} else {
				draw(canvas, bitmap, jchunk, bounds, paint);
			}
		}
	}
}
