/*
 * Lists the user's fitness records under a header that reflects sign state, driven by a
 * FitnessRecordPresenter that calls back into the FitnessRecordView methods here. Loads are gated
 * on a stored user session: without one, checkSession shows a login prompt and clears the list,
 * and getData restores the layout's texts before asking for sign state and records. When
 * updateSign enables the header, tapping it opens a bottom popup of plan names from
 * fspPlanSelectNames, and choosing one asks the presenter to add a record. Tapping a record opens
 * one of two detail screens depending on its state and creator.
 */
package com.syvavel.fitnessrecord.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavel.base.BaseFragmentV4;
import com.syvavel.fitnessrecord.activity.FRDetailActivity;
import com.syvavel.fitnessrecord.activity.FitnessrecordDetailActivity;
import com.syvavel.fitnessrecord.adapter.FitnessRecordAdapter;
import com.syvavel.fitnessrecord.adapter.FspPlanNameAdapter;
import com.syvavel.fitnessrecord.bean.FspPlanNamesBean;
import com.syvavel.fitnessrecord.bean.FspPlanSelectNames;
import com.syvavel.fitnessrecord.bean.FsrRecords;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenter;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenterImpl;
import com.syvavel.fitnessrecord.view.FitnessRecordView;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ToolAlert;
import com.syvavel.view.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 健身记录
 */
public class FitnessRecordFragment extends BaseFragmentV4 implements FitnessRecordView, XListView.IXListViewListener, View.OnClickListener {

    public static final String TAG = FitnessRecordFragment.class.getSimpleName();
    private FitnessRecordAdapter adapter;
    private LinearLayout tvMessage;
    private XListView xListView;
    private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private Date reflashDate = new Date();
    private Handler mHandler;
    private ProgressDialog progressDialog;
    /**
     * Spinner shown from initView until the first hideProgressDialog call.
     */
    private ProgressBar ProgressBar;
    private TextView tvNoData;
    private TextView tvShuaXin;
    /**
     * Original texts of the two empty-state views, kept so getData can restore them after
     * checkSession replaced them with the login prompt.
     */
    private CharSequence noDataText, refreshText;
    private FitnessRecordPresenter fitnessRecordPresenter;
    private View headView;
    private LayoutInflater inflater;
    private ImageView imgSignButton;
    private TextView tvSignDesc;

    @Override
    public int bindLayout() {
        // Created with the stored user ID here, because initView calls the presenter directly.
        fitnessRecordPresenter = new FitnessRecordPresenterImpl(this, PreferencesUtil.getUserId());
        return R.layout.fragment_fitness_record;
    }

    public static Fragment newInstance() {
        return new FitnessRecordFragment();
    }

