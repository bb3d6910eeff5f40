/*
 * Builds a cell grid over a rectangular area and answers line and moving-circle queries against
 * the boundary edges stored in it. addPolygons keeps polygon edges that lie in or cross the area
 * and walks each one through the cells it passes in the ProtoSegmentSets. flushProtoSegmentSet
 * then rebuilds the query-side SegmentsSets of the touched cells. Each query resets buffSize,
 * gathers the cell sets along its line into buff with findSegments, and hands buff to
 * ContinuousCollisionDetector. Inserts and queries reuse instance fields (buff, the checked and
 * modified bits, the Vector2d temporaries), so calls on one instance must not overlap.
 */
package com.talbevan.ge.phys;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

import java.util.HashMap;
import java.util.List;

// Uniform grid of cells holding boundary segments, used for segment and moving-circle collision queries.
public class CollisionDetector {
	/**
	 * Bits per int in the modified and checked bit arrays.
	 */
	public static final int SIZE_OF_INT = 32;
	
	public static final int DEFAULT_CELL_SIZE = 150;
	
	private int rowCount;	
	private int columnCount;
	
	private int cellSize;
	
	/**
	 * One bit per cell; init gives every ProtoSegmentSet the modified array and every SegmentsSet
	 * the checked array.
	 */
	private int[] modified;	
	private int[] checked;
	/**
	 * protoSegmentSets collect segments on insert, while queries read segmentSets, which
	 * flushProtoSegmentSet rebuilds from the proto sets.
	 */
	private ProtoSegmentSet[][] protoSegmentSets;
	private SegmentsSet[][] segmentSets;	
	/**
	 * Cell sets gathered by the current query, filled from index buffSize onward; each public
	 * query resets buffSize to 0 first.
	 */
	private SegmentsSet[] buff;
	private int buffSize;
	
	/**
	 * Rectangle of the covered area in world coordinates; addPolygon0 drops edges that neither
	 * start inside it nor cross it.
	 */
	private Polygon locationBorder;
	
	/**
	 * World origin of the grid; toLocalX and toLocalY subtract it so cell indices start at 0. It
	 * stays 0 with the size-only constructor.
	 */
	private float x0;
	private float y0;
	
	/**
	 * Only the keys matter: ids of polygon batches already inserted, so a repeated id is skipped.
	 */
	private HashMap addedPolygonIds = new HashMap();
		
	public CollisionDetector(int maxX, int maxY, int cellSize) {		
		init(maxX, maxY, cellSize);
		
		locationBorder = new Polygon(new float[][] {{0, maxX, maxX, 0},
				 {0, 0, maxY, maxY}}, 0f, 0f);
	}
	
	public CollisionDetector(int minX, int minY, int maxX, int maxY,
			int cellSize) {
		// x0 and y0 are set first because the border rectangle below is built from them; the grid
		// itself is sized by the extent maxX - minX by maxY - minY.
		this.x0 = minX;
		this.y0 = minY;						
		
		locationBorder = new Polygon(new float[][] {{x0, maxX, maxX, x0},
				 {y0, y0, maxY, maxY}}, 0f, 0f);		
		
		init(maxX - minX, maxY - minY, cellSize);	
	}
	
	/**
	 * Pins a cell index into [lo, hi - 1], so points outside the area map to the nearest edge
	 * cell: with hi 5, -1 gives 0 and 7 gives 4.
	 */
	private int clamp(int a, int lo, int hi) {
		if (a < lo) {
			return lo;
		} else if (a >= hi) {			
			return hi - 1;
		}		
		return a;
	}
	
