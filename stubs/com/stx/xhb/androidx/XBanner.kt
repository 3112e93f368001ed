// Stand-in for the XBanner widget, which the registries here do not serve: a ViewPager that
// inflates one page per model, with only the members that the app calls.
package com.stx.xhb.androidx

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.stx.xhb.androidx.transformers.Transformer

class XBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    /** Fills the page view inflated for the model at position. */
    fun interface XBannerAdapter {
        fun loadBanner(banner: XBanner, model: Any?, view: View, position: Int)
    }

    interface OnItemClickListener {
        fun onItemClick(banner: XBanner, model: Any?, view: View, position: Int)
    }

    private var pageLayout = 0
    private var models: List<Any?> = emptyList()
    private var loader: XBannerAdapter? = null
    private var itemClickListener: OnItemClickListener? = null

    fun setBannerData(@LayoutRes layoutRes: Int, models: List<Any?>) {
        pageLayout = layoutRes
        this.models = models
        adapter = Pages()
    }

    /** Pages made before the loader came (setPageTransformer makes some) are made again. */
    fun setLoader(loader: XBannerAdapter) {
        this.loader = loader
        adapter?.notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun setPageTransformer(transformer: Transformer) {
        setPageTransformer(false, transformer.pageTransformer)
    }

    private inner class Pages : PagerAdapter() {

        override fun getCount() = models.size

        override fun isViewFromObject(view: View, page: Any) = view === page

        override fun getItemPosition(page: Any) = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = LayoutInflater.from(context).inflate(pageLayout, container, false)
            page.setOnClickListener { itemClickListener?.onItemClick(this@XBanner, models[position], it, position) }
            loader?.loadBanner(this@XBanner, models[position], page, position)
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
            container.removeView(page as View)
        }
    }
}
