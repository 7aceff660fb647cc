/*
 * Fills each row of a fitness record detail list from one record item: rest time, exercised parts,
 * a completeness label and one line per motion group. The group lines are created in code, copying
 * the layout parameters of template views from the inflated row. The container is emptied first so
 * recycled rows do not keep old lines. The name field carries the last shown motion name across a
 * row's groups so that repeats are blanked, and it is reset after each row.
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
import com.syvavel.fitnessrecord.bean.FsrRecords;
import com.syvavel.landclub.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 健身记录详情item适配器
 */
public class FRDetailItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Last motion name printed within the row being built; it only has meaning during one getView
     * call.
     */
    private String name = "";
    public FRDetailItemAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Adapter items must be FsrItemsBean objects, or this cast throws ClassCastException.
        final FsrRecords.FsrRecordsBean.FsrItemsBean bean = (FsrRecords.FsrRecordsBean.FsrItemsBean) getItem(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fr_detail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTvRest.setText(bean.getGroupRest()+"");
        if (TextUtils.isEmpty(bean.getExerciseParts())) {
            viewHolder.mTvFrName.setText("锻炼项目：无");
        } else {
            viewHolder.mTvFrName.setText("锻炼项目："+bean.getExerciseParts());
        }
        //完整度
        viewHolder.mTvCompleteness.setText(getCompletenessStrByType(bean.getCompleteness()));
        List<FsrRecords.FsrRecordsBean.FsrItemsBean.FsrMotionGroupsBean> beens = bean.getFsrMotionGroups();
        // Both branches empty the container, since a recycled row may still hold lines from its
        // previous item.
        if (beens != null && beens.size() > 0) {
            //移除所有view
            viewHolder.mLayoutViewGrod.removeAllViews();
                //添加子项
                for (FsrRecords.FsrRecordsBean.FsrItemsBean.FsrMotionGroupsBean m : beens) {
                    // Each group gets its own layout with the parameters of layoutItem, holding a
                    // name view and a value view sized like tvDetailName and tvMotionGroup.
                    LinearLayout layout = new LinearLayout(mContext);
                    layout.setLayoutParams(viewHolder.mLayoutItem.getLayoutParams());
                    viewHolder.mLayoutViewGrod.addView(layout);

                    TextView tv = new TextView(mContext);
                    tv.setLayoutParams(viewHolder.mTvDetailName.getLayoutParams());
                    layout.addView(tv);
                    if (!TextUtils.isEmpty(m.getFsMotionName())) {
                        // Blanks a name equal to the previous group's, so consecutive groups of
                        // one motion show it once. Example: groups A, A, B show A, empty, B.
                        if (!name.equals(m.getFsMotionName())) {
                            tv.setText(m.getFsMotionName());
                            name = m.getFsMotionName();
                        } else {
                            tv.setText("");
                        }
                    } else {
                        tv.setText("");
                    }
                    TextView tv2 = new TextView(mContext);
                    tv2.setLayoutParams(viewHolder.mTvMotionGroup.getLayoutParams());
                    layout.addView(tv2);
                    tv2.setText(getMStr(m));
                }
        }else{viewHolder.mLayoutViewGrod.removeAllViews();}
        // Reset so that the first group of the next row always shows its name.
        name = "";
        return convertView;
    }


    /**
     * Joins value and unit for each of the five slots whose unit is non-empty, separated by " × ";
     * a null group gives an empty string. Example: 60 with kg and 12 with 次 gives "60kg × 12次".
     */
    public String getMStr(FsrRecords.FsrRecordsBean.FsrItemsBean.FsrMotionGroupsBean obj) {
        String s = "";
        if (obj == null) {
            return s;
        }
        StringBuilder str = new StringBuilder();
        if (!TextUtils.isEmpty(obj.getUnit1())) {
            str.append(obj.getValue1() + obj.getUnit1());
        }
        if (!TextUtils.isEmpty(obj.getUnit2())) {
            str.append(" × " + obj.getValue2() + obj.getUnit2());
        }
        if (!TextUtils.isEmpty(obj.getUnit3())) {
            str.append(" × " + obj.getValue3() + obj.getUnit3());
        }
        if (!TextUtils.isEmpty(obj.getUnit4())) {
            str.append(" × " + obj.getValue4() + obj.getUnit4());
        }
        if (!TextUtils.isEmpty(obj.getUnit5())) {
            str.append(" × " + obj.getValue5() + obj.getUnit5());
        }
        return str.toString();
    }

    /**
     * Sorts the list in place by ascending order value. Equal orders compare as 0, and since
     * Collections.sort is stable they keep their relative positions.
     */
    private void sortBeanByLastChatTime(List<FsrRecords.FsrRecordsBean.FsrItemsBean.FsrMotionGroupsBean> conversationList) {
        Collections.sort(conversationList, new Comparator<FsrRecords.FsrRecordsBean.FsrItemsBean.FsrMotionGroupsBean>() {
            @Override
            public int compare(FsrRecords.FsrRecordsBean.FsrItemsBean.FsrMotionGroupsBean lhs, FsrRecords.FsrRecordsBean.FsrItemsBean.FsrMotionGroupsBean rhs) {
                return lhs.getOrder() == rhs.getOrder() ? 0 : lhs.getOrder() > rhs.getOrder() ? 1 : -1;
            }
        });
    }

    /**
     * Maps 1, 2 and 3 to their labels; any other value keeps the default, which is the same text
     * as 1.
     */
    public String getCompletenessStrByType(int type) {
        String str = "不足";
        switch (type) {
            case 1:
                str = "不足";
                break;
            case 2:
                str = "标准";
                break;
            case 3:
                str = "增加";
                break;
        }
        return str;
    }

    /**
     * Caches the row's views once per inflated row. layoutItem, tvDetailName and tvMotionGroup
     * also serve as templates whose layout parameters the generated lines copy.
     */
    public class ViewHolder {
        public TextView mTvFrName, mTvDetailName, mTvMotionGroup, mTvRest, mTvCompleteness;
        public LinearLayout mLayoutViewGrod;
        public LinearLayout mLayoutItem;
        public View rootView;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mTvFrName = (TextView) rootView.findViewById(R.id.tvFrName);
            this.mTvDetailName = (TextView) rootView.findViewById(R.id.tvDetailName);
            this.mTvMotionGroup = (TextView) rootView.findViewById(R.id.tvMotionGroup);
            this.mLayoutViewGrod = (LinearLayout) rootView.findViewById(R.id.layoutViewGrod);
            this.mTvRest = (TextView) rootView.findViewById(R.id.tvRest);
            this.mTvCompleteness = (TextView) rootView.findViewById(R.id.tvCompleteness);
            this.mLayoutItem = (LinearLayout) rootView.findViewById(R.id.layoutItem);
        }
    }
}