	private void addPolygon0(Polygon polygon) {
		// Every kept edge of this polygon shares this one IslandDescriptor.
		IslandDescriptor island = new IslandDescriptor(100f);
		int polySize = polygon.blen;
		
		for(int i = 0; i < polySize; i++) {		
			float startX = polygon.bX[i];
			float startY = polygon.bY[i];
			// The index (i + 1) % polySize wraps the last vertex back to the first, closing the
			// outline.
			float endX = polygon.bX[(i + 1) % polySize];
			float endY = polygon.bY[(i + 1) % polySize];
			
			float normX = polygon.vMn[i];
			float normY = polygon.vNn[i];			
						
			// The test runs in world coordinates; addSegment converts to local coordinates itself.
			if (locationBorder.containsPoint(startX, startY) || locationBorder.intersect(startX, startY, endX, endY)) {
				addSegment(startX, startY, endX, endY, normX, normY, island);
			}				
		}
	}
	
	/**
	 * Walks a shallow line y = a*x + b in local coordinates across columns: at each vertical cell
	 * boundary x = column*cellSize it takes the row there and adds seg to the cells on both sides,
	 * plus the cells at the left edge of startColumn and the right edge of endColumn. Rows outside
	 * [startRow, endRow] are skipped, which also keeps indices inside the grid. Example with
	 * cellSize 150 and a line from (10,20) to (400,120): a≈0.256, b≈17.44, and the boundaries
	 * x=0,150,300,450 give y≈17,56,94,133, all row 0, so cells [0][0], [0][1] and [0][2] get the
	 * segment.
	 */
	private void checkHorizontally(Segment seg, int startRow, int endRow, int startColumn, int endColumn, float a, float b) {
		int startX = startColumn * cellSize;
		
		int row = (int) (a * startX + b) / cellSize;
		if (row >= startRow & row <= endRow && protoSegmentSets[row][startColumn].isNotModified()) {
			protoSegmentSets[row][startColumn].addSegment(seg);
		}
		
		startX += cellSize;		
		
		for (int column = startColumn + 1; column <= endColumn; ++column) {						
			row = (int) (a * startX + b) / cellSize;
			if (row >= startRow & row <= endRow) {				
				if (protoSegmentSets[row][column].isNotModified()) {
					protoSegmentSets[row][column].addSegment(seg);
				}
				if (protoSegmentSets[row][column - 1].isNotModified()) {
					protoSegmentSets[row][column - 1].addSegment(seg);
				}								
			}				
			startX += cellSize;
		}
		
		row = (int) (a * startX + b) / cellSize;
		if (row >= startRow  & row <= endRow && protoSegmentSets[row][endColumn].isNotModified()) {
			protoSegmentSets[row][endColumn].addSegment(seg);
		}	
	}

	/**
	 * Mirror of checkHorizontally for steep lines: the line is x = a*y + b, walked row by row, and
	 * seg goes to the cells above and below each horizontal boundary y = row*cellSize.
	 */
	private void checkVertically(Segment seg, int startRow, int endRow, 
			int startColumn, int endColumn, float a, float b) {
		int startY = startRow * cellSize;
		
		int column = (int) (a * startY + b) / cellSize;
		if (column >= startColumn & column <= endColumn && protoSegmentSets[startRow][column].isNotModified()) {
			protoSegmentSets[startRow][column].addSegment(seg);
		}
		
		startY += cellSize;		
		
		for (int row = startRow + 1; row <= endRow; ++row) {						
			column = (int) (a * startY + b) / cellSize;
			if (column >= startColumn & column <= endColumn) {				
				if (protoSegmentSets[row][column].isNotModified()) {
					protoSegmentSets[row][column].addSegment(seg);
				}
				if (protoSegmentSets[row - 1][column].isNotModified()) {
					protoSegmentSets[row - 1][column].addSegment(seg);
				}								
			}				
			startY += cellSize;
		}
		
		column = (int) (a * startY + b) / cellSize;
		if (column >= startColumn  & column <= endColumn 
				&& protoSegmentSets[endRow][column].isNotModified()) {
			protoSegmentSets[endRow][column].addSegment(seg);
		}	
	}	
	
	/**
	 * Resets every cell's checked bit so that a new walk gathers each cell only once.
	 */
	private void clearChecked() {
		for (int i = 0; i < modified.length; ++i) {
			checked[i] = 0;
		}
	}
	
