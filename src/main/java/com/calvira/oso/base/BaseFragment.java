/*
 * Base fragment that stores the activity context and screen width in onCreate. It inflates the
 * empty, error and loading placeholder views lazily and reuses them. It also owns one
 * SVProgressHUD, and every show method dismisses the current message first, so at most one is
 * visible. The HUD is created in onCreate, so subclasses must call super.onCreate before using any
 * progress method.
 */
package com.calvira.oso.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.calvira.oso.R;
import com.calvira.oso.utils.DensityUtil;

public class BaseFragment extends Fragment {

	private LinearLayout notDataView, errorView, loadView;
	private SVProgressHUD mSVProgressHUD;
	public Context mContext;
	
	public int displayWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		displayWidth = DensityUtil.getWidth(mContext);
		initDialog();
	}

	/**
	 * Inflates only on the first call and returns the cached view after that, ignoring the parent
	 * passed later. attachToRoot is false, so the caller adds the view; the error and loading
	 * getters work the same way.
	 */
	public LinearLayout getEmptyView(ViewGroup view) {
		if (notDataView == null) {
			notDataView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.empty_view, view,false);
		}
		return notDataView;
	}

	public LinearLayout getErrorView(ViewGroup view) {
		if (errorView == null) {
			errorView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.error_view, view,false);
		}
		return errorView;
	}
	public LinearLayout getLoadView(ViewGroup view){
		if(loadView==null){
			loadView= (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.loading_view, view,false);
		}
		return loadView;

	}

	/**
	 * Stands in for Fragment.requireView(), which support-fragment 28.0.0 lacks.
	 */
	public View requireView() {
		// Returns getView as is, which is null before the view is created or after it is
		// destroyed.
		return getView();
	}

	private void initDialog() {

		mSVProgressHUD = new SVProgressHUD(getActivity());
	}



	/**
	 * 显示ProgressDialog
	 */
	public void showProgressDialog() {

		// Dismissing first lets the loading status replace any error, info or success message
		// instead of competing with it.
		dissmissProgressDialog();
		mSVProgressHUD.showWithStatus(mContext.getResources().getString(R.string.loading), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
	}

	/**
	 * 显示错误信息
	 * @param str
	 */
	public void showProgressError(String str) {

		dissmissProgressDialog();
		mSVProgressHUD.showErrorWithStatus(str, SVProgressHUD.SVProgressHUDMaskType.Black);
	}

	/**
	 * 显示一般信息
	 * @param str
	 */
	public void showInfoWith(String str) {

		dissmissProgressDialog();
		mSVProgressHUD.showInfoWithStatus(str, SVProgressHUD.SVProgressHUDMaskType.Gradient);
	}


	/**
	 * 隐藏dialog
	 */
	public void dissmissProgressDialog(){

		// Checks isShowing so that dismiss is only called on a visible HUD.
		if (mSVProgressHUD.isShowing()){
			mSVProgressHUD.dismiss();
		}
	}

	/**
	 * 显示成功信息
	 * @param msg
	 */
	public void showProgressSuccess(String msg) {

		dissmissProgressDialog();
		mSVProgressHUD.showSuccessWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.Black);
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}
}
