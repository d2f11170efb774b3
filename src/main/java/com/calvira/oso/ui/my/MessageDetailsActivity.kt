/*
 * Shows one message as rendered HTML. onCreate inflates the layout, and initView takes the markup
 * from the launching Intent's "content" extra, sets the title and wires the back arrow. RichText
 * draws the markup into tv_content, and onDestroy releases RichText's state for this context. The
 * MessageView callbacks are empty, so presenter results change nothing here.
 */
package com.calvira.oso.ui.my

import android.os.Bundle
import android.view.View
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.bean.MessageListBean
import com.calvira.oso.ui.my.presenter.MessagePresenter
import com.calvira.oso.ui.my.view.MessageView
import com.zzhoujay.richtext.RichText
import kotlinx.android.synthetic.main.activity_message_details.*

class MessageDetailsActivity : BaseActivity(),View.OnClickListener, MessageView.View {

    lateinit var presenter : MessagePresenter

    // The header back arrow is the only view routed here; any other id, or a null view, does
    // nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                finish()
            }
        }
    }

    override fun getArticleList(messageListBeans: MutableList<MessageListBean>?) {
    }

    override fun getArticleDetail(messageDetailsBean: MessageListBean?) {
    }

    override fun onErrorData(error: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_details)
        initView()
    }

    private fun initView() {
        // The "content" extra holds HTML markup; RichText parses it and renders it into
        // tv_content.
        var content = intent.getStringExtra("content")
        txt_default_title.text = resources.getString(R.string.message)
        img_default_return.setOnClickListener(this)
        presenter = MessagePresenter(this)
        RichText.fromHtml(content)
                .autoFix(true)
                .into(tv_content)
    }

    override fun onDestroy() {
        super.onDestroy()
        RichText.clear(mContext)
    }
}
