/*
 * Fills list rows for scheduled course sessions. Each CourseStart supplies a course image, a
 * title, a time range, join progress, duration and price, plus an optional video cover and the
 * coach's photo, nickname and aptitude. Row views are reused through a ViewHolder kept in the
 * view's tag. The isChecked map, keyed by row position, records which rows show their
 * introduction. BtClick flips that entry and calls notifyDataSetChanged, so getView redraws from
 * the map, and a tap on the video cover starts PlayVideoActivity with either a local file path or
 * a remote key plus a cache path.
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
import com.syvavel.landclub.courseBean.CourseStart;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.SavedData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MySetUpCourseAdapter extends BaseAdapter {

	private Context mContext;
	Gson gson = new Gson();
	/**
	 * Expanded state per row position. getView unboxes the entry for each position it draws, so
	 * the map needs an entry for every position shown.
	 */
	private Map<Integer, Boolean> isChecked;

	public MySetUpCourseAdapter(Context mContext) {
		this.mContext = mContext;
		isChecked = new HashMap<Integer, Boolean>();
	}
	

	/**
	 * Returns the field itself, so a caller's changes to the map show up on the next redraw.
	 */
	public Map<Integer, Boolean> getIsChecked() {
		return isChecked;
	}


	public void setIsChecked(Map<Integer, Boolean> isChecked) {
		this.isChecked = isChecked;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The item comes from the base adapter's getItem and is cast to CourseStart.
		final CourseStart courseStart = (CourseStart) getItem(position);

		ViewHolder holder;
		// Every child view is inflated and looked up only for a new row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.course_appoint_item, null);

			holder = new ViewHolder();
			holder.mHprogressBar = (ProgressBar) convertView
					.findViewById(R.id.h_progressBar);
			holder.mImgCourseAppointOpenImage = (ImageView) convertView
					.findViewById(R.id.course_appoint_openImage);
			holder.mImgCourseAppointVideoCover = (ImageView) convertView
					.findViewById(R.id.course_appoint_VideoCover);
			holder.mImgCourseItem = (ImageView) convertView
					.findViewById(R.id.course_appoint_item_img);
			holder.mImgCrowdfundingCoachIcon = (ImageView) convertView
					.findViewById(R.id.crowdfunding_coachIcon);
			holder.mLayoutCourseAppointIntroduce = (LinearLayout) convertView
					.findViewById(R.id.course_appoint_introduce);
			holder.mLayoutCourseAppointVideoView = (RelativeLayout) convertView
					.findViewById(R.id.course_appoint_videoView);
			holder.mTvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.mTvCourseAppointCoachAptitude = (TextView) convertView
					.findViewById(R.id.course_appoint_coach_aptitude);
			holder.mTvCourseAppointCoachNickName = (TextView) convertView
					.findViewById(R.id.course_appoint_coach_nickName);
			holder.mTvCourseAppointIntroduceDetal = (TextView) convertView
					.findViewById(R.id.course_appoint_introduceDetal);
			holder.mTvCourseAppointPrice = (TextView) convertView
					.findViewById(R.id.course_appoint_price);
			holder.mTvCourseItemTitle = (TextView) convertView
					.findViewById(R.id.course_appoint_item_title);
			holder.mTvCoursePppointDuration = (TextView) convertView
					.findViewById(R.id.course_appoint_duration);
			holder.mTvJoinedAndLowerLimit = (TextView) convertView
					.findViewById(R.id.joinedAndLowerLimit);
			holder.mTvProgressBarContent = (TextView) convertView
					.findViewById(R.id.h_progressBar_content);
			holder.mTvCourseCrowdFundingJoin = (TextView) convertView
					.findViewById(R.id.course_crowdFunding_join);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getCourseUrl returns an empty string rather than null, so equals("") picks the
		// placeholder branch. Setting the placeholder explicitly also clears any image left over
		// from a recycled row.
		String courseUrl = getCourseUrl(courseStart);

		if (!courseUrl.equals("")) {
			ImageLoader.getInstance().displayImage(
					courseUrl,
					holder.mImgCourseItem,
					BlurBuilder
							.getOptions(R.drawable.pictures_no,
									R.drawable.pictures_no));
		} else {
			holder.mImgCourseItem.setImageResource(R.drawable.pictures_no);
		}

		holder.mTvCourseItemTitle.setText(courseStart.getCourse().getName());

		if (courseStart.getBeginTime() != null
				&& courseStart.getEndTime() != null) {
			// Shows characters 0 to 15 of the begin time and characters 11 to 15 of the end time,
			// joined by a separator.
			holder.mTvContent.setText(courseStart.getBeginTime().substring(0,
					16) + " 至 " + courseStart.getEndTime().substring(11, 16));
		} else {
			// Cleared so a recycled row does not keep the previous item's time.
			holder.mTvContent.setText("");
		}

		// Percentage of the upper limit by integer division: 7 joiners with an upper limit of 20
		// give 700 / 20 = 35, and 3 of 8 give 300 / 8 = 37, with the fraction dropped.
		holder.mHprogressBar.setProgress(courseStart.getJoinerCount() * 100
				/ courseStart.getCourse().getUperLimit());

		holder.mTvProgressBarContent.setText(courseStart.getJoinerCount() * 100
				/ courseStart.getCourse().getUperLimit() + "%");
		// The joined count is shown against the lower limit, while the bar above uses the upper
		// limit.
		holder.mTvJoinedAndLowerLimit.setText(courseStart.getJoinerCount()
				+ "/" + courseStart.getCourse().getLowerLimit() + "人");

		holder.mTvCoursePppointDuration
				.setText(courseStart.getCourse().getDurationTime() + "分钟");

		/************ 课程信息 **************/
		holder.mTvCourseAppointPrice.setText(courseStart.getCourse().getPrice()
				+ "/人");

		String videoCoverUrl = getVideoCover(courseStart);

		// One listener serves both the video cover and the expand arrow; onClick tells them apart
		// by view id.
		BtClick btClick = new BtClick(position, courseStart);

		// The video area is shown only when the course has a video cover path. Hiding it otherwise
		// stops a recycled row from showing the previous item's video.
		if (!TextUtils.isEmpty(videoCoverUrl)) {
			holder.mLayoutCourseAppointVideoView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					videoCoverUrl,
					holder.mImgCourseAppointVideoCover,
					BlurBuilder.getOptions(R.drawable.pictures_no,
							R.drawable.pictures_no));

			holder.mImgCourseAppointVideoCover.setOnClickListener(btClick);
		} else {
			holder.mLayoutCourseAppointVideoView.setVisibility(View.GONE);
		}

		holder.mTvCourseAppointIntroduceDetal.setText(courseStart.getCourse()
				.getCourseIntroduce());

		/************* 教练信息 ****************/
		String headUrl = haveIcon(courseStart);

		if (!headUrl.equals("")) {
			ImageLoader.getInstance().displayImage(
					headUrl,
					holder.mImgCrowdfundingCoachIcon,
					BlurBuilder.getOptions(R.drawable.user_icon,
							R.drawable.user_icon));
		} else {
			holder.mImgCrowdfundingCoachIcon
					.setImageResource(R.drawable.user_icon);
		}

		holder.mTvCourseAppointCoachNickName.setText(courseStart.getCourse()
				.getCoach().getNickName());
		holder.mTvCourseAppointCoachAptitude.setText(courseStart.getCourse()
				.getCoach().getAptitude());

		// The arrow image and the introduction's visibility both follow this position's map entry.
		// Both are set in each branch so a recycled row shows the current state.
		holder.mImgCourseAppointOpenImage.setOnClickListener(btClick);

		if (isChecked.get(position)) {
            	holder.mImgCourseAppointOpenImage
            	.setImageResource(R.drawable.up);
			holder.mLayoutCourseAppointIntroduce
            	.setVisibility(View.VISIBLE);
		} else {
            	holder.mImgCourseAppointOpenImage
            			.setImageResource(R.drawable.down);
			holder.mLayoutCourseAppointIntroduce.setVisibility(View.GONE);
		}
		
		// The join button is hidden for every row of this adapter.
		holder.mTvCourseCrowdFundingJoin.setVisibility(View.GONE);
		
		return convertView;
	}

	/**
	 * Each helper walks the nested getters with null checks and returns an empty string when any
	 * link is missing, so getView never gets null back.
	 */
	protected String getVideoCover(CourseStart courseStart) {
		if (courseStart.getCourse() != null
				&& courseStart.getCourse().getCourseVideo() != null
				&& courseStart.getCourse().getCourseVideo().getDefaultImagePath() != null) {
			return courseStart.getCourse().getCourseVideo().getDefaultImagePath();
		} else {
			return "";
		}
	}

	/**
	 * Only the first image of the course's image list is used; a null or empty list gives an empty
	 * string.
	 */
	protected String getCourseUrl(CourseStart courseStart) {
		if (courseStart.getCourse() != null
				&& courseStart.getCourse().getCourseImageList() != null
				&& !courseStart.getCourse().getCourseImageList().isEmpty()
				&& courseStart.getCourse().getCourseImageList().get(0)
						.getPath() != null) {
			return courseStart.getCourse().getCourseImageList().get(0)
					.getPath();
		} else {
			return "";
		}
	}

	/**
	 * Returns the coach's head photo path, or an empty string if the course, coach, photo or path
	 * is missing.
	 */
	protected String haveIcon(CourseStart courseStart) {
		if (courseStart.getCourse() != null
				&& courseStart.getCourse().getCoach() != null
				&& courseStart.getCourse().getCoach().getHeadPhoto() != null
				&& courseStart.getCourse().getCoach().getHeadPhoto().getPath() != null) {
			return courseStart.getCourse().getCoach().getHeadPhoto().getPath();
		} else {
			return "";
		}
	}

	public class ViewHolder {
		public ImageView mImgCourseItem;

		public TextView mTvCourseItemTitle;
		public TextView mTvContent;
		public TextView mTvProgressBarContent;
		public TextView mTvJoinedAndLowerLimit;

		public ProgressBar mHprogressBar;

		public TextView mTvCoursePppointDuration;
		public TextView mTvCourseAppointPrice;

		/************* 课程信息 **************/

		public RelativeLayout mLayoutCourseAppointVideoView;
		public ImageView mImgCourseAppointVideoCover;
		public TextView mTvCourseAppointIntroduceDetal;

		/*************** 教练信息 *****************/

		public ImageView mImgCrowdfundingCoachIcon;
		public TextView mTvCourseAppointCoachNickName;
		public TextView mTvCourseAppointCoachAptitude;

		/******** 收缩相关 *************/
		public ImageView mImgCourseAppointOpenImage;
		public LinearLayout mLayoutCourseAppointIntroduce;
		
		public TextView mTvCourseCrowdFundingJoin;
		
	}

	/**
	 * Captures the position and item of the row it was made for. getView creates a new one on each
	 * call, so a recycled row's views get a listener for their current item.
	 */
	class BtClick implements View.OnClickListener {

		private int position;

		private CourseStart cs;

		public BtClick(int position, CourseStart cs) {
			this.position = position;
			this.cs = cs;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.course_appoint_openImage:
				// Flips the stored state for this row. notifyDataSetChanged then makes the list
				// call getView again, which applies the new arrow and visibility.
				if (!isChecked.get(position)) {
					isChecked.put(position, true);
				} else if (isChecked.get(position) == true) {
					isChecked.put(position, false);
				}
				notifyDataSetChanged();

				break;
			case R.id.course_appoint_VideoCover:

				String path = cs.getCourse().getCourseVideo().getPath();

				Intent intent = new Intent(mContext, PlayVideoActivity.class);
				// If a file exists at SavedData.basePath plus the video path, that full path is
				// passed as myLocalUrl. Otherwise the path goes as aliyun_key, together with the
				// local path as cache.
				File f = new File(SavedData.basePath + path);
				if (f.exists()) {
					intent.putExtra("myLocalUrl", SavedData.basePath + path);
				} else {
					intent.putExtra("aliyun_key", path);
					intent.putExtra("cache", SavedData.basePath + path);
				}

				mContext.startActivity(intent);

				break;
			default:
				break;
			}
		}

	}

}
