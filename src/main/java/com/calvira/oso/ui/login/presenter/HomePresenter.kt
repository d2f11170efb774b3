/*
 * Passes home info requests from HomeView to HomeModelImpl and relays the model's HomeBean or
 * error text back to the view.
 */
package com.calvira.oso.ui.login.presenter

import com.calvira.oso.bean.HomeBean
import com.calvira.oso.ui.login.model.HomeModelImpl
import com.calvira.oso.ui.login.view.HomeView
import com.zhouyou.http.model.HttpParams

class HomePresenter(var view: HomeView.View) : HomeView.Presenter, HomeModelImpl.IListener {
    /**
     * The model is created with this presenter as its listener.
     */
    var model: HomeModelImpl = HomeModelImpl(this)
    override fun onErrorData(error: String) {
        view.onErrorData(error)
    }

    override fun cancelTag() {
        model.cancelTag()
    }

    override fun getInfo(homeBean: HomeBean) {
        view.getInfo(homeBean)
    }

    override fun getInfo(params: HttpParams) {
        model.getInfo(params)
    }
}
