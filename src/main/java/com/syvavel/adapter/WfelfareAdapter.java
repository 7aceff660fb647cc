/*
 * Shows each Article item as a wfelfare_item row with its title, a summary, the reformatted
 * creation time and a cover image that Glide loads from the first image path. Items come from
 * BaseAdapter's getItem and are cast to Article, so the data given to the adapter must hold
 * Article objects. Rows are recycled, and the ViewHolder kept in each view's tag means
 * findViewById runs only once per row. Every field is written on each call, so nothing shown for a
 * row's previous item is left behind.
 */
package com.syvavel.adapter;

import android.content.Context;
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
import com.syvavel.base.BaseAdapter;
import com.syvavel.bean.dynamic.Article;
import com.syvavel.bean.dynamic.Entity;
import com.syvavel.landclub.R;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.SysEnv;

/**
 * 
 * @Description:会所福利（文章）
 */
public class WfelfareAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	private Context mContext;

	public WfelfareAdapter(Context mContext) {
		this.mContext = mContext;
		// The inflater is built once from the constructor's context and reused for every new row.
		this.inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Throws ClassCastException if the item at this position is not an Article.
		final Article dynamic = (Article)getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wfelfare_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// A recycled view always carries the ViewHolder that was set on it when it was first
			// inflated below.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.mTvDynamicTitle.setText(dynamic.getTitle());
		// The empty default clears the summary that a recycled row still shows when this item has
		// no usable text entity.
		String content="";
		// The summary is the first type-1 entity with non-empty content. For entities [image, text
		// "", text "Hi"] it is "Hi".
		if(dynamic.getEntities() != null && dynamic.getEntities().size()>0){
			for(int j=0;j<dynamic.getEntities().size();j++){
				Entity mEntity = dynamic.getEntities().get(j);
				// type 1 is a text entity
				if(mEntity.getType() == 1 && !TextUtils.isEmpty(mEntity.getContent())){
					content = mEntity.getContent();
					break;
				}
				
			}
			
		}
		viewHolder.mTvDynamicContent.setText(content);
		viewHolder.mTvDynamicTime.setText(DateUtil.dateToStr5(DateUtil.strToDate(dynamic.getCreateTime())));
		
		if(dynamic.getImagesPath() != null && dynamic.getImagesPath().size() > 0){
			String aliyun_url = "";
			String url = null;
			// SCREEN_WIDTH/2 is integer division, so a width of 1080 and a width of 1081 both
			// request 540.
			aliyun_url = "http://image-storage.example/";
			// image processing suffix: scale to half the screen width
			url = aliyun_url + dynamic.getImagesPath().get(0)
					+ "@1l_1e_1pr_" + SysEnv.SCREEN_WIDTH/2 + "w_1c_.jpg";
			// Loading through the application instance ties the request to the app's lifecycle
			// rather than to this row's screen.
			DrawableTypeRequest<String> drawableTypeRequest = Glide.with(
					MyApplication.getInstance()).load(url);
			// The extension is read from the stored path, not from the built URL. It takes the
			// text from the last dot and lowercases it, so "a/b.GIF" takes the GIF branch.
			String fileType = dynamic.getImagesPath().get(0).substring(dynamic
					.getImagesPath().get(0).lastIndexOf(".")).toLowerCase();
			if (fileType.equals(".gif")) {
				// GIFs are decoded as animations, and SOURCE keeps the fetched source data in
				// Glide's disk cache.
				drawableTypeRequest.asGif().diskCacheStrategy(
						DiskCacheStrategy.SOURCE).centerCrop().placeholder(R.drawable.pictures_no)
						.crossFade().into(viewHolder.mImgArticleCover);
			} else {
				drawableTypeRequest.centerCrop().placeholder(R.drawable.pictures_no)
						.crossFade().into(viewHolder.mImgArticleCover);
			}
		}else{
			// With no image path the placeholder is set directly, which replaces any cover a
			// recycled row still shows.
			viewHolder.mImgArticleCover.setImageResource(R.drawable.pictures_no);
		}
		
		
		return convertView;
	}
	
	
	
	public static class ViewHolder {
		public View rootView;
		/**
		 * 标题
		 */
		public TextView mTvDynamicTitle;
		/**
		 * 缩略图
		 */
		public ImageView mImgArticleCover;
		/**
		 * 内容
		 */
		public TextView mTvDynamicContent;
		/**
		 * 时间
		 */
		public TextView mTvDynamicTime;
		
		public LinearLayout layoutShadow;
		

		
		/**
		 * Each id must resolve in the row layout to a view of the type it is cast to, otherwise
		 * the cast throws ClassCastException.
		 */
		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.mTvDynamicTitle=(TextView)rootView.findViewById(R.id.tvDynamicTitle);
			this.mImgArticleCover=(ImageView)rootView.findViewById(R.id.imgArticleCover);
			this.mTvDynamicContent=(TextView)rootView.findViewById(R.id.tvDynamicContent);
			this.mTvDynamicTime=(TextView)rootView.findViewById(R.id.tvDynamicTime);
			this.layoutShadow=(LinearLayout)rootView.findViewById(R.id.layoutShadow);

		}
	}

}
