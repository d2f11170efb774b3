/*
 * Binds CrowdListBean items to rows showing an image, a name, the ratio as a percentage, and the
 * shop price. Each row also has a progress bar, set on a 0 to 100 scale, that is driven by the
 * parsed ratio.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.CrowdListBean;
import com.calvira.oso.utils.GlideUtils;
import com.calvira.oso.view.CBProgressBar;

import java.util.List;

public class CrowdAdapter extends BaseQuickAdapter<CrowdListBean, BaseViewHolder> {
    private int widthPx;

    public CrowdAdapter(@LayoutRes int layoutResId, @Nullable List<CrowdListBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx = widthPx;

    }

    @Override
    protected void convert(BaseViewHolder helper, CrowdListBean item) {
        CBProgressBar mProgress = (CBProgressBar) helper.getView(R.id.progress);
        mProgress.setMax(100);
        try {
            // The ratio is parsed as a double and the bar value is truncated. For example, "45.7"
            // shows 45 and "130" is capped at 100. Text that is not a number sets 0, while the
            // label below still shows the raw text followed by "%".
            double d = Double.valueOf(item.getRatio());
            if (d > 100) {
                mProgress.setProgress(100);
            } else {
                mProgress.setProgress((int) d);
            }

        } catch (NumberFormatException e) {
            mProgress.setProgress(0);
            e.printStackTrace();
        }
        ImageView messgTop = (ImageView) helper.getView(2131230939);
        GlideUtils.loadErrorImageView(mContext, item.getOriginal_img(), messgTop);

        helper.setText(R.id.tv_name, item.getGoods_name());
        helper.setText(R.id.tv_bi, item.getRatio() + "%");
        helper.setText(R.id.tv_money, "$" + item.getShop_price());

    }
}
