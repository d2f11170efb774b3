/*
 * Declares model, presenter and view contracts for loading one HomeBean from HttpParams, with
 * request cancellation and an error-string callback on the view.
 */
package com.calvira.oso.ui.login.view

import com.calvira.oso.bean.HomeBean
import com.zhouyou.http.model.HttpParams

open class HomeView {

    interface Model {
        fun getInfo(params: HttpParams)

        fun cancelTag()
    }

    interface Presenter {
        fun getInfo(params: HttpParams)

        fun cancelTag()
    }

    interface View {
        fun getInfo(homeBean: HomeBean)

        fun onErrorData(error: String)
    }
}
