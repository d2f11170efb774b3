/*
 * Contract for bank data and image upload. Presenter and Model take HttpParams for getBank and
 * upLoadImage. The View receives a BankBean list, a list of strings from the upload, or an error
 * string.
 */
package com.calvira.oso.ui.order.view;

import com.calvira.oso.bean.BankBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class UploadView{

    public interface View {

        void getBank(List<BankBean>data);

        void upLoadImage(List<String>data);

        void onErrorData(String data);

    }

    public interface Presenter{

        void getBank(HttpParams data);

        void upLoadImage(HttpParams data);

        void cancelTag();

    }

    public interface Model {

        void getBank(HttpParams data);

        void upLoadImage(HttpParams data);

        void cancelTag();


    }
}