    /**
     * Builds a new full-width popup at the bottom on each call and dims the activity window to 0.7
     * until the dismiss listener restores it. Focusable and outside-touchable with a transparent
     * background, so a tap outside closes it. The rows come from namsList as last filled by
     * fspPlanSelectNames; before that callback the list is empty.
     */
    public void showPop() {
        mPop = new PopupWindow(getActivity());
        mPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mPop.setBackgroundDrawable(new ColorDrawable(0));
        backgroundAlpha(0.7f);
        mPop.setOnDismissListener(new poponDismissListener());
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true);
        mPopView = inflater.inflate(R.layout.fsp_plan_names_pop_view, null);
        mPop.setContentView(mPopView);
        mPop.showAtLocation(mPopView, Gravity.BOTTOM, 0, 0);
        ListView popListView = (ListView) mPopView.findViewById(R.id.popListView);
        FspPlanNameAdapter adapter = new FspPlanNameAdapter(getActivity());
        adapter.clear();
        adapter.addItem(namsList);
        popListView.setAdapter(adapter);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FspPlanNamesBean bean = namsList.get((int) id);
                // The free-practice entry carries selfId and adds a record with an empty plan ID.
                // Any other non-empty plan ID is passed as is, and an entry with no plan ID adds
                // nothing. The popup closes in every case.
                if (!TextUtils.isEmpty(bean.getPlanId()) && selfId.equals(bean.getPlanId())) {
                    fitnessRecordPresenter.FsrRecordAdd("");
                } else if (!TextUtils.isEmpty(bean.getPlanId())) {
                    fitnessRecordPresenter.FsrRecordAdd(bean.getPlanId());
                }
                mPop.dismiss();
            }
        });
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        //在dismiss中恢复透明度
        public void onDismiss() {
            //恢复透明度
            backgroundAlpha(1f);
        }

    }

    /**
     * Changes the alpha of the whole activity window: 0.7 dims it behind the popup and 1 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Shared between fspPlanSelectNames, which rebuilds it, and showPop, which reads it each time
     * the popup opens.
     */
    private List<FspPlanNamesBean> namsList = new ArrayList<>();
    private PopupWindow mPop;
    private View mPopView;

    /**
     * Marks the free-practice entry; the popup sends the presenter an empty string in its place.
     */
    private String selfId = "Self";

    @Override
    public void initView(View view) {
        inflater = LayoutInflater.from(getActivity());
        // Inflated once and kept, so updateSign can remove and re-add the same header view.
        headView = inflater.inflate(R.layout.fragment_fitness_record_head_view, null);
        imgSignButton = (ImageView) headView.findViewById(R.id.imgSignButton);
        tvSignDesc = (TextView) headView.findViewById(R.id.tvSignDesc);
        mHandler = new Handler();
        tvMessage = (LinearLayout) view.findViewById(R.id.tvMessage);
        tvMessage.setOnClickListener(this);
        xListView = (XListView) view.findViewById(R.id.xListView);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        xListView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FsrRecords.FsrRecordsBean bean;
                try {
                    // If the item lookup throws, the click is ignored.
                    bean = (FsrRecords.FsrRecordsBean) adapter.getItem((int) id);
                } catch (Exception e) {
                    return;
                }
                Intent intent = new Intent(getActivity(), FRDetailActivity.class);
                // Records not in state 2 and created by the current user open
                // FitnessrecordDetailActivity with plan and record IDs, the same extras
                // forWordUpdate sends. All others open FRDetailActivity with type 3 and the record
                // ID; for example, a state-1 record by another user goes there.
                if (bean.getState() != 2 && !TextUtils.isEmpty(bean.getCreatorID()) && bean.getCreatorID().equals(PreferencesUtil.getUserId())) {
                    Intent intent1 = new Intent(getActivity(), FitnessrecordDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("planID", bean.getFspPlanID());
                    bundle.putString("fsrRecordId", bean.getID());
                    intent1.putExtras(bundle);
                    getActivity().startActivity(intent1);
                } else {
                    intent.putExtra("type", 3);
                    intent.putExtra("recordID", bean.getID());
                    startActivity(intent);
                }
            }
        });
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        tvShuaXin = (TextView) view.findViewById(R.id.shuaxin);
        noDataText = tvNoData.getText();
        refreshText = tvShuaXin.getText();
        ProgressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);
        ProgressBar.setVisibility(View.VISIBLE);
        adapter = new FitnessRecordAdapter(getActivity());
        xListView.setAdapter(adapter);
        // Added after setAdapter; updateSign later removes or re-adds it depending on sign state.
        xListView.addHeaderView(headView);
        // Loads the records and, separately, the plan names the popup needs.
        getData();
        fitnessRecordPresenter.fspPlanSelectNames();
    }

    @Override
    public void doBusiness(Context mContext) {
        // Shows the login prompt when there is no session; sign state is requested only when one
        // exists.
        checkSession();
        if (PreferencesUtil.getUserSession() != null) {
            fitnessRecordPresenter.isSign();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return to the screen when logged in, through the same delayed path as
        // pull-to-refresh.
        if (PreferencesUtil.getUserSession() != null)
            onRefresh();
    }

    /**
     * Does nothing without a session, leaving whatever checkSession displayed.
     */
    public void getData() {
        if (PreferencesUtil.getUserSession() != null) {
            tvNoData.setText(noDataText);
            tvShuaXin.setText(refreshText);
            fitnessRecordPresenter.isSign();
            fitnessRecordPresenter.loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

    /**
     * Stops both list spinners and relabels with the time of the last refresh.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
    }

    @Override
    public void onRefresh() {
        reflashDate = new Date();
        // Resets the presenter's record time marker before reloading; onLoadMore skips this and
        // keeps it.
        fitnessRecordPresenter.setLastTime("");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
                onLoad();
            }
        }, 1 * 1000);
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
    public void addItem(List<FsrRecords.FsrRecordsBean> list) {
        adapter.addItem(list);
    }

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
        // Unlike the plan list, showing the message here also empties the list.
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Also hides the start-up spinner, so the first call here ends the initial loading state.
        if (ProgressBar.getVisibility() == View.VISIBLE) {
            ProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean checkSession() {
        boolean flag = false;
        if (PreferencesUtil.getUserSession() == null) {
            tvNoData.setText("您还没有登录");
            tvShuaXin.setText("去登录");
            ProgressBar.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            if (adapter != null && adapter.getCount() > 0) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                xListView.setPullLoadEnable(false);
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Without sign the header is removed; with sign it is made present and labelled with planName,
     * and falg decides whether tapping it opens the plan picker.
     */
    @Override
    public void updateSign(boolean isSign, boolean falg, String planName) {
        if (!isSign) {
            xListView.removeHeaderView(headView);
        } else {
            // A header count of exactly one is taken to mean headView is absent, so it is added
            // only then and not twice.
            if (xListView.getHeaderViewsCount() == 1) {
                xListView.addHeaderView(headView);
            }
            if (falg) {
                imgSignButton.setImageResource(R.drawable.add_fr_selected);
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPop();
                    }
                });
            } else {
                // The icon changes and the header no longer opens the picker.
                imgSignButton.setImageResource(R.drawable.add_fr_select);
                headView.setOnClickListener(null);
            }
            tvSignDesc.setText(planName);
        }
    }

    @Override
    public void fspPlanSelectNames(FspPlanSelectNames falg) {
        // Each call rebuilds the list, so the two fixed entries appear once.
        // A null or empty server list leaves only those two.
        namsList.clear();
        // falg is used without a null check, so a null argument throws here.
        List<FspPlanNamesBean> list = falg.getFspPlanNames();
        if (list != null && list.size() > 0) {
            namsList.addAll(list);
        }
        FspPlanNamesBean bean = new FspPlanNamesBean();
        bean.setPlanId(selfId);
        bean.setPlanName("自由练习");
        namsList.add(bean);
        // The cancel entry has no plan ID, so choosing it in the popup only closes the popup.
        FspPlanNamesBean bean1 = new FspPlanNamesBean();
        bean1.setPlanName("取消");
        namsList.add(bean1);
    }

    @Override
    public void forWordUpdate(String pid, String fId) {
        Intent intent = new Intent(getActivity(), FitnessrecordDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("planID", pid);
        bundle.putString("fsrRecordId", fId);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }
}
