/*
 * Renders each recharge package entry from the base adapter's items as one list row with its name,
 * its amount followed by 元, and a selection marker. A detail text appears only for a checked entry
 * whose content is non-empty. Rows are recycled: a ViewHolder is built once for each inflated row
 * and stored in its tag, so later calls skip the child-view lookups.
 */
package com.syvavel.recharge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.base.BaseAdapter;
import com.syvavel.landclub.R;
import com.syvavel.recharge.bean.AccountPackageSetsBean;

public class AccountPackageSetsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;

    public AccountPackageSetsAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires every item in the base adapter to be an AccountPackageSetsBean; any
        // other type throws ClassCastException here.
        AccountPackageSetsBean bean = (AccountPackageSetsBean) getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means layout parameters declared on the item layout's
            // root are not resolved against the list.
            convertView = inflater.inflate(R.layout.account_package_sets_item, null);
            viewHolder = new ViewHolder(convertView);
            // The tag is how the else branch gets the same holder back when this row view is
            // handed in again as convertView.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTvAccountPackageSetsName.setText(bean.getName());
        // The amount's string form is joined to 元, so an amount of 30 shows as "30元".
        viewHolder.mTvAccountPackageSetsAmount.setText(bean.getAmount() + "元");
        // Both states are set explicitly because a recycled row still carries the selected state
        // of the item it showed before.
        if (bean.isChecked()) {
            viewHolder.mImgAccountPackageSetsIsChecked.setSelected(true);
        } else {
            viewHolder.mImgAccountPackageSetsIsChecked.setSelected(false);
        }

        // Only a checked entry with non-empty content shows the detail. Setting GONE in every
        // other case keeps detail text from a recycled row from showing on the wrong item and
        // removes its space from the layout.
        if (bean.isChecked() && !TextUtils.isEmpty(bean.getContent())) {
            viewHolder.mImgAccountPackageSetsContent.setText(bean.getContent());
            viewHolder.mImgAccountPackageSetsContent.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mImgAccountPackageSetsContent.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the four child views of one row so that findViewById runs only when the row is first
     * inflated.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView mTvAccountPackageSetsName;
        public TextView mTvAccountPackageSetsAmount;
        public ImageView mImgAccountPackageSetsIsChecked;
        public TextView mImgAccountPackageSetsContent;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mTvAccountPackageSetsName = (TextView) rootView.findViewById(R.id.tvAccountPackageSetsName);
            this.mTvAccountPackageSetsAmount = (TextView) rootView.findViewById(R.id.tvAccountPackageSetsAmount);
            this.mImgAccountPackageSetsIsChecked = (ImageView) rootView.findViewById(R.id.imgAccountPackageSetsIsChecked);
            this.mImgAccountPackageSetsContent = (TextView) rootView.findViewById(R.id.imgAccountPackageSetsContent);
        }

    }
}
