/*
 * Shows a coach's appointments for one state category in a pull-to-refresh list, and opens an
 * appointment's detail screen on tap. The category is the int given to newInstance. The fragment
 * builds a FitnessRecordPresenter with itself as the view plus the stored user ID. getData asks
 * that presenter for appointments of the stored type, and the view-interface methods below are how
 * results reach the adapter, the empty message and the load-more switch. Pull-to-refresh,
 * load-more and a tap on the empty message all end in getData after a one-second delay on the
 * fragment's Handler. Refresh first clears the presenter's appointment last-time value.
 */
package com.syvavel.fitnessrecord.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.syvavel.base.BaseFragmentV4;
import com.syvavel.fitnessrecord.activity.ApptSelectApptMyDetailActivity;
import com.syvavel.fitnessrecord.adapter.MyCoachFitnessRecordAdapter;
import com.syvavel.fitnessrecord.bean.CoachAppts;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenter;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenterImpl;
import com.syvavel.fitnessrecord.view.MyCoachFitnessRecordView;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ToolAlert;
import com.syvavel.view.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCoachFitnessRecordFragment extends BaseFragmentV4 implements MyCoachFitnessRecordView, XListView.IXListViewListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int appointmentState_Init = 0;
    public static final int appointmentState_Normal = 2;
    public static final int appointmentState_Completed = 6;
    public static final int appointmentState_BreachCanceled = 99;
    /**
     * This is the argument key: newInstance writes the type under it and initView reads it back.
     */
    public static String stateKey = "stateKey";
    private LinearLayout tvMessage;
    private ProgressDialog progressDialog;
    private XListView xListView;
    private MyCoachFitnessRecordAdapter adapter;
    private Handler mHandler;
    /**
     * Formats the header's last-refresh label as hour and minute, so a refresh at 9:30 in the
     * morning shows 09:30.
     */
    private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private int type;
    private FitnessRecordPresenter fitnessRecordPresenter;
    /**
     * Starts at construction time and is updated only in onRefresh. After a load-more, the label
     * therefore still shows the last refresh time.
     */
    private Date reflashDate = new Date();

    public static Fragment newInstance(int type) {
        MyCoachFitnessRecordFragment f = new MyCoachFitnessRecordFragment();
        Bundle args = new Bundle();
        args.putInt(stateKey, type);
        f.setArguments(args);
        return f;
    }

    @Override
    public int bindLayout() {
        // The presenter is created here with this fragment as its view and the current user ID.
        // getData in initView dereferences it, so it has to exist before initView runs.
        fitnessRecordPresenter = new FitnessRecordPresenterImpl(this, PreferencesUtil.getUserId());
        return R.layout.fragment_my_fitness_record_list;
    }

    @Override
    public void initView(View view) {
        mHandler = new Handler();
        // Without arguments the type falls back to 0.
        type = getArguments() != null ? getArguments().getInt(stateKey) : 0;
        tvMessage = (LinearLayout) view.findViewById(R.id.tvMessage);
        tvMessage.setOnClickListener(this);
        xListView = (XListView) view.findViewById(R.id.xListView);
        // Load-more starts disabled, and only the setPullLoadEnable callback switches it on.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        xListView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
        adapter = new MyCoachFitnessRecordAdapter(getActivity());
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(this);
        // The first load is requested as soon as the views and adapter are wired up.
        getData();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    public void getData() {
        fitnessRecordPresenter.apptSelectAppt(type);
    }

    @Override
    public void onRefresh() {
        reflashDate = new Date();
        // Clearing the appointment last-time value is the only thing onLoadMore does not also do;
        // load-more keeps whatever value the presenter currently holds.
        fitnessRecordPresenter.setApptLastTime("");
        // After one second on the handler created in initView, the data is requested. onLoad then
        // runs straight after getData returns, so the header indicator stops at that moment.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
                onLoad();
            }
        }, 1000);
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one started this cycle, then
     * relabels the header with reflashDate.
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
    public void addItem(List<CoachAppts.CoachApptsBean> list) {
        adapter.addItem(list);
    }

    @Override
    public void showItem() {
        // Any exception from the redraw is printed and swallowed, so the callback never throws
        // back into the presenter.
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
        // Dismisses only when a dialog exists and is showing. In this class progressDialog is set
        // only by a tap on tvMessage, so it is null until then.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMessage:
                // With no session, tapping the message opens the login screen. Otherwise the
                // returned loading dialog is kept so hideProgressDialog can dismiss it, and the
                // same delayed refresh as a pull-down runs.
                if (PreferencesUtil.getUserSession() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    progressDialog = ToolAlert.getLoading(getActivity());
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, cast to int, picks the adapter item. That item's ID is passed to the detail
        // screen as "coachApptID".
        CoachAppts.CoachApptsBean bean = (CoachAppts.CoachApptsBean) adapter.getItem((int) id);
        Intent intent = new Intent(getActivity(), ApptSelectApptMyDetailActivity.class);
        intent.putExtra("coachApptID", bean.getID());
        getActivity().startActivity(intent);
    }

}
