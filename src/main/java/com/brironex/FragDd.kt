/*
 * Shows one of ten drawable pictures chosen at random, with a close button and a button that opens
 * FragFilter on the same picture. lazyLoad does all the work: it picks the name, resolves it to a
 * drawable id by name and draws it with Glide. It also stores the name in randomImage for the
 * click handler.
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
import s0.FragDdBinding

class FragDd(@LayoutRes layoutId: Int = R.layout.frag_dd) : FragmentBase<FragDdBinding>(layoutId) {

    companion object {

        /**
         * No arguments are needed, so the bundle stays empty.
         */
        fun newInstance(): FragDd {
            val args = Bundle()
            val fragment = FragDd()
            fragment.arguments = args
            return fragment
        }
    }

    override fun statusBar() {
    }

    @SuppressLint("DiscouragedApi")
    @DrawableRes
    private fun getImageId(imageName: String): Int {
        // Resolves a drawable by name; Resources.getIdentifier returns 0 if no drawable has that
        // name.
        return AppBase.instance.resources.getIdentifier(
            imageName,
            "drawable",
            AppBase.instance.applicationInfo.packageName
        )
    }

    private var randomImage = ""

    override fun lazyLoad() {
        getBind().b.setOnClickListener {
            removeFullScreenFrag(FragDd::class.java.name)
        }
        // A new pick is made on each lazyLoad call, so the picture can differ every time the
        // fragment loads.
        val list = mutableListOf<String>()
        list.add("qw1")
        list.add("qw2")
        list.add("qw3")
        list.add("qw4")
        list.add("qw5")
        list.add("qw6")
        list.add("qw7")
        list.add("qw8")
        list.add("qw9")
        list.add("qw10")
        // Stored so the click below passes FragFilter the same name that is on screen.
        randomImage = list.random()
        Glide.with(requireContext()).load(getImageId(randomImage)).centerCrop()
            .into(getBind().d)

        getBind().e.setOnClickListener {
            showFullScreenFrag(FragFilter.newInstance(randomImage))
        }

    }


    override fun createBinding(view: View): FragDdBinding {
        return FragDdBinding.bind(view)
    }


    override fun getData() {

    }

    /**
     * Returns true without removing the fragment; only button b closes it.
     */
    override fun onKeyCodeBack(): Boolean {
        return true
    }

}
