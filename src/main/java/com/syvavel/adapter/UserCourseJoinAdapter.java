/*
 * Fills each row of a list of joined courses with the course picture, title, time range, enrolment
 * progress, duration, price, optional video cover, introduction and coach details, all taken from
 * a CourseJoin item supplied by the base adapter. Three helpers pull image paths out of the item
 * and return an empty string instead of null, which lets getView test them with equals or isEmpty.
 * The isChecked map holds each row's expanded state by position. A BtClick listener either flips
 * that state and calls notifyDataSetChanged so getView redraws, or starts video playback from a
 * local copy or a remote key.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.base.BaseAdapter;
import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.PlayVideoActivity;
import com.syvavel.landclub.courseBean.CourseImage;
import com.syvavel.landclub.courseBean.CourseJoin;
import com.syvavel.landclub.courseBean.CourseStart;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.SavedData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 我预约的课程列表适配器
 *
 */
public class UserCourseJoinAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Keyed by list position; getView unboxes the value for every drawn position, so the map is
	 * expected to hold an entry for each of them, supplied by callers through setIsChecked or
	 * getIsChecked.
	 */
	private Map<Integer, Boolean> isChecked;
	Gson gson = new Gson();
	
	public UserCourseJoinAdapter(Context Context) {
		super();
		this.mContext = Context;
		// 初始化数据
		isChecked = new HashMap<Integer, Boolean>();
	}

	public Map<Integer, Boolean> getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Map<Integer, Boolean> isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CourseJoin item = (CourseJoin)getItem(position);
        ViewHolder viewHolder = null;
        // Views are looked up once per inflated row and kept in the tag; recycled rows are only
        // rebound.
        if(convertView == null){
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.course_appoint_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mHprogressBar = (ProgressBar)convertView.findViewById(R.id.h_progressBar);
            viewHolder.mImgCourseAppointOpenImage = (ImageView)convertView.findViewById(R.id.course_appoint_openImage);
            viewHolder.mImgCourseAppointVideoCover = (ImageView)convertView.findViewById(R.id.course_appoint_VideoCover);
            viewHolder.mImgCourseItem = (ImageView)convertView.findViewById(R.id.course_appoint_item_img);
            viewHolder.mImgCrowdfundingCoachIcon = (ImageView)convertView.findViewById(R.id.crowdfunding_coachIcon);
            viewHolder.mLayoutCourseAppointIntroduce = (LinearLayout)convertView.findViewById(R.id.course_appoint_introduce);
            viewHolder.mLayoutCourseAppointVideoView = (RelativeLayout) convertView.findViewById(R.id.course_appoint_videoView);
            viewHolder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.mTvCourseAppointCoachAptitude = (TextView) convertView.findViewById(R.id.course_appoint_coach_aptitude);
            viewHolder.mTvCourseAppointCoachNickName = (TextView) convertView.findViewById(R.id.course_appoint_coach_nickName);
            viewHolder.mTvCourseAppointIntroduceDetal = (TextView) convertView.findViewById(R.id.course_appoint_introduceDetal);
            viewHolder.mTvCourseAppointPrice = (TextView) convertView.findViewById(R.id.course_appoint_price);
	    	viewHolder.mTvCourseItemTitle = (TextView)convertView.findViewById(R.id.course_appoint_item_title);
	    	viewHolder.mTvCoursePppointDuration = (TextView) convertView.findViewById(R.id.course_appoint_duration);
	    	viewHolder.mTvJoinedAndLowerLimit = (TextView) convertView.findViewById(R.id.joinedAndLowerLimit);
	    	viewHolder.mTvProgressBarContent = (TextView) convertView.findViewById(R.id.h_progressBar_content);
	    	viewHolder.mTvCourseCrowdFundingJoin = (TextView) convertView.findViewById(R.id.course_crowdFunding_join);
	        convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
            
       
        //设置课程的Item图片
        String mapUrl = getCourseUrl(item);
        // An empty string means there is no course image, so the placeholder is set instead of
        // starting a load.
        if(!mapUrl.equals("")){
        	DisplayImageOptions options2 = BlurBuilder.getOptions(R.drawable.pictures_no, R.drawable.pictures_no);
        	ImageLoader.getInstance().displayImage(mapUrl, viewHolder.mImgCourseItem,
					options2);
        }else{
	        viewHolder.mImgCourseItem.setImageResource(R.drawable.pictures_no);
        }
        
        //设置标题  
        viewHolder.mTvCourseItemTitle.setText(item.getCourse().getName());
        
        //设置时间
        if (item.getCourseStart().getBeginTime() != null && item.getCourseStart().getEndTime() != null) {
        	
        	// Takes the first 16 characters of the begin time and characters 11 to 15 of the end
        	// time, so for text laid out as yyyy-MM-dd HH:mm:ss the row shows the begin date with
        	// hours and minutes, then only the end's hours and minutes.
        	viewHolder.mTvContent.setText(item.getCourseStart().getBeginTime().substring(0, 16) + " 至 " + item.getCourseStart().getEndTime().substring(11, 16));
        } else {

        	// Cleared explicitly so a recycled row does not keep the previous course's time.
        	viewHolder.mTvContent.setText("");
        }
        //设置进度条
        viewHolder.mHprogressBar.setProgress(item.getCourseStart().getJoinerCount()*100/item.getCourse().getUperLimit());
        // The percentage is joiners times 100 divided by the upper limit in integer arithmetic, so
        // it is truncated: 7 of 20 gives 35, 3 of 8 gives 37. The bar uses the same value, while
        // the label below counts joiners against the lower limit, e.g. 7/5人.
        viewHolder.mTvProgressBarContent.setText((item.getCourseStart().getJoinerCount()*100/item.getCourse().getUperLimit())+"%");
        viewHolder.mTvJoinedAndLowerLimit.setText(item.getCourseStart().getJoinerCount()+"/"+item.getCourse().getLowerLimit()+"人");
        
        //设置时间长度
        viewHolder.mTvCoursePppointDuration.setText(item.getCourse().getDurationTime()+"分钟");
        //设置价格
        viewHolder.mTvCourseAppointPrice.setText(item.getCourse().getPrice()+"/人");
        
        //获得视频封面的地址
        String videoCoverUrl = getVideoCover(item);
        //点击事件
        BtClick btClick = new BtClick(position,item.getCourseStart());
      // 设置视频封面的图片
        if(!TextUtils.isEmpty(videoCoverUrl)){
        	// A fresh BtClick is built on every bind so it captures this row's position and course
        	// start; the cover gets it only when a video cover path exists, otherwise the whole
        	// video area is hidden.
        	viewHolder.mLayoutCourseAppointVideoView.setVisibility(View.VISIBLE);
        	//设置视频的封面
        	DisplayImageOptions options2 = BlurBuilder.getOptions(R.drawable.pictures_no, R.drawable.pictures_no);
        	ImageLoader.getInstance().displayImage(videoCoverUrl, viewHolder.mImgCourseAppointVideoCover,
					options2);
					viewHolder.mImgCourseAppointVideoCover.setOnClickListener(btClick);

		}else{
			viewHolder.mLayoutCourseAppointVideoView.setVisibility(View.GONE);
		}
      //设置简介
        viewHolder.mTvCourseAppointIntroduceDetal.setText(item.getCourse().getCourseIntroduce());
        //设置教练的头像
        String headUrl = haveIcon(item);
        // The coach avatar falls back to the default user icon when no path is known and, through
        // the options, while loading or on failure.
        if(!headUrl.equals("")){
        	DisplayImageOptions options2 = BlurBuilder.getOptions(R.drawable.user_icon, R.drawable.user_icon);
        	ImageLoader.getInstance().displayImage(headUrl, viewHolder.mImgCrowdfundingCoachIcon,
					options2);
        }else{
        	viewHolder.mImgCrowdfundingCoachIcon.setImageResource(R.drawable.user_icon);
        }
       //设置教练的昵称
        viewHolder.mTvCourseAppointCoachNickName.setText(item.getCourse().getCoach().getNickName());
        //设置教练的资质
        viewHolder.mTvCourseAppointCoachAptitude.setText(item.getCourse().getCoach().getAptitude());
        
        
        // The expand arrow always receives this row's listener, replacing whatever listener a
        // recycled view had.
        viewHolder.mImgCourseAppointOpenImage.setOnClickListener(btClick);

	      // 判断是否选中
	      if(isChecked.get(position)){
	    	  // Expanded rows show the up arrow and the introduction block; collapsed rows show
	    	  // the down arrow and hide the block.
	    	  viewHolder.mImgCourseAppointOpenImage.setImageResource(R.drawable.up);
			  viewHolder.mLayoutCourseAppointIntroduce.setVisibility(View.VISIBLE);
	      }else{
	    	  viewHolder.mImgCourseAppointOpenImage.setImageResource(R.drawable.down);
			  viewHolder.mLayoutCourseAppointIntroduce.setVisibility(View.GONE);
	      }
			  // The crowd-funding join button is hidden on every row of this list.
			  viewHolder.mTvCourseCrowdFundingJoin.setVisibility(View.GONE);
	        
        return convertView;
	}
	//获得视频封面的Url地址
	protected String getVideoCover(CourseJoin item) {
		// Returns the default image path of the course video, or an empty string when the course,
		// its video or that path is missing.
		String videoCoverUrl ="";
		if (item.getCourse() != null && item.getCourse().getCourseVideo() != null) {
			if (item.getCourse().getCourseVideo().getDefaultImagePath() != null) {
				videoCoverUrl =item.getCourse().getCourseVideo().getDefaultImagePath();
			}
		}
		return videoCoverUrl;
	}
	/**
	 * 获得课程图片的Url地址
	 */
	protected String getCourseUrl(CourseJoin item) {
		String url ="";
		if (item.getCourse() != null && item.getCourse().getCourseImageList() != null
				&& !item.getCourse().getCourseImageList().isEmpty()) {
			// Only the first image in the course's image list is used; an empty or missing list
			// gives an empty string.
			if (((CourseImage) item.getCourse().getCourseImageList().get(0)).getPath() != null) {
				url =((CourseImage) item.getCourse().getCourseImageList().get(0)).getPath();
			}
		}
		return url;
	}
	/**
	 * 获得教练头像的Url地址
	 */
	protected String haveIcon(CourseJoin item) {
		// Path of the coach's head photo, or an empty string if the course, coach, photo or path
		// is absent.
		String url ="";
		if (item.getCourse() != null && item.getCourse().getCoach() != null) {
			if(item.getCourse().getCoach().getHeadPhoto() != null && item.getCourse().getCoach().getHeadPhoto().getPath() != null){
				url =item.getCourse().getCoach().getHeadPhoto().getPath();
			}
		}
			return url;
	}

	/**
	 * One listener per bound row, shared by the video cover and the expand arrow, which onClick
	 * tells apart by view id.
	 */
	class BtClick implements View.OnClickListener{

		private int position;
		private CourseStart cs;
		
		
		
		public BtClick(int position, CourseStart courseStart) {
			super();
			this.position = position;
			this.cs = courseStart;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.course_appoint_VideoCover:
				// The video path comes from the course reached through CourseStart, not from the
				// CourseJoin's own course. A file at the base save path plus this path is played
				// locally; otherwise the path is sent as the remote key, with that same local path
				// as the cache target.
				String path = cs.getCourse().getCourseVideo().getPath();
				Intent intent = new Intent(mContext,PlayVideoActivity.class);
				File f = new File(SavedData.basePath+path);
				if(f.exists()){//判断本地是否有这个文件
					intent.putExtra("myLocalUrl",SavedData.basePath+path);
				}else{
					intent.putExtra("aliyun_key", path);
					intent.putExtra("cache",
							SavedData.basePath+path);
				}

				mContext.startActivity(intent);
				break;
				// 展开/收起简介
			case R.id.course_appoint_openImage:
				// Flips the stored flag for this position, then notifyDataSetChanged makes getView
				// redraw every row with the new arrow and introduction visibility.
				if (!isChecked.get(position)) {
					isChecked.put(position, true);
				} else if (isChecked.get(position)) {
					isChecked.put(position,false);
				}
				notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
		
	}
	/**
	 * Holds every view that getView touches, so the lookups run once per inflated row.
	 */
	public class ViewHolder {
		  public ImageView mImgCourseItem;
			public TextView mTvContent;
			public TextView mTvCourseItemTitle;
			public TextView mTvCoursePppointDuration;
			public TextView mTvCourseAppointPrice;
			public TextView mTvCourseAppointIntroduceDetal;
			public TextView mTvCourseAppointCoachAptitude;
			public TextView mTvCourseAppointCoachNickName;
			public TextView mTvCourseCrowdFundingJoin;
			public TextView mTvProgressBarContent;
            public ImageView mImgCrowdfundingCoachIcon;
            public TextView mTvJoinedAndLowerLimit;
            public LinearLayout mLayoutCourseAppointIntroduce;
            public RelativeLayout mLayoutCourseAppointVideoView;
            public ImageView mImgCourseAppointVideoCover;
            public ImageView mImgCourseAppointOpenImage;
            public ProgressBar mHprogressBar;
		}

}
