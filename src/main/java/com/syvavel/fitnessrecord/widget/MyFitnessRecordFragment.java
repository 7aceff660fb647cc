/*
 * Shows the current user's own appointments for one state category in a pull-to-refresh list. The
 * category is the int given to newInstance. Rows open nothing when tapped. The fragment creates a
 * FitnessRecordPresenter with itself as the view and the stored user ID, and getData asks it for
 * that category through apptSelectMy. Results come back through the view-interface methods below,
 * which fill or clear the adapter, toggle the empty message and enable load-more. Refresh,
 * load-more and a tap on the empty message each call getData after a one-second Handler delay.
 * Refresh differs only in first clearing the presenter's last-time value.
 */
package com.syvavel.fitnessrecord.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.syvavel.base.BaseFragmentV4;
import com.syvavel.fitnessrecord.adapter.MyFitnessRecordAdapter;
import com.syvavel.fitnessrecord.bean.ApptsBean;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenter;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenterImpl;
import com.syvavel.fitnessrecord.view.MyFitnessRecordView;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ToolAlert;
import com.syvavel.view.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyFitnessRecordFragment extends BaseFragmentV4 implements MyFitnessRecordView, View.OnClickListener, XListView.IXListViewListener {

    /**
     * These share their names with the coach list's constants but use different values (1, 2, 4
     * here against 2, 6, 99), so codes from one set cannot be used with the other.
     */
    public static final int appointmentState_Init = 0;
    public static final int appointmentState_Normal = 1;
    public static final int appointmentState_Completed = 2;
    public static final int appointmentState_BreachCanceled = 4;
    public static String stateKey = "stateKey";
    private LinearLayout tvMessage;
    private ProgressDialog progressDialog;
    private XListView xListView;
    private MyFitnessRecordAdapter adapter;
    private Handler mHandler;
    /**
     * Produces the hour:minute text for the refresh label, e.g. 18:45.
     */
    private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private int type;
    private FitnessRecordPresenter fitnessRecordPresenter;
    /**
     * Set at construction time and renewed only by onRefresh, so load-more leaves the label
     * unchanged.
     */
    private Date reflashDate = new Date();

    public static Fragment newInstance(int type) {
        MyFitnessRecordFragment f = new MyFitnessRecordFragment();
        Bundle args = new Bundle();
        args.putInt(stateKey, type);
        f.setArguments(args);

        return f;
    }

    @Override
    public int bindLayout() {
        // The presenter is built with this fragment as its view and the user ID. initView's
        // getData calls it, so it must exist by then.
        fitnessRecordPresenter = new FitnessRecordPresenterImpl(this, PreferencesUtil.getUserId());
        return R.layout.fragment_my_fitness_record_list;
    }

    @Override
    public void initView(View view) {
        mHandler = new Handler();
        // If no arguments are set, type 0 is used.
        type = getArguments() != null ? getArguments().getInt(stateKey) : 0;
        // Only type 1 gets a loading dialog at start-up. Other types have no dialog until the
        // empty message is tapped, and hideProgressDialog skips the null.
        if (type == 1)
            progressDialog = ToolAlert.getLoading(getActivity());
        tvMessage = (LinearLayout) view.findViewById(R.id.tvMessage);
        tvMessage.setOnClickListener(this);
        xListView = (XListView) view.findViewById(R.id.xListView);
        // Load-more starts off, and the presenter turns it on through setPullLoadEnable.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        xListView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
        adapter = new MyFitnessRecordAdapter(getActivity());
        xListView.setAdapter(adapter);
        // The first request goes out as soon as the list is wired up.
        getData();
    }

    @Override
    public void doBusiness(Context mContext) {

    }


    public void getData() {
        fitnessRecordPresenter.apptSelectMy(type);
    }

    @Override
    public void onRefresh() {
        reflashDate = new Date();
        // This list resets the presenter's setAssLastTime value, not the appointment one used by
        // the coach list. onLoadMore skips this reset.
        fitnessRecordPresenter.setAssLastTime("");
        // The one-second delayed task requests data and then at once stops the indicators and
        // relabels the header.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
                onLoad();
            }
        }, 1000);
    }

    /**
     * Ends whichever indicator is running, refresh or load-more, and shows reflashDate in the
     * header.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void setPullLoadEnable() {
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void clearAdapter() {
        adapter.clear();
    }

    @Override
    public void addItem(List<ApptsBean> list) {
        adapter.addItem(list);
    }

    @Override
    public void showItem() {
        // An exception thrown during the redraw is printed and discarded.
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideMessage() {
        tvMessage.setVisibility(View.GONE);
    }

    @Override
    public void showMessage() {
        tvMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        // Needs both checks, because progressDialog may never have been created or may already be
        // closed.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMessage:
                // With no session, the tap leads to the login screen. With a session it shows a
                // loading dialog, keeps it for hideProgressDialog, and runs the normal delayed
                // refresh.
                if (PreferencesUtil.getUserSession() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    progressDialog = ToolAlert.getLoading(getActivity());
                    onRefresh();
                }
                break;
        }
    }

}
