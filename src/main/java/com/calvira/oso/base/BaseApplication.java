/*
 * Sets up process-wide services when the app process starts: language selection, logging, the
 * EasyHttp client, the toast helper's context and the chat client. onCreate stores the instance
 * first because getLang, getInstance and the setup steps all read it. Activities join the tracked
 * list only through addActivity and removeActivity, and the exit methods finish activities from
 * that list by class name.
 */
package com.calvira.oso.base;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.finddreams.languagelib.MultiLanguageUtil;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.socks.library.KLog;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.interceptor.CustomSignInterceptor;
import com.calvira.oso.interceptor.TokenInterceptor;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.utils.T;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.utils.HttpLog;

import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class BaseApplication extends Application {

	/**
	 * Assigned in onCreate; getInstance creates a bare BaseApplication only if it is called while
	 * this is still null.
	 */
	private static BaseApplication instance;
	/**
	 * Filled only by explicit addActivity calls; the registered lifecycle callbacks do not add to
	 * it.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	public static boolean LOG_DEBUG = true;
	private EasyHttp rxEasyHttp;

	public EasyHttp getRxEasyHttp() {
		return rxEasyHttp;
	}

	public void setRxEasyHttp(EasyHttp rxEasyHttp) {
		this.rxEasyHttp = rxEasyHttp;
	}

	/**
	 * Maps the index from MultiLanguageUtil to a server language code: 1 gives "en-us", 3 gives
	 * "km-kh", and any other value, 2 for example, keeps the "en-us" default. Needs onCreate to
	 * have set instance.
	 */
	public static String getLang() {

		String languageCode = "en-us";
		switch (MultiLanguageUtil.getLanguageNames(instance)) {

			case 1:
				languageCode = "en-us";
				break;
			case 3:
				languageCode = "km-kh";
				break;
			default:
				break;
		}
		return languageCode;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first, since MultiLanguageUtil.init and T.setmContext receive this instance.
		instance = this;
		MultiLanguageUtil.init(instance);
		registerActivityLifecycleCallbacks(callbacks);
		initDebug();
		inHttps();
		T.setmContext(instance);
		initEaseUI();
	}

	private void initEaseUI() {
		ChatClient.Options options = new ChatClient.Options();
		options.setAppkey("YOUR_APPKEY");
		options.setTenantId("YOUR_TENANT_ID");
		// The UI provider and debug mode are set up only when init reports success.
		boolean init = ChatClient.getInstance().init(this, options);
		if (init) {
			UIProvider.getInstance().init(this);
			ChatClient.getInstance().setDebugMode(true);
		}
	}

	private void inHttps() {
		// Read once at startup, so the "token" header holds the token as it was at that moment.
		String acccess = TokenManager.getInstance().getAuthModel().getAccess_token();
		HttpHeaders headers = new HttpHeaders();
		headers.put("token", acccess);
		EasyHttp.init(this);//默认初始化
		// Timeouts are 60 * 1000 = 60000 ms, and the disk cache cap is 50 * 1024 * 1024 = 52428800
		// bytes. Relative request paths are resolved against UrlConfig.IPCONFIG.
		rxEasyHttp = EasyHttp.getInstance()
				.debug("RxEasyHttp", true)
				.setReadTimeOut(60 * 1000)
				.setWriteTimeOut(60 * 1000)
				.setConnectTimeout(60 * 1000)
				.setRetryCount(0)
				.setRetryDelay(500)
				.setRetryIncreaseDelay(500)
				.setBaseUrl(UrlConfig.IPCONFIG)
				.setCacheDiskConverter(new SerializableDiskConverter())//默认缓存使用序列化转化
				.setCacheMaxSize(50 * 1024 * 1024)//设置缓存大小为50M
				.setCacheVersion(1)//缓存版本为1
				.setHostnameVerifier(new UnSafeHostnameVerifier(UrlConfig.IPCONFIG))
				.addCommonHeaders(headers)
				.addInterceptor(new CustomSignInterceptor())
				.addInterceptor(new TokenInterceptor());
	}

	private void initDebug() {

		KLog.init(true, "cp");
	}

	ActivityLifecycleCallbacks callbacks = new ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}

		@Override
		public void onActivityStarted(Activity activity) {

		}

		@Override
		public void onActivityResumed(Activity activity) {

		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityStopped(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {

		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	public static BaseApplication getInstance() {

		if (instance == null) {
			instance = new BaseApplication();
		}
		return instance;
	}

	public void addActivity(Activity ac) {

		activityList.add(ac);
	}

	public void removeActivity(Activity ac) {

		activityList.remove(ac);
	}

	/**
	 * Finishes every tracked activity whose simple class name equals window; a null window throws
	 * a NullPointerException.
	 */
	public void exitName(String window) {

		for (Activity ac : activityList) {
			if (window.equals(ac.getClass().getSimpleName()))
				ac.finish();
		}
	}

	/**
	 * Finishes every non-null tracked activity, then ends the process with System.exit(0).
	 */
	public void exit() {

		for (Activity ac : activityList) {
			if (ac != null)
				ac.finish();
		}
		System.exit(0);
	}

	/**
	 * Does the reverse of exitName and keeps only matching activities. It compares against
	 * getLocalClassName, which keeps any sub-package prefix (for example "ui.MainActivity"),
	 * unlike the simple name used by exitName.
	 */
	public void exit(String window) {

		for (Activity ac : activityList) {
			if (!window.equals(ac.getLocalClassName()))
				ac.finish();
		}
	}

	public class UnSafeHostnameVerifier implements HostnameVerifier {

		private String host;

		public UnSafeHostnameVerifier(String host) {

			this.host = host;
			HttpLog.i("###############　UnSafeHostnameVerifier " + host);
		}

		@Override
		public boolean verify(String hostname, SSLSession session) {

			HttpLog.i("############### verify " + hostname + " " + host);
			//TODO 验证HostnameVerifier是否需要验证 如果有特殊要求的可自行定制
			return (host != null && !"".equals(host) && hostname.equalsIgnoreCase(Uri.parse(host).getHost())
					&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session));  //true:表示信任
		}
	}
}
