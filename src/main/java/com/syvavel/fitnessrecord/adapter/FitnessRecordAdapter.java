/*
 * Binds each fitness record item to a reusable list row. A row shows a date header, a
 * free-practice or coach label, the coach name, the goal text, the trained parts with the plan
 * name, a button that opens a form to post the record, and up to three thumbnails loaded with
 * Glide. getView inflates a row once and stores its child views in a ViewHolder kept as the view
 * tag. Each later call overwrites those views so a recycled row shows the new record. Tapping a
 * thumbnail opens a viewer over the record's image list, and tapping the coach name goes through
 * ToUserOnclickLisnter with the coach ID.
 */
package com.syvavel.fitnessrecord.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.syvavel.activity.dynamic.ImageDynamicActivity;
import com.syvavel.base.BaseAdapter;
import com.syvavel.fitnessrecord.activity.FormDynamicActivity;
import com.syvavel.fitnessrecord.bean.FsrImage;
import com.syvavel.fitnessrecord.bean.FsrRecords;
import com.syvavel.fitnessrecord.util.ToUserOnclickLisnter;
import com.syvavel.landclub.R;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.SysEnv;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FitnessRecordAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Display mode chosen at construction. Only the value 2 is tested, and it hides the post
     * button on every row; the one-argument constructor leaves it at 0.
     */
    private int type = 0;

    public FitnessRecordAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public FitnessRecordAdapter(Context context, int type) {
        this.type = type;
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The cast assumes the backing list holds FsrRecordsBean items. record is final so the
        // click listeners below can capture it.
        final FsrRecords.FsrRecordsBean record = (FsrRecords.FsrRecordsBean) getItem(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_fitness_record_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Calendar parsed from createTime supplies the year and the day-of-month numbers shown
        // below.
        Calendar cal = DateUtil.getCalByData(DateUtil.strToTime(record.getCreateTime()));
        DateUtil.getCal();
        holder.mTvYear.setText(cal.get(Calendar.YEAR) + "年");
        String strTime = DateUtil.friendlyFormat2(record.getCreateTime());
        // When friendlyFormat2 yields no text, the row shows the month plus a day such as "15日".
        // Otherwise the friendly string replaces the day and the month view is hidden. Both
        // branches set visibility because a recycled row may come from the other branch.
        if (TextUtils.isEmpty(strTime)) {
            holder.mTvMonth.setVisibility(View.VISIBLE);
            holder.mTvMonth.setText(DateUtil.formatStrToM(record.getCreateTime()));
            holder.mTvDay.setText(cal.get(Calendar.DATE) + "日");
        } else {
            holder.mTvDay.setText(strTime);
            holder.mTvMonth.setVisibility(View.GONE);
        }
        String coachName = record.getCoachName();
        // The coach name doubles as the mode flag: empty or null gives "自由练习", anything else gives
        // "教练".
        String exerciseSite = getTypeNameByType(coachName);
        holder.mTvExerciseSite.setText(exerciseSite);
        if (TextUtils.isEmpty(record.getCoachName())) {
            holder.mTvCoachName.setVisibility(View.GONE);
        } else {
            holder.mTvCoachName.setVisibility(View.VISIBLE);
            holder.mTvCoachName.setText(record.getCoachName());
        }
        if (TextUtils.isEmpty(record.getAimPropose())) {
            holder.mTvDesc.setVisibility(View.GONE);
        } else {
            holder.mTvDesc.setVisibility(View.VISIBLE);
            holder.mTvDesc.setText(record.getAimPropose());
        }
        if (TextUtils.isEmpty(record.getExerciseParts()) && TextUtils.isEmpty(record.getFspPlanName())) {
            holder.mTvPosition.setVisibility(View.GONE);
        } else {
            holder.mTvPosition.setVisibility(View.VISIBLE);
            // Joins parts and plan name, wrapping the plan in parentheses and dropping either one
            // when empty. Parts "胸背" with plan "增肌" shows "胸背(增肌)", and a plan alone shows "(增肌)".
            holder.mTvPosition.setText((TextUtils.isEmpty(record.getExerciseParts()) ? "" : record.getExerciseParts()) + (TextUtils.isEmpty(record.getFspPlanName()) ? "" : "(" + record.getFspPlanName() + ")"));
        }
        if (type == 2) {
            holder.mBtnCareateDynamic.setVisibility(View.GONE);
        } else {
            // The post button appears only for records whose state is 2. It opens
            // FormDynamicActivity with the record ID and the goal text as Content. When images
            // exist, they are copied into an ArrayList so the Bundle can hold them as
            // Serializable.
            if (record.getState() == 2) {
                holder.mBtnCareateDynamic.setVisibility(View.VISIBLE);
                holder.mBtnCareateDynamic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, FormDynamicActivity.class);
                        Bundle bundle = new Bundle();
                        if (record.getFsrImages() != null && record.getFsrImages().size() > 0) {
                            bundle.putSerializable("Images", new ArrayList<FsrImage>(record.getFsrImages()));
                        }
                        bundle.putString("fsrRecordID", record.getID());
                        bundle.putString("Content", record.getAimPropose());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                holder.mBtnCareateDynamic.setVisibility(View.GONE);
            }
        }

        // A new listener is set on every bind, so a recycled row opens the coach of the record it
        // now shows.
        holder.mTvCoachName.setOnClickListener(new ToUserOnclickLisnter(record.getCoachID(),mContext));
        /**
         * 绑定图片数据若无，隐藏组件，则什么都不做
         */
        List<String> list = new ArrayList<String>();
        // Collects only the storage paths. They feed both the thumbnail URLs and the list passed
        // to the image viewer.
        List<FsrImage> fsrImageList = record.getFsrImages();
        if (fsrImageList != null && fsrImageList.size() > 0) {
            for (FsrImage fsrImage : fsrImageList) {
                list.add(fsrImage.getPath());
            }
        }else{
            list.clear();
        }

        if (list != null && list.size() > 0) {//最多添加三张图片
            // Recycled rows still hold the thumbnails they were last bound with, so the container
            // is emptied before new ones are added.
            holder.mLayoutImageViewGord.removeAllViews();
            // Only the first three paths get thumbnails, but each thumbnail's click passes every
            // path, so the viewer can page past the third image.
            for (int i = 0; i < list.size() && i < 3; i++) {
                ImageView img = new ImageView(mContext);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setPadding(0, 0, 10, 0);
                // The thumbnail URL is the path plus a resize suffix whose width value is a third
                // of the screen width minus 16. On a 1080-pixel-wide screen that is 360 − 16 =
                // 344.
                String aliyun_url = "http://img-storage.example/" + list.get(i) + "@1l_1e_1pr_" + ((SysEnv.SCREEN_WIDTH / 3) - 16) + "w_300h_1c_.jpg";
                // Copy of the loop index for the click listener, which can capture only
                // effectively final locals.
                final int finalI = i;
                // Borrows the layout params of the template image view in the row layout, so each
                // thumbnail takes its size.
                img.setLayoutParams(holder. mImgImage.getLayoutParams());//设置高度
                DrawableTypeRequest<String> drawableTypeRequest =  Glide.with(MyApplication.getInstance()).load(aliyun_url);
                String endFileName = list.get(i).substring(list.get(i).lastIndexOf("."));
                // The extension after the last dot decides the load path. Lower-casing in
                // Locale.ROOT makes ".GIF" and ".gif" match.
                boolean isGif = endFileName.toLowerCase(Locale.ROOT).equals(".gif");
                if (isGif) {
                    // GIFs load as animated drawables with the source data cached on disk. Other
                    // files load further down through a GlideDrawableImageViewTarget, so each
                    // image takes exactly one of the two branches.
                    drawableTypeRequest.asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.drawable.pictures_no)
                            .crossFade()
                            .centerCrop()
                            .into(img);
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ImageDynamicActivity.class);
                        // The path list is copied into a new ArrayList because
                        // putStringArrayListExtra takes that type.
                        intent.putStringArrayListExtra("image_urls", new ArrayList<>(list));
                        intent.putExtra("image_index", finalI);
                        intent.putExtra("type",0);
                        mContext.startActivity(intent);
                    }
                });
                if (!isGif) {
                    drawableTypeRequest
                            .placeholder(R.drawable.pictures_no)
                            .crossFade()
                            .centerCrop()
                            .into(new GlideDrawableImageViewTarget(img) {
                                @Override
                                public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                                    super.onResourceReady(drawable, anim);
                                }
                            });
                }
                holder.mLayoutImageViewGord.addView(img);
            }
        } else {//无图片隐藏图片组件
            holder.mLayoutImageViewGord.removeAllViews();
            holder.mImgImage.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Returns the mode label from the given string, which the caller passes as the coach name:
     * "自由练习" when it is empty or null, "教练" otherwise.
     */
    public  String getTypeNameByType(String type){
        String name="自由练习";
        if (!TextUtils.isEmpty(type)) {
            name="教练";
        }
        return name;
    }

    /**
     * Caches the row's child views once per inflated row, so rebinding does not repeat
     * findViewById.
     */
    public class ViewHolder {
        public View rootView;
        public TextView mTvYear;
        public TextView mTvMonth;
        public TextView mBtnCareateDynamic;
        public TextView mTvDay;
        public TextView mTvCoachName;
        public TextView mTvPosition;
        public TextView mTvExerciseSite;
        public ImageView mImgImage;
        public LinearLayout mLayoutImageViewGord;
        public TextView mTvDesc;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mTvYear = (TextView) rootView.findViewById(R.id.tvYear);
            this.mTvMonth = (TextView) rootView.findViewById(R.id.tvMonth);
            this.mBtnCareateDynamic = (TextView) rootView.findViewById(R.id.btnCareateDynamic);
            this.mTvDay = (TextView) rootView.findViewById(R.id.tvDay);
            this.mTvCoachName = (TextView) rootView.findViewById(R.id.tvCoachName);
            this.mTvPosition = (TextView) rootView.findViewById(R.id.tvPosition);
            this.mTvExerciseSite = (TextView) rootView.findViewById(R.id.tvExerciseSite);
            this.mImgImage = (ImageView) rootView.findViewById(R.id.imgImage);
            this.mLayoutImageViewGord = (LinearLayout) rootView.findViewById(R.id.layoutImageViewGord);
            this.mTvDesc = (TextView) rootView.findViewById(R.id.tvDesc);
        }

    }
}