	private void clearModified() {
		for (int i = 0; i < modified.length; ++i) {
			modified[i] = 0;
		}
	}
	
	/**
	 * Resets each cell's modified-by-polygon flag, so flushProtoSegmentSet sees only the flags
	 * raised during the current batch.
	 */
	private void clearModifiedByPoly() {
		for (int i = 0; i < rowCount; ++i) {
			for (int j = 0; j < columnCount; ++j) {				
				protoSegmentSets[i][j].resetModifiedByPoly();				
			}
		}
	}
	
	/**
	 * Returns the hit with the smallest getT among the polygons for a circle of ballRadius moving
	 * by end - start. The first loop stops at the first polygon that is hit, and the second
	 * compares only the polygons after it. With no hit the result is the last miss returned, or
	 * NO_INTERSECTION for an empty list.
	 */
	private IntersectionInfo collidePolygons(Vector2d start, Vector2d end, float ballRadius, List<Polygon> polygons) {
		float moveVectorX = end.getX() - start.getX();
		float moveVectorY = end.getY() - start.getY();		
		IntersectionInfo minPointInfo = IntersectionInfo.NO_INTERSECTION;

        int sz = polygons.size();
        
        int ixx;
        
        for (ixx = 0; ixx < sz; ixx++) {
            Polygon polygon = polygons.get(ixx);
            minPointInfo = ContinuousCollisionDetector.circleVsPolygonFloat(start.getX(),
                    start.getY(), moveVectorX, moveVectorY, ballRadius, polygon);
            if (minPointInfo.exists()) {
                break;
            }
        }        
		
		for (int it = ixx + 1; it < sz; it++) {
		    Polygon polygon = polygons.get(it);
		    IntersectionInfo tmpPointInfo = ContinuousCollisionDetector.circleVsPolygonFloat(start.getX(),
                    start.getY(), moveVectorX, moveVectorY, ballRadius, polygon);
		    if (tmpPointInfo.exists() && tmpPointInfo.getT() < minPointInfo.getT()) {                
		        minPointInfo = tmpPointInfo;
		    }
		}
		return minPointInfo;		
	}

	/**
	 * Does the same column walk as checkHorizontally but over segmentSets: each cell it meets is
	 * appended to buff once and its checked bit is set, so later crossings of that cell skip it.
	 */
	private void findHorizontally(int startRow, int endRow, int startColumn, 
			int endColumn, float a, float b) {
		int startX = startColumn * cellSize;
		
		int row = (int) (a * startX + b) / cellSize;
		if (row >= startRow & row <= endRow) {
			SegmentsSet segmentsSet = segmentSets[row][startColumn];
			if (segmentsSet.isNotChecked()) {
				segmentsSet.setChecked();
				buff[buffSize++] = segmentsSet;
			}
		}
		
		startX += cellSize;		
		
		for (int column = startColumn + 1; column <= endColumn; ++column) {						
			row = (int) (a * startX + b) / cellSize;
			if (row >= startRow & row <= endRow) {
				SegmentsSet segmentsSet = segmentSets[row][column];
				
				if (segmentsSet.isNotChecked()) {				
					segmentsSet.setChecked();			
					buff[buffSize++] = segmentsSet;
				}
				
				segmentsSet = segmentSets[row][column - 1];
				if (segmentsSet.isNotChecked()) {
					segmentsSet.setChecked();
					buff[buffSize++] = segmentsSet;
				}								
			}				
			startX += cellSize;
		}
		
		row = (int) (a * startX + b) / cellSize;
		if (row >= startRow & row <= endRow) {
			SegmentsSet segmentsSet = segmentSets[row][endColumn];
			if (segmentsSet.isNotChecked()) {
				segmentsSet.setChecked();
				buff[buffSize++] = segmentsSet;
			}
		}
		
	}

