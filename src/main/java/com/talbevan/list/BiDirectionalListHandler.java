/*
 * Extends the paging of ListHandler to the head of the list. On each scroll the parent's tail
 * paging still runs first, and a head request is made only if no request is then pending.
 */
package com.talbevan.list;

import android.widget.AbsListView;

import java.util.List;

/**
 * A paged list that may start in the middle of the whole list (startPos): scrolling to its top
 * asks a BiDirectionalListItemsFactory for the items before the first one held.
 */
public abstract class BiDirectionalListHandler<I> extends ListHandler<I> {

    public BiDirectionalListHandler(ListItemsFactory<I> factory) {
        super(factory);
    }

    /**
     * Puts the items before those held; the rows on screen stay in place.
     */
    public void takeMoreItemsInHead(int totalCount, List<I> items) {
        this.totalCount = totalCount;
        int added = items != null ? items.size() : 0;
        if (added > 0) {
            this.items.addAll(0, items);
            // For example, startPos 50 with 20 new items gives startPos 30, and startPos 10 with
            // 20 new items is clamped to 0.
            startPos = Math.max(0, startPos - added);
        }
        requestDone();
        // Selecting index added puts back at the top the item that was first before the insert;
        // with no new items this selects row 0.
        listView.setSelection(added);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // A tail request started by super.onScroll sets requestMode, so the head request waits for
        // a later scroll.
        if (!requestMode && firstVisibleItem == 0 && startPos > 0 && !items.isEmpty()
                && factory instanceof BiDirectionalListItemsFactory) {
            requestMode = true;
            ((BiDirectionalListItemsFactory<I>) factory).createMoreItemsInHead(this, startPos);
        }
    }
}
