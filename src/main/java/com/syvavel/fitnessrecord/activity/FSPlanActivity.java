package com.syvavel.fitnessrecord.activity;

import android.content.Context;
import android.view.View;

import com.syvavel.base.BaseActivity;
import com.syvavel.fitnessrecord.widget.FRPlanFragment;
import com.syvavel.landclub.R;

/**
 * 健身计划: the plans by state, drawn by FRPlanFragment, which reads this screen's "type"
 * (2: the user's own plans) and "userId" (the member whose plans a coach reads) extras.
 */
public class FSPlanActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int bindLayout() {
        return R.layout.activity_fs_plan;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.btnBack).setOnClickListener(this);
        if (getSupportFragmentManager().findFragmentById(R.id.frgmentLayout) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frgmentLayout, new FRPlanFragment()).commit();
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
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }
}
