package com.syvavel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

/**
 * Fragment base: inflates bindLayout(), then calls initView with the view and doBusiness with
 * the activity.
 */
public abstract class BaseFragmentV4 extends Fragment implements IBaseFragment {

	protected Context mContext;

	protected Gson gson = new Gson();

	/** The view inflated from bindLayout(). */
	protected View mContextView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContextView = inflater.inflate(bindLayout(), container, false);
		initView(mContextView);
		doBusiness(getActivity());
		return mContextView;
	}

	/** Opens other screens from this fragment. */
	public Operation getOperation() {
		return new Operation();
	}

	public class Operation {
		public void forward(Class<? extends Activity> screen) {
			startActivity(new Intent(getActivity(), screen));
		}
	}
}
