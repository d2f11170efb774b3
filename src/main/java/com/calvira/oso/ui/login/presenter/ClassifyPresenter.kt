/*
 * Connects ClassifyView.View to ClassifyModelImpl. Overloads that take HttpParams start requests
 * on the model. Overloads that take result beans are the model's listener callbacks, and they pass
 * the results on to the view.
 */
package com.calvira.oso.ui.login.presenter

import com.calvira.oso.bean.ClassfiyBean
import com.calvira.oso.bean.GoodsListBean
import com.calvira.oso.ui.login.model.ClassifyModelImpl
import com.calvira.oso.ui.login.view.ClassifyView
import com.zhouyou.http.model.HttpParams

class ClassifyPresenter(var view: ClassifyView.View) : ClassifyView.Presenter,
    ClassifyModelImpl.IListener {

    /**
     * The model is built with this presenter as its listener, so every result returns here before
     * it reaches the view.
     */
    var model: ClassifyModelImpl = ClassifyModelImpl(this)

    override fun getGoodsList(bean: List<GoodsListBean>) {
        view.getGoodsList(bean)
    }

    override fun getGoodsList(params: HttpParams) {
        model.getGoodsList(params)
    }

    override fun onErrorData(error: String) {
        view.onErrorData(error)
    }

    override fun cancelTag() {
        model.cancelTag()
    }

    override fun getCateList(bean: ClassfiyBean) {
        view.getCateList(bean)
    }

    override fun getCateList(params: HttpParams) {
        model.getCateList(params)
    }
}
