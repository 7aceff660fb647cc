/*
 * Renders a two-level list of NameBean items as stacked rows. Each top-level bean becomes one
 * horizontal row with its name in a fixed-width column, followed by one equal-width cell per child
 * option; selected options get a different background. setmList rebuilds the whole child tree on
 * every call, using the inflater and context that initView stores from each constructor. The inner
 * click listener matches NameBean indices against mTvMap to re-colour TextViews.
 */
package com.syvavel.fitnessrecord.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.landclub.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FRDetailViewLayout extends LinearLayout {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Keyed by NameBean index; FRDetailOnclickListener reads it to find the TextView to re-colour
     * for each bean.
     */
    private Map<Integer, TextView> mTvMap = new HashMap<>();
    /**
     * Holds the last non-empty list passed to setmList; a null or empty call clears the views but
     * leaves this reference unchanged.
     */
    private List<NameBean> mList;
    private int index = 0;

    public FRDetailViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public FRDetailViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FRDetailViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Removes all children first, so calling it again replaces the previous content rather than
     * appending to it.
     */
    public void setmList(List<NameBean> mList) {
        removeAllViews();
        if (mList == null || mList.size() <= 0) {
            return;
        }
        this.mList = mList;
        TextView textView = new TextView(mContext);
        textView.setTextSize(13);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(textView);
        for (int index = 0; index < this.mList.size(); index++) {
            NameBean bean = this.mList.get(index);
            // Null entries are skipped without producing a row.
            if(bean == null) continue;
            String name = bean.getName();
            String subName = "";
            // Names longer than six characters are split: "ABCDEFGHIJ" shows "ABCDEF" in the row
            // and "GHIJ" on its own line beneath it. Shorter names leave subName empty, so that
            // line stays blank.
            if (!TextUtils.isEmpty(name) && name.length() > 6) {
                subName = name.substring(6, name.length());
                name = name.substring(0, 6);
            }
            //换行
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fr_detail_layout, null);
            // The row is inflated without a parent, so layout_ attributes on its XML root are not
            // applied and addView gives it default params. It is added before the overflow line,
            // so that line sits below the row.
            addView(linearLayout);
            TextView textView1 = new TextView(mContext);
            textView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (!TextUtils.isEmpty(subName)) {
                textView1.setText(subName);
            }
            textView1.setTextColor(mContext.getResources().getColor(R.color.TextColorBlack));
            textView1.setTextSize(13);
            addView(textView1);

            TextView temp = new TextView(mContext);
            // The name column is a fixed 240 pixels wide (not dp) and fills the row height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(240, LayoutParams.MATCH_PARENT);
            temp.setLayoutParams(params);
            temp.setText(name);
            temp.setTextColor(mContext.getResources().getColor(R.color.TextColorBlack));
            temp.setTextSize(13);
            linearLayout.addView(temp);

            List<NameBean> nameBeanList = mList.get(index).getNameList();
            if (nameBeanList != null && nameBeanList.size() > 0) {
                int count = nameBeanList.size();
                for (int i = 0; i < nameBeanList.size(); i++) {
                    NameBean beanChild = nameBeanList.get(i);
                    if(beanChild == null) continue;
                    TextView tv = new TextView(mContext);
                    // Each cell wraps its content with weight 1, so option cells split the space
                    // left after the name column evenly; the 1px right margin separates
                    // neighbouring cells.
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                    params2.setMargins(0, 0, 1, 0);
                    tv.setLayoutParams(params2);
                    tv.setText(beanChild.getName());
                    tv.setTextColor(mContext.getResources().getColor(R.color.white));
                    int padding = 4;
                    tv.setPadding(0, padding, 0, padding);
                    tv.setTextSize(13);
                    tv.setEnabled(true);
                    tv.setLines(1);
                    tv.setBackgroundResource(R.drawable.fr_text_backround_color);
                    // A checked option swaps to the clicked background, overriding the default set
                    // just above.
                    if (beanChild.isCheck) {
                        tv.setBackgroundResource(R.drawable.fr_text_backround_color_clicked);
                    }
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    linearLayout.addView(tv);
                }
            }
        }
    }

    /**
     * Called from every constructor; setmList depends on the inflater and context stored here.
     */
    private void initView(Context ctx) {
        inflater = LayoutInflater.from(ctx);
        mContext = ctx;
        setBackgroundResource(R.color.white);
    }

    /**
     * Non-static so it can read the outer mTvMap. On click it walks its own list, giving the
     * clicked background to the TextView whose bean index equals mIndex and resetting the others.
     */
    public class FRDetailOnclickListener implements View.OnClickListener {
        private int mIndex;
        private List<NameBean> mList;

        public FRDetailOnclickListener(int index, List<NameBean> list) {
            this.mIndex = index;
            this.mList = list;
        }

        @Override
        public void onClick(View v) {
            if (mList == null || mList.size() <= 0) return;
            for (NameBean nameBean : mList) {
                TextView textView = mTvMap.get(nameBean.getIndex());
                textView.setBackgroundResource(nameBean.getIndex() == mIndex ? R.drawable.fr_text_backround_color_clicked : R.drawable.fr_text_backround_color);
            }
        }
    }

    /**
     * Tree node: top-level beans are rows and their nameList entries are option cells; isCheck
     * marks a selected option and index is what the listener compares with mIndex.
     */
    public static class NameBean {
        private int index;

        private String id;
        private String name;
        private List<NameBean> nameList;
        private boolean isCheck;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<NameBean> getNameList() {
            return nameList;
        }

        public void setNameList(List<NameBean> nameList) {
            this.nameList = nameList;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }

}
