/*
 * Shows a list of plan time entries handed in through the fragment arguments, and opens a detail
 * screen when an entry is tapped. newInstance stores the list under the "bean" key. initView reads
 * it back, attaches the adapter and click listener to the list view, and passes the list to
 * showItem, which either fills the adapter or reveals the empty message. A tap puts the entry's ID
 * into an intent as "timesId". Whether that screen opens depends on the user's role and on the
 * entry's state.
 */
package com.syvavel.fitnessrecord.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvavel.base.BaseFragmentV4;
import com.syvavel.fitnessrecord.activity.FspTimesSelectDetailActivity;
import com.syvavel.fitnessrecord.adapter.FspPlanSelectDetailAdapter;
import com.syvavel.fitnessrecord.bean.FspPlan;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;

import java.util.ArrayList;

public class FspPlanSelectDetailFragment extends BaseFragmentV4 implements AdapterView.OnItemClickListener {
    public static final String TAG = FRDetailItemFragment.class.getSimpleName();
    private LinearLayout tvMessage;
    private ArrayList<FspPlan.FspTime> obj;
    private FspPlanSelectDetailAdapter adapter;
    private int None = 0;//无
    /**
     * These state codes are compared against getFspTimesState in onItemClick. Only Sigined (2) and
     * Complete (3) let a non-coach open the detail screen.
     */
    private final int waitComplete = 1;//待安排
    private final int Sigined = 2;//已安排
    private final int Complete = 3;//完成
    private ListView xListView;

    public static Fragment newInstance(ArrayList<FspPlan.FspTime> obj) {
        FspPlanSelectDetailFragment f = new FspPlanSelectDetailFragment();
        Bundle args = new Bundle();
        // The list goes in as a Serializable under "bean", and initView casts it back to
        // ArrayList<FspPlan.FspTime>, so both keys must match.
        args.putSerializable("bean", obj);
        f.setArguments(args);
        return f;
    }

    @Override
    public int bindLayout() {

        return R.layout.fragment_fsp_plan_select_detail;
    }

    @Override
    public void initView(View view) {
        // Without arguments obj stays null, and showItem then shows the empty message instead of
        // touching the adapter.
        if (getArguments() != null) {
            obj = (ArrayList<FspPlan.FspTime>) getArguments().getSerializable("bean");
        } else {
            obj = null;
        }
        xListView = (ListView) view.findViewById(R.id.xListView);
        adapter = new FspPlanSelectDetailAdapter(getActivity());
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(this);
        tvMessage = (LinearLayout) view.findViewById(R.id.tvMessage);
        // Runs last because showItem uses both the adapter and tvMessage, which are assigned just
        // above.
        showItem(obj);
    }

    @Override
    public void doBusiness(Context mContext) {

    }


    public void showItem(ArrayList<FspPlan.FspTime> obj) {
        // A null list and an empty list both take the else branch. A non-empty list is appended
        // through addItem and then redrawn.
        if (obj != null && obj.size() != 0) {
            adapter.addItem(obj);
            adapter.notifyDataSetChanged();
        } else {
            tvMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FspPlan.FspTime bean = (FspPlan.FspTime) adapter.getItem((int) id);
        Intent intent = new Intent(getActivity(), FspTimesSelectDetailActivity.class);
        intent.putExtra("timesId", bean.getID());
        if (PreferencesUtil.isCoachRole()) {
            // 教练角色
            getActivity().startActivity(intent);
        } else {
            // For example, a non-coach tapping an entry in state 1 (waitComplete) gets no screen
            // at all, while state 2 or 3 opens the detail.
            if (bean.getFspTimesState() == Complete || bean.getFspTimesState() == Sigined)
                getActivity().startActivity(intent);
        }
    }


}
