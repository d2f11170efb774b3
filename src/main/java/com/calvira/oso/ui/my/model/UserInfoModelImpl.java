/*
 * Reads and updates the signed-in user's profile with GETs that send the current access token in a
 * token header and also set accessToken(true). The read caches under the URL alone with
 * CACHEANDREMOTEDISTINCT, so the listener may be called twice per request. The update is uncached
 * and reports success without data. Both share the disposable field that cancelTag ends.
 */
package com.calvira.oso.ui.my.model;

import com.calvira.oso.bean.UserInfoBean;
import com.calvira.oso.config.UrlConfig;
import com.calvira.oso.token.TokenManager;
import com.calvira.oso.ui.my.view.UserInfoView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class UserInfoModelImpl implements UserInfoView.Model {
    private IListener iListener;
    private Disposable disposable;

    public interface IListener {
        void onErrorData(String error);

        void getUserInfo(UserInfoBean userInfoBean);

        void updateUserInfo();
    }

    public UserInfoModelImpl(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void cancelTag() {
        EasyHttp.cancelSubscription(disposable);
    }


    @Override
    public void getUserInfo(HttpParams params) {
        disposable = EasyHttp.get(UrlConfig.USER_GETUSERINFO)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())//添加单个
                .accessToken(true)
                .cacheTime(-1)
                .cacheKey(UrlConfig.USER_GETUSERINFO)
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .params(params)
                .execute(new SimpleCallBack<CacheResult<UserInfoBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CacheResult<UserInfoBean> cacheResult) {
                        iListener.getUserInfo(cacheResult.data);
                    }
                });
    }

    @Override
    public void updateUserInfo(HttpParams params) {
        // Uncached; the profile cached by getUserInfo stays as it was until the next successful
        // read.
        disposable = EasyHttp.get(UrlConfig.USER_UPDATEUSERINFO)
                .headers("token", TokenManager.getInstance().getAuthModel().getAccess_token())//添加单个
                .accessToken(true)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        iListener.onErrorData(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        iListener.updateUserInfo();
                    }
                });
    }
}
