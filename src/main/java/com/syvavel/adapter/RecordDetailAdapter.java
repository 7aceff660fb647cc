/*
 * Builds a row for each ExerciseDetail: its position and project text, a remark with a gray
 * divider shown only when the remark is not empty, and a grid of level strings. The grid is
 * rebuilt on every call from child LinearLayouts of TextViews, after clearing the children left
 * over from a recycled row.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.base.BaseAdapter;
import com.syvavel.landclub.R;
import com.syvavel.landclub.member.ExerciseDetail;

import java.util.List;

public class RecordDetailAdapter extends BaseAdapter {

	private Context mContext;

	public RecordDetailAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ExerciseDetail exerciseDetail = (ExerciseDetail) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.record_detail_item, null);
			TextView tvRecordDetailPosition = (TextView) convertView
					.findViewById(R.id.record_detail_position);
			TextView tvRecordDetailProject = (TextView) convertView
					.findViewById(R.id.record_detail_project);
			
			TextView tvRecordDetailRemark = (TextView) convertView
					.findViewById(R.id.record_detail_remark);
			
			LinearLayout layoutViewGird = (LinearLayout) convertView
					.findViewById(R.id.viewGird);
			
			View viewGrayLine = (View)convertView.findViewById(R.id.viewGrayLine);

			holder = new ViewHolder(tvRecordDetailPosition,
					tvRecordDetailProject,tvRecordDetailRemark,layoutViewGird,viewGrayLine);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvRecordDetailPosition.setText(exerciseDetail.getPosition());

		holder.tvRecordDetailProject.setText(exerciseDetail.getProject());
		
		// The remark and its divider are hidden for an empty or null remark and shown otherwise,
		// since a recycled row may carry either state.
		if(TextUtils.isEmpty(exerciseDetail.getRemark())){
			holder.viewGrayLine.setVisibility(View.GONE);
			holder.tvRecordDetailRemark.setVisibility(View.GONE);
		}else{
			holder.tvRecordDetailRemark.setText(exerciseDetail.getRemark());
			holder.viewGrayLine.setVisibility(View.VISIBLE);
			holder.tvRecordDetailRemark.setVisibility(View.VISIBLE);
		}
		
		List<String> levels = exerciseDetail.getLevels();
		
		if(levels!=null && levels.size()>0){
			// The grid's old rows are removed first, or a recycled view would append a second grid
			// below them.
			holder.layoutViewGird.removeAllViewsInLayout();

			// Two columns by default, or four when the first level contains an asterisk; only the
			// first entry decides.
			int countTmp = 2;
			
			String tmp = levels.get(0);
			
			if (tmp.indexOf("*") > -1) {
				countTmp = 4;
			}
			
			// The row count is the ceiling of size over columns. 5 levels in 2 columns give 5 / 2
			// = 2, plus 1 for the remainder, so 3 rows; 5 levels in 4 columns give 2 rows.
			int count = levels.size() / countTmp;

			if (levels.size() % countTmp != 0) {
				count++;
			}

			// k indexes the levels across all rows. Cells past the last level get an empty string,
			// so the last row is padded to full width; 5 levels in 2 columns leave one blank cell.
			for (int k = 0, i = 0; i < count; i++) {
				
				LinearLayout layout = new LinearLayout(mContext);
				holder.layoutViewGird.addView(layout);
				
				for (int j = 0; j < countTmp; j++) {
					
					String levelStr = "";
					
					if (k < levels.size()) {
						levelStr = levels.get(k);
					}

					TextView textView = new TextView(mContext);
					textView.setText(levelStr);
					// Each cell has weight 1, so the cells in a row share its width equally.
					textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT,1f));
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(12f);
					textView.setTextColor(mContext.getResources().getColor(R.color.TextColorBlack));
					// Padding is in pixels, 20 above and below, while the text size of 12 is in
					// scaled pixels.
					textView.setPadding(0, 20, 0, 20);

					layout.addView(textView);

					k++;
				}
			}
		}else{
			// With no levels the grid is emptied, so no earlier item's levels stay visible.
			holder.layoutViewGird.removeAllViewsInLayout();
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView tvRecordDetailProject;
		public TextView tvRecordDetailPosition;
		public TextView tvRecordDetailRemark;
		public LinearLayout layoutViewGird;
		public View viewGrayLine;
		
		public ViewHolder(TextView tvRecordDetailPosition,
				TextView tvRecordDetailProject, TextView tvRecordDetailRemark,
				LinearLayout layoutViewGird, View viewGrayLine) {
			super();
			this.tvRecordDetailPosition = tvRecordDetailPosition;
			this.tvRecordDetailProject = tvRecordDetailProject;
			this.tvRecordDetailRemark = tvRecordDetailRemark;
			this.layoutViewGird = layoutViewGird;
			this.viewGrayLine = viewGrayLine;
		}

	}
}
