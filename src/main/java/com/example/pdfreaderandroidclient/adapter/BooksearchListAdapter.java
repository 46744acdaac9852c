/*
 * Holds search results as priced file entries, plus one trailing footer row whose layout reflects
 * the paging load state. Results arrive through addItem or addItems, and setListLoadState switches
 * the footer between the load-more, loading and load-over layouts. These methods and removeItem
 * notify the list to redraw. Page index, size and count are kept for the caller's paging requests
 * and are not used by the adapter itself.
 */
package com.example.pdfreaderandroidclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.pdfreaderandroidclient.R;
import com.example.pdfreaderandroidclient.constant.ListLoadState;
import com.example.pdfreaderandroidclient.model.FileInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BooksearchListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds only the data rows; getCount and getView add the footer row on top of these.
     */
    private List<FileInfo> list = new ArrayList<>();
    private int listLoadState = ListLoadState.LOADMORE;  // 0，LoadMoreList；1，Loading；2，LoadOver
    private int pageIndex = 0;
    private int pageSize = 50;
    private int pageCount = 0;

    public BooksearchListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < list.size()) {
            return -1;
        } else {
            return listLoadState;
        }
    }

    @Override
    public int getCount() {
        // list.size() plus the footer, so an empty result still shows one row, and 10 results give
        // 11.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only valid below list.size(), because the footer row has no backing entry.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (position < list.size()) {
            if (view == null) {

                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.item_booksearch_listitem,
                        null);

                // The price is shown with the pattern 0.00, which always prints two decimals, so
                // 12.5 appears as 12.50 and 0.3 as 0.30.
                FileInfo mDataInfo = (FileInfo) getItem(position);

                ((TextView) view
                        .findViewById(R.id.fontBook))
                        .setText(context.getResources().getString(R.string.icon_bookcover));

                ((TextView) view
                        .findViewById(R.id.txtFileName)).setText(mDataInfo.fileName);

                ((TextView) view
                        .findViewById(R.id.txtFilePrice)).setText("统一售价：" + new DecimalFormat("0.00").format(mDataInfo.filePrice));
            }
        }
        else if (position == list.size()) {
            // The footer is inflated anew each time, not taken from convertView, so it always
            // reflects the current listLoadState.
            if (listLoadState == ListLoadState.LOADMORE) {
                //LoadMore List Item
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_loadmore_listitem, null);
            }
            else if (listLoadState == ListLoadState.LOADING) {
                //Loading List Item
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_loading_listitem, null);
            }
            else if (listLoadState == ListLoadState.LOADOVER) {
                //LoadOver List Item
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_loadover_listitem, null);
            }
        }

        return view;
    }

    public void reset() {

        // reset does not notify, and pageSize returns to 50; the list redraws only on a later
        // notifying call.
        this.list.clear();
        this.listLoadState = ListLoadState.LOADMORE;
        this.pageIndex = 0;
        this.pageSize = 50;
        this.pageCount = 0;
    }

    public void removeItem(FileInfo item) {

        // Removes the first entry equal to item by equals; observers are notified even when
        // nothing matched.
        this.list.remove(item);

        notifyDataSetChanged();
    }

    public void addItem(FileInfo item) {

        this.list.add(item);

        notifyDataSetChanged();
    }

    public void addItems(List<FileInfo> items) {

        // Items are appended in order, and one notification covers the whole batch.
        for(FileInfo item : items) {
            this.list.add(item);
        }

        notifyDataSetChanged();
    }

    public void setListLoadState(int state) {
        // The redraw lets the footer row switch to the layout of the new state.
        this.listLoadState = state;

        notifyDataSetChanged();
    }

    public int getListLoadState() {
        return this.listLoadState;
    }

    /**
     * Stored only for the caller's paging and never read by the adapter itself.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return this.pageCount;
    }
}
