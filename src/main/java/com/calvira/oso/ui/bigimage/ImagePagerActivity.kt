/*
 * Shows a list of image urls in a full-screen black ViewPager built in code, starting at a chosen
 * index. Callers go through startImagePagerActivity, which writes the three extras that onCreate
 * reads back under the same keys. Each page loads its full image with Glide, along with a
 * thumbnail request for the same url scaled to the tapped thumbnail's size. The thumbnail is shown
 * until the full image arrives.
 */
package com.calvira.oso.ui.bigimage

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.calvira.oso.base.BaseActivity
import java.io.Serializable

/**
 * Full-screen pager over image urls, opened at the tapped one. While a page loads, the image
 * shows at the tapped thumbnail's size.
 */
class ImagePagerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! here and the cast below throw at start if a caller left out the extras, so every
        // launch must supply both.
        val urls = intent.getStringArrayListExtra("urls")!!
        val size = intent.getSerializableExtra("imageSize") as ImageSize
        val pager = ViewPager(this)
        pager.setBackgroundColor(Color.BLACK)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            // The pages are the ImageViews themselves, since instantiateItem returns the view it
            // adds, so an identity check is enough.
            override fun isViewFromObject(view: View, any: Any) = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(this@ImagePagerActivity)
                Glide.with(this@ImagePagerActivity).load(urls[position])
                        .thumbnail(Glide.with(this@ImagePagerActivity).load(urls[position]).override(size.width, size.height))
                        .into(image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        // Set after the adapter so the pager knows the count. A position past the end is clamped:
        // 5 with three urls opens page 2.
        pager.currentItem = intent.getIntExtra("position", 0)
        setContentView(pager)
    }

    /**
     * Size in px of the thumbnail that was tapped.
     */
    class ImageSize(val width: Int, val height: Int) : Serializable

    companion object {
        @JvmStatic
        fun startImagePagerActivity(context: Context, urls: List<String>, position: Int, imageSize: ImageSize) {
            val intent = Intent(context, ImagePagerActivity::class.java)
            // putStringArrayListExtra takes an ArrayList, so any List is copied into one.
            intent.putStringArrayListExtra("urls", ArrayList(urls))
            intent.putExtra("position", position)
            intent.putExtra("imageSize", imageSize)
            context.startActivity(intent)
        }
    }
}
