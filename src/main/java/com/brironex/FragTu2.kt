/*
 * Shows items from DataUtlis in a scaled XBanner carousel. The banner's side padding keeps
 * neighbouring pages in view. A title follows the selected page, and the button or a page tap
 * opens a movie-detail fragment. lazyLoad does all the setup: it fills tcOne, numbers each item's
 * draImg from 1, hands the list to the banner, then wires the loader and listeners, all of which
 * read tcOne by position. The page-change listener writes index and the button reads it. Back
 * presses follow a two-press exit rule with a two-second window.
 */
package com.brironex

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.ViewPager
import com.android.white.ActivityInterested
import com.android.white.AppBase
import com.android.white.ExtensionView
import com.android.white.base.FragmentBase
import com.android.white.yxs.XhBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.choryan.quan.videowzproject.R
import com.choryan.quan.videowzproject.white.ApiEnum
import com.choryan.quan.videowzproject.white.DataUtlis
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.transformers.Transformer
import r0.FragmentCallbacks
import s0.FragTu2Binding
import java.util.Timer
import java.util.TimerTask
import kotlin.system.exitProcess

class FragTu2(@LayoutRes layoutRes: Int = R.layout.jy_frag_tu2) : FragmentBase<FragTu2Binding>(layoutRes), FragmentCallbacks {


    /**
     * Backing list for the banner, read by position by the loader and listeners; lazyLoad appends
     * to it and nothing clears it.
     */
    private val tcOne:MutableList<XhBean> = mutableListOf()

    /**
     * Position of the selected page, written in onPageSelected; it starts at 0, so until that
     * callback runs the button uses the first item.
     */
    private var index = 0;

    /**
     * Looks the name up with getIdentifier among drawables of the app's package, which yields 0
     * when no drawable has that name.
     */
    private fun getImageId(imageName: String?): Int {

        val context = AppBase.getInstance()
        val applicationId = context.applicationInfo.packageName
        val resources = context.resources
        return resources.getIdentifier(imageName, "drawable", applicationId)
    }


    override fun lazyLoad() {

        tcOne.addAll(DataUtlis.getData(requireContext(), ApiEnum.J, 100,false))

        // The lambda's index shadows the field, which stays untouched here; draImg becomes the
        // 1-based position, so position 0 maps to img1 and position 4 to img5.
        tcOne.forEachIndexed { index, i ->
            i.draImg = (index + 1)
        }
        bind.banner.setBannerData(R.layout.banner_item2, tcOne)
        bind.banner.setPageTransformer(Transformer.Scale)

        bind.banner.setLoader { banner, model, view, position ->
            val imageView = view.findViewById<ImageView>(R.id.img)
            // The drawable name comes from draImg, so page position 2 loads the drawable img3.
            val imgUrl = "img${tcOne[position].draImg}"

            val resId = getImageId(imgUrl)
            imageView.setImageResource(resId)
        };

        // 立即查看
        bind.button.setOnClickListener {
            // Reads the item at the index recorded by the page listener, not the banner's own
            // state, and opens the detail without checking the context type.
            val imgUrl = "img${tcOne[index].draImg}"
           val content =  tcOne[index].content
           val title = tcOne[index].title
            val auth = tcOne[index].auth
            val actor = tcOne[index].actor
            val time = tcOne[index].time

            showFullScreenFrag(
                FragMovieDetail.newInstance(
                    imgUrl,
                    content,
                    title,
                    auth,
                    actor,
                    time
                )
            )
        }

        bind.banner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Records the position for the button and shows that item's title.
                index = position
                bind.title.setText(tcOne[index].title)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })


        bind.banner.setOnItemClickListener(object :XBanner.OnItemClickListener{
            override fun onItemClick(banner: XBanner, model: Any?, view: View, position: Int) {
                // The tapped position is used directly, and the detail opens only when the context
                // is an ActivityInterested.
                val xhBean = tcOne[position]
                if (context is ActivityInterested) {
                    val imgUrl = "img${xhBean.draImg}"
                    val content =  xhBean.content
                    val title = xhBean.title

                    val auth = xhBean.auth
                    val actor = xhBean.actor
                    val time = xhBean.time
                    showFullScreenFrag(
                        FragMovieDetail.newInstance(
                            imgUrl,
                            content,
                            title,
                            auth,
                            actor,
                            time
                        )
                    )
                }
            }
        })


        bind.banner.run {
            clipToPadding = false
            // With clipToPadding off, 20% of the screen width on each side leaves neighbouring
            // pages visible; a 1080-pixel-wide screen gives 216 pixels per side.
            val padding = (resources.displayMetrics.widthPixels * 0.2).toInt()
            setPadding(padding, 0, padding, 0)
        }

    }


    override fun getData() {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if(adapter is TuAdapterRv) {
            val xhBean = adapter.getItem(position)
            if (context is ActivityInterested) {

            }
        }

    }

    companion object {

        fun newInstance() =
            FragTu2().apply {
                arguments = Bundle()
            }
    }

    private var isExit = false

    /**
     * The first press shows a toast and returns true; a second press within 2000 ms ends the
     * process, and otherwise the timer thread clears isExit and cancels itself.
     */
    override fun onKeyCodeBack(): Boolean {
        if (isExit) {
            exitProcess(0)
        } else {
            ExtensionView.toast("连续按两次退出应用~")
            isExit = true
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    isExit = false
                    timer.cancel()
                }
            }, 2000)
            return true
        }
    }

    override fun createBinding(view: View): FragTu2Binding {
        return FragTu2Binding.bind(view)
    }

    override fun statusBar() {

    }

}
