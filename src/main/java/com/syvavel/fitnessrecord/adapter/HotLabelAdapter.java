/*
 * Shows search coach labels as tags. Each tag is a TextView styled by the item's isSelected flag:
 * a green stroke background with white text when selected, a black stroke with black text
 * otherwise. Items accumulate through setData, and getView inflates a fresh row on every call
 * without reusing convertView.
 */
package com.syvavel.fitnessrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.bean.SearchCoachBean;
import com.syvavel.landclub.R;

import java.util.ArrayList;
import java.util.List;

public class HotLabelAdapter extends BaseAdapter {

    private  Context mContext;
    private List<SearchCoachBean> ListTable;
    private LayoutInflater mInflater;

    /**
     * Set by setSelectPositions. getView reads the selection from each item's isSelected rather
     * than from this list.
     */
    private List<Integer> selectPositions;//获取当前选中位置

    public HotLabelAdapter(Context context){
        this.mContext=context;
        this.ListTable=new ArrayList<>();
        mInflater=LayoutInflater.from(context);
    }

    /**
     * Appends to the held list instead of replacing it, so two calls keep both batches. The
     * argument must not be null, since addAll reads it.
     */
    public void setData(List<SearchCoachBean> mListTable){
        ListTable.addAll(mListTable);
    }

    public void setSelectPositions(List<Integer> mSelectPositions){
        this.selectPositions=mSelectPositions;
    }

    @Override
    public int getCount() {
        return ListTable.size();
    }

    @Override
    public Object getItem(int position) {
        return ListTable.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.hotlabel_list_item, null);

        TextView txv = (TextView) view.findViewById(R.id.tv_hotLabel);
        txv.setText(ListTable.get(position).getName());

        txv.setBackgroundResource(ListTable.get(position).isSelected() ? R.drawable.stroke_radius2_green_textview: R.drawable.stroke_radius2_black_textview);
        txv.setTextColor(ListTable.get(position).isSelected() ? mContext.getResources().getColor(R.color.TextColorWhite): mContext.getResources().getColor(R.color.TextColorBlack));

        return view;
    }
}
