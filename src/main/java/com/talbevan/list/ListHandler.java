/*
 * Keeps a slice of a long list that starts at startPos, serves it to a ListView as both adapter
 * and scroll listener, and pulls further slices from a ListItemsFactory. Requests run in a loop:
 * createMoreItems shows the wait row, sets requestMode and calls the factory; the factory answers
 * through takeMoreItems, which appends the items and calls requestDone to drop the wait row, show
 * the empty row if needed and refresh the view. A create method must run before createMoreItems or
 * setOnItemClickListener, since both use listView. Subclasses still supply getView.
 */
package com.talbevan.list;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbevan.tank.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list: it shows the items taken so far and asks its factory for more when the user
 * scrolls to the end, while fewer than the total count are loaded. A waiting row stands at the
 * end while a request runs.
 */
public abstract class ListHandler<I> extends BaseAdapter implements AbsListView.OnScrollListener {

    protected Activity activity;
    protected ListItemsFactory<I> factory;
    protected ListView listView;
    protected View waitItem;
    protected ProgressBar loadingProgress;
    /**
     * Only the slice held on the client; its first element sits at position startPos in the whole
     * list.
     */
    protected List<I> items = new ArrayList<I>();
    /**
     * True from the moment a request is sent until requestDone or removeFooterView runs; while it
     * is true, scrolling starts no second request.
     */
    protected boolean requestMode;
    /**
     * Size of the whole list as the factory last reported it; tail paging stops once startPos plus
     * items.size() reaches it.
     */
    protected int totalCount;
    protected int currentPage = 1;
    protected int startPos;
    private TextView emptyItem;
    /**
     * The list view's own scroll listener is always this handler, so any outside listener has to
     * be chained through this field.
     */
    private AbsListView.OnScrollListener onScrollListener;

    public ListHandler() {
    }

    public ListHandler(ListItemsFactory<I> factory) {
        this.factory = factory;
    }

    /**
     * view is the list itself or a layout holding it; emptyTextId, when not 0, is shown when the
     * list stays empty. The list is built anew: the first items are asked for at once.
     */
    public void create(Activity activity, View view, int emptyTextId) {
        create(activity, view, findListView(view), emptyTextId);
    }

    public void create(Activity activity, View view, ListView listView, int emptyTextId) {
        init(activity, listView, emptyTextId);
        // Asks from startPos, which init leaves untouched, so setStartPos must be called before
        // create to begin in the middle of the list.
        createMoreItems(startPos);
    }

    /**
     * Starts with the given items; with more false nothing is asked for until takeMoreItems.
     */
    public void create(Activity activity, View view, int emptyTextId, List<I> items, boolean more) {
        init(activity, findListView(view), emptyTextId);
        // The given items are copied into the handler's own list, so later changes to the passed
        // list are not seen.
        this.items.addAll(items);
        notifyDataSetChanged();
        if (more) {
            // For example, startPos 0 with 10 given items asks the factory for items from position
            // 10.
            createMoreItems(startPos + this.items.size());
        }
    }

    private void init(Activity activity, ListView listView, int emptyTextId) {
        this.activity = activity;
        this.listView = listView;
        // Previous items and the total are cleared, so create can run again on the same handler; a
        // new wait row is built each time.
        items.clear();
        totalCount = 0;
        FrameLayout wait = new FrameLayout(activity);
        ProgressBar progress = new ProgressBar(activity);
        // The id lets createMoreItems find the spinner inside the wait row.
        progress.setId(R.id.progress_anim);
        wait.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        waitItem = wait;
        if (emptyTextId != 0) {
            emptyItem = new TextView(activity);
            emptyItem.setText(emptyTextId);
            emptyItem.setGravity(Gravity.CENTER);
        }
        listView.setAdapter(this);
        listView.setOnScrollListener(this);
    }

    /**
     * Depth-first search that checks the view itself, then each child in order; the first ListView
     * found wins, and null comes back when there is none.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView listView = findListView(group.getChildAt(i));
                if (listView != null) {
                    return listView;
                }
            }
        }
        return null;
    }

    /**
     * Asks the factory for the items from position on, showing the waiting row meanwhile.
     */
    public void createMoreItems(int position) {
        // The wait row is added only while the list has no footer at all, so repeated calls do not
        // stack rows.
        if (listView.getFooterViewsCount() < 1) {
            listView.addFooterView(waitItem);
            loadingProgress = (ProgressBar) waitItem.findViewById(R.id.progress_anim);
            showProgress(true);
        }
        // Set before the factory call because a factory that answers at once calls takeMoreItems,
        // which clears the flag again.
        requestMode = true;
        factory.createMoreItems(this, position);
    }

    /**
     * Adds the items that the factory brought; totalCount is how many the whole list holds.
     */
    public void takeMoreItems(int totalCount, List<I> items) {
        this.totalCount = totalCount;
        // A null list counts as no items, while totalCount is still replaced.
        if (items != null) {
            this.items.addAll(items);
        }
        requestDone();
    }

    protected void requestDone() {
        removeFooterView();
        // The empty row is removed first and added back only while no items are held, so at most
        // one copy is ever attached; passing false makes it unselectable.
        if (emptyItem != null) {
            listView.removeFooterView(emptyItem);
            if (items.isEmpty()) {
                listView.addFooterView(emptyItem, null, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Takes the waiting row away, as when a request failed; a list not yet created has none.
     */
    public void removeFooterView() {
        // Clearing requestMode lets the next scroll to the end try again.
        requestMode = false;
        showProgress(false);
        if (listView != null) {
            listView.removeFooterView(waitItem);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void removeAllItems() {
        items.clear();
        totalCount = 0;
        // startPos goes back to 0, so refresh always asks for the first position of the whole
        // list.
        startPos = 0;
        notifyDataSetChanged();
    }

    /**
     * Reads the list again from its start.
     */
    public void refresh() {
        removeAllItems();
        createMoreItems(startPos);
    }

    public void showProgress(boolean show) {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row counts as visible when first plus visible count reaches totalItemCount,
        // which includes footers. For example, with 20 items held from startPos 0 and totalCount
        // 45, items from position 20 are asked for; with all 45 held, nothing is asked.
        if (!requestMode && factory != null && firstVisibleItem + visibleItemCount >= totalItemCount
                && startPos + items.size() < totalCount) {
            createMoreItems(startPos + items.size());
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Called after the list's own paging on each scroll.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setFactory(ListItemsFactory<I> factory) {
        this.factory = factory;
    }

    public ListView getListView() {
        return listView;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * The place in the whole list of the first item held.
     */
    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public I getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift when items are put at the head.
        return position;
    }
}
