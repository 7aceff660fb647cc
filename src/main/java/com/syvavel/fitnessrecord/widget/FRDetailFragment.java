/*
 * Shows the detail of one fitness record passed in as a Serializable argument. Evaluation rows go
 * through FRDetailViewLayout; time, plan, coach, goals and exercised parts are shown as text;
 * images form a three-per-row thumbnail grid. newInstance stores the bean, and initView reads it
 * back, binds the views and calls updateView, which runs the three rendering steps in turn.
 * Tapping a thumbnail opens ImageDynamicActivity at that image.
 */
package com.syvavel.fitnessrecord.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.activity.dynamic.ImageDynamicActivity;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.fitnessrecord.bean.FsrImage;
import com.syvavel.fitnessrecord.bean.FsrRecords;
import com.syvavel.fitnessrecord.util.FRDetailViewLayout;
import com.syvavel.landclub.R;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.SysEnv;
import com.syvavel.view.utils.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FRDetailFragment extends BaseFragmentV4 {
    public static final String TAG = FRDetailFragment.class.getSimpleName();

    /**
     * Record read from the "bean" argument in initView; updateView renders nothing while it is
     * null.
     */
    private FsrRecords.FsrRecordsBean obj;

    private FRDetailViewLayout mLayoutFRDetail;
    private List<FRDetailViewLayout.NameBean> mBeanList;
    private TextView mTvCreateTime, mTvExerciseSite, mTvPosition, mTvDesc;
    private TextViewFixTouchConsume mTvIsCoach;
    private LinearLayout viewGrod;


    /**
     * Stores the bean under "bean" in the arguments bundle so it survives fragment re-creation;
     * initView reads the same key.
     */
    public static Fragment newInstance(FsrRecords.FsrRecordsBean obj) {
        FRDetailFragment f = new FRDetailFragment();
        Bundle data = new Bundle();
        data.putSerializable("bean", obj);
        f.setArguments(data);
        return f;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_fr_details;
    }

    @Override
    public void initView(View view) {

        // Without arguments or a bean, the host activity is finished and no views are bound, so
        // updateView is not reached.
        obj = getArguments() != null ? (FsrRecords.FsrRecordsBean) getArguments().getSerializable("bean") : null;
        if (obj == null) {
            getActivity().finish();
        } else {
            mLayoutFRDetail = (FRDetailViewLayout) view.findViewById(R.id.layoutFRDetail);
            mTvCreateTime = (TextView) view.findViewById(R.id.tvCreateTime);
            mTvExerciseSite = (TextView) view.findViewById(R.id.tvExerciseSite);
            mTvPosition = (TextView) view.findViewById(R.id.tvPosition);
            mTvIsCoach = (TextViewFixTouchConsume) view.findViewById(R.id.tvIsCoach);
            mTvDesc = (TextView) view.findViewById(R.id.tvDesc);
            viewGrod = (LinearLayout) view.findViewById(R.id.viewGrod);
            // Must run after the findViewById calls above, since every rendering step writes into
            // those views.
            updateView();
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }


    /**
     * Maps each evaluation to a NameBean row named after it, with one child per option whose text
     * is non-empty. The evaluation list must be non-null; updateView checks this before calling.
     */
    public void initFsrEvaluateList(FsrRecords.FsrRecordsBean obj) {
        mBeanList = new ArrayList<>();
        List<FsrRecords.FsrRecordsBean.FsrEvaluatesBean> beans = obj.getFsrEvaluates();
        // With no evaluations, setmList is never called, so the layout keeps whatever children it
        // already had.
        if (beans.size() > 0) {
            for (FsrRecords.FsrRecordsBean.FsrEvaluatesBean bean : beans) {
                FRDetailViewLayout.NameBean nameBean = new FRDetailViewLayout.NameBean();
                nameBean.setName(bean.getFsEvaluateName());
                List<FsrRecords.FsrRecordsBean.FsrEvaluatesBean.OptionsBean> options = bean.getOptions();
                List<FRDetailViewLayout.NameBean> list = new ArrayList<>();
                for (int i = 0; i < options.size(); i++) {
                    FsrRecords.FsrRecordsBean.FsrEvaluatesBean.OptionsBean option = options.get(i);
                    // Options with empty text are dropped, so a row can have fewer cells than
                    // options.
                    if (!TextUtils.isEmpty(option.getText())) {
                        FRDetailViewLayout.NameBean nameBean2 = new FRDetailViewLayout.NameBean();
                        nameBean2.setName(option.getText());
                        // Marks the option whose key equals the evaluation's selected id, giving
                        // it the highlighted background in the layout.
                        if (option.getKey().equals(bean.getSelectedID())) {
                            nameBean2.setCheck(true);
                        }
                        list.add(nameBean2);
                    }

                }
                nameBean.setNameList(list);
                mBeanList.add(nameBean);
            }
            // setmList clears and rebuilds the layout's children from this list.
            mLayoutFRDetail.setmList(mBeanList);
        }
    }

    /**
     * Renders evaluations, text and images in that order; if the record or its evaluation list is
     * null, none of them run, text fields included.
     */
    public void updateView() {
        if (obj != null && obj.getFsrEvaluates() != null) {
            initFsrEvaluateList(obj);
            showTextView(obj);
            showImage(obj);
        }
    }

    public void showTextView(FsrRecords.FsrRecordsBean bean) {
        mTvCreateTime.setText(DateUtil.friendlyFormat3(bean.getCreateTime()));
        String planName = bean.getFspPlanName();
        // Empty plan name and empty exercise parts both fall back to "无".
        if (TextUtils.isEmpty(planName)) {
            planName = "无";
        }
        mTvExerciseSite.setText(planName);
        // Default label "自由练习"; a non-empty coach name replaces it, so coach name X gives "私教(X)".
        String state = "自由练习";
        if (!TextUtils.isEmpty(bean.getCoachName())) {
            state = "私教(" + bean.getCoachName() + ")";
        }
        // The label goes through EaseSmileUtils so smiley codes in the coach name become image
        // spans; the view's own link movement method lets spans respond to touches.
        Spannable span = EaseSmileUtils.getSmiledText(getActivity(), state);
        SpannableStringBuilder builder = new SpannableStringBuilder(span);
        mTvIsCoach.setText(builder);
        mTvIsCoach.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

        // The description is shown in both branches, prefixed with "训练目的和建议：" and followed by the
        // aim text or "无".
        if (!TextUtils.isEmpty(bean.getAimPropose())) {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText("训练目的和建议：" + bean.getAimPropose());
        } else {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText("训练目的和建议：无");
        }
        if (TextUtils.isEmpty(bean.getExerciseParts())) {
            mTvPosition.setText("无");
        } else {
            mTvPosition.setText(bean.getExerciseParts());
        }
    }

    /**
     * Collects the raw image paths for the full-screen viewer, then loads a resized thumbnail of
     * each into three-cell horizontal rows appended to viewGrod.
     */
    public void showImage(FsrRecords.FsrRecordsBean bean) {
        List<FsrImage> images = bean.getFsrImages();
        if (images != null && images.size() > 0) {
            List<String> urlList = new ArrayList<String>();
            for (FsrImage image : images) {
                urlList.add(image.getPath());
            }
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            viewGrod.addView(layout);
            for (int i = 0; i < images.size(); i++) {
                // The thumbnail URL is the image host, then the path, then resize parameters with
                // width SCREEN_WIDTH / 3 - 16 (1080 gives 344), then the path's extension. The
                // extension is cut from the last dot, so each path needs a dot.
                String aliyun_url = "http://image-storage.example/" + images.get(i).getPath() + "@1l_1e_1pr_" + (SysEnv.SCREEN_WIDTH / 3 - 16) + "w_300h_1c_" + images.get(i).getPath().substring(images.get(i).getPath().lastIndexOf("."));
                final ImageView img = new ImageView(getActivity());
                img.setPadding(8, 8, 8, 8);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                // Zero width with weight 1 makes the three cells in a row share its width equally;
                // height is SCREEN_WIDTH / 3 - 100, so 260 px on a 1080-pixel-wide screen.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (SysEnv.SCREEN_WIDTH / 3 - 100), 1.0f);
                img.setLayoutParams(params);
                // Loaded through the application context, so the request is not tied to this
                // fragment's lifecycle.
                DrawableTypeRequest<String> request = Glide.with(MyApplication.getInstance()).load(aliyun_url);
                // The extension is compared case-insensitively: .gif or .GIF files keep their
                // source data in the disk cache and are not cropped, while every other type is
                // center-cropped.
                if (images.get(i).getPath().substring(images.get(i).getPath().lastIndexOf(".")).toLowerCase(Locale.ROOT).equals(".gif")) {
                    request.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(img) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                            super.onResourceReady(drawable, anim);
                        }
                    });
                } else {
                    request.centerCrop().into(new GlideDrawableImageViewTarget(img) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                            super.onResourceReady(drawable, anim);
                        }
                    });
                }

                // Copies i into a final local so the anonymous listener can capture it as the
                // viewer's start index.
                final int finalI = i;
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ImageDynamicActivity.class);
                        // A fresh ArrayList is passed because putStringArrayListExtra takes an
                        // ArrayList and urlList is held as a List; it carries the raw paths, not
                        // the resized URLs.
                        intent.putStringArrayListExtra("image_urls", new ArrayList<String>(urlList));
                        intent.putExtra("image_index", finalI);
                        intent.putExtra("type", 0);
                        getActivity().startActivity(intent);
                    }
                });
                // A new row starts at indices 0, 3, 6 and so on, so each row holds three images;
                // four images give rows [0,1,2] and [3].
                if (i % 3 == 0) {
                    layout = new LinearLayout(getActivity());
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    viewGrod.addView(layout);
                }
                layout.addView(img);
                // After the last image, a short final row is padded with blank views: four images
                // give 4 % 3 = 1, so 3 - 1 = 2 blanks keep the lone image at one-third width.
                if (i == images.size() - 1 && images.size() % 3 != 0) {
                    for (int j = 0; j < 3 - images.size() % 3; j++) {
                        ImageView banlkImage = new ImageView(getActivity());
                        banlkImage.setPadding(8, 8, 8, 8);
                        banlkImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        LinearLayout.LayoutParams banlkImageparams = new LinearLayout.LayoutParams(0, (SysEnv.SCREEN_WIDTH / 3 - 100), 1.0f);
                        banlkImage.setLayoutParams(banlkImageparams);
                        layout.addView(banlkImage);
                    }
                }
            }
        }
    }

    /**
     * Opens the member profile with the id under "memberId", the same extra ToUserOnclickLisnter
     * sends.
     */
    public void gotoMemberDetailActivity(String id) {
        Intent intent = new Intent(getActivity(), MemberDetailActivity.class);
        intent.putExtra("memberId", id);
        startActivity(intent);
    }
}
