/*
 * Shows an about page. initView asks the server for club info, then fills a container with text
 * paragraphs and images built from the returned entries. It then builds a full-screen popup menu
 * that slides up from the bottom, with phone, version, QR code and cancel items. One onClick
 * handles both the page buttons and the popup items. The popup and landInfo are created only after
 * a successful response, so until then the menu button does nothing. Tapping an image opens
 * ImageDynamicActivity with all gathered image URLs and the tapped index.
 */
package com.syvavel.landclub.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.syvavel.activity.dynamic.ImageDynamicActivity;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.GeneralUpgrade;
import com.syvavel.bean.dynamic.Entity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.WebviewActivity;
import com.syvavel.landclub.personalbean.GeneralSelectLanTingHuiInfoRoot;
import com.syvavel.landclub.personalbean.LandTingHuiInfo;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ToolUnit;
import com.syvavel.utils.UpdateVersionManager;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.DataImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Built once, when the activity instance is created, from the service URL stored in
     * preferences.
     */
    String GeneralSelectLanTingHuiInfoUrl = PreferencesUtil.getServiceUrl()
            + "GeneralMobile/GeneralMobileService.svc/GeneralSelectLanTingHuiInfo";

    private TextView about_back;
    private ImageView about_operate;
    private LayoutInflater inflater;
    private LayoutInflater layoutInflater;
    private UpdateVersionManager versionManager;

    private TextView tvVerStr;
    private TextView tvVersion;
    private LinearLayout layoutLandPhone;
    private LinearLayout layoutVer;
    /**
     * Set by checkService when the cached upgrade info reports a new version; onClick calls
     * versionManager.update only while this is true.
     */
    private boolean isUpdate = false;
    RelativeLayout aboutQrcodeLayout;
    LinearLayout userAgreement, viewGrod;
    private GeneralUpgrade root;
    View parentView;
    /**
     * Filled from the server response in getInfo; initPop and the phone item read it, so both
     * depend on a successful load.
     */
    LandTingHuiInfo landInfo;
    private Dialog dialog;
    TextView Phone, Vershion;
    LinearLayout aboutLayout;
    PopupWindow pop;

    @Override
    public int bindLayout() {
        return R.layout.about;
    }

    @Override
    public void initView(View view) {
        layoutInflater = LayoutInflater.from(this);
        // Kept as the anchor that the popup is shown against at the bottom of the screen.
        parentView = view;
        about_back = (TextView) findViewById(R.id.about_back);
        about_operate = (ImageView) findViewById(R.id.about_operate);
        aboutQrcodeLayout = (RelativeLayout) findViewById(R.id.aboutQrcodeLayout);
        userAgreement = (LinearLayout) findViewById(R.id.userAgreement);
        viewGrod = (LinearLayout) findViewById(R.id.viewGrod);
        userAgreement.setOnClickListener(this);
        about_back.setOnClickListener(this);
        about_operate.setOnClickListener(this);
        aboutQrcodeLayout.setOnClickListener(this);
        inflater = LayoutInflater.from(this);
        getInfo();

    }

    /**
     * Posts an empty JSON body to the info service; building the page is done entirely inside the
     * response callback.
     */
    private void getInfo() {
        JSONObject js = new JSONObject();
        VolleyJsonObject vj = new VolleyJsonObject(
                GeneralSelectLanTingHuiInfoUrl, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final GeneralSelectLanTingHuiInfoRoot root = gson.fromJson(
                        json, GeneralSelectLanTingHuiInfoRoot.class);
                // A failed response only shows the server's prompt text; nothing is built and pop
                // stays null.
                if (!root.IsSuccess) {
                    ToolToast.showShort(AboutActivity.this, root.PromptText);
                } else {
                    // resultValid turns the response into a result type, and identityVerification
                    // passes it back into run; only type 1 builds the page and type 3 shows the
                    // prompt.
                    int result = ServerResultValidate.resultValid(root);
                    ServerResultValidate.identityVerification(result,
                            new ServerResultValidate.ResultRunnable() {
                                @Override
                                public void run(int resultType) {
                                    if (resultType == 1) {
                                        landInfo = root.getLandTingHuiInfo();
                                        if (landInfo != null) {
                                            // initPop runs before the entries are laid out because
                                            // it reads landInfo's phone number for the popup
                                            // label.
                                            initPop();
                                            List<Entity> es = landInfo.getEntities();
                                            // z counts the image entries seen so far in the second
                                            // loop and supplies each image's index in urls.
                                            int z = 0;
                                            // Image URLs for every non-text entry with content are gathered
                                            // before any view is built, so each image's listener
                                            // receives the complete list.
                                            ArrayList<String> urls = new ArrayList<>();
                                            if (es != null && es.size() > 0) {
                                                for (Entity e : es) {
                                                    if (e.getType() != 1 && !TextUtils.isEmpty(e.getContent()))
                                                        urls.add(e.getContent());
                                                }
                                                for (Entity e : es) {
                                                    // Type 1 entries are rendered as text; every other
                                                    // type is treated as an image path and is skipped
                                                    // when its content is empty.
                                                    if (e.getType() == 1) {
                                                        RelativeLayout layout = (RelativeLayout) layoutInflater
                                                                .inflate(
                                                                        R.layout.long_textview,
                                                                        null);
                                                        TextView textView = (TextView) layout
                                                                .findViewById(R.id.artucleTextView);
                                                        // The padding values are in dp and are converted to
                                                        // pixels, for example 10 dp becomes 30 px at a
                                                        // density factor of 3.
                                                        textView.setPadding(
                                                                ToolUnit.dipTopx(10),
                                                                ToolUnit.dipTopx(5),
                                                                ToolUnit.dipTopx(10),
                                                                ToolUnit.dipTopx(10));
                                                        // Two full-width spaces are prepended as a
                                                        // first-line indent, and the content goes through
                                                        // EaseSmileUtils.getSmiledText before display.
                                                        textView.setText(TextUtils.concat("　　", EaseSmileUtils.getSmiledText(AboutActivity.this, e.getContent())));
                                                        // Adds 3 px to each line's height and then
                                                        // multiplies it by 1.2.
                                                        textView.setLineSpacing(3.0f, 1.2f);//设置间距
                                                        viewGrod.addView(layout);
                                                    } else {
                                                        if (!TextUtils.isEmpty(e.getContent())) {
                                                            z++;
                                                            RelativeLayout layout = (RelativeLayout) layoutInflater
                                                                    .inflate(
                                                                            R.layout.long_imageview,
                                                                            null);
                                                            DataImageView imageView = (DataImageView) layout
                                                                    .findViewById(R.id.edit_imageView);
                                                            imageView
                                                                    .setScaleType(ScaleType.FIT_CENTER);
                                                            // This default URL, shown with FIT_CENTER, is used
                                                            // when the entry has no size information.
                                                            String aliyun_url = "http://image-storage.example/" + e.getContent();
                                                            // Holds the extension including the dot, for example
                                                            // "a/b.gif" gives ".gif"; it is appended to the
                                                            // sized URL and decides whether the image loads as a
                                                            // GIF.
                                                            String fileName = e.getContent().substring(e.getContent().lastIndexOf("."));
                                                            if (e.getSize() != null) {
                                                                // The height keeps the image's aspect ratio at full
                                                                // screen width, in integer math; on a 1080 px wide
                                                                // screen, an 800x600 image gives 1080*600/800 = 810
                                                                // px.
                                                                int imageHeight = SysEnv.SCREEN_WIDTH * e.getSize().getHeight() / e.getSize().getWidth();
                                                                // -1 is MATCH_PARENT, so the width fills the row and
                                                                // only the height is fixed.
                                                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, imageHeight);
                                                                // The sized URL adds a suffix carrying half the
                                                                // screen width and half the screen height, followed
                                                                // by the file extension.
                                                                aliyun_url = "http://image-storage.example/" +
                                                                        e.getContent() + "@1l_1e_1pr_" + (SysEnv.SCREEN_WIDTH / 2) + "w_" + (SysEnv.SCREEN_HEIGHT / 2) + "h_" + fileName;
                                                                // FIT_XY is safe here because the view's box already
                                                                // has the image's aspect ratio.
                                                                imageView.setScaleType(ScaleType.FIT_XY);
                                                                imageView.setLayoutParams(lp);
                                                            }

                                                            // The placeholder shows until Glide delivers the
                                                            // image.
                                                            imageView
                                                                    .setImageResource(R.drawable.pictures_no);
                                                            // z counts image entries with content, so z-1 is
                                                            // this image's position in urls. That holds as long
                                                            // as those entries are exactly the ones in urls.
                                                            imageView
                                                                    .setOnClickListener(new ImageOnclickListener(
                                                                            z - 1,
                                                                            urls));

                                                            viewGrod.addView(layout);
                                                            // Loads with the application context, so requests
                                                            // are not tied to this activity's lifecycle.
                                                            DrawableTypeRequest<String> request = Glide.with(MyApplication.getInstance())
                                                                    .load(aliyun_url);
                                                            // The case-insensitive check catches ".GIF" as well;
                                                            // GIFs load as animations with the source data
                                                            // cached on disk.
                                                            if (fileName.toLowerCase(Locale.ROOT).equals(".gif")) {
                                                                request
                                                                        .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                                                            } else {
                                                                // Other images go into an ImageViewTarget subclass
                                                                // whose onResourceReady only delegates to the
                                                                // parent.
                                                                request
                                                                        .into(new GlideDrawableImageViewTarget(
                                                                                imageView) {
                                                                            @Override
                                                                            public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                                                                                super.onResourceReady(drawable, anim);
                                                                            }
                                                                        });
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else if (resultType == 3) {
                                        ToolToast.showShort(AboutActivity.this, ((GeneralSelectLanTingHuiInfoRoot) root).PromptText);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Called only from getInfo once landInfo is set; it builds the popup but does not show it.
     */
    private void initPop() {
        pop = new PopupWindow(this);
        // The popup covers the whole screen, takes focus and closes on outside touches. A
        // background drawable is set because older platform versions need one for outside-touch
        // dismissal.
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.MATCH_PARENT);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        View popView = getLayoutInflater().inflate(R.layout.about_pop, null);
        aboutLayout = (LinearLayout) popView.findViewById(R.id.aboutLayout);
        LinearLayout aboutBlank = (LinearLayout) popView
                .findViewById(R.id.aboutBlank);
        Phone = (TextView) popView.findViewById(R.id.aboutPhone);
        // Without a phone number, the label keeps its layout text.
        if (!TextUtils.isEmpty(landInfo.getTel())) {
            Phone.setText("电话咨询(" + landInfo.getTel() + ")");
        }
        Vershion = (TextView) popView.findViewById(R.id.aboutVershion);
        // Must run after Vershion is looked up, because checkService writes its label and
        // listener.
        checkService();
        TextView QRCode = (TextView) popView.findViewById(R.id.aboutQRCode);
        TextView Cancel = (TextView) popView.findViewById(R.id.aboutCancel);
        aboutBlank.setOnClickListener(this);
        Phone.setOnClickListener(this);
        Vershion.setOnClickListener(this);
        QRCode.setOnClickListener(this);
        Cancel.setOnClickListener(this);
        pop.setContentView(popView);
    }

    private void checkService() {
        // Reads the upgrade info cached in preferences rather than calling the server; if nothing
        // usable is cached, root is null and the version label keeps its layout text.
        root = GeneralUpgrade.getGeneralUpgrade(PreferencesUtil.getPreference("serviceVerionType", "serviceVerionKey"));
        if(root!=null) {
            // versionManager is created whenever cached info exists, so it is never null when
            // isUpdate is true.
            versionManager = new UpdateVersionManager(this, root.getUpgradeAddress());
            // A required upgrade and an optional one get the same label and behaviour.
            if (root.isNeedUpgrade()) {
                Vershion.setText("有新版本，点击更新");
                Vershion.setOnClickListener(this);
                isUpdate = true;
            } else if (root.isHasUpgrade()) {
                Vershion.setText("有新版本，点击更新");
                Vershion.setOnClickListener(this);
                isUpdate = true;
            } else {
                Vershion.setText("已经是最新版本了");
            }
        }

    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Handles the page's back, menu, agreement and QR overlay views as well as every popup item,
     * matching on view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_back:
                finish();
                break;
            case R.id.about_operate:
                // pop is null until the info request succeeds, so taps before then are ignored.
                if (pop != null) {
                    // The slide-in animation is set on the content layout each time, just before
                    // showing, so it plays on every open.
                    aboutLayout
                            .setAnimation(AnimationUtils
                                    .loadAnimation(
                                            AboutActivity.this,
                                            R.anim.activity_translate_in));
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.userAgreement:
                Intent intent = new Intent(AboutActivity.this, WebviewActivity.class);
                startActivity(intent);
                break;
            case R.id.aboutQrcodeLayout:
                // Tapping the QR overlay hides it again; it is shown from the popup's QR code
                // item.
                aboutQrcodeLayout.setVisibility(View.GONE);
                break;
            case R.id.aboutQRCode:
                pop.dismiss();
                aboutQrcodeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.aboutBlank:
                pop.dismiss();
                break;
            case R.id.aboutPhone:
                pop.dismiss();
                String landName = "会所客服";
                // Index 0 is the display name and index 1 the number; an empty phone number falls
                // back to a fixed number.
                String[] strings = {landName, TextUtils.isEmpty(landInfo.getTel()) ? "02800000000" : landInfo.getTel()};
                final String num = strings[1];
                RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.mydialog3, null);
                final LinearLayout dialog3_detail = (LinearLayout) dialogView.findViewById(R.id.dialog3_detail);
                // The dialog view is freshly inflated on each tap, and its detail area is cleared
                // before the two lines are added.
                dialog3_detail.removeAllViews();
                dialog3_detail.addView(getTextView(String.format(getResources().getString(R.string.call_contract), strings[0])));
                dialog3_detail.addView(getTextView(String.format(getResources().getString(R.string.call_phone_number), num)));
                // Kept in a field so the two button listeners can dismiss it.
                dialog = ToolAlert.dialog(this, dialogView);
                TextView btnOK = (TextView) dialogView.findViewById(R.id.dialog3_ok);
                btnOK.setText(R.string.call);
                btnOK.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        //隐式意图，系统自动查询电话拨号器，拨打电话
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + num));
                        startActivity(intent);
                    }
                });
                TextView btnCancel = (TextView) dialogView.findViewById(R.id.dialog3_cancel);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                pop.dismiss();
                break;
            case R.id.aboutVershion:
                pop.dismiss();
                if (isUpdate) {
                    // Without a flagged update, the item just closes the popup.
                    versionManager.update();
                }
                break;
            case R.id.aboutCancel:
                pop.dismiss();
                break;
        }
    }

    /**
     * Builds a centered, 14 sp, one-message line for the call dialog's detail area.
     */
    public TextView getTextView(String msg) {
        TextView tv = new TextView(this);
        tv.setText(msg);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        return tv;
    }

    /**
     * Holds the shared URL list and one index; each tap hands both to ImageDynamicActivity as
     * "image_urls" and "image_index".
     */
    public class ImageOnclickListener implements OnClickListener {

        private int position;
        private ArrayList<String> imgs;

        public ImageOnclickListener(int position, ArrayList<String> imgs) {
            super();
            this.position = position;
            this.imgs = imgs;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AboutActivity.this,
                    ImageDynamicActivity.class);
            intent.putExtra("image_urls", imgs);
            intent.putExtra("image_index", position);
            startActivity(intent);
        }
    }
}
