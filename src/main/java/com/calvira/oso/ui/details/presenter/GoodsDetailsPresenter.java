/*
 * Sits between the goods details view and GoodsDetailsModelImpl. Request methods taking HttpParams
 * pass straight to the model. The presenter registers itself as the model's listener, so the
 * model's callbacks arrive here and are relayed unchanged to the view.
 */
package com.calvira.oso.ui.details.presenter;

import com.calvira.oso.bean.AddCartBean;
import com.calvira.oso.bean.CartCountBean;
import com.calvira.oso.bean.GoodsDetailsBean;
import com.calvira.oso.ui.details.model.GoodsDetailsModelImpl;
import com.calvira.oso.ui.details.view.GoodsDetailsView;
import com.zhouyou.http.model.HttpParams;

public class GoodsDetailsPresenter implements GoodsDetailsView.Presenter,
        GoodsDetailsModelImpl.IListener {

    private GoodsDetailsView.View view;
    private GoodsDetailsModelImpl model;

    public GoodsDetailsPresenter(GoodsDetailsView.View view){
        this.view = view;
        // Passing this makes the presenter the model's listener, so every result and error comes
        // back through the methods below.
        model = new GoodsDetailsModelImpl(this);
    }


    @Override
    public void cancelTag() {
        // Cancels only the model's most recent request, since the model keeps a single
        // subscription.
        model.cancelTag();
    }

    @Override
    public void getGoodsDetails(HttpParams params) {
         model.getGoodsDetails(params);
    }

    @Override
    public void addCart(HttpParams params) {
        model.addCart(params);
    }

    @Override
    public void addCollect(HttpParams params) {
        model.addCollect(params);
    }

    @Override
    public void getCartCount(HttpParams params) {
        model.getCartCount(params);
    }

    @Override
    public void onErrorData(String errorMsg) {
        view.onErrorData(errorMsg);
    }

    /**
     * Shares its name with the request method above. This overload, chosen by its bean parameter,
     * carries the result back to the view.
     */
    @Override
    public void getGoodsDetails(GoodsDetailsBean goodsDetailsBean) {
        view.getGoodsDetails(goodsDetailsBean);
    }

    @Override
    public void addCart(AddCartBean addCartBean) {
        view.addCart(addCartBean);
    }

    @Override
    public void addCollect() {
        view.addCollect();
    }

    @Override
    public void getCartCount(CartCountBean cartCountBean) {
        view.getCartCount(cartCountBean);
    }

}
