/*
 * Extends the item factory with requests that create more items at a list's head.
 */
package com.talbevan.list;

public interface BiDirectionalListItemsFactory<I> extends ListItemsFactory<I> {

    void createMoreItemsInHead(ListHandler<I> handler, int itemIndex);

    void createMoreItemsInHead(ListHandler<I> handler, int itemIndex, int additionalItemsCount);
}
