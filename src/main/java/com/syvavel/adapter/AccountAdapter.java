/*
 * Binds each account record to a row that shows its weekday, date-time, a signed amount with a
 * unit, and a text built from pay method, category, a treat flag and the description. Items come
 * from the BaseAdapter superclass, which MyAccountDetailFragment fills through clear and addItem.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.base.BaseAdapter;
import com.syvavel.bean.my.ResponseAssoCostDetail;
import com.syvavel.landclub.R;
import com.syvavel.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * 个人账户收支明细adapter
 * 
 */
@SuppressWarnings("rawtypes")
public class AccountAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Always two decimals with no grouping, so 12.5 becomes 12.50 and 0 becomes 0.00.
	 */
	private DecimalFormat df = new DecimalFormat("######0.00");

	private Context mContext;
	
	public AccountAdapter(Context context) {
		mContext=context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ResponseAssoCostDetail info = (ResponseAssoCostDetail) getItem(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_item, null);
			holder = new ViewHolder();
			holder.tvDateTime = (TextView) convertView
					.findViewById(R.id.tvDateTime);
			holder.tvWeek = (TextView) convertView.findViewById(R.id.tvWeek);
			holder.tvPayMethod = (TextView) convertView
					.findViewById(R.id.tvPayMethod);
			holder.tvTypeStr = (TextView) convertView
					.findViewById(R.id.tvTypeStr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// createTime is parsed once and used for both the weekday and the date-time text.
		Date date = DateUtil.strToTime(info.getCreateTime());
		holder.tvWeek.setText(DateUtil.getWeekOfDate(date));
		holder.tvDateTime.setText(DateUtil.dateTimeToStr(date));

		String accStr = "" + df.format(info.getAmount());
		// The int cast truncates toward zero, so 3.9 gives 3 and -2.7 gives -2.
		int x = (int) info.getAmount();
		// Pay method 7 shows a whole count instead of two decimals.
		if (info.getPayMethod() == 7) {
			accStr = "" + x;// 次卡支付取整
		}
		// Only positive amounts get a plus sign; a negative already carries its minus from
		// formatting, and zero gets none. Example: 3.0 with method 7 gives +3, and 12.5 with
		// method 1 gives +12.50.
		if (info.getAmount() > 0&&info.getPayMethod() == 7) {
			accStr = "+" + accStr;
		} else if(info.getAmount() >0) {
			accStr="+"+df.format(info.getAmount());
		}

		String payStr = "";
		// Unit follows the pay method: 7 appends 次, 6 appends 币 with no leading space, and any
		// other appends 元. So 12.5 with method 1 ends as +12.50 元.
		if (info.getPayMethod() == 7) {
			payStr = " 次";
		} else if (info.getPayMethod() == 6) {
			payStr = "币";
		} else {
			payStr = " 元";
		}

		// Pay method name and category name are joined with " , ", then the treat marker and a
		// non-empty description are appended the same way.
		String typeStr = ResponseAssoCostDetail.getPayMethodByType(info
				.getPayMethod());

		typeStr += " , "
				+ ResponseAssoCostDetail.getTypeStrByType(info.getCategory());

		if (info.isTreat()) {
			typeStr += " , 请客";
		}

		if (!TextUtils.isEmpty(info.getDescribe())) {
			typeStr += " , " + info.getDescribe();
		}
		String atypeStr = accStr + payStr;
		holder.tvTypeStr.setText(atypeStr);
		holder.tvPayMethod.setText(typeStr);

		return convertView;
	}

	public class ViewHolder {
		public TextView tvDateTime, tvWeek, tvPayMethod, tvTypeStr;
	}
}
