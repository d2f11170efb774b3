package com.calvira.oso.base;

import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * BaseFragment that is registered with EventBus while its view exists, since the subscribers
 * touch views. A tab host destroys the views of hidden tabs; a covering activity does not.
 */
public class EventFragment extends BaseFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
