/*
 * Contract for an evaluation list. Presenter and Model both take HttpParams for getEvaluateList,
 * and the View gets the resulting list or an error string.
 */
package com.calvira.oso.ui.order.view;

import com.calvira.oso.bean.EvaluateListBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class EvaluateView {

    public interface View {

        void getEvaluateList(List<EvaluateListBean>data);

        void onErrorData(String data);

    }

    public interface Presenter{

        void getEvaluateList(HttpParams data);

        void cancelTag();

    }

    public interface Model {

        void getEvaluateList(HttpParams data);

        void cancelTag();


    }
}