	/**
	 * Maps a world-space line to clamped cell ranges and walks it, appending the cell sets it
	 * meets to buff. It clears the checked bits but not buffSize, so two calls after one reset
	 * append to the same buffer, as getMinT does.
	 */
	private void findSegments(float startX, float startY, float endX, float endY) {
		clearChecked();	
		
		startX = toLocalX(startX);
		startY = toLocalY(startY);
		endX = toLocalX(endX);
		endY = toLocalY(endY);
		
		int startRow = clamp((int) startY / cellSize, 0, rowCount);
		int startColumn = clamp((int) startX / cellSize, 0, columnCount);
		int endRow = clamp((int) endY / cellSize, 0, rowCount);
		int endColumn = clamp((int) endX / cellSize, 0, columnCount);		
		
		// Sorting the ranges lets the walk go upward by index whatever the line's direction; the
		// line equation is the same either way.
		if (startRow > endRow) {
			int temp = startRow;
			startRow = endRow;
			endRow = temp;
		}
		
		if (startColumn > endColumn) {
			int temp = startColumn;
			startColumn = endColumn;
			endColumn = temp;
		}
		
		
		// With both ends in one cell, that cell is the whole answer and no slope is needed.
		if (startRow == endRow && startColumn == endColumn) {
			segmentSets[startRow][startColumn].setChecked();
			buff[buffSize++] = segmentSets[startRow][startColumn];
			return;
		} else {
			// Float division: a vertical line gives an infinite k, which fails the |k| < 1 test
			// and takes the vertical walk, where invK is 0. Walking along the flatter axis keeps
			// each step under one cell on the other axis, so the two cells beside each boundary
			// cover the line.
			float k = (endY - startY) / (endX - startX);
			
			if (Math.abs(k) < 1) {
				float b = (endX * startY - startX * endY) / (endX - startX);
				findHorizontally(startRow, endRow, startColumn, endColumn, k, b);			
			} else {
				float invK = (endX - startX) / (endY - startY);
				float invB = (startX * endY - startY * endX) / (endY - startY);
				findVertically(startRow, endRow, startColumn, endColumn, invK, invB);			
			}
		}
	}
	
	/**
	 * Row-wise counterpart of findHorizontally for steep lines, using x = a*y + b.
	 */
	private void findVertically(int startRow, int endRow, int startColumn, int endColumn, float a, float b) {
		int startY = startRow * cellSize;
		
		int column = (int) (a * startY + b) / cellSize;
		if (column >= startColumn & column <= endColumn) {
			SegmentsSet segmentsSet = segmentSets[startRow][column];
			if (segmentsSet.isNotChecked()) {
				segmentsSet.setChecked();
				buff[buffSize++] = segmentsSet;
			}
		}
		
		startY += cellSize;		
		
		for (int row = startRow + 1; row <= endRow; ++row) {						
			column = (int) (a * startY + b) / cellSize;
			if (column >= startColumn & column <= endColumn) {
				SegmentsSet segmentsSet = segmentSets[row][column];
				
				if (segmentsSet.isNotChecked()) {				
					segmentsSet.setChecked();			
					buff[buffSize++] = segmentsSet;
				}
				
				segmentsSet = segmentSets[row - 1][column];
				if (segmentsSet.isNotChecked()) {
					segmentsSet.setChecked();
					buff[buffSize++] = segmentsSet;
				}								
			}				
			startY += cellSize;
		}
		
		column = (int) (a * startY + b) / cellSize;
		if (column >= startColumn & column <= endColumn) {
			SegmentsSet segmentsSet = segmentSets[endRow][column];
			if (segmentsSet.isNotChecked()) {
				segmentsSet.setChecked();
				buff[buffSize++] = segmentsSet;
			}
		}		
	}

