/*
 * Fetches the group-buy list with a token-enabled EasyHttp GET and passes the parsed list, or the
 * ApiException message, to the IListener given at construction. The subscription is kept in
 * disposable so that cancelTag can stop the request.
 */
package com.calvira.oso.ui.home.model;

import com.calvira.oso.bean.GroupListBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.ui.home.view.GroupView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class GroupModelImpl implements GroupView.Model {

    private Disposable disposable;

    private IListener iListener;

    public GroupModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public void getGroupBuyList(HttpParams params) {
        // accessToken(true) tells EasyHttp to add its configured token. Paging or filters come
        // only from params, and no caching is configured.
        disposable = (EasyHttp.get(UrlConfig.GOODS_GETGROUPBUYLIST)
                .accessToken(true)
                .params(params)
        ).execute(new SimpleCallBack<List<GroupListBean>>() {
            @Override
            public void onError(ApiException e) {
                iListener.onErrorData(e.getMessage());
            }

            @Override
            public void onSuccess(List<GroupListBean> response) {
                // The parsed list is handed to the listener unchanged.
                iListener.getGroupBuyList(response);
            }
        });
    }

    /**
     * Implemented by the caller to receive the list or a failure message.
     */
    public interface IListener {
        void getGroupBuyList(List<GroupListBean> groupListBeans);

        void onErrorData(String errorMsg);
    }
}
