/*
 * Callback for a click on a list item, given handler, index and item.
 */
package com.talbevan.list;

public interface MyClickListener<I> {
    void click(ListHandler<I> handler, int index, I item);
}
