/*
 * Shows the app menu list, whose contents depend on the isConnected preference: when connected it
 * has a share entry at index 0 followed by a recharge entry, otherwise only recharge. onCreateView
 * builds the view and menu once, and onResumeFragment later adds or removes the share entry to
 * match the current flag. Clicks map list positions to ShareActivity or PayActivity, so the click
 * handler relies on the same index layout.
 */
package com.velsabex.mifisetting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.activity.ShareActivity;
import com.velsabex.mifisetting.adapter.SettingItemAdapter;
import com.velsabex.mifisetting.common.BaseFragment;
import com.velsabex.mifisetting.common.DevicesInfo;
import com.velsabex.mifisetting.model.MenuItem;
import com.velsabex.mifisetting.pay.PayActivity;
import com.velsabex.mifisetting.util.SharedPreUtil;

import java.util.ArrayList;

public class AppFragment extends BaseFragment {

    View rootView;

    ListView listView = null;
    /**
     * Shared by init, onResumeFragment and the adapter, which shows this same list.
     */
    ArrayList<MenuItem> menuLists = new ArrayList<>();
    SettingItemAdapter mSettingItemAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("logo", "AppFragment onCreateView");
        // The inflated view is kept, so a later onCreateView returns it without rebuilding the
        // list or repeating init.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_app, container, false);
            listView = (ListView) rootView.findViewById(R.id.app_listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reread on each click; when not connected the list holds only recharge, so
                    // any position opens PayActivity.
                    if (SharedPreUtil.getInstance(getActivity()).getBoolean("isConnected")) {
                        if (position == 0) {
                            // Devices where isZTEV is true get a toast instead of the share
                            // screen.
                            if (!DevicesInfo.getInstance().isZTEV())
                                startActivity(new Intent(getActivity(), ShareActivity.class));
                            else
                                Toast.makeText(getContext(), R.string.file_no_support, Toast.LENGTH_SHORT).show();
                        } else if (position == 1)
                            startActivity(new Intent(getActivity(), PayActivity.class));
                    } else
                        startActivity(new Intent(getActivity(), PayActivity.class));

                }
            });
            init();
        }
        return rootView;
    }

    private void init() {
        Log.v("logo", "AppFragment init");
        if (SharedPreUtil.getInstance(getActivity()).getBoolean("isConnected")) {
            MenuItem fileItem = new MenuItem(getString(R.string.menu_share), R.mipmap.btn_right_arrow);
            menuLists.add(fileItem);

        }

        MenuItem payItem = new MenuItem(getString(R.string.recharge), R.mipmap.btn_right_arrow);
        menuLists.add(payItem);


        mSettingItemAdapter = new SettingItemAdapter(getActivity(), menuLists);
        listView.setAdapter(mSettingItemAdapter);

    }

    public void onResumeFragment() {
        Log.v("logo", "AppFragment onResumeFragment");
        if (menuLists != null) {
            boolean isConnected = SharedPreUtil.getInstance(getActivity()).getBoolean("isConnected");
            int size = menuLists.size();
            if (isConnected) {
                // Size 1 means only recharge is shown, so the share entry is inserted at index 0
                // to restore the connected layout; size 2 already matches.
                if (size == 1) {
                    MenuItem fileItem = new MenuItem(getString(R.string.menu_share), R.mipmap.btn_right_arrow);
                    menuLists.add(0, fileItem);
                    mSettingItemAdapter.notifyDataSetInvalidated();
                }
            } else {
                // Index 0 is the share entry when two items exist, which leaves recharge alone at
                // position 0.
                if (size == 2) {
                    menuLists.remove(0);
                    mSettingItemAdapter.notifyDataSetInvalidated();
                }
            }

        }
    }
}
