/*
 * Lists SearchCoachBean names as grid cells in one of two layouts picked by _type, 1 or 2. Each
 * cell shows the bean's name, with white text on the green stroke background when the bean is
 * selected and black text on the black stroke background otherwise.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.bean.SearchCoachBean;
import com.syvavel.landclub.R;

import java.util.List;

public class GridSearchAdapter extends BaseAdapter {

	private Context context;
	private List<SearchCoachBean> SearchCoachBeanList;
	/**
	 * Starts at 1, so the first layout is used until setType changes it.
	 */
	private int _type = 1;
	
	public GridSearchAdapter(Context context, List<SearchCoachBean> SearchCoachBeanList){
		this.context = context;
		this.SearchCoachBeanList = SearchCoachBeanList;
	}
	
	/**
	 * A changed type makes getView inflate fresh cells instead of reusing views in the
	 * old layout: each holder records the type it was inflated for, and a convertView is
	 * reused only when that type is the current one.
	 */
	public void setType(int type){
		this._type = type;
	}
	
	@Override
	public int getCount() {
		return SearchCoachBeanList==null?0:SearchCoachBeanList.size();
	}

	@Override
	public Object getItem(int i) {
		return SearchCoachBeanList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		
		ViewHolder holder = null;
		// A view is reused only when its holder was built for the current type; any other view is
		// replaced by a fresh inflation whose new holder is tagged with that type.
		if(view!=null&&((ViewHolder) view.getTag()).type==_type){
			holder = (ViewHolder) view.getTag();
		}else{
			holder=new ViewHolder();
			holder.type=_type;
			if(_type == 1){
				view = View.inflate(context, R.layout.search_coach_detail_item1, null);
				holder.iv_Text=(TextView)view.findViewById(R.id.fitnessName);
			}else if(_type == 2){
				view = View.inflate(context, R.layout.search_coach_detail_item2, null);
				holder.iv_Text=(TextView)view.findViewById(R.id.fitnessName2);
			}
			
			view.setTag(holder);
		}
		
		// Text, color and background are all set on each bind because a reused cell still carries
		// the previous item's selection look.
		holder.iv_Text.setText(SearchCoachBeanList.get(i).getName());
		holder.iv_Text.setTextColor(SearchCoachBeanList.get(i).isSelected()?
				context.getResources().getColor(R.color.white):context.getResources().getColor(R.color.myblack0));
		holder.iv_Text.setBackgroundResource(
				SearchCoachBeanList.get(i).isSelected()?R.drawable.stroke_radius2_green_textview:
					R.drawable.stroke_radius2_black_textview);
		
		return view;
	}
	
	private class ViewHolder{

		private TextView iv_Text;
		private int type;

	}
}
