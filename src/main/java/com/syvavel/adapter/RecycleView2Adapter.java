/*
 * Shows a list of coaches in rows that alternate between a left-styled and a right-styled layout,
 * chosen by whether the position is even or odd. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout with a drop shadow and wraps it in ViewHolder1
 * or ViewHolder2, and onBindViewHolder fills that holder from the coach at the same position. Both
 * holders share the adapter's context and one Volley ImageLoader backed by a BitmapCache. Each
 * holder also keeps the coach it last showed, so a tap can open the appointment detail screen for
 * that coach.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.landclub.R;
import com.syvavel.landclub.myappoint.AppointDetailActivity;
import com.syvavel.utils.BitmapCache;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.ToolUnit;
import com.syvavel.view.utils.ShadowProperty;
import com.syvavel.view.utils.ShadowViewHelper;

import java.util.List;

/**
 * RecycleView 两列item错位
 *
 */


public class RecycleView2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both to load the fallback drawable during binding and to start the detail activity from
     * the holders' click listeners.
     */
    Context _context;
    final int VIEW_TYPE = 2;
    /**
     * View type for even positions, inflated from the left layout; TYPE_2 below is for odd
     * positions and the right layout.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    /**
     * Held by reference and read on every count and bind; a null list makes the adapter report
     * zero items.
     */
    private List<Coach> _CoachList;
    BitmapCache bitmapCache;
    ImageLoader loader;

    /**
     * The image cache and the loader that uses it are built only when a context is given; the list
     * is stored as passed, not copied.
     */
    public RecycleView2Adapter(Context context, List<Coach> CoachList) {
        if (context != null) {
            _context = context;
            if (bitmapCache == null) {
                bitmapCache = new BitmapCache();
            }
            if (loader == null) {
                loader = new ImageLoader(MyApplication.getHttpQueues(), bitmapCache);
            }
        }
        _CoachList = CoachList;

    }

    @Override
    public int getItemCount() {
        return _CoachList != null ? _CoachList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates by parity: position 0 gives TYPE_1, 1 gives TYPE_2, 2 gives TYPE_1 again. A
        // negative position leaves remainder -1 in Java, matches neither branch and falls through
        // to TYPE_1.
        if (position % 2 == 0) {
            return TYPE_1;
        } else if (position % 2 == 1) {
            return TYPE_2;
        }
        return TYPE_1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The holder's class, not the position, decides which set of views is filled; both
        // branches do the same work on their own fields.
        if (holder instanceof ViewHolder1) {
            ((ViewHolder1) holder).name1.setText(_CoachList.get(position).getNickName());//名字
            ((ViewHolder1) holder).remark1.setText(_CoachList.get(position).getSignature());//标签
            ((ViewHolder1) holder).stringPoints1.setText(_CoachList.get(position).getStrongPoints());//简介
            // Holders are recycled, so an earlier image request still in flight is cancelled
            // first; otherwise it could finish later and put another coach's picture into this
            // row.
            if (((ViewHolder1) holder).imageRequest1 != null) {
                ((ViewHolder1) holder).imageRequest1.cancelRequest();
                ((ViewHolder1) holder).imageRequest1 = null;
            }
            // The listener shows the placeholder while loading and again on error.
            ImageLoader.ImageListener listener= ImageLoader.getImageListener(( (ViewHolder1) holder).image1,
                    R.drawable.pictures_no, R.drawable.pictures_no);
            // The picture URL is a fixed host prefix plus the background image path; with no image
            // or no path the placeholder is set directly, no request is made and imageRequest1
            // stays null.
            if (_CoachList.get(position).getBackgroundImage() != null && _CoachList.get(position).getBackgroundImage().getPath() != null) {
                String url = "http://images.example/" + _CoachList.get(position).getBackgroundImage().getPath();
                ((ViewHolder1) holder).imageRequest1 = loader.get(url , listener);
            }else{
                ((ViewHolder1) holder).image1.setImageDrawable(_context.getResources().getDrawable(R.drawable.pictures_no));
            }
            // Bit test on the coach type: the label shows when the bit of value 4 is set, so type
            // 5 (binary 101) gives 4 and shows it, while type 3 (binary 011) gives 0 and hides it.
            // Both branches set visibility because a recycled row may carry the other state.
            final int i = 4;
            if ((_CoachList.get(position).getCoachType() & i) > 0) {
                ((ViewHolder1) holder).tvIsCanJpint1.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder1) holder).tvIsCanJpint1.setVisibility(View.GONE);
            }
            ((ViewHolder1) holder)._coach = _CoachList.get(position);
            ((ViewHolder1) holder).coach_info_leftIsMale.setImageResource(
                    _CoachList.get(position).isIsMale() ? R.drawable.boy : R.drawable.girl
            );

        } else if (holder instanceof ViewHolder2) {
            ((ViewHolder2) holder).name2.setText(_CoachList.get(position).getNickName());//名字
            ((ViewHolder2) holder).remark2.setText(_CoachList.get(position).getSignature());//标签
            ((ViewHolder2) holder).stringPoints2.setText(_CoachList.get(position).getStrongPoints());//简介

            // Same cancel-before-reload step as for the left layout, on this holder's own request
            // field.
            if (((ViewHolder2) holder).imageRequest2 != null) {
                ((ViewHolder2) holder).imageRequest2.cancelRequest();
                ((ViewHolder2) holder).imageRequest2 = null;
            }
            ImageLoader.ImageListener listener= ImageLoader.getImageListener(( (ViewHolder2) holder).image2,
                    R.drawable.pictures_no, R.drawable.pictures_no);
            if (_CoachList.get(position).getBackgroundImage() != null && _CoachList.get(position).getBackgroundImage().getPath() != null) {
                String url = "http://images.example/" + _CoachList.get(position).getBackgroundImage().getPath();
                ((ViewHolder2) holder).imageRequest2 = loader.get(url , listener);
            }else{
                ((ViewHolder2) holder).image2.setImageDrawable(_context.getResources().getDrawable(R.drawable.pictures_no));
            }

            final int i = 4;
            if ((_CoachList.get(position).getCoachType() & i) > 0) {
                ((ViewHolder2) holder).tvIsCanJpint2.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder2) holder).tvIsCanJpint2.setVisibility(View.GONE);
            }
            ((ViewHolder2) holder)._coach = _CoachList.get(position);
            ((ViewHolder2) holder).coach_info_rightIsMale.setImageResource(
                    _CoachList.get(position).isIsMale() ? R.drawable.boy : R.drawable.girl
            );

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType is neither TYPE_1 nor TYPE_2; getItemViewType returns only those
        // two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_1) {
            // Inflated without a parent, then the shadow helper is bound with a 1dp vertical
            // offset and a 1dp radius, both converted to pixels by ToolUnit.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coach_info_left, null);
            //设置阴影
            ShadowViewHelper.bindShadowHelper(new ShadowProperty()
                    .setShadowColor(1996488704)
                    .setShadowDy(ToolUnit.dipTopx(1))
                    .setShadowRadius(ToolUnit.dipTopx(1)), view);
            holder = new ViewHolder1(view);
        } else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coach_info_right, null);
            //设置阴影
            ShadowViewHelper.bindShadowHelper(new ShadowProperty()
                    .setShadowColor(1996488704)
                    .setShadowDy(ToolUnit.dipTopx(1))
                    .setShadowRadius(ToolUnit.dipTopx(1)), view);
            holder = new ViewHolder2(view);
        }

        return holder;
    }

    //列表项view
    class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView name1, remark1, stringPoints1, tvIsCanJpint1;
        ImageView image1, coach_info_leftIsMale;
        private Coach _coach;
        ImageLoader.ImageContainer imageRequest1;

        /**
         * Finds the left layout's views once and sets one click listener for the holder's
         * lifetime; the listener reads _coach at tap time, so it follows whichever coach was bound
         * last. Before any bind _coach is null and a tap does nothing.
         */
        public ViewHolder1(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(_context, AppointDetailActivity.class);
                    Bundle bundle = new Bundle();
                    if (_coach != null) {
                        intent.putExtra("memberId", _coach.getID());
                        _context.startActivity(intent);

                    }
                }
            });
            name1 = (TextView) itemView.findViewById(R.id.coach_info_leftName);
            remark1 = (TextView) itemView.findViewById(R.id.coach_info_leftRemark);
            stringPoints1 = (TextView) itemView.findViewById(R.id.coach_info_leftStringPoints1);
            image1 = (ImageView) itemView.findViewById(R.id.coach_info_leftImage);
            coach_info_leftIsMale = (ImageView) itemView.findViewById(R.id.coach_info_leftIsMale);
            tvIsCanJpint1 = (TextView) itemView.findViewById(R.id.tvIsCanJoint);
        }
    }

    /**
     * Mirror of ViewHolder1 for the right layout; both layouts use the same id for the join label.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {

        TextView name2, remark2, stringPoints2, tvIsCanJpint2;
        ImageView image2, coach_info_rightIsMale;
        private Coach _coach;
        ImageLoader.ImageContainer imageRequest2;

        public ViewHolder2(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(_context, AppointDetailActivity.class);
                    Bundle bundle = new Bundle();
                    if (_coach != null) {
                        intent.putExtra("memberId", _coach.getID());
                        _context.startActivity(intent);

                    }
                }
            });
            name2 = (TextView) itemView.findViewById(R.id.coach_info_rightName);
            remark2 = (TextView) itemView.findViewById(R.id.coach_info_rightRemark);
            stringPoints2 = (TextView) itemView.findViewById(R.id.coach_info_rightStringPoints2);
            image2 = (ImageView) itemView.findViewById(R.id.coach_info_rightImage);
            tvIsCanJpint2 = (TextView) itemView.findViewById(R.id.tvIsCanJoint);
            coach_info_rightIsMale = (ImageView) itemView.findViewById(R.id.coach_info_rightIsMale);

        }
    }

}
