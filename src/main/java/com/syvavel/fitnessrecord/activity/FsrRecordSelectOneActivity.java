/*
 * Hosts UserFitnessRecordFragment in the frgmentLayout container; the activity has no behaviour
 * beyond that, as its view callbacks and click handler are empty.
 */
package com.syvavel.fitnessrecord.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.base.BaseActivity;
import com.syvavel.fitnessrecord.bean.FsrRecords;
import com.syvavel.fitnessrecord.view.FsrRecordSelectOneView;
import com.syvavel.fitnessrecord.widget.UserFitnessRecordFragment;
import com.syvavel.landclub.R;

/**
 * 单个体测记录的详细数据
 */
public class FsrRecordSelectOneActivity extends BaseActivity implements FsrRecordSelectOneView, OnClickListener {
    private TextView mBack;
    private ImageView btnSearch;
    private String recordID;

    @Override
    public int bindLayout() {
        return R.layout.activity_fsr_record_select_one;
    }
    @Override
    public void initView(View rootView) {
        FragmentManager fragmentManager=getSupportFragmentManager();
        // After a recreation the fragment manager restores the fragment already in the container,
        // so adding only when none is found avoids a second copy.
        if (fragmentManager.findFragmentById(R.id.frgmentLayout) == null) {
            Fragment fragment=new UserFitnessRecordFragment();
            FragmentTransaction transaction=fragmentManager.beginTransaction();
            transaction.add(R.id.frgmentLayout,fragment);
            transaction.commit();
        }
    }
    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    public void showView(FsrRecords.FsrRecordsBean recordDetailsBean) {
    }
}
