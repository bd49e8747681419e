// Stand-in for com.bigkoo.pickerview.OptionsPickerView: written from this app's calls; not the real library.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A one-column picker: a dialog listing the items with the selected row checked. Tapping a row
 * dismisses it and reports that row as the first option (the other two are always 0).
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private Context mContext;
    private ArrayList<String> mItems;
    private String mTitle;
    private int mSelected;
    private OnOptionsSelectListener mListener;
    private Dialog mDialog;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;

    public OptionsPickerView(Context context) {
        mContext = context;
    }

    public void setPicker(ArrayList<String> items) {
        mItems = items;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** A list does not wrap around: nothing to set. */
    public void setCyclic(boolean cyclic) {
    }

    /**
     * Ignored here; the library makes each wheel wrap around.
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
    }

    public void setSelectOptions(int option1) {
        mSelected = option1;
    }

    /** The row of the first (here the only) column. */
    public void setSelectOptions(int option1, int option2, int option3) {
        mSelected = option1;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mDialog == null) {
            mListView = new ListView(mContext);
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_single_choice, mItems);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mSelected = position;
                    mDialog.dismiss();
                    if (mListener != null) {
                        mListener.onOptionsSelect(position, 0, 0);
                    }
                }
            });
            mDialog = new Dialog(mContext);
            mDialog.setContentView(mListView);
        }
        mDialog.setTitle(mTitle);
        mAdapter.notifyDataSetChanged();
        mListView.setItemChecked(mSelected, true);
        mListView.setSelection(mSelected);
        mDialog.show();
    }
}
