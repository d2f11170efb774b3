/*
 * Passes evaluation-list requests from the view to EvaluateModelImpl and relays the returned list
 * or error message back to the view. It is the model's listener, so each request's outcome comes
 * back through the callback methods here.
 */
package com.calvira.oso.ui.order.presenter;

import com.calvira.oso.bean.EvaluateListBean;
import com.calvira.oso.ui.order.model.EvaluateModelImpl;
import com.calvira.oso.ui.order.view.EvaluateView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

/**
 * 获取评价列表
 */
public class EvaluatePresenter implements EvaluateView.Presenter, EvaluateModelImpl.IListener {
    private EvaluateView.View view;
    private EvaluateModelImpl model;

    public EvaluatePresenter(EvaluateView.View view) {

        this.view = view;
        // The model calls back into this presenter, so it must exist before any request method
        // runs.
        model = new EvaluateModelImpl(this);

    }


    @Override
    public void cancelTag(){
        model.cancelTag();
    }

    @Override
    public void getEvaluateList(HttpParams params) {
        model.getEvaluateList(params);
    }

    @Override
    public void onErrorData(String msg) {
        view.onErrorData(msg);
    }

    /**
     * Same name as the request method but takes the result list; it is called by the model, not by
     * the view.
     */
    @Override
    public void getEvaluateList(List<EvaluateListBean> goodsListBeans) {
        view.getEvaluateList(goodsListBeans);
    }

}
