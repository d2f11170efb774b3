/*
 * Fetches a goods list and category data over HTTP with EasyHttp and reports each result or error
 * to the IListener given at construction. getGoodsList sends a GET and parses the reply into a
 * list of GoodsListBean. getCateList sends a POST whose result is cached per pid. Both calls store
 * their Disposable in mSubscription, so cancelTag can stop only the request started last.
 */
package com.calvira.oso.ui.login.model

import com.google.gson.reflect.TypeToken
import com.socks.library.KLog
import com.calvira.oso.bean.ClassfiyBean
import com.calvira.oso.bean.GoodsListBean
import com.calvira.oso.config.UrlConfig
import com.calvira.oso.ui.login.view.ClassifyView
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.HttpParams
import com.zhouyou.http.subsciber.BaseSubscriber
import io.reactivex.disposables.Disposable

class ClassifyModelImpl(private var iListener: IListener) : ClassifyView.Model {
     /**
      * Holds the request started last, which cancelTag stops.
      */
     var mSubscription: Disposable? = null
    override fun getGoodsList(params: HttpParams) {

        mSubscription = EasyHttp.get(UrlConfig.GOODS_GETGOODSLIST)
            .params(params)
            .execute<List<GoodsListBean>>(object : TypeToken<List<GoodsListBean>>() {

            }.type).subscribeWith(object : BaseSubscriber<List<GoodsListBean>>() {
                override fun onError(e: ApiException) {
                    // When the exception has no message, the listener is not called at all.
                    e.message?.let { iListener.onErrorData(it) }
                }

                override fun onNext(goodsListBeans: List<GoodsListBean>) {
                    super.onNext(goodsListBeans)
                    iListener.getGoodsList(goodsListBeans)
                    KLog.e("TAG","====================GoodsListBean================="+goodsListBeans.toString())
                }
            })

    }

    override fun cancelTag() {
        EasyHttp.cancelSubscription(mSubscription)
    }

    override fun getCateList(params: HttpParams) {
        mSubscription =EasyHttp.post(UrlConfig.GOODS_GETCATELIST)
            .cacheTime(-1)
            .cacheKey(UrlConfig.GOODS_GETCATELIST+params.urlParamsMap["pid"].toString())
            .cacheMode(CacheMode.FIRSTREMOTE)
            .params(params)
            .execute(object : SimpleCallBack<CacheResult<ClassfiyBean>>() {
                override fun onSuccess(t: CacheResult<ClassfiyBean>) {
                    // The payload is unwrapped from CacheResult, whether it came from the network
                    // or the cache.
                    iListener.getCateList(t.data)
                }
                override fun onError(e: ApiException) {
                   e.message?.let { iListener.onErrorData(it) }
                }
            })
    }

    /**
     * The owner implements these callbacks to receive parsed results or error text.
     */
    interface IListener {
        fun getCateList(bean: ClassfiyBean)
        fun getGoodsList(bean: List<GoodsListBean>)
        fun onErrorData(error: String)
    }
}
