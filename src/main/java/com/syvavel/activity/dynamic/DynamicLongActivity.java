/*
 * Loads one long article by the ID passed in the intent and builds its body at runtime. getData
 * sends the article ID and session. On success it fills in the author header and attention icon,
 * then walks the article's entities in order. Type-1 entities become text views with smileys.
 * Every other type becomes an image row sized from the entity's dimensions and loaded with Glide.
 */
package com.syvavel.activity.dynamic;

import android.content.Context;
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
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.dynamic.Article;
import com.syvavel.bean.dynamic.Entity;
import com.syvavel.bean.dynamic.ResponseDynamicList;
import com.syvavel.landclub.R;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ServerResultValidate.ResultRunnable;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.utils.VolleyJsonObject.JObjectInterface;
import com.syvavel.view.utils.DataImageView;
import com.syvavel.view.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读长文本动态
 */
public class DynamicLongActivity extends BaseActivity {

	private com.syvavel.view.utils.RoundImageView imgUserIoc;
	private TextView tvNickName;
	private TextView tvCreateTime;
	private ImageView imgIsAttention;
	private TextView tvTitle;
	private LinearLayout viewGrod;

	/**
	 * Read from the "ArticleId" intent extra in initView before getData sends it.
	 */
	private String articleId;
	private Gson gson = new Gson();
	/**
	 * Article query endpoint, built once, when the class loads, from the configured service URL.
	 */
	private static final String Dynamic_ArticleSelectUrl = PreferencesUtil.getServiceUrl()
			+ "DynamicMobile/DynamicMobileService.svc/Dynamic_ArticleSelect";

	@Override
	public int bindLayout() {
		return R.layout.activity_dynamic_long;
	}

	@Override
	public void initView(View view) {
		// The extra must be read before getData below, because the request body includes it.
		articleId = getIntent().getStringExtra("ArticleId");
		imgUserIoc = (RoundImageView) findViewById(R.id.imgUserIoc);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);
		imgIsAttention = (ImageView) findViewById(R.id.imgIsAttention);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		viewGrod = (LinearLayout) findViewById(R.id.viewGrod);
		getData();
	}

	@Override
	public void resume() {

	}

	@Override
	public void doBusiness(Context mContext) {
	}

	@Override
	public void destroy() {

	}

	public void getData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());
			jsonObject.put("articleId", articleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject request = new VolleyJsonObject(Dynamic_ArticleSelectUrl, jsonObject);
		request.initInterface(new JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final ResponseDynamicList root = gson.fromJson(json, ResponseDynamicList.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ResultRunnable() {

					@Override
					public void run(int resultType) {
						// On failure, none of the views are filled and the server's PromptText is
						// shown instead.
						if (root.IsSuccess) {
							Article article = root.getArticle();
							// An empty head path shows the default icon. Otherwise the image loads
							// remotely with the same default icon as its placeholder.
							if (TextUtils.isEmpty(article.getCreatorHeadPath())) {
								imgUserIoc.setImageResource(R.drawable.user_icon);
							} else {
								String aliyun_url = "http://image-storage.example/"
										+ article.getCreatorHeadPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
								ImageLoader.getInstance().displayImage(aliyun_url, imgUserIoc,
										BlurBuilder.getOptions(R.drawable.user_icon, R.drawable.user_icon));
							}
							tvNickName.setText(article.getCreatorName());
							tvCreateTime.setText(DateUtil.friendlyFormat(article.getCreateTime()));
							tvTitle.setText(article.getTitle());
							if (article.isAttention()) {
								imgIsAttention.setImageResource(R.drawable.have_attentioned);
							} else {
								imgIsAttention.setImageResource(R.drawable.add_attention);
							}
							// Entities are appended to viewGrod in list order, so the body reads
							// in the order the server sends it.
							List<Entity> entities = article.getEntities();
							if (entities != null && entities.size() > 0) {
								for (Entity e : entities) {
									if (e.getType() == 1) {
										// A new text view is created for each text entity, with
										// 16-size text and 1.2x line spacing plus 3 of extra
										// space.
										TextView textView = new TextView(DynamicLongActivity.this);
										textView.setText(EaseSmileUtils.getSmiledText(DynamicLongActivity.this,
												e.getContent()));
										textView.setTextSize(16);
										textView.setLineSpacing(3, 1.2f);
										viewGrod.addView(textView);
									} else {
										// Each image entity gets its own inflated row. The
										// placeholder is centred unscaled until a size is known.
										RelativeLayout layout = (RelativeLayout) LayoutInflater
												.from(DynamicLongActivity.this)
												.inflate(R.layout.long_imageview, null);
										DataImageView imageView = (DataImageView) layout
												.findViewById(R.id.edit_imageView);
										imageView.setImageResource(R.drawable.pictures_no);

										imageView.setScaleType(ImageView.ScaleType.CENTER);
										if (e.getSize() != null) {
											// The height keeps the aspect ratio at full screen
											// width. Example: with a 1080 screen and a 600x400
											// image, 1080*400/600 = 720.
											int imageHeight = SysEnv.SCREEN_WIDTH * e.getSize().getHeight()
													/ e.getSize().getWidth();
											RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
													e.getSize().getWidth(), e.getSize().getHeight());
											// Images wider than a third of the screen fill the
											// width at the scaled height. Example: 600 > 360, so
											// 1080x720. A 300x400 image keeps its own 300x400
											// size.
											if (e.getSize().getWidth() > SysEnv.SCREEN_WIDTH / 3) {
												lp = new RelativeLayout.LayoutParams(
														android.view.ViewGroup.LayoutParams.MATCH_PARENT,
														imageHeight);
											}
											imageView.setLayoutParams(lp);
											imageView.setScaleType(ImageView.ScaleType.FIT_XY);
										}
										// The row is added before the image request starts, so the
										// placeholder shows while the image loads.
										viewGrod.addView(layout);

										// Images with a size and narrower than the screen load
										// from the plain content path.
										if (e.getSize() != null && e.getSize().getWidth() < SysEnv.SCREEN_WIDTH) {
											String aliyun_url = "http://image-storage.example/" + e.getContent();
											DrawableTypeRequest<String> request = Glide
													.with(MyApplication.getInstance()).load(aliyun_url);

											// The file type is judged by the text after the last
											// dot, in any case. GIFs are loaded as animations and
											// their source data is cached on disk.
											if (e.getContent()
													.substring(e.getContent().lastIndexOf(".")).toLowerCase()
													.equals(".gif")) {
												request.asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
											} else {
												request.into(imageView);
											}
										} else {
											// 按屏幕宽度缩放的图片地址
											String aliyun_url = "http://image-storage.example/" + e.getContent()
													+ "@1l_1e_1pr_" + SysEnv.SCREEN_WIDTH
													+ "w_"
													+ e.getContent().substring(e.getContent().lastIndexOf("."));
											imageView.setScaleType(ImageView.ScaleType.FIT_XY);
											DrawableTypeRequest<String> request = Glide
													.with(MyApplication.getInstance()).load(aliyun_url);
											if (e.getContent()
													.substring(e.getContent().lastIndexOf(".")).toLowerCase()
													.equals(".gif")) {
												request.asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
											} else {
												request.into(imageView);
											}
										}
									}
								}
							}
						} else {
							// Shows the server's message when the article query fails.
							ToolToast.showShort(root.PromptText);
						}
					}
				});
			}
		});
	}
}
