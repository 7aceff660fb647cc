/*
 * Binds each social feed post to a list row and handles the row's taps: like, follow, share,
 * delete, and opening images or author profiles. getView fills a recycled row through a ViewHolder
 * and lays images out as one cover, two side by side, or a grid of up to nine. The tap handlers
 * post JSON to the service endpoints through VolleyJsonObject. Each response goes through
 * ServerResultValidate, and on success the adapter updates both the ResponseDynamic item and the
 * visible views. The share, unfollow and delete dialogs are PopupWindows that are built once and
 * then reused. Showing one dims the activity window, and closing it restores full opacity through
 * poponDismissListener.
 */
package com.syvavel.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallavel.lib.asocial.share.ShareListener;
import com.rallavel.lib.asocial.share.ShareManager;
import com.rallavel.lib.asocial.share.ShareManager.ShareChannel;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.activity.dynamic.CommentActivity;
import com.syvavel.activity.dynamic.ImageDynamicActivity;
import com.syvavel.activity.dynamic.WfelfareActivity;
import com.syvavel.base.BaseAdapter;
import com.syvavel.bean.dynamic.ResponseDynamic;
import com.syvavel.bean.dynamic.ResponseDynamicList;
import com.syvavel.bean.dynamic.ShareEntity;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backing items are ResponseDynamic objects, read with getItem. Removing and redrawing them relies
 * on the inherited BaseAdapter methods.
 */
public class DynamicAdapter extends BaseAdapter {
	/**
	 * Must be an Activity, not a plain Context, because backgroundAlpha changes its window
	 * attributes and the tap handlers start activities from it.
	 */
	private Activity mContext;
	private LayoutInflater inflater;
	/**
	 * One shared Gson instance parses every server response into ResponseDynamicList or
	 * ShareEntity.
	 */
	private Gson gson = new Gson();
    /**
     * When true, the current user's own posts show a delete control. Only the two-argument
     * constructor can set it.
     */
    private boolean isDelete = false;

	/**
	 * These static endpoint strings are built once, when the class is initialised, from the
	 * service URL present at that moment. A later change to that URL does not reach them.
	 */
	private final static String ZanAddNewUrl = PreferencesUtil.getServiceUrl()
			+ "DynamicMobile/DynamicMobileService.svc/ZanAddNew";
	private final static String ZanCancelUrl = PreferencesUtil.getServiceUrl()
			+ "DynamicMobile/DynamicMobileService.svc/ZanCancel";
	private final static String AttentionAddNewUrl = PreferencesUtil
			.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AttentionAddNew";
	private final static String AttentionCancelUrl = PreferencesUtil
			.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AttentionCancel";
	private final static String ShareAddNewUrl = PreferencesUtil
			.getServiceUrl()
			+ "DynamicMobile/DynamicMobileService.svc/ShareAddNew";
	/**
	 * Reused by both like handlers and reloaded from R.anim.zan_jia_yi on every successful
	 * response, so each response plays a fresh animation.
	 */
	private Animation animation;
	/**
	 * Created on the first share tap and kept for the adapter's lifetime. parView holds its
	 * content view, inflated once.
	 */
	private PopupWindow pop;
	private LinearLayout parView;

