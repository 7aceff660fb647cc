/*
 * The same contract as IBaseActivity for fragments, but without the resume and destroy hooks.
 */
package com.syvavel.base;

import android.content.Context;
import android.view.View;

public interface IBaseFragment {
	/**
	 * 获取数据转态
	 */
	void initView(View view);
	/**
	 * 具体业务处理
	 */
	void doBusiness(Context mContext);

	/**
	 * 绑定布局
	 */
	int bindLayout();

}
