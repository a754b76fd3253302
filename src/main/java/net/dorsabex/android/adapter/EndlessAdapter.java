package net.dorsabex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import java.util.List;

/**
 * Base of the paged lists. It shows itemsPerRow items in each row and, while more pages remain,
 * a loading row at the end; showing that row asks the subclass for the next page once through
 * loadMoreData, and the page comes back through notifyAdapter.
 */
public abstract class EndlessAdapter<T> extends BaseAdapter {

    private static final int ROW = 0;
    private static final int LOADING_ROW = 1;

    protected Context context;
    protected List<T> adapterList;
    /**
     * The loaded items, plus one for the loading row while hasMoreData is set.
     */
    protected int size;
    protected boolean hasMoreData;
    private int itemsPerRow;
    private boolean loading;

    public EndlessAdapter(Context context, List<T> adapterList, boolean hasMoreData) {
        this(context, adapterList, hasMoreData, 1);
    }

    public EndlessAdapter(Context context, List<T> adapterList, boolean hasMoreData, int itemsPerRow) {
        this.context = context;
        this.adapterList = adapterList;
        this.hasMoreData = hasMoreData;
        this.itemsPerRow = itemsPerRow;
        refreshSize();
    }

    public void refreshSize() {
        size = adapterList.size();
        if (hasMoreData) {
            size++;
        }
    }

    /**
     * Adds a page of items; more pages remain while currentPage is below pageCount.
     */
    protected void notifyAdapter(List<T> items, int currentPage, long pageCount) {
        adapterList.addAll(items);
        hasMoreData = currentPage < pageCount;
        loading = false;
        refreshSize();
        notifyDataSetChanged();
    }

    protected void loadMoreData() {
        loading = true;
    }

    protected abstract View getRowView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int itemCount = hasMoreData ? size - 1 : size;
        int rows = (itemCount + itemsPerRow - 1) / itemsPerRow;
        return hasMoreData ? rows + 1 : rows;
    }

    @Override
    public T getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return hasMoreData && position == getCount() - 1 ? LOADING_ROW : ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == ROW) {
            return getRowView(position, convertView, parent);
        }
        if (!loading) {
            loadMoreData();
        }
        return convertView != null ? convertView : new ProgressBar(context);
    }
}
