/*
 * Binds each session of a training plan to a row with its number and parts, a state label, an
 * optional completion level, and either a view button or a not-signed-in marker. What appears
 * depends on the role reported by PreferencesUtil. Coaches can open every session in
 * FspTimesSelectDetailActivity, while other users can open only sessions that are signed in or
 * complete. getView and getStateStr share the same integer state codes.
 */
package com.syvavel.fitnessrecord.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.base.BaseAdapter;
import com.syvavel.fitnessrecord.activity.FspTimesSelectDetailActivity;
import com.syvavel.fitnessrecord.bean.FspPlan;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;

public class FspPlanSelectDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private int None =0;
    //已签到、待完成、已完成
    private final int waitComplete=1;
    /**
     * Codes compared against getFspTimesState: 1 for waiting, 2 for signed in, 3 for complete.
     */
    private final int Sigined=2;
    private final int Complete=3;


    public FspPlanSelectDetailAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        ViewHolder holder;
        final FspPlan.FspTime bean = (FspPlan.FspTime) getItem(position);
        if(convertView==null){
            convertView=inflater.inflate(R.layout.fsp_plan_select_item,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        // Rows are numbered from one: position 0 with parts "胸" shows "1、胸".
        holder.mTvParts.setText(position+1+"、"+ bean.getPartsDesc());
        holder.mTvState.setText(getStateStr(bean.getFspTimesState()));
        // INVISIBLE rather than GONE keeps the completion slot's space, so rows line up whether or
        // not a level exists.
        if (!TextUtils.isEmpty(bean.getFsEvaluateLevelName())) {
            holder.mTvComplete.setVisibility(View.VISIBLE);
            holder.mTvComplete.setText("完成度：" +bean.getFsEvaluateLevelName());
        } else {
            holder.mTvComplete.setVisibility(View.INVISIBLE);
        }
        // In the coach branch the view button is always shown and the marker hidden, whatever the
        // session's state.
        if(PreferencesUtil.isCoachRole()){
            holder.mBtnSee.setVisibility(View.VISIBLE);
            holder.tvIsSgin.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getFsEvaluateLevelName())) {
                holder.mTvComplete.setVisibility(View.VISIBLE);
            } else {
                holder.mTvComplete.setVisibility(View.INVISIBLE);
            }
            // The listener captures this row's bean and is replaced on every bind, so a recycled
            // row opens the session it now shows, passing its ID as timesId.
            holder.mBtnSee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext, FspTimesSelectDetailActivity.class);
                    intent.putExtra("timesId",bean.getID());
                    mContext.startActivity(intent);
                }
            });
        }else{
            //已签到或已完成就显示查看
            if(bean.getFspTimesState()==Sigined||bean.getFspTimesState()==Complete){
                holder.mBtnSee.setVisibility(View.VISIBLE);
                holder.tvIsSgin.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getFsEvaluateLevelName())) {
                    holder.mTvComplete.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvComplete.setVisibility(View.INVISIBLE);
                }

                holder.mBtnSee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mContext, FspTimesSelectDetailActivity.class);
                        intent.putExtra("timesId",bean.getID());
                        mContext.startActivity(intent);
                    }
                });
            }else{
                // Any other state, including 1 and unrecognised codes, hides the button and the
                // completion level and shows the marker instead.
                holder.mBtnSee.setVisibility(View.GONE);
                //未完成
                holder.tvIsSgin.setVisibility(View.VISIBLE);
                holder.mTvComplete.setVisibility(View.GONE);
            }

        }

        return convertView;
    }
    /**
     * Maps a state code to its label. Codes other than 1, 2 and 3 return null.
     */
    public String getStateStr(int type){
        String name=null;
        switch (type){
            case waitComplete:
                name="待完成";
                break;
            case Sigined:
                name="已签到";
                break;
            case Complete:
                name="已完成";
                break;
        }
        return name ;
    }

    public static class ViewHolder {
        public TextView mTvParts;
        public TextView mTvState;
        public TextView mTvComplete;
        public ImageView mBtnSee;
        public TextView tvIsSgin;
        public View rootView;


        public ViewHolder(View rootView) {
            this.rootView=rootView;
            this.mTvParts=(TextView) rootView.findViewById(R.id.tvParts);
            this.mTvState=(TextView) rootView.findViewById(R.id.tvState);
            this.mTvComplete=(TextView) rootView.findViewById(R.id.tvComplete);
            this.mBtnSee=(ImageView) rootView.findViewById(R.id.btnSee);
            this.tvIsSgin=(TextView) rootView.findViewById(R.id.tvIsSgin);
        }

    }


}
