/*
 * Shows the recharge screen for the SIM whose ICCID was stored under "sim_iccid". It fires three
 * requests at once, for the SIM number, the data plans and the order list, and the SIM number
 * reply then starts a fourth request for the card's details. Every reply arrives through
 * onBussinessSuccess or onBussinessError, is posted to myHandler with its tag, and is routed by
 * showReply to the section it fills. Ordering a plan creates an order and then reloads the order
 * list.
 */
package com.velsabex.mifisetting.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.common.ResultMessage;
import com.velsabex.mifisetting.model.HistoryInfo;
import com.velsabex.mifisetting.model.SimInfo;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.network.NetworkContact;
import com.velsabex.mifisetting.util.ProgerssUtil;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.util.SharedPreUtil;

import java.util.List;

/**
 * Recharge screen for the device's SIM card (the sim_iccid the dashboard saved): the card's number
 * and details, the data plans (a tap orders one) and the orders made so far.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the message kinds: a reply carrying its tag, or a server error.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_ERROR = -1;

    private TextView stateText;
    private LinearLayout simRows, planRows, orderRows;
    private String iccid;
    /**
     * One CommonRequest object serves every request this screen sends.
     */
    private CommonRequest commonRequest = new CommonRequest();

    /**
     * Replies arrive on OkHttp's threads; what 0 carries the reply object and its tag, what -1 the
     * server's reason.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply, success or error, closes the progress dialog, whatever request it
            // answers.
            ProgerssUtil.dismissProgress();
            switch (msg.what) {
                case MSG_SUCCESS:
                    showReply(msg.getData().getString("tag"), msg.obj);
                    break;
                case MSG_ERROR:
                    String reason = (String) msg.obj;
                    ScreenUtils.showToast(PayActivity.this,
                            TextUtils.isEmpty(reason) ? getString(R.string.request_failed) : reason);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_menu).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.recharge));
        stateText = (TextView) findViewById(R.id.pay_state);
        simRows = (LinearLayout) findViewById(R.id.pay_sim_rows);
        planRows = (LinearLayout) findViewById(R.id.pay_plan_rows);
        orderRows = (LinearLayout) findViewById(R.id.pay_order_rows);

        iccid = SharedPreUtil.getInstance(this).getString("sim_iccid");
        // Without an ICCID nothing is requested; the screen shows only the notice.
        if (TextUtils.isEmpty(iccid)) {
            stateText.setText(getString(R.string.pay_no_iccid));
            ScreenUtils.showToast(this, getString(R.string.pay_no_iccid));
            return;
        }
        ProgerssUtil.showProgress(this);
        // The three requests run in parallel and their replies may come back in any order. Each
        // tag fills only its own section, so the order does not matter.
        commonRequest.getSimByIccid(this, NetworkContact.GET_SIM_BY_ICCID, iccid);
        commonRequest.getDataPlan(this, NetworkContact.GET_DATA_PLAN, iccid);
        commonRequest.getOrderList(this, NetworkContact.GET_ORDER_LIST, iccid);
    }

    /**
     * What each tag brings (see CommonRequest): the SIM number, a SimInfo, the plan list and the
     * order list as JSON text, and the whole createOrder reply.
     */
    private void showReply(String tag, Object obj) {
        if (NetworkContact.GET_SIM_BY_ICCID.equals(tag)) {
            stateText.setText(getString(R.string.pay_sim_no, obj));
            // The details request needs the SIM number from this reply as well as the ICCID, so it
            // can only start here.
            commonRequest.getSimDetails(this, NetworkContact.GET_SIM_DETAILS_REQUEST, (String) obj, iccid);
        } else if (NetworkContact.GET_SIM_DETAILS_REQUEST.equals(tag)) {
            SimInfo info = (SimInfo) obj;
            // Each section is cleared before refilling, so a repeated reply replaces its rows
            // instead of adding more.
            simRows.removeAllViews();
            addRow(simRows, getString(R.string.sim_status), info.getStatus());
            addRow(simRows, getString(R.string.sim_type), info.getType());
            addRow(simRows, getString(R.string.sim_count_flow), info.getCountflow());
            addRow(simRows, getString(R.string.sim_used_flow), info.getUsedFlow());
            addRow(simRows, getString(R.string.sim_residual_flow), info.getResidualFlow());
            addRow(simRows, getString(R.string.sim_activated), info.getDateActivated());
        } else if (NetworkContact.GET_DATA_PLAN.equals(tag)) {
            List<HistoryInfo.PkgInfo> plans = new Gson().fromJson((String) obj,
                    new TypeToken<List<HistoryInfo.PkgInfo>>() {}.getType());
            planRows.removeAllViews();
            // plan is final so each row's click listener orders its own package.
            for (final HistoryInfo.PkgInfo plan : plans) {
                addRow(planRows, plan.getPackageName(), getString(R.string.pay_buy))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProgerssUtil.showProgress(PayActivity.this);
                                commonRequest.createOrder(PayActivity.this, NetworkContact.CREATE_ORDER, plan.getPackageId(), iccid);
                            }
                        });
            }
        } else if (NetworkContact.CREATE_ORDER.equals(tag)) {
            // The reply text is parsed with ResultMessage, and only its trade number is used.
            String tradeNo = ResultMessage.objectFromData((String) obj).getTrade_no();
            stateText.setText(getString(R.string.pay_order_created, tradeNo));
            ScreenUtils.showToast(this, getString(R.string.pay_order_created, tradeNo));
            // The list is reloaded so the new order appears among the past ones.
            commonRequest.getOrderList(this, NetworkContact.GET_ORDER_LIST, iccid);
        } else if (NetworkContact.GET_ORDER_LIST.equals(tag)) {
            orderRows.removeAllViews();
            for (HistoryInfo order : HistoryInfo.arrayOrderInfoFromData((String) obj)) {
                addRow(orderRows, order.getOrderNo(), order.getOrderState());
            }
        }
    }

    private View addRow(LinearLayout parent, String key, String value) {
        // Inflating with attachToRoot false applies the parent's layout params, and addView then
        // attaches the row.
        View row = getLayoutInflater().inflate(R.layout.pay_row_item, parent, false);
        ((TextView) row.findViewById(R.id.pay_row_key)).setText(key);
        ((TextView) row.findViewById(R.id.pay_row_value)).setText(value);
        parent.addView(row);
        return row;
    }

    @Override
    public void onBussinessSuccess(String tag, Object obj) {
        super.onBussinessSuccess(tag, obj);
        // obj already holds the reply, so the tag travels in the message's data bundle.
        Message msg = myHandler.obtainMessage(MSG_SUCCESS, obj);
        msg.getData().putString("tag", tag);
        myHandler.sendMessage(msg);
    }

    @Override
    public void onBussinessError(String tag, String errorMsg) {
        super.onBussinessError(tag, errorMsg);
        // errorMsg may be empty or null; handleMessage then shows the generic text.
        myHandler.sendMessage(myHandler.obtainMessage(MSG_ERROR, errorMsg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
