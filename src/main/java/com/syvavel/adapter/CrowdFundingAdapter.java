/*
 * Binds each CourseJoin item into a course_appoint_item row showing image, name, price, start
 * time, duration, countdown, joiner counts, a state label, a result badge and a capacity progress
 * bar. getView reads the item's CourseStart and Course, then crowdState turns lower limit, joined
 * count and capacity into a fill type that getColorResource, getResult and the progress drawable
 * choice share with the state code. The isChecked map holds a per-position toggle that BtClick
 * flips before calling notifyDataSetChanged, so the visible rows bind again.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.base.BaseAdapter;
import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.PlayVideoActivity;
import com.syvavel.landclub.courseBean.CourseJoin;
import com.syvavel.landclub.courseBean.CourseStart;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.SavedData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CrowdFundingAdapter extends BaseAdapter {

	Gson gson = new Gson();
	/**
	 * Position-to-toggle map read and written by BtClick; a map passed to setIsChecked must
	 * already hold a value for each position a toggle can reach, since the flag is unboxed
	 * directly.
	 */
	private Map<Integer, Boolean> isChecked;
	private Context mContext;

	public CrowdFundingAdapter(Context context) {
		this.mContext = context;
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

		ViewHolder holder;
		CourseJoin cs = (CourseJoin) this.getItem(position);
		// Inflation and the lookups run only for a fresh row; a recycled row gets its views back
		// from the ViewHolder tag, so every field below is set again on each bind to keep an
		// earlier item's values out.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.course_appoint_item, null);

			holder = new ViewHolder();

			holder.mImgCourseItem = (ImageView) convertView
					.findViewById(R.id.course_appoint_item_img);

			holder.mTvCourseItemTitle = (TextView) convertView
					.findViewById(R.id.course_appoint_item_title);

			holder.crowdfunding_state = (TextView) convertView
					.findViewById(R.id.crowdfunding_state);
			holder.crowdFundingResult = (TextView)convertView
					.findViewById(R.id.crowdFundingResult);
			holder.tv_duration = (TextView) convertView
					.findViewById(R.id.tv_duration);

			holder.tv_remaining = (TextView) convertView
					.findViewById(R.id.tv_remaining);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.mHprogressBar = (ProgressBar) convertView
					.findViewById(R.id.h_progressBar);

			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);

			holder.joinedLowerLimit = (TextView) convertView
					.findViewById(R.id.joinedLowerLimit);

			holder.joinedCount = (TextView) convertView
					.findViewById(R.id.joinedCount);

			holder.joinedCapacity = (TextView) convertView
					.findViewById(R.id.joinedCapacity);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getCourseUrl yields an empty string when the course, its image list or the first image's
		// path is missing, which falls through to the placeholder drawable.
		String courseImg = getCourseUrl(cs);

		if (!courseImg.equals("")) {
			ImageLoader.getInstance().displayImage(
					courseImg,
					holder.mImgCourseItem,
					BlurBuilder.getOptions(R.drawable.pictures_no,
							R.drawable.pictures_no));

		} else {

			holder.mImgCourseItem
					.setImageResource(R.drawable.pictures_no);
		}

		holder.mTvCourseItemTitle.setText(cs.getCourse() != null ? cs.getCourse().getName() : "");

		// These defaults stand when CourseStart or Course is null: counts of 0, empty texts and
		// state 0.
		int lowerLimit = 0;
		int joinedCount = 0;
		int joinedCapacity = 0;
		int courseState = 0;
		int crowdFundingResult = 0;
		String crowd_state = "";
		String tv_duration = "";
		String tv_time = "";
		// 倒计时
		String tv_remaining = "";

		if (cs.getCourseStart() != null) {
			courseState = cs.getCourseStart().getState();
			crowd_state = getState(courseState);
			crowdFundingResult = cs.getCourseStart().getResult();
			joinedCount = cs.getCourseStart().getJoinerCount();
			// 开始时间作为约课时间
			tv_time = cs.getCourseStart().getBeginTime();
			String endTime = cs.getCourseStart().getEndTime();

			// 倒计时
			tv_remaining = PublicWay.getMaxTimeDifference(
					PublicWay.get24Time(), cs.getCourseStart()
							.getFailureTime());
			// 时长
			tv_duration = PublicWay.getTimeDuration(tv_time, endTime);
			// The begin time is cut only after the duration has been computed from it, so
			// getTimeDuration sees the full string while the row shows the first 16 characters; a
			// 19-character value loses its last 3.
			if (tv_time != null) {
				if (tv_time.length() > 16) {
					tv_time = tv_time.substring(0, 16);
				}
			}
		}

		// Lower limit and capacity come from the Course; without one both stay 0, the price shows
		// 0 and the progress bar is reset to 0 further down.
		if (cs.getCourse() != null) {

			lowerLimit = cs.getCourse().getLowerLimit();
			joinedCapacity = cs.getCourse().getUperLimit();
			holder.tv_price.setText(cs.getCourse().getPrice()+"");
		}else{
			holder.tv_price.setText("0");
		}

		holder.crowdfunding_state.setText(crowd_state);

		holder.tv_duration.setText(tv_duration);

		// The prefix is added only to a non-empty difference, so an empty result leaves the field
		// blank rather than showing the prefix alone.
		holder.tv_remaining
				.setText((TextUtils.isEmpty(tv_remaining)) ? "" : ("剩余" + tv_remaining));
		holder.joinedCount.setText(joinedCount + "人");
		holder.tv_time.setText(tv_time);
		holder.joinedLowerLimit.setText(lowerLimit + "人");
		holder.joinedCapacity.setText(joinedCapacity + "人");

		// 根据人数算出状态
		int joinedNumType = crowdState(lowerLimit, joinedCount, joinedCapacity);
		//State等于1是未提交，等于5是待审核

		holder.crowdfunding_state.setBackgroundColor(mContext.getResources()
				.getColor(getColorResource(courseState, joinedNumType)));
		// The badge shows only for a nonzero result. Below full capacity its color follows the
		// result, green for 1 and gray otherwise; at capacity it is orange while the state is 2
		// and green for any other state.
		holder.crowdFundingResult.setText(getResult(crowdFundingResult,joinedNumType,courseState));
		if(crowdFundingResult!=0){
			holder.crowdFundingResult.setVisibility(View.VISIBLE);
			if(joinedNumType!=2){
				holder.crowdFundingResult.setBackgroundColor(crowdFundingResult==1?mContext.getResources()
						.getColor(R.color.mygreen11):mContext.getResources()
						.getColor(R.color.mygray1));
			}else{
				holder.crowdFundingResult.setBackgroundColor(courseState==2?mContext
						.getResources().getColor(R.color.myorange1):mContext
						.getResources().getColor(R.color.mygreen11));
			}
		}else{
			holder.crowdFundingResult.setVisibility(View.GONE);
		}

		// The guard avoids dividing by zero; integer division makes 7 joined of 20 give 35 and 1
		// of 3 give 33.
		if (joinedCapacity > 0) {
			// 人数的百分比
			holder.mHprogressBar.setProgress(joinedCount * 100
					/ joinedCapacity);

			// Order of choice: a failed result (2) is gray; otherwise a full row is green for
			// state 3 and orange for any other state; otherwise green once the lower limit is met
			// and red below it, so limit 5 with 4 joined is red.
			if (crowdFundingResult == 2) {
				holder.mHprogressBar
						.setProgressDrawable(mContext.getResources()
								.getDrawable(
										R.drawable.h_mygray1_progressbar));

			} else if (joinedCount == joinedCapacity) {

				if (courseState == 3) {
					holder.mHprogressBar
							.setProgressDrawable(mContext.getResources()
									.getDrawable(
											R.drawable.h_mygreend11_progressbar));

				} else {

					holder.mHprogressBar
							.setProgressDrawable(mContext.getResources()
									.getDrawable(
											R.drawable.h_myorange1_progressbar));
					// 人满状态

				}

			} else {

				if (joinedCount >= lowerLimit) {

					holder.mHprogressBar
							.setProgressDrawable(mContext.getResources()
									.getDrawable(
											R.drawable.h_mygreend11_progressbar));

				} else {

					holder.mHprogressBar
							.setProgressDrawable(mContext.getResources()
									.getDrawable(
											R.drawable.h_myred1_progressbar));
				}

			}

		} else {
			holder.mHprogressBar.setProgress(0);
		}

		return convertView;
	}

	/**
	 * Click handler bound to one row position and CourseStart; it either opens PlayVideoActivity
	 * for the course video or flips that row's isChecked entry.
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
			int id = v.getId();
			switch (id) {
			case R.id.course_appoint_VideoCover:
				// An existing file at SavedData.basePath plus the path is passed as myLocalUrl;
				// otherwise the path goes as aliyun_key together with that same local path as
				// cache.
				String path = cs.getCourse().getCourseVideo().getPath();
				Intent it = new Intent(mContext, PlayVideoActivity.class);

				final File f = new File(SavedData.basePath + path);

				if (f.exists()) {
					it.putExtra("myLocalUrl", SavedData.basePath + path);

				} else {
					it.putExtra("aliyun_key", path);
					it.putExtra("cache", SavedData.basePath + path);
				}

				mContext.startActivity(it);

				break;
			case R.id.course_appoint_openImage:
				if (!isChecked.get(position)) {
					isChecked.put(position, true);
				} else if (isChecked.get(position)) {
					isChecked.put(position, false);
				}
				notifyDataSetChanged();
				break;

			default:
				break;
			}

		}
	}

	public class ViewHolder {
		public ImageView mImgCourseItem;

		public TextView mTvCourseItemTitle;

		public TextView crowdfunding_state;

		public TextView tv_duration;

		public TextView tv_remaining;

		public TextView tv_time;

		public ProgressBar mHprogressBar;

		public TextView tv_price;
		// 成团人数
		public TextView joinedLowerLimit;

		public TextView joinedCount;

		public TextView joinedCapacity;

		public TextView crowdFundingResult;

	}

	/**
	 * 根据人数判断状态
	 * 
	 * @param lowerLimit
	 * @param joinedCount
	 * @param joinedCapacity
	 * @return 0 人数不足， 1 已满（成团了），但是人数未满 2 人员已满
	 */
	private int crowdState(int lowerLimit, int joinedCount, int joinedCapacity) {

		// With lower limit 5 and capacity 10, 3 joined gives 0, 6 gives 1 and 10 gives 2; a count
		// above capacity matches no branch and stays 0.
		int state = 0;

		if (joinedCount < lowerLimit) {

			// 人数不足
			state = 0;
		} else if (joinedCount >= lowerLimit && joinedCount < joinedCapacity) {

			// 已满（成团了），但是人数未满
			state = 1;
		} else if (joinedCount == joinedCapacity) {
			// 人员已满
			state = 2;
		}

		return state;

	}

	/**
	 * These helpers return an empty string instead of null when any link in the chain is missing,
	 * so a caller can test with equals("") as getView does.
	 */
	protected String getVideoCover(CourseJoin cs) {
		return cs.getCourse() != null
				&& cs.getCourse().getCourseVideo() != null
				&& cs.getCourse().getCourseVideo().getDefaultImagePath() != null ? cs
				.getCourse().getCourseVideo().getDefaultImagePath() : "";
	}

	protected String getCourseUrl(CourseJoin cs) {
		return cs.getCourse() != null
				&& cs.getCourse().getCourseImageList() != null
				&& !cs.getCourse().getCourseImageList().isEmpty()
				&& cs.getCourse().getCourseImageList().get(0).getPath() != null ? cs
				.getCourse().getCourseImageList().get(0).getPath() : "";
	}
	
	protected String haveIcon(CourseJoin cs) {
		return cs.getCourse() != null && cs.getCourse().getCoach()!=null 
				&& cs.getCourse().getCoach().getHeadPhoto()!=null
				&&cs.getCourse().getCoach().getHeadPhoto().getPath()!=null?cs.getCourse().getCoach().getHeadPhoto().getPath():"";
	}


	/**
	 * State codes 0 to 5 map to the label shown in the state field; any other code gives an empty
	 * string.
	 */
	private String getState(int state) {

		String tv_state = "";
		switch (state) {
		case 0:
			tv_state = "请选择";
			break;
		case 1:
			tv_state = " 待提交";
			break;
		case 2:
			tv_state = "众筹中";
			break;
		case 3:
			tv_state = "已结束";
			break;
		case 4:
			tv_state = "已取消";
			break;
		case 5:
			tv_state = "待审核";
			break;
		default:
			break;
		}

		return tv_state;

	}

	/**
	 * State 3 is gray; state 2 is red, green or orange for fill type 0, 1 or 2; every other state,
	 * including 1 and 5, keeps the red default.
	 */
	private int getColorResource(int state, int joinedNumType) {

		int colorResource = R.color.myred1;
		switch (state) {
		case 2: // 众筹中
			colorResource = R.color.mygreen11;
			if (joinedNumType == 0) {
				colorResource = R.color.myred1;
			} else if (joinedNumType == 1) {
				colorResource = R.color.mygreen11;
			} else if (joinedNumType == 2) {
				colorResource = R.color.myorange1;
			}
			break;
		case 3: // 已结束
			colorResource = R.color.mygray1;
			break;
		default:
			break;

		}

		return colorResource;

	}
	
	/**
	 * Result 1 gives the success label, replaced by the full label when the state is 2 and the row
	 * is at capacity; result 2 gives the failure label; any other result gives an empty string,
	 * and getView hides the badge then.
	 */
	private String getResult(int crowdFundingResult,int joinedNumType,int state){
		String result="";
		switch (crowdFundingResult) {
		case 1:
			//众筹成功
			result="众筹成功";
			if(state==2&&joinedNumType==2){
				result="人员已满";
			}
			break;
		case 2:
			//众筹失败
			result="众筹失败";
			break;
		default:
			break;
		}
		return result;
	}

}
