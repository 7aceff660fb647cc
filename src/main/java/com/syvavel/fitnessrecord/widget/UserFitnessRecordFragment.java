/*
 * Lists body-test records for the user ID found in the host activity's intent, with optional date,
 * plan and part filters chosen in a separate search screen. A FitnessRecordPresenter built with
 * only this fragment as its view is asked through loadData for records matching the four filter
 * strings and that user ID. It answers through the view-interface methods below, which fill, clear
 * or redraw the list, toggle the empty message and hide the loading indicators. The search screen
 * gets the current filter beans, and onActivityResult turns the returned beans into new filter
 * strings and reloads immediately. Refresh and load-more reload after a one-second delay using the
 * beans kept from the last search.
 */
package com.syvavel.fitnessrecord.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavel.base.BaseFragmentV4;
import com.syvavel.fitnessrecord.activity.FRDetailActivity;
import com.syvavel.fitnessrecord.activity.FitnessrecordDetailActivity;
import com.syvavel.fitnessrecord.activity.MyFspSearchActivity;
import com.syvavel.fitnessrecord.adapter.FitnessRecordAdapter;
import com.syvavel.fitnessrecord.bean.FsrRecords;
import com.syvavel.fitnessrecord.bean.SearchTimeBean;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenter;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenterImpl;
import com.syvavel.fitnessrecord.view.UserFitnessRecordView;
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
 * 体测记录列表
 */
public class UserFitnessRecordFragment extends BaseFragmentV4 implements UserFitnessRecordView, XListView.IXListViewListener, View.OnClickListener {

    public static final String TAG = UserFitnessRecordFragment.class.getSimpleName();
    private LinearLayout tvMessage;
    private ProgressDialog progressDialog;
    private XListView xListView;
    private FitnessRecordAdapter adapter;
    private TextView tvNoData;
    private TextView tvShuaXin;
    private TextView mBack;
    private ProgressBar mProgressBar;
    private Handler mHandler;
    private ImageView btnSearch;
    private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private FitnessRecordPresenter fitnessRecordPresenter;
    private Date reflashDate = new Date();
    /**
     * These are the filter strings passed to loadData. They stay null until a search result or
     * getData copies values into them from the beans.
     */
    private String BeginDate;
    private String EndDate;
    private String FspPlanID;
    private String FsPartsID;
    /**
     * These hold the last selections returned by the search screen. They are sent back when the
     * search reopens and are the source getData copies the filters from.
     */
    private SearchTimeBean timeBean;
    private SearchTimeBean planBean;
    private SearchTimeBean parsBean;
    /**
     * Read from the host activity's intent in initView. It is forwarded both to loadData and to
     * the search screen.
     */
    private String userId;

    public static Fragment newInstance() {
        return new UserFitnessRecordFragment();
    }

    @Override
    public int bindLayout() {
        // Unlike the other record lists, the presenter gets no user ID here. The user is passed on
        // each loadData call instead.
        fitnessRecordPresenter = new FitnessRecordPresenterImpl(this);
        return R.layout.fragment_user_fitness_record;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying extras is applied, whatever the request or result code. A result
        // without extras changes nothing.
        if (data != null && data.getExtras() != null) {
            // All four filters are reset before reading the beans, so a filter dropped in the
            // search does not linger. For example, if only timeBean comes back, FspPlanID and
            // FsPartsID become "" while the dates take the bean's times.
            BeginDate = "";
            EndDate = "";
            FspPlanID = "";
            FsPartsID = "";
            // Each bean is replaced even when absent from the result, in which case it becomes
            // null and the next search opens without that selection.
            timeBean = (SearchTimeBean) data.getExtras().get("timeBean");
            planBean = (SearchTimeBean) data.getExtras().get("planBean");
            parsBean = (SearchTimeBean) data.getExtras().get("parsBean");

            if (timeBean != null) {
                BeginDate = timeBean.getBeginTime();
                EndDate = timeBean.getEndTime();
            }
            if (planBean != null) {
                FspPlanID = planBean.getKey();
            }
            if (parsBean != null) {
                FsPartsID = parsBean.getKey();
            }
            // Performs the same last-time reset as onRefresh, but loads at once without the
            // one-second delay.
            fitnessRecordPresenter.setUserLastTime("");
            fitnessRecordPresenter.loadData(BeginDate, EndDate, FsPartsID, FspPlanID,userId);
        }
    }

