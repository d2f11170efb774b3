/*
 * Lets the user edit a name supplied by the caller and returns it as the Activity result. initView
 * fills tvName from the "name" extra and attaches a TextChangeUtils watcher tied to btnAdd, and
 * pressing btnAdd sends back the trimmed text.
 */
package com.calvira.oso.ui.my

import android.view.View
import android.os.Bundle
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.utils.TextChangeUtils
import kotlinx.android.synthetic.main.activity_modify_name.*

class ModifyNameActivity : BaseActivity(),View.OnClickListener{

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_default_return -> {
                finish()
            }
            R.id.btnAdd -> {
                // getIntent() is the same Intent later passed to setResult, so the trimmed name
                // travels back under "name" with result code 3, which the caller must match.
                val intent = getIntent()
                intent.putExtra("name",tvName.text.toString().trim())
                setResult(3, getIntent())
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_name)
        initView()
    }

    private fun initView() {
        val name = intent.getStringExtra("name")
        img_default_return.setOnClickListener(this)
        btnAdd.setOnClickListener(this)
        txt_default_title.text = resources.getString(R.string.modify_the_name)
        tvName.setText(name)
        tvName.addTextChangedListener(TextChangeUtils(tvName,btnAdd))
    }
}
