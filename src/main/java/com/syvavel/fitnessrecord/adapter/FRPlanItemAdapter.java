/*
 * Fills each row of a fitness plan list from one plan bean: total, completed and remaining counts,
 * a state label, the name, a reformatted date range and the completion percentage. Views are
 * looked up once per inflated row and cached in a ViewHolder stored as the row's tag, which
 * recycled rows reuse.
 */
package com.syvavel.fitnessrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.base.BaseAdapter;
import com.syvavel.fitnessrecord.bean.FspPlan;
import com.syvavel.landclub.R;
import com.syvavel.utils.DateUtil;

/**
 * 健身计划item适配器
 */
public class FRPlanItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;

    public FRPlanItemAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Adapter items must be FspPlanBean objects, or this cast throws ClassCastException.
        final FspPlan.FspPlanBean bean = (FspPlan.FspPlanBean) getItem(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.plan_fr_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //总和
        viewHolder.mTvAll.setText(bean.getCount()+"次");
        //已完成
        viewHolder.mTvIsOk.setText("已完成"+bean.getCompletedCount()+"次");
        //未完成
        viewHolder.mTvNotOk.setText(bean.getCount()-bean.getCompletedCount()+"次");
        //state状态
        viewHolder.mTvApptState.setText(getStateStr(bean.getFspPlanState()));
        //名称
        viewHolder.mTvFitnessCoachOrPin.setText(bean.getName());
        //日期
        String startStr = DateUtil.dateToStr2(DateUtil.strToDate(bean.getStartDate()));
        String endStr = DateUtil.dateToStr2(DateUtil.strToDate(bean.getEndDate()));
        viewHolder.mTvStartDateToEnd.setText(startStr+"至"+endStr);
        //完成的百分比
        if(bean.getCount()>0){
            double s =  ((double)bean.getCompletedCount()/(double)bean.getCount())*100;
            viewHolder.mTvParss.setText((int)s+"%");
        }else{
            viewHolder.mTvParss.setText("0%");
        }

        return convertView;
    }

    /**
     * Maps states 0 to 3 to their labels; any other value gives an empty string.
     */
    public String getStateStr(int type) {
        String srt = "";
        switch (type) {
            case 0:
                srt = "待启用";
                break;
            case 1:
                srt = "待完成";
                break;
            case 2:
                srt = "已完成";
                break;
            case 3:
                srt = "已失效";
                break;
        }
        return srt;
    }

    public static class ViewHolder {
        public TextView mTvFitnessCoachOrPin, mTvApptState, mTvStartDateToEnd, mTvParss,mTvAll,mTvIsOk,mTvNotOk;

        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mTvFitnessCoachOrPin = (TextView) rootView.findViewById(R.id.tvFitnessCoachOrPin);
            this.mTvApptState = (TextView) rootView.findViewById(R.id.tvApptState);
            this.mTvStartDateToEnd = (TextView) rootView.findViewById(R.id.tvStartDateToEnd);
            this.mTvParss = (TextView) rootView.findViewById(R.id.tvParss);
            this.mTvAll = (TextView) rootView.findViewById(R.id.tvAll);
            this.mTvIsOk = (TextView) rootView.findViewById(R.id.tvIsOk);
            this.mTvNotOk = (TextView) rootView.findViewById(R.id.tvNotOk);
        }
    }
}
