/*
 * Lists the items of one fitness record passed in as the "bean" argument. initView hides the
 * header, creates the adapter for the list view and hands it the record's items through showItem.
 */
package com.syvavel.fitnessrecord.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.syvavel.base.BaseFragmentV4;
import com.syvavel.fitnessrecord.adapter.FRDetailItemAdapter;
import com.syvavel.fitnessrecord.bean.FsrRecords;
import com.syvavel.landclub.R;

import java.util.List;

public class FRDetailItemFragment extends BaseFragmentV4 {
    public static final String TAG = FRDetailItemFragment.class.getSimpleName();

    private FsrRecords.FsrRecordsBean obj;

    private ListView xListView;
    private FRDetailItemAdapter adapter;
    private View header;


    public static Fragment newInstance(FsrRecords.FsrRecordsBean obj) {
        FRDetailItemFragment f = new FRDetailItemFragment();
        Bundle data = new Bundle();
        data.putSerializable("bean", obj);
        f.setArguments(data);
        return f;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_fr_detail_item;
    }

    @Override
    public void initView(View view) {
        header = view.findViewById(R.id.header);
        header.setVisibility(View.GONE);
        // If the bean or its item list is missing, the list view is never bound and the adapter
        // stays null, so only the bare layout shows.
        obj = getArguments() != null ? (FsrRecords.FsrRecordsBean) getArguments().getSerializable("bean") : null;
        if (obj != null && obj.getFsrItems() != null) {
            xListView = (ListView) view.findViewById(R.id.xListView);
            adapter = new FRDetailItemAdapter(getActivity());
            xListView.setAdapter(adapter);
            showItem(obj.getFsrItems());
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Passes the items to the adapter, then notifies it so the list redraws; initView must have
     * created the adapter first.
     */
    public void showItem(List<FsrRecords.FsrRecordsBean.FsrItemsBean> items) {
        adapter.addItem(items);
        adapter.notifyDataSetChanged();
    }

}
