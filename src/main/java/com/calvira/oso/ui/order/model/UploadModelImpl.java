/*
 * Uploads an order image and loads bank data, passing results or error messages to the IListener
 * given at construction. The image upload copies only the "photo" entry of the caller's params
 * into a one-field JSON body and posts it, expecting a list of strings back. The bank request is a
 * GET with network-first caching. Both store their Disposable in one field, so cancelTag cancels
 * only the later one.
 */
package com.calvira.oso.ui.order.model;

import com.calvira.oso.bean.BankBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.ui.order.view.UploadView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传订单图片
 */
public class UploadModelImpl implements UploadView.Model {

    private IListener iListener;
    private Disposable disposable;

    public interface IListener {
        void onErrorData(String msg);

        void upLoadImage(List<String> image);

        void getBank(List<BankBean> bankBean);
    }

    public UploadModelImpl(IListener iListener) {

        this.iListener = iListener;

    }

    @Override
    public void cancelTag(){
        EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public void upLoadImage(HttpParams params) {
        //封装json对象
        HashMap<String, String> paramss = new HashMap<>();
        // Every other entry in params is dropped. If "photo" is absent, get returns null and that
        // null is stored under the key.
        paramss.put("photo", params.urlParamsMap.get("photo"));

        JSONObject jsonObject = new JSONObject(paramss);

        // No accessToken or token header is set on this request, unlike getBank.
        disposable = EasyHttp.post(UrlConfig.UPLOADIFY_INDEX)
                .upJson(jsonObject.toString())
                .execute(new SimpleCallBack<List<String>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<String> response) {
                        iListener.upLoadImage(response);
                    }
                });

    }

    @Override
    public void getBank(HttpParams params) {
        // The cache key is fixed to the URL constant, so all params share one entry. The network
        // is asked first and the stored list is used when the network fails.
        disposable = EasyHttp.get(UrlConfig.ORDER_GETBANK)
                .accessToken(true)
                .cacheTime(-1)
                .cacheKey(UrlConfig.ORDER_GETBANK)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<List<BankBean>>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<List<BankBean>> response) {
                        // Only the data field of the CacheResult is forwarded; whether it came
                        // from cache is not passed on.
                        iListener.getBank(response.data);
                    }
                });
    }


}