	/**
	 * Sizes the grid so the extent fits: rowCount = maxY / cellSize + 1, e.g. 1000 / 150 + 1 = 7
	 * rows covering local y 0..1049. Each cell gets a ProtoSegmentSet bound to its row and column
	 * in the modified bits, and a SegmentsSet built from that proto set over the checked bits.
	 */
	private void init(int maxX, int maxY, int cellSize) {
		this.cellSize = cellSize;
		 
		rowCount = maxY / cellSize + 1;
				
		columnCount = maxX / cellSize + 1;
		
		// one bit per cell
		modified = new int[rowCount * columnCount / SIZE_OF_INT + 1];
		// Integer division rounds down, so the + 1 makes room for the leftover bits: 7 * 7 = 49
		// cells need 2 ints.
		checked = new int[rowCount * columnCount / SIZE_OF_INT + 1];
		
		protoSegmentSets = new ProtoSegmentSet[rowCount][columnCount];
		segmentSets = new SegmentsSet[rowCount][columnCount];
		
		for (int i = 0; i < rowCount; ++i) {
			for (int j = 0; j < columnCount; ++j) {
				ProtoSegmentSet protoSet  = new ProtoSegmentSet(modified, columnCount, i, j);							
				protoSegmentSets[i][j] = protoSet;
				segmentSets[i][j] = new SegmentsSet(protoSet, checked);				
			}
		}
		
		buff = new SegmentsSet[Math.max(rowCount, columnCount) * 4];
	}

	
	private float toLocalX(float worldX) {
		return worldX - x0;
	}

	private float toLocalY(float worldY) {
		return worldY - y0;
	}
	
	/**
	 * Inserts a batch of polygons once per id, so a repeated id leaves the grid unchanged. Flags
	 * are reset before the batch and flushProtoSegmentSet runs after it, so the query-side sets
	 * are rebuilt once for the whole batch.
	 */
	public void addPolygons(Long id, List<Polygon> polygons) {
		if (!addedPolygonIds.containsKey(id)) {
			addedPolygonIds.put(id, null);
			clearModifiedByPoly();

	        int numPoly = polygons.size();

			for (int ixx = 0; ixx < numPoly; ixx ++) {
			    Polygon polygon = polygons.get(ixx);
			    addPolygon0(polygon);
            }
			flushProtoSegmentSet();
		}
	}
	
	/**
	 * Stores a segment in every cell its line passes through, in the proto sets only. The Segment
	 * keeps world coordinates, and only the cell walk uses local ones.
	 */
	public void addSegment(float startX, float startY, float endX,
			float endY, float nx, float ny, IslandDescriptor island) { 
		// Clears the shared modified bits so that the isNotModified guards below start fresh for
		// this segment.
		clearModified();
		
		Segment segment = new Segment(island, startX, startY, endX, endY, nx, ny);		
		
		startX = toLocalX(startX);
		startY = toLocalY(startY);
		endX = toLocalX(endX);
		endY = toLocalY(endY);
		
		int startRow = clamp((int) startY / cellSize, 0, rowCount);
		int startColumn = clamp((int) startX / cellSize, 0, columnCount);
		int endRow = clamp((int) endY / cellSize, 0, rowCount);
		int endColumn = clamp((int) endX / cellSize, 0, columnCount);
		
		if (startRow > endRow) {
			int temp = startRow;
			startRow = endRow;
			endRow = temp;
		}
		
		if (startColumn > endColumn) {
			int temp = startColumn;
			startColumn = endColumn;
			endColumn = temp;
		}
		
		if (startRow == endRow && startColumn == endColumn) {
			protoSegmentSets[startRow][startColumn].addSegment(segment);
			return;
		} else {			
			float k = (endY - startY) / (endX - startX);
			
			if (Math.abs(k) < 1) {
				float b = (endX * startY - startX * endY) / (endX - startX);
				checkHorizontally(segment, startRow, endRow, startColumn, endColumn, k, b);			
			} else {
				float invK = (endX - startX) / (endY - startY);
				float invB = (startX * endY - startY * endX) / (endY - startY);
				checkVertically(segment, startRow, endRow, startColumn, endColumn, invK, invB);			
			}
		}
	}

	/**
	 * Replaces the SegmentsSet of each cell whose proto set reports isModifiedByPoly, building it
	 * from that proto set and the shared checked bits; other cells keep their current set.
	 */
	public void flushProtoSegmentSet() {
		for (int i = 0; i < rowCount; ++i) {
			for (int j = 0; j < columnCount; ++j) {
				ProtoSegmentSet protoSegmentSet = protoSegmentSets[i][j];
				if (protoSegmentSet.isModifiedByPoly()) {
					segmentSets[i][j] = new SegmentsSet(protoSegmentSet, checked);
				}
			}
		}
	}
	
