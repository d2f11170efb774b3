/*
 * Relays image uploads and bank lookups between the view and UploadModelImpl. The view's
 * HttpParams go to the model; the model reports the uploaded image strings, the bank list or an
 * error message back through this presenter, which forwards them to the view.
 */
package com.calvira.oso.ui.order.presenter;

import com.calvira.oso.bean.BankBean;
import com.calvira.oso.ui.order.model.UploadModelImpl;
import com.calvira.oso.ui.order.view.UploadView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

/**
 * 上传订单图片
 */
public class UploadPresenter implements UploadView.Presenter, UploadModelImpl.IListener {


    private UploadView.View view;
    private UploadModelImpl model;

    public UploadPresenter(UploadView.View view) {

        this.view = view;
        // Registering this presenter as listener routes upLoadImage(List) and getBank(List)
        // results here.
        model = new UploadModelImpl(this);

    }

    @Override
    public void cancelTag() {

        model.cancelTag();

    }

    @Override
    public void upLoadImage(HttpParams params) {
        // Only the "photo" entry of params is used by the model; other entries are not sent.
        model.upLoadImage(params);
    }

    @Override
    public void getBank(HttpParams params) {
        model.getBank(params);
    }

    @Override
    public void onErrorData(String msg) {
        view.onErrorData(msg);
    }

    @Override
    public void upLoadImage(List<String> image) {
        view.upLoadImage(image);
    }

    /**
     * The list may be the model's cached copy; it is passed on as received.
     */
    @Override
    public void getBank(List<BankBean> bankBean) {
        view.getBank(bankBean);
    }

}
