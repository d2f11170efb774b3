/*
 * Groups the model, presenter and view contracts for a category and goods screen: model and
 * presenter send HttpParams requests and can cancel them, while the view receives a ClassfiyBean,
 * a goods list or an error string.
 */
package com.calvira.oso.ui.login.view

import com.calvira.oso.bean.ClassfiyBean
import com.calvira.oso.bean.GoodsListBean
import com.zhouyou.http.model.HttpParams

open class ClassifyView {

    interface Model {
        fun getCateList(params: HttpParams)

        fun getGoodsList(params: HttpParams)

        fun cancelTag()
    }

    interface Presenter {
        fun getCateList(params: HttpParams)

        fun getGoodsList(params: HttpParams)

        fun cancelTag()
    }

    interface View {
        fun getCateList(bean: ClassfiyBean)

        fun getGoodsList(bean: List<GoodsListBean>)

        fun onErrorData(error: String)
    }
}
