/*
 * Lists messages with their formatted add time, title and HTML body rendered through RichText into
 * tv_content. Tapping the llBtn area opens MessageDetailsActivity, handing it the message's
 * unrendered HTML.
 */
package com.calvira.oso.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.MessageListBean;
import com.calvira.oso.ui.my.MessageDetailsActivity;
import com.calvira.oso.utils.TimeUtils;
import com.zzhoujay.richtext.RichText;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageListBean, BaseViewHolder> {
    private int widthPx;

    public MessageAdapter(@LayoutRes int layoutResId, @Nullable List<MessageListBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx = widthPx;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageListBean item) {
        helper.setText(R.id.tv_time,TimeUtils.timeStamp2Date(""+item.getAdd_time(),null));
        helper.setText(R.id.tv_name,item.getTitle());

        LinearLayout llBtn = helper.getView(R.id.llBtn);
        TextView tv_content = helper.getView(R.id.tv_content);

        // The bean's HTML is parsed again on every bind; the TextView receives the rendered text,
        // not the markup.
        RichText.fromHtml(item.getContent()).autoFix(true).into(tv_content);
        llBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1=new Intent(mContext, MessageDetailsActivity.class);
                // "content" is the only extra, so the detail screen gets just the HTML string, not
                // the title or time.
                intent1.putExtra("content",item.getContent());
                mContext.startActivity(intent1);
            }
        });

    }
}