    /**
     * An instance field rather than a static one, so it reads the service URL each time an adapter
     * is constructed.
     */
    private final String DynamicDeleteUrl = PreferencesUtil.getServiceUrl()
            + "DynamicMobile/DynamicMobileService.svc/DynamicDelete";
	/**
	 * Delete controls stay hidden for every row.
	 */
	public DynamicAdapter(Activity context) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
	}

    /**
     * Pass true to let the user delete their own posts from this list.
     */
    public DynamicAdapter(Activity context,boolean isdelete) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        isDelete = isdelete;
    }

	/**
	 * Builds or reuses the row view, then sets every visible field on each call. Recycled rows
	 * keep state from their previous item, so each branch below sets visibility explicitly. The
	 * body runs inside one try block: any exception is printed, and the view is returned as far as
	 * it was bound.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			final ResponseDynamic dynamic = (ResponseDynamic) getItem(position);
			DynamicAdapter.ViewHolder holder;
			// Inflating with a null parent drops layout parameters from the row's root. The holder
			// caches the child lookups so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.dynamic_article_item, null);
				holder.imgArticle = (ImageView) convertView
						.findViewById(R.id.imgArticle);
				holder.imgIsAttention = (ImageView) convertView
						.findViewById(R.id.imgIsAttention);
				holder.imgUserIoc = (RoundImageView) convertView
						.findViewById(R.id.imgUserIoc);
				holder.layoutComnn = (LinearLayout) convertView
						.findViewById(R.id.layoutComnn);
				holder.layoutShare = (LinearLayout) convertView
						.findViewById(R.id.layoutShare);
				holder.layoutZhan = (LinearLayout) convertView
						.findViewById(R.id.layoutZhan);
				holder.tvCommnnCount = (TextView) convertView
						.findViewById(R.id.tvComnnCount);
				holder.tvCreateTime = (TextView) convertView
						.findViewById(R.id.tvCreateTime);
				holder.tvDynamicTitle = (TextView) convertView
						.findViewById(R.id.tvDynamicTitle);
				holder.tvNickName = (TextView) convertView
						.findViewById(R.id.tvNickName);
				holder.tvShareCount = (TextView) convertView
						.findViewById(R.id.tvShareCount);
				holder.tvZhanCount = (TextView) convertView
						.findViewById(R.id.tvZhanCount);
				holder.tvAddrStr = (TextView) convertView
						.findViewById(R.id.tvAddrStr);
				holder.viewGord = (LinearLayout) convertView
						.findViewById(R.id.viewGord);
				holder.tvOne = (TextView) convertView.findViewById(R.id.tvOne);
				holder.imgZhan = (ImageView) convertView
						.findViewById(R.id.imgZhan);
				holder.tvJianOne = (TextView) convertView
						.findViewById(R.id.tvJianOne);

				holder.tvDelete = (TextView)convertView.findViewById(R.id.tvDelete);
                holder.memberInfo_isCoach = (TextView)convertView.findViewById(R.id.memberInfo_isCoach);
				convertView.setTag(holder);
			}

			// Read back for both new and recycled rows, so the code below never depends on which
			// path created the view.
			holder = (ViewHolder) convertView.getTag();

			// 用户图标
			if (TextUtils.isEmpty(dynamic.getCreatorHeadPath())) {
				holder.imgUserIoc.setImageResource(R.drawable.user_icon);
			} else {
				// The avatar path is appended to the image host with a fixed processing suffix.
				// The default icon is both the loading image and the failure image.
				String aliyun_url = "http://images.example/"
						+ dynamic.getCreatorHeadPath()
						+ "@1l_1e_1pr_200w_200h_1c_.jpg";
				ImageLoader.getInstance().displayImage(aliyun_url,
						holder.imgUserIoc,
						BlurBuilder.getOptions(R.drawable.user_icon, R.drawable.user_icon));
			}
            //是否是教练
            if (dynamic.isCoach()){
                // The coach badge is set in both directions so a recycled row never keeps the
                // previous author's badge.
                holder.memberInfo_isCoach.setVisibility(View.VISIBLE);
            }else{
                holder.memberInfo_isCoach.setVisibility(View.GONE);
            }

			// 用户昵称
			holder.tvNickName.setText(dynamic.getCreatorName());
			// 发帖时间
			holder.tvCreateTime.setText(DateUtil.friendlyFormat(dynamic
					.getCreateTime()));
			// 帖子标题
			if (TextUtils.isEmpty(dynamic.getTitle())) {
				// An empty title collapses the view. Otherwise EaseSmileUtils turns any emoji
				// codes in the text into inline images.
				holder.tvDynamicTitle.setVisibility(View.GONE);
			} else {
				holder.tvDynamicTitle.setVisibility(View.VISIBLE);
				holder.tvDynamicTitle.setText(EaseSmileUtils.getSmiledText(
						mContext, dynamic.getTitle()));
			}

			// 评论数
			holder.tvCommnnCount.setText("" + dynamic.getCommentNum());
			// 占数
			holder.tvZhanCount.setText(" " + dynamic.getZanNum());
			// 分享数
			holder.tvShareCount.setText("" + dynamic.getShareNum());

			// 判断用户是否为自己则隐藏关注
			if (PreferencesUtil.getUserId().equals(dynamic.getCreatorID())) {
				// The user's own posts never show the follow icon. The delete control depends on
				// isDelete, and its listener captures this row's item.
				holder.imgIsAttention.setVisibility(View.GONE);
                if (isDelete){
                    holder.tvDelete.setVisibility(View.VISIBLE);
                    // 删除动态
                    holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initDelete(dynamic.getID(), dynamic);
                        }
                    });
                }else{
                    holder.tvDelete.setVisibility(View.GONE);
                }

			} else {
				// 判断是否关注
				if (dynamic.isAttention()) {
                    // Other users' posts always hide delete, then show the icon for followed or
                    // not followed.
                    holder.tvDelete.setVisibility(View.GONE);
					holder.imgIsAttention.setVisibility(View.VISIBLE);
					holder.imgIsAttention
							.setImageResource(R.drawable.have_attentioned);
				} else {
                    holder.tvDelete.setVisibility(View.GONE);
					holder.imgIsAttention.setVisibility(View.VISIBLE);
					holder.imgIsAttention
							.setImageResource(R.drawable.add_attention);
				}
			}

			// 发帖图片
			List<String> imgs = dynamic.getImagesPath();

			// Only SayNews and ImageText posts use the image layouts built here; every other
			// category shows a single cover image in the else branch. imgArticle is null-checked
			// here but used directly below.
			if (dynamic.getCategory() == ResponseDynamic.SayNews
					|| dynamic.getCategory() == ResponseDynamic.ImageText) {
				if (holder.imgArticle != null) {
					holder.imgArticle.setVisibility(View.GONE);
				}
				// The container is cleared first because a recycled row still holds the thumbnails
				// of its earlier item.
				if (imgs != null && imgs.size() > 0) {
					// 清理图片容器
					holder.viewGord.removeAllViews();
					// 按图片数量布局
					if (imgs.size() == 1) {
						// With one image, the cover view is reused. The requested width is half
						// the screen: a 1080 px screen asks for 540w. The listener gets a copy of
						// the path list, starting at index 0.
						holder.imgArticle.setVisibility(View.VISIBLE);
						// 阿里云图片处理 宽:屏幕宽一半,等比例缩放
						String aliyun_url = "http://images.example/"
								+ imgs.get(0)
								+ "@1l_1e_1pr_"
								+ SysEnv.SCREEN_WIDTH / 2 + "w_1c_.jpg";
						// 帖子明细页传递数据
						List<String> new_list = new ArrayList<String>(imgs);
						holder.imgArticle
								.setOnClickListener(new ImageOnclickListener(0,
										(ArrayList<String>) new_list, dynamic
												.getCategory(), dynamic.getID()));
						// 判断图片是否GIF
						DrawableTypeRequest<String> request = Glide.with( MyApplication.getInstance() ).load(aliyun_url);
						// The extension is taken from the last dot and compared without case. GIF
						// files use DiskCacheStrategy.SOURCE so Glide caches the original data
						// rather than a resized frame.
						if(imgs.get(0).substring(imgs.get(0).lastIndexOf(".")).toLowerCase(Locale.ROOT)
								.equals(".gif") ){// 缓存Gif
							request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
						}
						request.centerCrop()
								.placeholder(R.drawable.pictures_no) // 占位图
								.crossFade()
								.into(holder.imgArticle);
					} else if (imgs.size() == 2) {
						// 将图片处理成等比例缩放
						holder.viewGord.setOrientation(LinearLayout.HORIZONTAL);
						// With two images, the cover is hidden and two equal-weight ImageViews
						// share one horizontal row.
						holder.imgArticle.setVisibility(View.GONE);
						LinearLayout.LayoutParams params1 = null;
						for (int i = 0; i < imgs.size(); i++) {
							// 阿里云图片处理 宽:屏幕宽一半-16(两边边距),高400,等比例缩放
							String aliyun_url = "http://images.example/"
									+ imgs.get(i)
									+ "@1l_1e_1pr_"
									+ (SysEnv.SCREEN_WIDTH / 2- 16) + "w_400h_1c_.jpg";
							ImageView img = new ImageView(mContext);
							img.setPadding(8, 2, 8, 2);
							img.setScaleType(ScaleType.FIT_XY);
							// 重新计算宽高
							params1 = new LinearLayout.LayoutParams(0,SysEnv.SCREEN_WIDTH / 2 - 150, 1);
							// The width is 0 and the weight is 1, so the row splits evenly. The
							// height is half the screen minus 150: on a 1080 px screen that gives
							// 390 px, and each URL asks for 1080/2-16 = 524w.
							img.setLayoutParams(params1);
							DrawableTypeRequest<String> request = Glide.with(
									MyApplication.getInstance() ).load(aliyun_url);
							if(imgs.get(i).substring(imgs.get(i).lastIndexOf(".")).toLowerCase
									(Locale.ROOT).equals(".gif") ){// 缓存Gif
								request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
							}
							request.centerCrop()
									.placeholder(R.drawable.pictures_no) // 占位图
									.crossFade()
									.into(new GlideDrawableImageViewTarget(img){
										@Override
										public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
											super.onResourceReady(resource, animation);
										}
									});
							img.setOnClickListener(new ImageOnclickListener(i,
									new ArrayList<String>(
											imgs),dynamic.getCategory(),
									dynamic.getID()));
							holder.viewGord.addView(img);
						}
					} else {

						// 将图片处理成等比例缩放
						holder.viewGord.setOrientation(LinearLayout.VERTICAL);
						holder.imgArticle.setVisibility(View.GONE);
						// With three or more images, the container becomes a vertical stack of
						// horizontal rows, three thumbnails per row.
						LinearLayout layout = new LinearLayout(mContext);
						layout.setOrientation(LinearLayout.HORIZONTAL);

						// 将Linearlayout添加到gview
						holder.viewGord.addView(layout);

						// At most nine thumbnails are drawn; extra paths are still passed to the
						// viewer through the listener's list copy. Each URL asks for a third of
						// the screen minus 16 (344w on a 1080 px screen) and keeps the source
						// file's extension.
						for (int i = 0; i < imgs.size() && i < 9; i++) {
							// 阿里云尺寸处理,宽:屏幕3分之1-16,高300,等比例缩放
							String aliyun_url = "http://images.example/"
									+ imgs.get(i)
									+ "@1l_1e_1pr_"
									+ (SysEnv.SCREEN_WIDTH / 3 - 16)
									+ "w_300h_1c_"
									+ imgs.get(i).substring(
											imgs.get(i).lastIndexOf("."));
							ImageView img = new ImageView(mContext);
							img.setPadding(8, 8, 8, 8);
							img.setScaleType(ScaleType.FIT_XY);
							// 重新计算宽高
							LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
									SysEnv.SCREEN_WIDTH / 3 - 100, 1);
							img.setLayoutParams(params1);

							DrawableTypeRequest<String> request = Glide.with(
									MyApplication.getInstance()).load(aliyun_url);
							if(imgs.get(i).substring(imgs.get(i).lastIndexOf
									(".")).toLowerCase
									(Locale.ROOT).equals(".gif") ){// 缓存Gif
								request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
							}
							request.placeholder(R.drawable.pictures_no) // 占位图
									.crossFade()
									.centerCrop()
									.into(new GlideDrawableImageViewTarget(img){
										@Override
										public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
											super.onResourceReady(resource, animation);
										}
									});



							// 将转发图片传给明细界面
							img.setOnClickListener(new ImageOnclickListener(i,
									new ArrayList<String>(
											imgs),dynamic.getCategory(),
									dynamic.getID()));

							// At indexes 0, 3 and 6 a new row is started and added, so nine images
							// fill three rows of three.
							if (i % 3 == 0) {
								layout = new LinearLayout(mContext);
								layout.setOrientation(LinearLayout.HORIZONTAL);
								holder.viewGord.addView(layout);
							}

							layout.addView(img);

							// 对齐,针对占位图
							if (i == imgs.size() - 1
									&& imgs.size() % 3 != 0) {
								// After the last image, blank views pad the final row to three
								// slots. For example, 5 images give 5 % 3 = 2, so one blank is
								// added and the fourth and fifth thumbnails keep a third of the
								// width each. With more than nine images the loop stops before the
								// last index, so no padding is added; the nine drawn already fill
								// three rows.
								for (int j = 0; j < 3 - (imgs.size() % 3); j++) {
									ImageView banlkImage = new ImageView(
											mContext);

									banlkImage
											.setPadding(8, 8, 8, 8);

									banlkImage
											.setScaleType(ScaleType.FIT_XY);

									// 重新计算宽高

									LinearLayout.LayoutParams banlkImageparams = new LinearLayout.LayoutParams(
											0, SysEnv.SCREEN_WIDTH / 3 - 100, 1);

									banlkImage
											.setLayoutParams(banlkImageparams);

									layout.addView(banlkImage);
								}
							}
						}

					}
				} else {
					// A grid category with no images clears any thumbnails left from a recycled
					// row.
					holder.viewGord.removeAllViews();
				}

			} else {
				// 将图片处理成等比例缩放
				holder.viewGord.removeAllViews();
				// For other categories, only the cover view is used. With no images it shows the
				// placeholder but stays tappable.
				holder.imgArticle.setVisibility(View.VISIBLE);
				if (dynamic.getImagesPath() == null
						|| dynamic.getImagesPath().size() <= 0) {
					holder.imgArticle
							.setImageResource(R.drawable.pictures_no);

					// AssWfelfare posts open WfelfareActivity with only the article id. Every
					// other category opens CommentActivity with the id and the category as "type".
					holder.imgArticle.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dynamic.getCategory() == ResponseDynamic.AssWfelfare) {
								Intent intent = new Intent(mContext,
										WfelfareActivity.class);
								intent.putExtra("ArticleId", dynamic.getID());
								mContext.startActivity(intent);
							} else {
								Intent intent = new Intent(mContext,
										CommentActivity.class);
								intent.putExtra("ArticleId", dynamic.getID());
								intent.putExtra("type", dynamic.getCategory());
                                mContext.startActivity(intent);
                            }


                        }
                    });
				} else {
					// The first image path becomes a half-screen-width cover. This uses the same
					// GIF check and cache rule as the grid.
					String aliyun_url = "http://images.example/"
							+ dynamic.getImagesPath().get(0)
							+ "@1l_1e_1pr_"
							+ SysEnv.SCREEN_WIDTH / 2 + "w_1c_.jpg";
					DrawableTypeRequest<String> request = Glide.with(
							MyApplication.getInstance() ).load(aliyun_url);

					if (dynamic.getImagesPath().get(0)
							.substring(dynamic.getImagesPath().get(0).lastIndexOf("."))
							.toLowerCase(Locale.ROOT).equals(".gif") ){// 缓存Gif
						request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
					}
					request.centerCrop()
							.placeholder(R.drawable.pictures_no) // 占位图
							.crossFade()
							.into(holder.imgArticle);
					// The cover tap goes to the same place as the placeholder tap above.
					holder.imgArticle.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dynamic.getCategory() == ResponseDynamic.AssWfelfare) {
								Intent intent = new Intent(mContext,
										WfelfareActivity.class);
								intent.putExtra("ArticleId", dynamic.getID());
								mContext.startActivity(intent);
							} else {
								Intent intent = new Intent(mContext,
										CommentActivity.class);
								intent.putExtra("ArticleId", dynamic.getID());
								intent.putExtra("type", dynamic.getCategory());
                                mContext.startActivity(intent);
                            }

						}
					});

				}

			}

			// 评论
			holder.layoutComnn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unlike the cover tap, the comment button also sends "isHideStr" = 1 to
					// CommentActivity.
					Intent ntIntent = new Intent(mContext,
							CommentActivity.class);
					ntIntent.putExtra("type", dynamic.getCategory());
					ntIntent.putExtra("ArticleId", dynamic.getID());
					ntIntent.putExtra("isHideStr", 1);
					mContext.startActivity(ntIntent);

				}
			});

			// A final copy of the holder, so the listeners below can use it. Because rows are
			// recycled, a reply that arrives after the row has been rebound writes into whatever
			// item the row then shows.
			final ViewHolder finalHolder = holder;

			// 点赞
			if (dynamic.isLiked()) {
				// The like icon is green when the post is liked; both cases are set so recycled
				// rows match the current item.
				holder.imgZhan.setImageResource(R.drawable.dynamic_zhan_green);
			} else {
				holder.imgZhan.setImageResource(R.drawable.dynamic_zhan);
			}
			// zhan checks the item's liked flag at tap time, so repeated taps alternate between
			// like and unlike.
			holder.layoutZhan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击赞
					zhan(dynamic, dynamic.getID(), finalHolder);

				}
			});

			// attention chooses follow or unfollow from this item's isAttention flag.
			holder.imgIsAttention.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					attention(dynamic.getCreatorID(), dynamic, finalHolder);

				}
			});

			// Opens the shared share popup aimed at this row's post and holder.
			holder.layoutShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					initpop(dynamic.getID(), dynamic, finalHolder);

				}
			});

			// Tapping the avatar or the nickname opens the author's profile with the creator ID.
			holder.imgUserIoc.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					gotoMemberDetailActivity(dynamic.getCreatorID());
				}
			});
			holder.tvNickName.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					gotoMemberDetailActivity(dynamic.getCreatorID());
				}
			});
		} catch (Exception e) {
			// Errors are only printed, so a failure partway leaves the row partly bound rather
			// than failing the whole list.
			e.printStackTrace();
		}

		// This is null only if inflation itself threw before convertView was assigned.
		return convertView;
	}

	/**
	 * Chooses cancelZhan or zan from the item's current liked flag. articleId is the post ID
	 * passed to the service.
	 */
	private void zhan(final ResponseDynamic dynamic, String articleId,
			DynamicAdapter.ViewHolder holder) {
		if (dynamic.isLiked()) {
			cancelZhan(articleId, holder, dynamic);
		} else {
			zan(articleId, holder, dynamic);
		}
	}

	/**
	 * Sends session and dynamicID to ZanCancel. Unlike zan, it does not check for a missing
	 * session first.
	 */
	private void cancelZhan(String id, final DynamicAdapter.ViewHolder holder,
			final ResponseDynamic dynamic) {
		JSONObject param = new JSONObject();
		try {
			param.put("session", PreferencesUtil.getUserSession());
			param.put("dynamicID", id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A put failure above is only printed, so the request is still sent with whatever fields
		// were added.
		final VolleyJsonObject request = new VolleyJsonObject(ZanCancelUrl,
				param);

		// The reply is parsed twice: Gson gives the IsSuccess and PromptText fields, and a raw
		// JSONObject read below gives CurZanNum.
		request.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(final String json) {
				final ResponseDynamicList root = gson.fromJson(json,
						ResponseDynamicList.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {

							@Override
							public void run(int resultType) {
								// The icon is updated only after the server confirms; a failure
								// shows the server's PromptText and leaves the item unchanged.
								if (root.IsSuccess) {
									animation = AnimationUtils.loadAnimation(
											mContext, R.anim.zan_jia_yi);
									holder.tvJianOne.setVisibility(View.VISIBLE);
									holder.tvJianOne.startAnimation(animation);
									// The minus-one label animates and is hidden after 1000 ms.
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											holder.tvJianOne
													.setVisibility(View.GONE);

										}
									}, 1000);
									// 取消赞
									holder.imgZhan
											.setImageResource(R.drawable.dynamic_zhan);

									// The server's count replaces the local one instead of
									// subtracting 1, so the shown number matches the server even
									// if it changed elsewhere. A missing CurZanNum key throws
									// JSONException, which skips the flag and count updates.
									try {
										// 获取当前赞数量
										String count = new JSONObject(json)
												.getString("CurZanNum");

										// The liked flag is toggled here, after confirmation, so
										// the next tap on this item calls zan.
										dynamic.setLiked(!dynamic.isLiked());
										dynamic.setZanNum(Integer
												.parseInt(count));

										// The label is updated only when the returned count is not
										// empty; the item's ZanNum was set above either way.
										if (!TextUtils.isEmpty(count)) {
											holder.tvZhanCount.setText(" "
													+ count);
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									ToolToast.showShort(root.PromptText);
								}

							}
						});
			}
		});
	}

	/**
	 * A null session means no one is logged in, so LoginActivity opens instead of sending the
	 * request.
	 */
	private void zan(String id, final DynamicAdapter.ViewHolder holder,
			final ResponseDynamic dynamic) {
		JSONObject session = PreferencesUtil.getUserSession();
		// The session fetched here is the one placed in the request.
		if (session == null) {
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
		} else {

			JSONObject param = new JSONObject();
			try {
				param.put("session", session);
				param.put("dynamicID", id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final VolleyJsonObject request = new VolleyJsonObject(ZanAddNewUrl,
					param);

			request.initInterface(new VolleyJsonObject.JObjectInterface() {

				@Override
				public void getJsonObject(final String json) {
					final ResponseDynamicList root = gson.fromJson(json,
							ResponseDynamicList.class);
					int result = ServerResultValidate.resultValid(root);
					ServerResultValidate.identityVerification(result,
							new ServerResultValidate.ResultRunnable() {

								@Override
								public void run(int resultType) {
									// Mirrors cancelZhan: it shows the plus-one label for 1000 ms,
									// turns the icon green, and takes the count from CurZanNum.
									animation = AnimationUtils.loadAnimation(
											mContext, R.anim.zan_jia_yi);
									if (root.IsSuccess) {

										holder.tvOne
												.setVisibility(View.VISIBLE);
										holder.tvOne.startAnimation(animation);
										new Handler()
												.postDelayed(
														new Runnable() {

															@Override
															public void run() {
																holder.tvOne
																		.setVisibility(View.GONE);

															}
														}, 1000);
										// 将赞按钮变绿
										holder.imgZhan
												.setImageResource(R.drawable.dynamic_zhan_green);

										try {
											// 获取当前赞数量
											String count = new JSONObject(json)
													.getString("CurZanNum");

											// The flip makes isLiked true after a successful like,
											// so the next tap takes the cancel path.
											dynamic.setLiked(!dynamic.isLiked());
											dynamic.setZanNum(Integer
													.parseInt(count));

											if (!TextUtils.isEmpty(count)) {
												holder.tvZhanCount
														.setText(" " + count);
											}

										} catch (JSONException e) {
											e.printStackTrace();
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

	/**
	 * Shared by all three popups, so closing any of them, including by an outside touch, returns
	 * the window to full opacity.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * 弹出一个分享窗口
	 * 
	 * @param id
	 * @param holder
	 */
	public void initpop(String id, ResponseDynamic dynamic,
			DynamicAdapter.ViewHolder holder) {

		// The popup and its view are made once; later calls reuse them and only rebind the content
		// and listeners.
		if (pop == null) {
			pop = new PopupWindow(mContext);
			parView = (LinearLayout) inflater.inflate(
					R.layout.share_dialog, null);
		}

		// Full width, content height, focusable, with a transparent background and outside touches
		// enabled. Together these let a tap outside or the Back key close it, which fires the
		// dismiss listener.
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		pop.setFocusable(true);

		pop.setBackgroundDrawable(new ColorDrawable(0));

		pop.setOutsideTouchable(true);

		// Dims the activity window while the popup is showing; poponDismissListener sets the alpha
		// back to 1.
		backgroundAlpha(0.7f);

		pop.setContentView(parView);

		// The dismiss listener and each channel listener are replaced on every call, so a tap goes
		// to the post whose share button opened the popup last.
		pop.setOnDismissListener(new poponDismissListener());

		// 显示pop窗口
		pop.showAtLocation(parView, Gravity.BOTTOM, 0, 0);
		// 微博
		LinearLayout layoutShareWeibo = (LinearLayout) parView
				.findViewById(R.id.layoutShareWeibo);
		layoutShareWeibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调用分享后台接口
				share(id, ShareChannel.WEIBO, dynamic, holder);
			}
		});

		// 微信
		LinearLayout layoutSharWeixin = (LinearLayout) parView
				.findViewById(R.id.layoutShareWeiXin);
		layoutSharWeixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share(id, ShareChannel.WEIXIN, dynamic, holder);
			}
		});

		// QQ
		LinearLayout layoutShareQQ = (LinearLayout) parView
				.findViewById(R.id.layoutShareQQ);
		layoutShareQQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share(id, ShareChannel.QQ, dynamic, holder);
			}
		});
		// 朋友圈
		LinearLayout layoutShareFriendQ = (LinearLayout) parView
				.findViewById(R.id.layoutShareFriendQ);
		layoutShareFriendQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share(id, ShareChannel.WEIXIN_CIRCLE, dynamic, holder);
			}
		});

		// QQ空间
		LinearLayout layoutShareKongjian = (LinearLayout) parView
				.findViewById(R.id.layoutShareKongjian);
		layoutShareKongjian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share(id, ShareChannel.QZONE, dynamic, holder);
			}
		});

		// Cancel only dismisses, and the dismiss listener restores the window alpha.
		TextView btnCancel = (TextView) parView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

	}

	/**
	 * Changes the alpha of the whole activity window, from 0.0 (clear) to 1.0 (opaque). The
	 * dialogs use 0.7 to dim the screen behind them.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		mContext.getWindow().setAttributes(lp);
	}

	/**
	 * One popup serves both the unfollow and the delete confirmation, because they inflate the
	 * same layout. attentionView is its content view, and attentionText keeps the confirm label's
	 * text from before initDelete first replaced it.
	 */
	private PopupWindow attention;
	private LinearLayout attentionView;
	private CharSequence attentionText;

	/**
	 * If the author is already followed, a confirmation popup is shown first with the cancel
	 * endpoint. Otherwise the follow request is sent at once.
	 */
	public void attention(String id, ResponseDynamic dynamic,
			DynamicAdapter.ViewHolder holder) {

		String url = AttentionAddNewUrl;
		if (dynamic.isAttention()) {
			url = AttentionCancelUrl;
			initAttentionPop(id, url, dynamic, holder);
		} else {
			attention(id, url, dynamic, holder);
		}
	}

	/**
	 * 弹出取消关注窗口
	 * 
	 * @param id
	 * @param url
	 * @param dynamic
	 * @param holder
	 */
	public void initAttentionPop(String id, String url,
			ResponseDynamic dynamic, DynamicAdapter.ViewHolder holder) {
		// The same lazy, shared popup and view as initDelete, so whichever dialog opens first
		// creates them.
		if (attention == null) {
			attention = new PopupWindow(mContext);
			attentionView = (LinearLayout) inflater.inflate(
					R.layout.user_cancel_att_dialog, null);
		}
		attention.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		attention.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		attention.setFocusable(true);
		attention.setBackgroundDrawable(new ColorDrawable(0));
		attention.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 设置布局不被pop挡住
		attention.setOutsideTouchable(true);
		// 将pop的布局加载进去
		attention.setContentView(attentionView);
		attention.setOnDismissListener(new poponDismissListener());
		// 显示pop窗口
		attention.showAtLocation(attentionView, Gravity.BOTTOM, 0, 0);

		backgroundAlpha(0.7f);

		TextView tvCancelAtt = (TextView) attentionView
				.findViewById(R.id.tvCancelAtt);
		// If a delete dialog has replaced the label, the saved text is restored. Before any delete
		// dialog, the label still has its layout text.
		if (attentionText != null) {
			tvCancelAtt.setText(attentionText);
		}
		tvCancelAtt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Confirming sends the unfollow request and then closes the popup, which also
				// restores the window alpha.
				attention(id, url, dynamic, holder);
				attention.dismiss();
			}
		});
		TextView tvCancel = (TextView) attentionView.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				attention.dismiss();
			}
		});

	}

    /**
     * 弹出删除动态窗口
     *
     * @param id
     * @param dynamic
     */
    public void initDelete(final String id, final ResponseDynamic dynamic) {
        // This is the same popup and view as the unfollow dialog, configured the same way. Only
        // the confirm label and its action differ.
        if (attention == null) {
            attention = new PopupWindow(mContext);
            attentionView = (LinearLayout) inflater.inflate(
                    R.layout.user_cancel_att_dialog, null);
        }
        attention.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        attention.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        attention.setFocusable(true);
        attention.setBackgroundDrawable(new ColorDrawable(0));
        attention.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 设置布局不被pop挡住
        attention.setOutsideTouchable(true);
        // 将pop的布局加载进去
        attention.setContentView(attentionView);
        attention.setOnDismissListener(new poponDismissListener());
        // 显示pop窗口
        attention.showAtLocation(attentionView, Gravity.BOTTOM, 0, 0);

        backgroundAlpha(0.7f);

        TextView tvCancelAtt = (TextView) attentionView
                .findViewById(R.id.tvCancelAtt);

        // The shared confirm label is overwritten with the delete text for this dialog. Its
        // original text is kept so the unfollow dialog can restore it.
        if (attentionText == null) {
            attentionText = tvCancelAtt.getText();
        }
        tvCancelAtt.setText(R.string.delete_dynamic);

        // The listener is replaced on every open, so confirming deletes the post whose delete
        // control was tapped last.
        tvCancelAtt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteDynamic(id, dynamic);
                attention.dismiss();
            }
        });
        TextView tvCancel = (TextView) attentionView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                attention.dismiss();
            }
        });

    }

    /**
     * Posts session and dynamicID to DynamicDelete. On success it removes the item from the
     * adapter's data and redraws, and on failure it shows the server's prompt.
     */
    public void deleteDynamic(String id, final ResponseDynamic dynamic) {

        JSONObject param = new JSONObject();
        try {
            param.put("session", PreferencesUtil.getUserSession());
            param.put("dynamicID", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(DynamicDeleteUrl, param);

        request.initInterface(new VolleyJsonObject.JObjectInterface() {

            @Override
            public void getJsonObject(String json) {
                final ResponseDynamicList root = gson.fromJson(json,
                        ResponseDynamicList.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result,
                        new ServerResultValidate.ResultRunnable() {

                            @Override
                            public void run(int resultType) {
                                if (root.IsSuccess) {
                                    ToolToast.showShort("删除成功");
                                    // The item is removed before notifyDataSetChanged, so the
                                    // redraw no longer includes the deleted row.
                                    removeItem(dynamic);
                                    DynamicAdapter.this.notifyDataSetChanged();

                                }else{
                                    ToolToast.showShort(root.PromptText);
                                }

                            }
                        });
            }
        });

    }

	/**
	 * Posts session and associatorID to the given URL, which decides whether this follows or
	 * unfollows. It uses the same response flow as the like requests.
	 */
	public void attention(String id, String url, final ResponseDynamic dynamic,
			final DynamicAdapter.ViewHolder holder) {
		JSONObject param = new JSONObject();
		try {
			param.put("session", PreferencesUtil.getUserSession());
			param.put("associatorID", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		VolleyJsonObject request = new VolleyJsonObject(url, param);

		request.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final ResponseDynamicList root = gson.fromJson(json,
						ResponseDynamicList.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {

							@Override
							public void run(int resultType) {
								if (root.IsSuccess) {
									String str = "关注成功";
									// The message is chosen from the flag before it is toggled: a
									// followed author means this was an unfollow.
									if (dynamic.isAttention()) {
										str = "取消成功";
									}

									ToolToast.showShort(str);
									// Every item with the same creator ID is toggled, so all of
									// that author's posts change icon together. For example, three
									// posts by one author all switch to the followed icon after
									// one tap, and the redraw shows it.
									for (int i = 0; i < getCount(); i++) {
										ResponseDynamic d = (ResponseDynamic) getItem(i);
										if (d.getCreatorID().equals(
												dynamic.getCreatorID())) {
											d.setAttention(!d.isAttention());
										}
									}
									DynamicAdapter.this.notifyDataSetChanged();

								}else{
									ToolToast.showShort(root.PromptText);
								}

							}
						});
			}
		});

	}

	/**
	 * The extra key "memberId" carries the creator ID to the profile screen.
	 */
	public void gotoMemberDetailActivity(String id) {
		Intent intent = new Intent(mContext, MemberDetailActivity.class);
		intent.putExtra("memberId", id);
		mContext.startActivity(intent);
	}

	/**
	 * Registers the share with the server first. The reply supplies the link, title, description,
	 * image path and new share count used for the platform share.
	 */
	public void share(String id, final ShareChannel channel,
			final ResponseDynamic dynamic, final DynamicAdapter.ViewHolder holder) {
		JSONObject param = new JSONObject();
		try {
			param.put("session", PreferencesUtil.getUserSession());
			param.put("dynamicID", id);
			// The app's version code is sent along with the session and post ID.
			param.put("versionCode", SysEnv.getVersionCode());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The loading dialog is dismissed in both the success and the failure branch of the server
		// reply.
		final ProgressDialog progressDialog = ToolAlert.getLoading(mContext);
		VolleyJsonObject request = new VolleyJsonObject(ShareAddNewUrl, param);
		request.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {

				final ShareEntity root = gson
						.fromJson(json, ShareEntity.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {

							@Override
							public void run(int resultType) {
								if (root.IsSuccess) {
									String imgUrl = "";

									// An empty image path leaves imgUrl as an empty string;
									// otherwise the path is appended to the image host.
									if (!TextUtils.isEmpty(root.getImgPath())) {
										imgUrl = "http://images.example/"
												+ root.getImgPath();
									}

									// The success and error toasts come from ShareManager's
									// callbacks, which run apart from the server reply handled
									// here.
									ShareManager
											.getInstance(mContext)
											.share(root.getUrl(),
													root.getTitle(),
													root.getDescribe(),
													imgUrl,
													channel,
													new ShareListener() {

														@Override
														public void onSuccess(
																Object data,
																ShareChannel shareChannel) {
															ToolToast
																	.showShort("分享成功");
														}

														@Override
														public void onError(
																String errCode,
																String errMsg) {
															ToolToast
																	.showShort(errMsg);
														}

														// A cancelled share gives no feedback.
														@Override
														public void onCancel() {

														}
													}, false);

									progressDialog.dismiss();

									// The share count comes from the server reply and is updated
									// as soon as the share call returns, without waiting for the
									// share itself to succeed.
									dynamic.setShareNum(root.getCurShareNum());

									holder.tvShareCount.setText(""
											+ dynamic.getShareNum());
								} else {

									ToolToast.showShort(root.PromptText);
									progressDialog.dismiss();
								}

							}
						});
			}
		});

	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated and stored as the
	 * view's tag. Listeners are replaced on every bind.
	 */
	public class ViewHolder {
		public TextView tvZhanCount;
		public TextView tvShareCount;
		public TextView tvAddrStr;
		public TextView tvCommnnCount;
		public TextView tvCreateTime;
		public TextView tvNickName;
		public TextView tvDynamicTitle;
		public RoundImageView imgUserIoc;
		public ImageView imgIsAttention;
		public ImageView imgArticle;
		public LinearLayout layoutComnn;
		public LinearLayout layoutShare;
		public LinearLayout layoutZhan;
		public LinearLayout viewGord;
		public ImageView imgZhan;
		public TextView tvOne;
		public TextView tvJianOne;
		public TextView tvDelete;
        public TextView memberInfo_isCoach;
	}

	  /**
	   * Opens ImageDynamicActivity for a tapped thumbnail or cover. It sends the whole path list,
	   * the tapped index, the post's category and its ID as extras.
	   */
	  public class ImageOnclickListener implements OnClickListener {
	        private int position;
	        private ArrayList<String> imgs;
	        private int type;
	        private String id;

	        /**
	         * getView passes a fresh ArrayList copy of the paths, so later changes to the post's
	         * own list do not reach the viewer's data.
	         */
	        public ImageOnclickListener(int position, ArrayList<String> imgs,int type,String id) {
	            this.position = position;
	            this.imgs = imgs;
	            this.type = type;
	            this.id = id;
	        }

	        @Override
	        public void onClick(View v) {
	            // The extra keys here are "image_urls", "image_index", "type" and "dynamicID"; the
	            // post ID uses a different key than the "ArticleId" sent to the comment screens.
	            Intent intent = new Intent(mContext,ImageDynamicActivity.class);
	            intent.putExtra("image_urls", imgs);
	            intent.putExtra("image_index", position);
	            intent.putExtra("type",type);
	            intent.putExtra("dynamicID", id);
	            mContext.startActivity(intent);
	        }
	    }

}
