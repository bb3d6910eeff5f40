/*
 * Stores segments as flat endpoint arrays for collision tests, either wrapping given arrays
 * directly or copying them out of a ProtoSegmentSet. In the copied form, segment i runs from index
 * 2i to 2i + 1 in bX and bY, while nX and nY hold one normal per segment.
 */
package com.talbevan.ge.phys;

public class SegmentsSet {

	public float[] bX, bY;
	public float[] nX, nY;
	public IslandDescriptor[] descriptors;

	private int index;
	private int mask;

	/**
	 * Set only by the ProtoSegmentSet constructor, using that cell's word and mask; the two-array
	 * constructor leaves it null, so the check methods need the other constructor.
	 */
	private int[] checkFlags;

	public SegmentsSet(float[] bX, float[] bY) {
		this.bX = bX;
		this.bY = bY;
	}

	public boolean isChecked() {
		return (checkFlags[index] & mask) != 0;
	}

	public boolean isNotChecked() {
		return (checkFlags[index] & mask) == 0;
	}

	public void setChecked() {
		checkFlags[index] |= mask;
	}

	public SegmentsSet(ProtoSegmentSet protoPolySet, int[] checkFlags) {

		this.checkFlags = checkFlags;

		index = protoPolySet.getIndex();
		mask = protoPolySet.getMask();

		int polyDataSize = protoPolySet.getSize();

		int dataSize = 2 * polyDataSize;

		bX = new float[dataSize];
		bY = new float[dataSize];
		nX = new float[polyDataSize];
		nY = new float[polyDataSize];
		descriptors = new IslandDescriptor[dataSize];

		for (int i = 0, k = 0; i < polyDataSize; i++, k += 2) {
			Segment s = protoPolySet.getSegment(i);
			bX[k] = s.x0;
			bY[k] = s.y0;
			bX[k + 1] = s.x1;
			bY[k + 1] = s.y1;

			nX[i] = s.nx;
			nY[i] = s.ny;

			// The descriptor is stored at both endpoint indices so either endpoint index finds it.
			descriptors[k] = descriptors[k + 1] = s.descriptor;

		}

	}

}
