/*
 * Shows the list for one category: the "cid" extra from the launching intent is passed to
 * ClassifyListFragment, which is placed in R.id.container, and the header offers a back button and
 * a search entry.
 */
package com.calvira.oso.ui.classify

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import com.calvira.oso.R
import com.calvira.oso.base.BaseActivity
import com.calvira.oso.ui.fragment.ClassifyListFragment
import com.calvira.oso.ui.home.SearchActivity
import com.calvira.oso.utils.IntentUtils

class ClassListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_list)
        // If the extra is absent, cid is null and is passed to newInstance as it is.
        var cid = intent.getStringExtra("cid")
        findViewById<ImageView>(R.id.img_default_return).setOnClickListener({
            finish()
        })
        findViewById<LinearLayout>(R.id.ll_find).setOnClickListener({
            IntentUtils.toActivity(this,SearchActivity().javaClass)
        })
        // commitAllowingStateLoss lets this commit run even after the activity's state has been
        // saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, ClassifyListFragment.newInstance(cid))
                .commitAllowingStateLoss()
    }
}
