/*
 * Declares the message screen's contract, split into View for results, Presenter for requests from
 * the view, and Model for the calls that fetch the data.
 */
package com.calvira.oso.ui.my.view;

import com.calvira.oso.bean.MessageListBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class MessageView {

    public interface View {
        void onErrorData(String error);

        void getArticleList(List<MessageListBean> messageList);

        /**
         * The detail reply reuses the list item type, a single MessageListBean.
         */
        void getArticleDetail(MessageListBean messageBean);
    }

    public interface Presenter {
        void cancelTag();

        void getArticleList(HttpParams params);

        void getArticleDetail(HttpParams params);
    }

    public interface Model {
        void cancelTag();

        void getArticleList(HttpParams params);

        void getArticleDetail(HttpParams params);
    }
}
