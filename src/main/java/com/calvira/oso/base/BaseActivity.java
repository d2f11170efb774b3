/*
 * Supplies subclasses with cached empty, error and loading views and one progress HUD, so each
 * show call replaces whatever status is on screen. onCreate sets the context and builds the HUD,
 * so the view getters and HUD methods need it to have run first.
 */
package com.calvira.oso.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.calvira.oso.R;
import com.calvira.oso.utils.DensityUtil;

/**
 * Base activity with the helpers of BaseFragment: reusable empty, error and loading views and a
 * single progress HUD. Nothing here touches a Context before onCreate, since activities are also
 * constructed just to get their class.
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * Each view is inflated on its first request and that same instance is returned from then on.
	 */
	private LinearLayout notDataView, errorView, loadView;
	private SVProgressHUD mSVProgressHUD;
	public Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Until this runs, getMContext returns null and the view getters have no context to
		// inflate with.
		mContext = this;
		// Each show and dismiss method below goes through this one HUD.
		mSVProgressHUD = new SVProgressHUD(this);
	}

	public Context getMContext() {
		return mContext;
	}

	/**
	 * Screen width in px.
	 */
	public int getDensityWidth() {
		return DensityUtil.getWidth(this);
	}

	public LinearLayout getEmptyView(ViewGroup view) {
		if (notDataView == null) {
			// The parent only supplies layout params; with attachToRoot false, the caller adds the
			// view itself.
			notDataView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.empty_view, view, false);
		}
		return notDataView;
	}

	public LinearLayout getErrorView(ViewGroup view) {
		if (errorView == null) {
			errorView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.error_view, view, false);
		}
		return errorView;
	}

	public LinearLayout getLoadView(ViewGroup view) {
		if (loadView == null) {
			loadView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.loading_view, view, false);
		}
		return loadView;
	}

	public void showProgressDialog() {
		showProgressDialog(getResources().getString(R.string.loading));
	}

	public void showProgressDialog(String str) {
		// Dismissing first lets the new status replace any message still showing.
		dissmissProgressDialog();
		mSVProgressHUD.showWithStatus(str, SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
	}

	public void showProgressError(String str) {
		dissmissProgressDialog();
		mSVProgressHUD.showErrorWithStatus(str, SVProgressHUD.SVProgressHUDMaskType.Black);
	}

	public void showInfoWith(String str) {
		dissmissProgressDialog();
		mSVProgressHUD.showInfoWithStatus(str, SVProgressHUD.SVProgressHUDMaskType.Gradient);
	}

	public void showProgressSuccess(String msg) {
		dissmissProgressDialog();
		mSVProgressHUD.showSuccessWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.Black);
	}

	public void dissmissProgressDialog() {
		// Dismiss is called only when the HUD is actually showing.
		if (mSVProgressHUD.isShowing()) {
			mSVProgressHUD.dismiss();
		}
	}
}
