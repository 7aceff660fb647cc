/*
 * Activity contract: initView takes a view, doBusiness takes a context, bindLayout returns an int,
 * and resume and destroy are hooks.
 */
package com.syvavel.base;

import android.content.Context;
import android.view.View;

public interface IBaseActivity {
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

	void resume();
	
	void destroy();

}