	/**
	 * Gathers the cells along start..end and lets ContinuousCollisionDetector fill intersections
	 * with the segment hits found in them.
	 */
	public void getAllIntersections(Vector2d start, Vector2d end, List<IntersectionInfo> intersections) {
		buffSize = 0;		
		
		findSegments(start.getX(), start.getY(), end.getX(), end.getY());
		
		ContinuousCollisionDetector.getAllSegmentIntersectionsAscending(intersections, 
				start.getX(), start.getY(), end.getX(), end.getY(), buff, buffSize);
	}
	
	/**
	 * Scratch vectors reused by each getMinT call.
	 */
	private Vector2d dir = new Vector2d();
	private Vector2d cw = new Vector2d();
	private Vector2d ccw = new Vector2d();
	private Vector2d offsetStartCw = new Vector2d();
	private Vector2d offsetEndCw = new Vector2d();
	private Vector2d offsetStartCcw = new Vector2d();
	private Vector2d offsetEndCcw = new Vector2d();
	
	/**
	 * Finds the earliest hit of a circle of ballRadius moving from start to end, checking both the
	 * given polygons and the stored segments. The cell search runs along two lines: the path
	 * shifted sideways by dir turned with normal and with normalCCw, and lengthened by ballRadius
	 * past both ends, so the cells swept by the circle's sides are gathered.
	 */
	public IntersectionInfo getMinT(Vector2d start, Vector2d end, float ballRadius, List<Polygon> polygons) {
		// dir is the move direction scaled to ballRadius; for example, radius 5 moving along +x
		// gives (5,0).
		dir.set(end).sub(start).normalize().scale(ballRadius);
		
		cw.set(dir).normal();
		ccw.set(dir).normalCCw();

		offsetStartCw.set(start).sub(dir).add(cw);
		offsetEndCw.set(end).add(dir).add(cw);
		
		offsetStartCcw.set(start).sub(dir).add(ccw);
		offsetEndCcw.set(end).add(dir).add(ccw);		

		buffSize = 0;
		findSegments(offsetStartCw.getX(), offsetStartCw.getY(), offsetEndCw.getX(), offsetEndCw.getY());		
		findSegments(offsetStartCcw.getX(), offsetStartCcw.getY(), offsetEndCcw.getX(), offsetEndCcw.getY());		
		
		IntersectionInfo polygonsIntersection = collidePolygons(start, end, ballRadius, polygons);
		IntersectionInfo segmentIntersection = ContinuousCollisionDetector.circleVsSegmentsSetFloat(
				start.getX(), start.getY(), end.getX() - start.getX(), end.getY() - start.getY(),
				ballRadius, buff, buffSize);		

		// When both hits have equal t the segment hit wins, because the comparison is strict.
		if (polygonsIntersection.exists()) {
			if (segmentIntersection.exists()) {
				return polygonsIntersection.getT() < segmentIntersection.getT() ? polygonsIntersection
						: segmentIntersection;
			} else {
				return polygonsIntersection;
			}
		} else {
			if (segmentIntersection.exists()) {
				return segmentIntersection;
			} else {
				return IntersectionInfo.NO_INTERSECTION;
			}
		}
	}

	/**
	 * Single-line query that returns the segment hit getSegmentIntersection picks among the cells
	 * along start..end.
	 */
	public IntersectionInfo intersect(Vector2d start, Vector2d end) {		
		buffSize = 0;		
		
		findSegments(start.getX(), start.getY(), end.getX(), end.getY());
		
		IntersectionInfo intersection = ContinuousCollisionDetector.getSegmentIntersection(
				start.getX(), start.getY(), end.getX(), end.getY(), buff, buffSize);
		
		return intersection;
	}
	
}