    @Override
    public void initView(View view) {
        // The user ID is read before the first load, because getData passes it straight to
        // loadData.
        userId = getActivity().getIntent().getStringExtra("userId");
        // The dialog and the progress bar both start as loading indicators, and hideProgressDialog
        // clears both.
        progressDialog = ToolAlert.getLoading(getActivity());
        mHandler = new Handler();
        tvMessage = (LinearLayout) view.findViewById(R.id.tvMessage);
        tvMessage.setOnClickListener(this);
        xListView = (XListView) view.findViewById(R.id.xListView);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        xListView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        tvShuaXin = (TextView) view.findViewById(R.id.shuaxin);
        mProgressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);
        mProgressBar.setVisibility(View.VISIBLE);
        mBack = (TextView) view.findViewById(R.id.back);
        mBack.setOnClickListener(this);
        btnSearch = (ImageView) view.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        adapter = new FitnessRecordAdapter(getActivity(), 2);
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FsrRecords.FsrRecordsBean record;
                try {
                    // If the row lookup fails for any reason, the tap is dropped silently.
                    record = (FsrRecords.FsrRecordsBean) adapter.getItem((int) id);
                } catch (Exception e) {
                    return;
                }
                Intent intent = new Intent(getActivity(), FRDetailActivity.class);

                // 状态不为2且由当前用户创建的记录跳到编辑页面(FitnessrecordDetailActivity)，否则跳到详情页面
                if (record.getState() != 2 && !TextUtils.isEmpty(record.getCreatorID()) && record.getCreatorID().equals(PreferencesUtil.getUserId())) {
                    // The edit screen receives the plan ID and record ID in a Bundle and is
                    // started through the activity. The detail screen in the else branch receives
                    // only "recordID".
                    intent = new Intent(getActivity(), FitnessrecordDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("planID", record.getFspPlanID());
                    bundle.putString("fsrRecordId", record.getID());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else {
                    intent.putExtra("recordID", record.getID());
                    startActivity(intent);
                }
            }
        });
        getData();
    }

    @Override
    public void doBusiness(Context mContext) {
        // Runs the login check here, and its boolean result is ignored.
        checkSession();
    }

    /**
     * Copies values only from beans that are non-null and never clears the strings, unlike
     * onActivityResult. Before any search, all four strings are still null when they reach
     * loadData.
     */
    public void getData() {
        if (timeBean != null) {
            BeginDate = timeBean.getBeginTime();
            EndDate = timeBean.getEndTime();
        }
        if (planBean != null) {
            FspPlanID = planBean.getKey();
        }
        if (parsBean != null) {
            FsPartsID = parsBean.getKey();
        }
        fitnessRecordPresenter.loadData(BeginDate, EndDate, FsPartsID, FspPlanID,userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back closes the host activity instead of popping the fragment.
                getActivity().finish();
                break;
            case R.id.tvMessage:
                // Without a session, tapping the message opens login. With one, it keeps a fresh
                // loading dialog and runs the delayed refresh.
                if (PreferencesUtil.getUserSession() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    progressDialog = ToolAlert.getLoading(getActivity());
                    onRefresh();
                }
                break;
            case R.id.btnSearch:
                // Sends the current selections and userId to the search screen with request code
                // 0. Its answer comes back through onActivityResult.
                Intent intent = new Intent(getActivity(), MyFspSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("timeBean", timeBean);
                bundle.putSerializable("planBean", planBean);
                bundle.putSerializable("parsBean", parsBean);
                bundle.putString("userId",userId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
        }
    }

    private void onLoad() {
        // Stops both indicators and refreshes the header label from reflashDate.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
    }

    @Override
    public void onRefresh() {
        reflashDate = new Date();
        // Clearing the user last-time value is the only difference from onLoadMore. Both then call
        // getData and onLoad one second later on the handler.
        fitnessRecordPresenter.setUserLastTime("");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
                onLoad();
            }
        }, 1000);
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
    public void addItem(List<FsrRecords.FsrRecordsBean> list) {
        adapter.addItem(list);
    }

    @Override
    public void showItem() {
        // Any exception from the redraw is printed and ignored.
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
        // Unlike the other record lists, showing the empty message also empties and redraws the
        // list, so old rows are not left beneath it.
        adapter.clear();
        adapter.notifyDataSetChanged();
        tvMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // The bar is hidden here as well, since initView shows it alongside the dialog.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean checkSession() {
        // With no session, the message switches to login text, the spinner is hidden and the
        // message is shown. Rows are cleared and load-more is disabled only if the adapter is
        // non-null and has rows. A tap on the message then opens LoginActivity through onClick.
        boolean isLogin = true;
        if (PreferencesUtil.getUserSession() == null) {
            tvNoData.setText("您还没有登录");
            tvShuaXin.setText("去登录");
            mProgressBar.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            if (adapter != null && adapter.getCount() > 0) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                xListView.setPullLoadEnable(false);
            }
            isLogin = false;
        }
        return isLogin;
    }


}
