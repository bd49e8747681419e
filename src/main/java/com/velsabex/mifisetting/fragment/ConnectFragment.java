/*
 * Shows the connected-device list in a pull-to-refresh view. A pull calls getListData, whose
 * request reports back through onBussinessSuccess or onBussinessError. Both turn the outcome into
 * a Message for myHandler, which ends the refresh animation and updates the adapter. The list
 * travels in a Bundle under the key obj, which sender and handler must agree on.
 */
package com.velsabex.mifisetting.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.adapter.ConnListAdapter;
import com.velsabex.mifisetting.common.BaseFragment;
import com.velsabex.mifisetting.model.ConnDevice;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.network.NetworkContact;

import java.util.ArrayList;
import java.util.List;

public class ConnectFragment extends BaseFragment {


    View rootView;
    ConnListAdapter mConnListAdapter;
    private PullToRefreshListView listView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so the refresh listener is attached only on first
        // creation.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_list, container, false);
            this.listView = (PullToRefreshListView) this.rootView.findViewById(R.id.listView);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                    getListData();
                }
            });
        }
        return this.rootView;
    }


    public void getListData() {
        CommonRequest mRequest = new CommonRequest();
        // The tag identifies this request in the callbacks, though the callbacks here do not check
        // it.
        mRequest.getConnList(this, "GET_CONNECT_DEVICE_LIST");
    }

    /**
     * Created without a Looper, so messages are handled on the thread that constructs the
     * fragment, whichever thread the callbacks run on.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive before the view exists are ignored.
            if (listView != null) {
                listView.onRefreshComplete();
                switch (msg.what) {
                    case NetworkContact.HTTP_RESULT_FAILURE:
                        if (mConnListAdapter != null) {
                            // On failure the adapter is given a null list, clearing what was
                            // shown; with no adapter yet, nothing changes.
                            mConnListAdapter.setMyList(null);
                            mConnListAdapter.notifyDataSetChanged();
                        }
                        break;
                    case NetworkContact.HTTP_RESULT_OK:
                        if (msg.getData() != null) {
                            ArrayList<ConnDevice> mList = msg.getData().getParcelableArrayList("obj");
                            // The first successful result creates and attaches the adapter; later
                            // results replace its list.
                            if (mConnListAdapter == null) {
                                mConnListAdapter = new ConnListAdapter(mList, getActivity());
                                listView.setAdapter(mConnListAdapter);
                            } else {
                                mConnListAdapter.setMyList(mList);
                                mConnListAdapter.notifyDataSetChanged();
                            }

                        }
                        break;
                }
            }
        }
    };


    @Override
    public void onBussinessSuccess(String requestTag, Object obj) {
        super.onBussinessSuccess(requestTag, obj);
        Message msg = new Message();
        Bundle bundle = new Bundle();

        // Only list results are forwarded; any other object sends no message to the handler.
        if (obj instanceof List) {
            ArrayList<ConnDevice> mList = (ArrayList<ConnDevice>) obj;
            bundle.putParcelableArrayList("obj", mList);
            msg.setData(bundle);
            msg.what = NetworkContact.HTTP_RESULT_OK;
            myHandler.sendMessage(msg);
        }
    }

    @Override
    public void onBussinessError(String requestTag, String errorMessage) {
        super.onBussinessError(requestTag, errorMessage);
        Message msg = new Message();
        // The error text is not passed on; the handler only needs the failure code.
        msg.what = NetworkContact.HTTP_RESULT_FAILURE;
        myHandler.sendMessage(msg);
    }


}
