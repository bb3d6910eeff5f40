/*
 * Collects the segments that fall into one grid cell and keeps a modification bit for that cell in
 * an int array shared with other cells. Cell (i, j) maps to bit i * width + j, split into an array
 * word and a mask that SegmentsSet later reuses for its check bits.
 */
package com.talbevan.ge.phys;

import java.util.ArrayList;

public class ProtoSegmentSet {

	private ArrayList<Segment> segments = new ArrayList<>();

	private int index;
	private int mask;

	private boolean modifiedByPoly;

	private int[] modificationFlags;

	public ProtoSegmentSet(int[] modificationFlags, int width, int i, int j) {
		this.modificationFlags = modificationFlags;
		// Example: width 10 and cell (3, 5) give bit 35, so word 1 and mask 1 << 3 = 8.
		int flagNumber = i * width + j;
		index = flagNumber / 32;
		mask = 1 << (flagNumber % 32);
	}

	public void addSegment(Segment segment) {
		segments.add(segment);
		setModified();
		modifiedByPoly = true;
	}

	public int getIndex() {
		return index;
	}

	public int getMask() {
		return mask;
	}

	public Segment getSegment(int i) {
		return segments.get(i);
	}

	public ArrayList<Segment> getSegments() {
		return segments;
	}

	public int getSize() {
		return segments.size();
	}

	public boolean isModified() {
		return (modificationFlags[index] & mask) != 0;
	}

	public boolean isModifiedByPoly() {
		return modifiedByPoly;
	}

	public boolean isNotModified() {
		return (modificationFlags[index] & mask) == 0;
	}

	/**
	 * Clears only the per-instance flag; the shared bit stays set.
	 */
	public void resetModifiedByPoly() {
		modifiedByPoly = false;
	}

	public void setModified() {
		modificationFlags[index] |= mask;
	}

}
