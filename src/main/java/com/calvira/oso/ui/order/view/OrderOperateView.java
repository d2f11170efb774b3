/*
 * Contract for four order actions: receive, refund, remind and addComment. Presenter and Model
 * take HttpParams for each. The View gets a no-argument callback per action, so it receives no
 * result data, or it gets an error string.
 */
package com.calvira.oso.ui.order.view;

import com.zhouyou.http.model.HttpParams;

public class OrderOperateView {

    public interface View {

        void receive();

        void refund();

        void remind();

        void addComment();

        void onErrorData(String data);

    }

    public interface Presenter{

        void receive(HttpParams data);

        void refund(HttpParams data);

        void remind(HttpParams data);

        void addComment(HttpParams data);

        void cancelTag();

    }

    public interface Model {

        void receive(HttpParams data);

        void refund(HttpParams data);

        void remind(HttpParams data);

        void addComment(HttpParams data);

        void cancelTag();


    }
}
