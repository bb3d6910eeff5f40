/*
 * Hands out SymbolRect2d instances for slot reel symbols, grouping them by symbol id in small
 * per-id holders and building new ones sized to a fixed cell. getSymbolRect2d routes an id to its
 * holder, which scans its slots for a rect whose free flag is set and otherwise creates one
 * through createNewSymbolRect2d. The static setSymbolTextureCoord maps an id to its cell in a 5 by
 * 6 symbol atlas, and SymbolRect2d also uses it for its overlay. Rects for ids outside the holder
 * range come from one shared holder and carry id -1 with no texture.
 */
package com.talbevan.casinosdk.activity.slot.rects;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;

public class SymbolContainer {

    private static final int SYMBOLS_COL_COUNT = 5;
    private static final int SYMBOLS_ROW_COUNT = 6;

    /**
     * Each atlas cell spans a fifth of the texture width and a sixth of its height, in normalized
     * coordinates.
     */
    private static final float SYMBOL_IMAGE_WIDTH = 1f / SYMBOLS_COL_COUNT;
    private static final float SYMBOL_IMAGE_HEIGHT = 1f / SYMBOLS_ROW_COUNT;

    public static final String TEXTURE_SRC = "textures/slot/slot_symbols.png";
    public static final String TEXTURE_SPIN_SRC = "textures/slot/slot_symbols_spin.png";

    private float cellWidth;
    private float cellHeight;

    /**
     * Indexed by symbol id; a holder is created the first time its id is requested.
     */
    private RectHolder[] holders;

    private RectHolder emptyHolder;

    public SymbolContainer(float cellWidth, float cellHeight) {
        holders = new RectHolder[30];
        emptyHolder = new EmptyRectHolder();
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    public static void setSymbolTextureCoord(int symbolId, GameRect2d rect) {
        float left, top, right, bottom;

        // Ids are laid out row by row, so id 7 falls in column 2 and row 1, giving left 0.4, top
        // 1/6, right 0.6 and bottom 1/3.
        final int wPosition = symbolId % SYMBOLS_COL_COUNT;
        final int hPosition = symbolId / SYMBOLS_COL_COUNT;

        left = wPosition * SYMBOL_IMAGE_WIDTH;
        top = hPosition * SYMBOL_IMAGE_HEIGHT;
        right = left + SYMBOL_IMAGE_WIDTH;
        bottom = top + SYMBOL_IMAGE_HEIGHT;

        rect.setTextureCoords(left, top, right, bottom);
    }

    public SymbolRect2d getSymbolRect2d(int symbolId) {
        SymbolRect2d rect;
        // Ids 0 to 28 get their own holder; negative ids and ids of 29 or more share the empty
        // holder.
        if (symbolId < 0 || symbolId >= holders.length - 1) {
            rect = emptyHolder.getFree(symbolId);
        } else {
            RectHolder holder = holders[symbolId];
            if (holder == null) {
                holder = (holders[symbolId] = new RectHolder());
            }
            rect = holder.getFree(symbolId);
        }
        return rect;
    }

    private SymbolRect2d createNewSymbolRect2d(int symbolId) {
        SymbolRect2d rect = new SymbolRect2d();
        rect.setSymbolId(symbolId);
        rect.setMode(1);
        // initialize reads the base size, so it must follow setBaseSize; the symbol is drawn at 80
        // percent of the cell, centred horizontally and placed slightly behind z 0.
        rect.setBaseSize(cellWidth * 0.8f, cellHeight * 0.8f);
        rect.setPosition(cellWidth * 0.5f, 0, -0.1f);
        rect.setBasePoint(0.5f, 0.5f);
        rect.initialize();

        // Negative ids keep default texture coordinates and get no texture.
        if(symbolId >= 0){
            setSymbolTextureCoord(symbolId, rect);
            rect.setTexture(TEXTURE_SRC);
        }
        return rect;
    }

    private class EmptyRectHolder extends RectHolder {
        public SymbolRect2d getFree(int symbolId) {
            SymbolRect2d rect = null;
            // Empty slots are filled and the scan goes on; it stops at the first stored rect
            // reporting free, and if the last rect examined is not free a new rect is returned
            // without being stored.
            for (int i = 0; i < rects.length; ++i) {
                rect = rects[i];
                if (rect == null) {
                    rect = (rects[i] = createNewSymbolRect2d(-1));
                } else if (rect.isFree()) {
                    break;
                }
            }

            if (rect == null || !rect.isFree()) {
                rect = createNewSymbolRect2d(-1);
            }

            return rect;
        }
    }

    private class RectHolder {
        private static final int RECT_COUNT = 4;
        protected SymbolRect2d[] rects;

        public RectHolder() {
            rects = new SymbolRect2d[RECT_COUNT];
        }

        /**
         * Same scan as the empty holder, except that created rects keep the requested id and its
         * atlas cell.
         */
        public SymbolRect2d getFree(int symbolId) {
            SymbolRect2d rect = null;
            for (int i = 0; i < rects.length; ++i) {
                rect = rects[i];
                if (rect == null) {
                    rect = (rects[i] = createNewSymbolRect2d(symbolId));
                } else if (rect.isFree()) {
                    break;
                }
            }

            if (rect == null || !rect.isFree()) {
                rect = createNewSymbolRect2d(symbolId);
            } 

            return rect;
        }
    }
}
