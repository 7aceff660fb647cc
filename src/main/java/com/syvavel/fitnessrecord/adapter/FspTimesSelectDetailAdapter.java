/*
 * Binds each exercise item of a session to a row with the rest interval, a "锻炼项目" title, and one
 * generated line per motion group showing the group name and its values with units. getView
 * rebuilds the group lines from scratch on every bind, copying layout params from template views
 * in the row layout. The name field is shared across calls: it suppresses repeated group names
 * within one row and is reset to empty at the end of each getView.
 */
package com.syvavel.fitnessrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.base.BaseAdapter;
import com.syvavel.fitnessrecord.bean.FspTime;
import com.syvavel.fitnessrecord.bean.FsrRecords;
import com.syvavel.landclub.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FspTimesSelectDetailAdapter  extends BaseAdapter{
    private   Context mContext;
    /**
     * Last group name printed in the current row. getView updates it as groups are added and
     * clears it before returning, so it never carries into the next row.
     */
    private String name="";
    private  LayoutInflater inflater;

    public FspTimesSelectDetailAdapter(Context context) {
        this.mContext=context;
        this.inflater= LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        ViewHolder holder;
        FspTime.FspTimesBean.FspItemsBean bean= (FspTime.FspTimesBean.FspItemsBean) getItem(position);
        if(convertView==null){
            convertView=inflater.inflate(R.layout.fr_detail_item,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Concatenating with an empty string turns the interval into text before setText.
        holder.mTvRest.setText(bean.getIntervalSec()+"");
        if (TextUtils.isEmpty(bean.getPartsDesc())) {
            holder.mTvFrName.setText("锻炼项目：无");
        } else {
            holder.mTvFrName.setText("锻炼项目：" + bean.getPartsDesc());
        }
        holder.mTvFrName.setTextColor(mContext.getResources().getColor(R.color.white));
        // The completeness label is still filled in, although the next line hides the view.
        holder.mTvCompleteness.setText(getCompletenessStrByType(bean.getCompleteness()));
        //设置为不可见
        holder.mTvCompleteness.setVisibility(View.GONE);
        holder.tvText.setVisibility(View.GONE);
        List<FspTime.FspTimesBean.FspItemsBean.FspMotionGroupsBean> beens=bean.getFspMotionGroups();

        if(beens!=null&&beens.size()>0){
            // Clears group lines left from the row's previous binding before new ones are built.
            holder.mLayoutViewGrod.removeAllViews();
            for (FspTime.FspTimesBean.FspItemsBean.FspMotionGroupsBean itemBean: beens) {

                // Each group gets a container sized like layoutItem. Inside it go a name cell
                // sized like tvDetailName and a value cell sized like tvMotionGroup.
                LinearLayout layoutLinearLayout=new LinearLayout(mContext);
                layoutLinearLayout.setLayoutParams(holder.mLayoutItem.getLayoutParams());
                holder.mLayoutViewGrod.addView(layoutLinearLayout);

                TextView textViewOpground=new TextView(mContext);
                textViewOpground.setLayoutParams(holder.mTvDetailName.getLayoutParams());
                layoutLinearLayout.addView(textViewOpground);
                // A group name shows only when it is non-empty and differs from the last one
                // printed. Groups named "深蹲", "深蹲", "硬拉" print "深蹲", "", "硬拉".
                if(!TextUtils.isEmpty(itemBean.getName())&&!name.equals(itemBean.getName())){
                    textViewOpground.setText(itemBean.getName());
                    name=itemBean.getName();
                }else{
                    textViewOpground.setText("");
                }


                TextView textTimes=new TextView(mContext);
                textTimes.setLayoutParams(holder.mTvMotionGroup.getLayoutParams());
                layoutLinearLayout.addView(textTimes);
                textTimes.setText(getMStr(itemBean));
            }

        }else{
            holder.mLayoutViewGrod.removeAllViews();
        }
        name="";
        return convertView;
    }

    /**
     * Joins up to five value-unit pairs of the group's motion object, skipping any pair whose unit
     * is empty and putting " × " before every pair after the first. Value1 3 with unit1 "组" and
     * value2 12 with unit2 "次" gives "3组 × 12次". A null group gives an empty string.
     */
    public String getMStr(FspTime.FspTimesBean.FspItemsBean.FspMotionGroupsBean obj) {
        String ss = "";
        if (obj == null) {
            ss = "";
        } else {
            StringBuilder sb = new StringBuilder();

            if (!TextUtils.isEmpty(obj.getMotionObject().getUnit1())) {
                sb.append(obj.getMotionObject().getValue1() + obj.getMotionObject().getUnit1());
            }

            if (!TextUtils.isEmpty(obj.getMotionObject().getUnit2())) {
                sb.append(" × " + obj.getMotionObject().getValue2() + obj.getMotionObject().getUnit2());
            }

            if (!TextUtils.isEmpty(obj.getMotionObject().getUnit3())) {
                sb.append(" × " + obj.getMotionObject().getValue3() + obj.getMotionObject().getUnit3());
            }

            if (!TextUtils.isEmpty(obj.getMotionObject().getUnit4())) {
                sb.append(" × " + obj.getMotionObject().getValue4() + obj.getMotionObject().getUnit4());
            }

            if (!TextUtils.isEmpty(obj.getMotionObject().getUnit5())) {
                sb.append(" × " + obj.getMotionObject().getValue5() + obj.getMotionObject().getUnit5());
            }
            ss = sb.toString();
        }

        return ss;
    }

    /**
     * Maps a completeness code to a label: 1 and any unrecognised code give "不足", 2 gives "增加", 3
     * gives "标准".
     */
    public  String getCompletenessStrByType(int type){
        String name="不足";
        switch (type){
            case 1:name="不足";
                break;
            case 2:name="增加";
                break;
            case 3:name="标准";
                break;
        }

        return name ;
    }


    public class  ViewHolder {
        public TextView mTvFrName;
        public LinearLayout mLayoutItem;
        public TextView mTvDetailName;
        public TextView mTvMotionGroup;
        public TextView mTvRest;
        public TextView mTvCompleteness;
        public LinearLayout mLayoutViewGrod;
        public View rootView;
        public TextView tvText;


        public ViewHolder(View rootView) {
            this.rootView=rootView;
            this.mTvFrName=(TextView) rootView.findViewById(R.id.tvFrName);
            this.mTvDetailName=(TextView) rootView.findViewById(R.id.tvDetailName);
            this.mTvMotionGroup=(TextView) rootView.findViewById(R.id.tvMotionGroup);
            this.mLayoutViewGrod=(LinearLayout) rootView.findViewById(R.id.layoutViewGrod);
            this.mTvRest=(TextView) rootView.findViewById(R.id.tvRest);
            this.mTvCompleteness=(TextView) rootView.findViewById(R.id.tvCompleteness);
            this.mLayoutItem=(LinearLayout) rootView.findViewById(R.id.layoutItem);
            this.tvText=(TextView) rootView.findViewById(R.id.tvText);
        }

    }

    //排序 使用数据排序
    private void sortBeanByLastChatTime(List<FsrRecords.FsrRecordsBean.FsrItemsBean.FsrMotionGroupsBean> conversationList){
        // Sorts the list in place in ascending getOrder. Items with equal orders compare as 0, and
        // because Collections.sort is stable they keep their existing relative order.
        Collections.sort(conversationList,new Comparator<FsrRecords.FsrRecordsBean.FsrItemsBean.FsrMotionGroupsBean>() {
            @Override
            public int compare(FsrRecords.FsrRecordsBean.FsrItemsBean.FsrMotionGroupsBean lhs, FsrRecords.FsrRecordsBean.FsrItemsBean.FsrMotionGroupsBean rhs) {
                if(lhs.getOrder()==rhs.getOrder()){
                    return 0;
                }else if(lhs.getOrder()>rhs.getOrder()){
                    return 1;
                }else{
                    return -1;
                }
            }
        });
    }

}
