/*
 * Forwards article list and detail requests from the view to a MessageModelImpl, and forwards the
 * model's replies back. Requests and replies share method names and are told apart by parameter
 * type: HttpParams starts a call, while a bean or list carries its result.
 */
package com.calvira.oso.ui.my.presenter;

import com.calvira.oso.bean.MessageListBean;
import com.calvira.oso.ui.my.model.MessageModelImpl;
import com.calvira.oso.ui.my.view.MessageView;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class MessagePresenter implements MessageView.Presenter, MessageModelImpl.IListener {

    private MessageView.View view;
    private MessageModelImpl model;

    public MessagePresenter(MessageView.View view) {
        this.view = view;
        // Registering this as the listener routes every model reply through the methods below to
        // the view set on the line above.
        model = new MessageModelImpl(this);
    }

    @Override
    public void cancelTag() {
        model.cancelTag();
    }

    /**
     * 通知列表
     *
     * @param params
     */
    @Override
    public void getArticleList(HttpParams params) {
        model.getArticleList(params);
    }

    /**
     * 通知
     *
     * @param params
     */
    @Override
    public void getArticleDetail(HttpParams params) {
        model.getArticleDetail(params);
    }

    @Override
    public void onErrorData(String error) {
        view.onErrorData(error);
    }

    @Override
    public void getArticleList(List<MessageListBean> messageList) {
        view.getArticleList(messageList);
    }

    @Override
    public void getArticleDetail(MessageListBean messageBean) {
        view.getArticleDetail(messageBean);
    }
}
