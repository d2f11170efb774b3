/*
 * Fetches the article list page by page, and single article details, as authenticated GETs
 * reported to the IListener. Both try the network first and fall back to a cache entry that never
 * expires. List pages are keyed by page number and details by article_id, so each article keeps
 * its own cached copy. The one disposable field holds whichever request started last, and
 * cancelTag cancels only that one.
 */
package com.calvira.oso.ui.my.model;

import com.calvira.oso.bean.MessageListBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.ui.my.view.MessageView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MessageModelImpl implements MessageView.Model {
    private IListener iListener;
    private Disposable disposable;

    public interface IListener {
        void onErrorData(String error);

        void getArticleList(List<MessageListBean> messageListBeans);

        void getArticleDetail(MessageListBean messageListBean);
    }

    public MessageModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public void getArticleList(HttpParams params) {
        // Key example: page "1" gives ARTICLE_GETARTICLELIST + "1"; a missing page appends "null",
        // so all page-less calls share one entry.
        disposable = EasyHttp.get(UrlConfig.ARTICLE_GETARTICLELIST)
                .accessToken(true)
                .cacheTime(-1)
                .cacheKey(UrlConfig.ARTICLE_GETARTICLELIST + params.urlParamsMap.get("page"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<List<MessageListBean>>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<List<MessageListBean>> cacheResult) {
                        iListener.getArticleList(cacheResult.data);
                    }
                });
    }

    @Override
    public void getArticleDetail(HttpParams params) {
        // Keyed by article_id, for example id "15" gives the URL plus "15"; a missing id makes the
        // key end in "null".
        disposable = EasyHttp.get(UrlConfig.ARTICLE_GETARTICLEDETAIL)
                .accessToken(true)
                .cacheTime(-1)
                .cacheKey(UrlConfig.ARTICLE_GETARTICLEDETAIL + params.urlParamsMap.get("article_id"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<MessageListBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<MessageListBean> cacheResult) {
                        // A single bean, not a list; after a network failure it is the cached copy
                        // for that id.
                        iListener.getArticleDetail(cacheResult.data);
                    }
                });
    }

}
