package com.calvira.oso.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * BaseActivity that is registered with EventBus from onCreate to onDestroy, so it also gets
 * events posted while another screen covers it.
 */
public class EventActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
