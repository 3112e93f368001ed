/*
 * Shows details of one movie: a drawable poster, a title, a description and labelled lines for the
 * director, actors and time. newInstance packs six strings into the arguments, and lazy properties
 * read them back on first use. lazyLoad binds them to the views and makes d close the fragment.
 */
package com.brironex

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.android.white.AppBase
import com.android.white.base.FragmentBase
import com.bumptech.glide.Glide
import com.choryan.quan.videowzproject.R
import s0.FragDzpDeBinding

class FragMovieDetail(@LayoutRes layoutId: Int = R.layout.frag_dzp_de) : FragmentBase<FragDzpDeBinding>(layoutId) {

    companion object {

        fun newInstance(
            url: String, content: String, title: String, director: String, actors: String, time: String
        ): FragMovieDetail {
            // Each value goes under its own key; the lazy properties below read the same keys, so
            // a renamed key must change in both places.
            val args = Bundle()
            args.putString("url", url)
            args.putString("content", content)
            args.putString("title", title)
            args.putString("tx1", director)
            args.putString("tx2", actors)
            args.putString("tx3", time)
            val fragment = FragMovieDetail()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Holds a drawable name, not a web address; lazyLoad resolves it with getImageId.
     */
    private val url by lazy {
        arguments?.getString("url")
    }

    private val content by lazy {
        arguments?.getString("content")
    }
    private val title by lazy {
        arguments?.getString("title")
    }
    /**
     * The keys tx1, tx2 and tx3 hold the director, the actors and the time.
     */
    private val director by lazy {
        arguments?.getString("tx1")
    }

    private val actors by lazy {
        arguments?.getString("tx2")
    }

    private val time by lazy {
        arguments?.getString("tx3")
    }

    @SuppressLint("DiscouragedApi")
    @DrawableRes
    private fun getImageId(imageName: String): Int {
        // Resources.getIdentifier returns 0 when no drawable has this name.
        return AppBase.instance.resources.getIdentifier(
            imageName,
            "drawable",
            AppBase.instance.applicationInfo.packageName
        )
    }

    override fun statusBar() {
    }

    override fun lazyLoad() {
        getBind().d.setOnClickListener {
            removeFullScreenFrag(FragMovieDetail::class.java.name)
        }
        // When url is null, Glide is given a null model instead of a drawable id.
        Glide.with(requireContext()).load(url?.let { getImageId(it) })
            .centerCrop().into(getBind().f)
        getBind().e.text = title
        getBind().c.text = content
        // Kotlin string templates print a missing value as the text null after the label.
        getBind().g.text = "导演： $director"
        getBind().h.text = "演员：$actors"
        getBind().i.text = "时间：$time"

    }


    override fun createBinding(view: View): FragDzpDeBinding {
        return FragDzpDeBinding.bind(view)
    }


    override fun getData() {

    }

    /**
     * Returns true without removing the fragment; only button d closes it.
     */
    override fun onKeyCodeBack(): Boolean {
        return true
    }

}
