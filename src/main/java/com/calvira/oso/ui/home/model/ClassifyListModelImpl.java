/*
 * Loads one page of a category's goods list through EasyHttp and reports the list or an error
 * message to the IListener given at construction. The single request stores its subscription in
 * disposable, which cancelTag cancels.
 */
package com.calvira.oso.ui.home.model;

import com.socks.library.KLog;
import com.calvira.oso.bean.GoodsListBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.ui.home.view.ClassifyListView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ClassifyListModelImpl implements ClassifyListView.Model {

    private Disposable disposable;

    private IListener iListener;

    public ClassifyListModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public void getGoodsList(HttpParams params) {
        // The cache key adds the cat_id and page params so each category page has its own entry.
        // For example, cat_id 5 and page 2 give GOODS_GETGOODSLIST followed by "5_2". An absent
        // param is concatenated as "null". FIRSTREMOTE returns cached data only when the network
        // call fails.
        disposable = (EasyHttp.get(UrlConfig.GOODS_GETGOODSLIST)
                .cacheTime(-1L)
                .cacheKey(UrlConfig.GOODS_GETGOODSLIST + params.urlParamsMap.get("cat_id") + "_" + params.urlParamsMap.get("page"))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .params(params)
        ).execute(new SimpleCallBack<CacheResult<List<GoodsListBean>>>() {
            @Override
            public void onError(ApiException e) {
                iListener.onErrorData(e.getMessage());
            }

            @Override
            public void onSuccess(CacheResult<List<GoodsListBean>> response) {
                // Unwraps CacheResult so the listener sees only the list, whether it came from the
                // network or the cache.
                iListener.getGoodsList(response.data);
                KLog.e("TAG", "====================GoodsListBean=================" + response.data.toString());
            }
        });
    }

    /**
     * Implemented by the presenter side to receive the goods page or the failure text.
     */
    public interface IListener {
        void getGoodsList(List<GoodsListBean> goodsListBeans);

        void onErrorData(String errorMsg);
    }
}
