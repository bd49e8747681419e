package com.velsabex.mifisetting.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list of T; subclasses supply getView. Adding items does not notify, so the
 * caller calls notifyDataSetChanged.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList = new ArrayList<T>();

    public ArrayListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends after the existing items; nothing in this class removes items.
     */
    public void addItems(List<T> items) {
        mList.addAll(items);
    }

    public void addItem(T item) {
        mList.add(item);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when items are added.
        return position;
    }
}
