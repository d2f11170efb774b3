/*
 * Fetches one page of comments for a goods item through EasyHttp and hands the result or the error
 * message to an IListener. The request sends the stored access token in a token header and also
 * sets accessToken(true). Only one request kind exists, so the disposable field always holds the
 * latest comment request, which is the one cancelTag cancels.
 */
package com.calvira.oso.ui.order.model;

import com.calvira.oso.bean.EvaluateListBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.ui.order.view.EvaluateView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class EvaluateModelImpl implements EvaluateView.Model {

    private Disposable disposable;
    private IListener iListener;

    public EvaluateModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        EasyHttp.cancelSubscription(disposable);
    }

    /**
     * 评论列表
     *
     * @param params
     */
    @Override
    public void getEvaluateList(HttpParams params) {
        // The cache key is the URL plus goods_id, "_" and page, so goods 5 with page 1 adds "5_1".
        // The network is tried first, and the cached copy serves on failure.
        disposable = EasyHttp.get(UrlConfig.COMMENT_GETLIST)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())
                .cacheTime(-1)
                .cacheKey(UrlConfig.COMMENT_GETLIST + params.urlParamsMap.get("goods_id") + "_" + params.urlParamsMap.get("page"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<List<EvaluateListBean>>>() {
                    @Override
                    public void onError(ApiException e) {
                        // Failures reach the listener only as the exception's message text, with
                        // no error code.
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<List<EvaluateListBean>> response) {
                        // response.data is passed on whether it came from the network or from the
                        // cached copy.
                        iListener.getEvaluateList(response.data);
                    }
                });
    }

    /**
     * Implemented by the caller to receive the results of getEvaluateList.
     */
    public interface IListener {
        void onErrorData(String error);

        void getEvaluateList(List<EvaluateListBean> evaluateList);
    }
}
