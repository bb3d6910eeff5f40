/*
 * Creates extra list items through a handler and attaches click and long-click listeners to item
 * views.
 */
package com.talbevan.list;

import android.view.View;

public interface ListItemsFactory<I> {

    void createMoreItems(ListHandler<I> handler, int additionalItemsCount);

    void setOnClickListener(I item, View view);

    void setOnLongClickListener(I item, View view);
}
