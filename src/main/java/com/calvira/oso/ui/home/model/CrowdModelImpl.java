/*
 * Runs the crowd-order requests through EasyHttp: the list, one item's detail, the shipping fee,
 * and placing an order. Each result or ApiException message goes to the IListener passed to the
 * constructor. All four methods write their subscription into the one disposable field, so
 * cancelTag cancels only the most recently started request. None of these requests sets cache
 * options.
 */
package com.calvira.oso.ui.home.model;

import com.calvira.oso.bean.AddOrderBean;
import com.calvira.oso.bean.CalculateShippingFeeBean;
import com.calvira.oso.bean.CrowdDetailsBean;
import com.calvira.oso.bean.CrowdListBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.ui.home.view.CrowdView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CrowdModelImpl implements CrowdView.Model {

    /**
     * Overwritten by every request method; earlier subscriptions can no longer be cancelled
     * through this class.
     */
    private Disposable disposable;
    private IListener iListener;

    public CrowdModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public void getChouOrderList(HttpParams params) {
        // accessToken(true) asks EasyHttp to attach its configured access token. The list and
        // detail requests set it; the fee and order requests do not.
        disposable = (EasyHttp.get(UrlConfig.GOODS_GETCHOULIST)
                .accessToken(true)
                .params(params)
        ).execute(new SimpleCallBack<List<CrowdListBean>>() {
            @Override
            public void onError(ApiException e) {
                iListener.onErrorData(e.getMessage());
            }

            @Override
            public void onSuccess(List<CrowdListBean> response) {
                iListener.getChouOrderList(response);
            }
        });
    }

    @Override
    public void getChouDetail(HttpParams params) {
        // The detail call sends the same kind of token-enabled GET as the list, with the selected
        // item taken from params.
        disposable = (EasyHttp.get(UrlConfig.GOODS_GETCHOUDETAIL)
                .accessToken(true)
                .params(params)
        ).execute(new SimpleCallBack<CrowdDetailsBean>() {
            @Override
            public void onError(ApiException e) {
                iListener.onErrorData(e.getMessage());
            }

            @Override
            public void onSuccess(CrowdDetailsBean response) {
                iListener.getChouDetail(response);
            }
        });
    }

    @Override
    public void calculateShippingFee(HttpParams params) {
        // Sent without accessToken, unlike the list and detail calls. The bean goes to the
        // listener unchanged.
        disposable = (EasyHttp.get(UrlConfig.ORDER_CALCULATESHIPPINGFEE)
                .params(params)
        ).execute(new SimpleCallBack<CalculateShippingFeeBean>() {
            @Override
            public void onError(ApiException e) {
                iListener.onErrorData(e.getMessage());
            }

            @Override
            public void onSuccess(CalculateShippingFeeBean response) {
                iListener.calculateShippingFee(response);
            }
        });
    }

    @Override
    public void addGroupOrder(HttpParams params) {
        // Although the method is named addGroupOrder, it calls the ORDER_ADDCHOUORDER endpoint, so
        // it places a crowd order.
        disposable = (EasyHttp.get(UrlConfig.ORDER_ADDCHOUORDER)
                .params(params)
        ).execute(new SimpleCallBack<AddOrderBean>() {
            @Override
            public void onError(ApiException e) {
                iListener.onErrorData(e.getMessage());
            }

            @Override
            public void onSuccess(AddOrderBean response) {
                iListener.addGroupOrder(response);
            }
        });
    }

    /**
     * Has one result method per request and a shared onErrorData for every failure.
     */
    public interface IListener {
        void getChouOrderList(List<CrowdListBean> listBeans);

        void getChouDetail(CrowdDetailsBean detailsBean);

        void calculateShippingFee(CalculateShippingFeeBean shippingFeeBean);

        void addGroupOrder(AddOrderBean addOrderBean);

        void onErrorData(String errorMsg);
    }
}
