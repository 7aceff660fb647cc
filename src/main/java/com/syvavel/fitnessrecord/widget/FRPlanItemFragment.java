/*
 * Shows one list of fitness plans filtered by a state code, loaded through a
 * FitnessRecordPresenter. The presenter calls back into the FRPlanItemView methods here to clear,
 * fill and redraw the adapter, toggle the empty-state message and dismiss the loading dialog. User
 * ID, state code and query type arrive as fragment arguments written by newInstance and read in
 * initView. Refresh and load-more both wait one second on a Handler, rerun getData and stop the
 * list's spinners; refresh first resets the presenter's plan time marker. Tapping a row opens the
 * detail screen for that plan's ID.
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
import com.syvavel.fitnessrecord.activity.FspPlanSelectDetailActivity;
import com.syvavel.fitnessrecord.adapter.FRPlanItemAdapter;
import com.syvavel.fitnessrecord.bean.FspPlan;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenter;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenterImpl;
import com.syvavel.fitnessrecord.view.FRPlanItemView;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ToolAlert;
import com.syvavel.view.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * MyFitnessRecord计划列表
 */
public class FRPlanItemFragment extends BaseFragmentV4 implements FRPlanItemView, XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private ProgressDialog progressDialog;
    private FRPlanItemAdapter adapter;
    /**
     * Bundle keys shared by newInstance and initView; both sides read these same fields, so a
     * changed value stays consistent, but a mismatch would read back defaults.
     */
    public static String stateKey = "stateKey";
    public static String userID = "userId";
    public static String type2 = "type";
    private LinearLayout tvMessage;
    /**
     * State code from the arguments, forwarded unchanged to both presenter queries; 0 when there
     * are no arguments.
     */
    private int type;//wait等待中 Completed已完成 Invalid失效

    /**
     * Query selector from the arguments: 2 loads plans via fspPlanSelect, anything else, including
     * the default 0, via fspPlanSelectForCoach with userId.
     */
    private int type3;//收藏，创建

    private String userId;

    private XListView xListView;
    /**
     * Formats only hour and minute, which the refresh label prefixes with the fixed word for
     * today.
     */
    private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private Date reflashDate = new Date();
    private Handler mHandler;
    private FitnessRecordPresenter fitnessRecordPresenter;

    public final static int WaitEnable = 0;
    public final static int WaitComplete = 1;
    public final static int Completed = 2;
    public final static int Invalid = 3;


    /**
     * Stores all three values in the argument Bundle rather than in fields, so they are read back
     * through getArguments in initView.
     */
    public static Fragment newInstance(String userId, int stateKey,int type) {
        FRPlanItemFragment f = new FRPlanItemFragment();
        Bundle args = new Bundle();
        args.putInt(FRPlanItemFragment.stateKey, stateKey);
        args.putString(userID, userId);
        args.putInt(type2,type);
        f.setArguments(args);
        return f;
    }

    @Override
    public int bindLayout() {
        // The presenter gets the logged-in user's ID from preferences, separate from the userId
        // argument; initView calls getData, so this has to run first.
        fitnessRecordPresenter = new FitnessRecordPresenterImpl(this, PreferencesUtil.getUserId());
        return R.layout.fragment_my_fitness_record_list;
    }

    @Override
    public void initView(View view) {
        mHandler = new Handler();
        // Each read falls back on its own when there are no arguments: state 0, null userId, query
        // type 0.
        type = getArguments() != null ? getArguments().getInt(stateKey) : 0;
        userId = getArguments() != null ? getArguments().getString(userID) : null;
        type3 = getArguments() != null ? getArguments().getInt(type2) : 0;
        tvMessage = (LinearLayout) view.findViewById(R.id.tvMessage);
        tvMessage.setOnClickListener(this);

        xListView = (XListView) view.findViewById(R.id.xListView);
        // Load-more stays off until the presenter calls setPullLoadEnable.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        xListView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
        adapter = new FRPlanItemAdapter(getActivity());
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(this);
        // The first load starts only once the list and adapter exist, since the presenter's
        // callbacks use them.
        getData();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Dispatches on type3 and passes the state code either way; only the coach branch sends the
     * userId argument.
     */
    public void getData() {
        //type3=2你收藏的计划数据 type3=1你创建的计划数据
        if (type3 == 2)
            fitnessRecordPresenter.fspPlanSelect(type);
        else
            fitnessRecordPresenter.fspPlanSelectForCoach(userId, type);
    }


    /**
     * Clears the presenter's plan time marker with an empty string before reloading, a step
     * load-more skips; the delayed Runnable runs getData then onLoad on the Handler created in
     * initView.
     */
    @Override
    public void onRefresh() {
        reflashDate = new Date();
        fitnessRecordPresenter.setPlanLastTime("");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
                onLoad();
            }
        }, 1 * 1000);
    }

    /**
     * Stops both spinners whichever action started them and relabels with reflashDate, which only
     * onRefresh updates, so after a load-more the label keeps the last refresh time.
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
        }, 1 * 1000);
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
    public void addItem(List<FspPlan.FspPlanBean> list) {
        adapter.addItem(list);
    }

    /**
     * An exception from the redraw is printed and swallowed, leaving the list as it was.
     */
    @Override
    public void showItem() {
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

    /**
     * progressDialog is assigned only on the message-click path, so before that this does nothing.
     */
    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without a session this opens login; with one it shows a loading dialog, kept until
            // the presenter calls hideProgressDialog, and reloads.
            case R.id.tvMessage:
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
        // The row is looked up by its id cast to int rather than by position; a null result
        // ignores the click.
        FspPlan.FspPlanBean fspPlanBean = (FspPlan.FspPlanBean) adapter.getItem((int) id);
        if (fspPlanBean != null) {
            Intent intent = new Intent(getActivity(), FspPlanSelectDetailActivity.class);
            intent.putExtra("planID", fspPlanBean.getID());
            startActivity(intent);
        }
    }
}
