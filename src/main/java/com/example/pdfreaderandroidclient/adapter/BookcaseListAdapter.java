/*
 * Backs a paged list of phone book entries with one extra trailing row whose layout shows whether
 * more can be loaded, is loading, or is finished. Callers append pages through addItem or addItems
 * and switch that footer with setListLoadState. removeItem, addItem, addItems and setListLoadState
 * call notifyDataSetChanged so the list redraws; reset and the page setters do not. The page
 * index, size and count are only stored here for the caller to read back between requests, and the
 * adapter never uses them itself.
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
import com.example.pdfreaderandroidclient.model.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

public class BookcaseListAdapter extends BaseAdapter {
    private Context context;
    private List<PhoneInfo> list = new ArrayList<>();
    /**
     * Selects which footer layout getView inflates for the last row; it changes only through
     * setListLoadState and reset.
     */
    private int listLoadState = ListLoadState.LOADMORE;  // 0，LoadMoreList；1，Loading；2，LoadOver
    private int pageIndex = 0;
    /**
     * Default page size; reset restores it to 50 even after setPageSize changed it.
     */
    private int pageSize = 50;
    private int pageCount = 0;

    public BookcaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows below list.size() are data rows, and the single row after them reports the current
        // load state, so the footer is typed apart from data rows.
        if (position < list.size()) {
            return -1;
        } else {
            return listLoadState;
        }
    }

    @Override
    public int getCount() {
        // One extra row past the data always holds the footer. For example, 3 entries give a count
        // of 4 with the footer at position 3, and an empty list still shows the footer alone.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only valid for positions below list.size(), because the footer position has no backing
        // entry in list.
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
                view = inflater.inflate(R.layout.item_bookcase_listitem,
                        null);

                PhoneInfo mDataInfo = (PhoneInfo) getItem(position);

                ((TextView) view
                        .findViewById(R.id.fontBook))
                        .setText(context.getResources().getString(R.string.icon_bookcover));

                ((TextView) view
                        .findViewById(R.id.txtFileName)).setText(mDataInfo.fileName);

                ((TextView) view
                        .findViewById(R.id.txtCreatTime)).setText("创建时间：" + mDataInfo.phoneCreatTime);

                // registState picks the badge: 0 shows the trial label, 1 pending activation and 2
                // activated, each with its own background drawable; any other value leaves the
                // badge as the layout defines it.
                if (mDataInfo.registState == 0) {
                    ((TextView) view
                            .findViewById(R.id.txtIsRegist)).setText("试看版");

                    ((TextView) view
                            .findViewById(R.id.txtIsRegist)).setBackground(context.getResources().getDrawable(R.drawable.textview_background_inactive));
                } else if (mDataInfo.registState == 1) {
                    ((TextView) view
                            .findViewById(R.id.txtIsRegist)).setText("待激活");

                    ((TextView) view
                            .findViewById(R.id.txtIsRegist)).setBackground(context.getResources().getDrawable(R.drawable.textview_background_waitactive));
                } else if (mDataInfo.registState == 2) {
                    ((TextView) view
                            .findViewById(R.id.txtIsRegist)).setText("已激活");

                    ((TextView) view
                            .findViewById(R.id.txtIsRegist)).setBackground(context.getResources().getDrawable(R.drawable.textview_background_activeed));
                }
            }
        }
        else if (position == list.size()) {
            // The footer is inflated fresh on every call, not taken from convertView, so its
            // layout always matches the current listLoadState.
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

        // reset does not notify; the list redraws only when a later call such as addItems or
        // setListLoadState notifies.
        this.list.clear();
        this.listLoadState = ListLoadState.LOADMORE;
        this.pageIndex = 0;
        this.pageSize = 50;
        this.pageCount = 0;
    }

    public void removeItem(PhoneInfo item) {

        // List.remove(Object) drops the first element equal to item; if none matches, the list is
        // unchanged but observers are still notified.
        this.list.remove(item);

        notifyDataSetChanged();
    }

    public void addItem(PhoneInfo item) {

        this.list.add(item);

        notifyDataSetChanged();
    }

    public void addItems(List<PhoneInfo> items) {

        // Appends in the given order after existing rows, then notifies once for the whole batch
        // rather than per item.
        for(PhoneInfo item : items) {
            this.list.add(item);
        }

        notifyDataSetChanged();
    }

    public void setListLoadState(int state) {
        // Notifying makes the list redraw so the footer switches layout, for example to the
        // loading row while a request runs.
        this.listLoadState = state;

        notifyDataSetChanged();
    }

    public int getListLoadState() {
        return this.listLoadState;
    }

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
