/*
 * Loads one article by the ID passed in the launching intent and lays it out: title, formatted
 * create time, a cover image, then its content entities in order. Text entities become indented
 * text views and image entities become scaled image views. The response callback fills views that
 * initView has already looked up. Each image, cover included, gets an ImageOnclickListener that
 * opens ImageDynamicActivity with the article's full image path list and an index.
 */
package com.syvavel.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.dynamic.Article;
import com.syvavel.bean.dynamic.Entity;
import com.syvavel.bean.dynamic.ResponseDynamicList;
import com.syvavel.landclub.R;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ToolUnit;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.DataImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WfelfareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "ArticleId" extra in initView and sent as articleId in the request.
     */
    private String articleId;
    private TextView back;
    private LayoutInflater layoutInflater;
    private static final String Dynamic_ArticleSelectUrl = PreferencesUtil.getServiceUrl() + "DynamicMobile/DynamicMobileService.svc/Dynamic_ArticleSelect";
    private Gson gson = new Gson();

    private TextView tvCreateTime;
    private TextView tvTitle;

    /**
     * Content entities are appended here in the order the server lists them.
     */
    private LinearLayout viewGrod;
    private ImageView imgCover;

    @Override
    public int bindLayout() {
        return R.layout.activity_wflare;
    }

    @Override
    public void initView(View view) {
        layoutInflater = LayoutInflater.from(this);

        articleId = this.getIntent().getStringExtra("ArticleId");
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);

        tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        viewGrod = (LinearLayout) findViewById(R.id.viewGrod);
        imgCover = (ImageView) findViewById(R.id.imgCover);
    }

    /**
     * Relies on initView having set articleId and found the views that the callback fills.
     */
    @Override
    public void doBusiness(Context mContext) {
        // 获取数据
        getArticleData();
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

    /**
     * Opens the image viewer on the article's image path list at a given index. The cover uses 0,
     * and content images use 1, 2 and so on in their order of appearance.
     */
    public class ImageOnclickListener implements View.OnClickListener {
        private int position;
        private ArrayList<String> imgs;

        public ImageOnclickListener(int position, ArrayList<String> imgs) {
            this.position = position;
            this.imgs = imgs;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(WfelfareActivity.this, ImageDynamicActivity.class);
            intent.putExtra("image_urls", imgs);
            intent.putExtra("image_index", position);
            startActivity(intent);
        }

    }

    /**
     * 获取文章数据
     */
    public void getArticleData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("articleId", articleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(Dynamic_ArticleSelectUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {

            @Override
            public void getJsonObject(String json) {
                final ResponseDynamicList root = gson.fromJson(json, ResponseDynamicList.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {

                    @Override
                    public void run(int resultType) {
                        // On failure only the server's prompt text is shown, and the page keeps
                        // its empty views.
                        if (root.IsSuccess) {

                            Article obj = root.getArticle();
                            // The server's time string is parsed and then re-formatted by DateUtil
                            // before display.
                            tvCreateTime.setText(DateUtil.dateToStr5(DateUtil.strToDate(obj.getCreateTime())));
                            tvTitle.setText(EaseSmileUtils.getSmiledText(WfelfareActivity.this, obj.getTitle()));

                            imgCover.setVisibility(View.VISIBLE);
                            // Each listener gets its own ArrayList copy of getImagesPath, and the
                            // cover opens the viewer at index 0.
                            imgCover.setOnClickListener(new ImageOnclickListener(0, new ArrayList<String>(obj.getImagesPath())));//查看大图
                            // The cover URL is the storage host plus the cover path and a fixed
                            // suffix built around half the screen width. For example, a
                            // 1080-pixel-wide screen puts 540 into the suffix.
                            String aliyun_url_cover = "http://img-storage.example/" + obj.getCover() + "@1l_1e_1pr_" + SysEnv.SCREEN_WIDTH / 2 + "w_1c_.jpg";
                            DrawableTypeRequest<String> request_cover = Glide.with(MyApplication.getInstance()).load(aliyun_url_cover);
                            // The extension is taken from the last dot of the cover path. GIFs use
                            // DiskCacheStrategy.SOURCE, so Glide caches the original data rather
                            // than a transformed result.
                            if (obj.getCover().substring(obj.getCover().lastIndexOf(".")).toLowerCase(Locale.ROOT).equals(".gif")) {
                                request_cover.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                            }
                            request_cover.centerCrop().placeholder(R.drawable.pictures_no).crossFade()
                                    .into(imgCover);

                            //内容
                            List<Entity> es = obj.getEntities();
                            // Counts image entities only, so text entities do not shift image
                            // indexes. With entities text, image, text, image, the two images open
                            // the viewer at 1 and 2.
                            int z=0;
                            if (es != null && es.size() > 0) {
                                for (Entity e : es) {
                                    // Type 1 is treated as text. Any other type is treated as an
                                    // image path, and image entities with empty content are
                                    // skipped with no view and no index.
                                    if (e.getType() == 1) {
                                        RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(
                                                R.layout.long_textview, null);
                                        TextView textView = (TextView) (layout
                                                .findViewById(R.id.artucleTextView));
                                        textView.setPadding(ToolUnit.dipTopx(10), ToolUnit.dipTopx(5), ToolUnit
                                                .dipTopx(10), ToolUnit.dipTopx(10));
                                        // Each paragraph gets two full-width spaces as an indent
                                        // and goes through EaseSmileUtils, as the title does.
                                        textView.setText(TextUtils.concat("　　", EaseSmileUtils.getSmiledText(WfelfareActivity.this, e.getContent())));
                                        textView.setLineSpacing(3.0f, 1.2f);
                                        viewGrod.addView(layout);
                                    } else {
                                        if (!TextUtils.isEmpty(e.getContent())) {
                                            z++;
                                            RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(
                                                    R.layout.long_imageview, null);
                                            DataImageView imageView = (DataImageView) (layout.findViewById(R.id.edit_imageView));
                                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                            // Without size data the plain URL is used, and the
                                            // view keeps its layout height with FIT_CENTER
                                            // scaling.
                                            String aliyun_url="http://img-storage.example/" +e.getContent();
                                            String fileName=e.getContent().substring(e.getContent().lastIndexOf("."));
                                            if (e.getSize() != null) {
                                                // With size data the view is sized to the screen
                                                // width at the image's aspect ratio and stretched
                                                // with FIT_XY. For example, an 800x600 image on a
                                                // 1080-pixel screen gives 1080*600/800 = 810 pixels
                                                // tall; integer division rounds down.
                                                int imageHeight = SysEnv.SCREEN_WIDTH * e.getSize().getHeight() / e.getSize().getWidth();
                                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);

                                                // The sized URL adds a suffix built from half the
                                                // screen width and half the screen height, and keeps
                                                // the original extension.
                                                aliyun_url = "http://img-storage.example/" +e.getContent()+"@1l_1e_1pr_"+ SysEnv.SCREEN_WIDTH / 2 + "w_" + SysEnv.SCREEN_HEIGHT/2 + "h_"+fileName;
                                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                imageView.setLayoutParams(lp);
                                            }
                                            // The placeholder shows until Glide delivers the image
                                            // into the view.
                                            imageView.setImageResource(R.drawable.pictures_no);
                                            imageView.setOnClickListener(new ImageOnclickListener(z, new ArrayList<String>(obj.getImagesPath())));
                                            // The view is added before its image loads, so the
                                            // on-screen order follows the entity list whatever the
                                            // load timing.
                                            viewGrod.addView(layout);
                                            DrawableTypeRequest<String> request = Glide.with(MyApplication.getInstance()).load(aliyun_url);
                                            if (fileName.toLowerCase(Locale.ROOT).equals(".gif")) {
                                                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                                            }
                                            // The override only calls the superclass, so the
                                            // loaded drawable is set on the view as usual.
                                            request.into(new GlideDrawableImageViewTarget(imageView) {
                                                @Override
                                                public void onResourceReady(
                                                        GlideDrawable drawable,
                                                        GlideAnimation anim) {
                                                    super.onResourceReady(drawable, anim);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } else {
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });
            }
        });
    }

}
