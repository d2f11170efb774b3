/*
 * Loads the home page data with a cached POST and forwards the parsed HomeBean or the error
 * message to the IListener given at construction. The Disposable from the request is kept so
 * cancelTag can stop it.
 */
package com.calvira.oso.ui.login.model

import com.socks.library.KLog
import com.calvira.oso.bean.HomeBean
import com.calvira.oso.config.UrlConfig
import com.calvira.oso.ui.login.view.HomeView
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.HttpParams
import io.reactivex.disposables.Disposable

class HomeModelImpl(private var iListener: IListener) : HomeView.Model {

     var mSubscription: Disposable? = null
    override fun getInfo(params: HttpParams) {

        mSubscription =EasyHttp.post(UrlConfig.MALL_GETINFO)
            .cacheTime(-1)
            .cacheKey(UrlConfig.MALL_GETINFO)
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .params(params)
            .execute(object : SimpleCallBack<CacheResult<HomeBean>>() {
                override fun onSuccess(t: CacheResult<HomeBean>) {
                    iListener.getInfo(t.data)
                }

                override fun onError(e: ApiException) {
                    // The numeric error code is logged because only the message reaches the
                    // listener.
                    KLog.e("TAG", "=====e====" + e.code)
                    e.message?.let { iListener.onErrorData(it) }
                }
            })
    }

    override fun cancelTag() {
        EasyHttp.cancelSubscription(mSubscription)
    }

    interface IListener {
        fun getInfo(homeBean: HomeBean)
        fun onErrorData(error: String)
    }
}
