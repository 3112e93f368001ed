/*
 * Shows one XhBean full-screen, with its image loaded by Glide and its title and content joined on
 * one line. The bean arrives serialized in the arguments under "xhbean". The close button and the
 * back key both remove this fragment, using its class name as the key.
 */
package com.brironex

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.android.white.base.FragmentBase
import com.android.white.yxs.XhBean
import com.bumptech.glide.Glide
import com.choryan.quan.videowzproject.R
import s0.GsDetailBinding

class GsDetail(@LayoutRes layoutRes: Int = R.layout.frag_gs_de) : FragmentBase<GsDetailBinding>(layoutRes)  {
    private val mBean: XhBean by lazy {
        // Read on first use. The fragment must be built through newInstance, because a missing
        // argument makes this cast throw.
        arguments?.getSerializable("xhbean") as XhBean
    }

    override fun lazyLoad() {
        Glide.with(this).load(mBean.draImg).centerCrop().into(bind.image)
        // Title and content are separated by two spaces.
        bind.title.setText("${mBean.title}  ${mBean.content}")
        bind.close.setOnClickListener {
            removeFullScreenFrag(GsDetail::class.java.name)
        }

    }

    override fun getData() {

    }


    companion object {

        fun newInstance(bean:XhBean) =
            GsDetail().apply {
                arguments = Bundle().apply {

                    putSerializable("xhbean",bean)
                }
            }
    }

    override fun createBinding(view: View): GsDetailBinding {
        return GsDetailBinding.bind(view)
    }

    override fun statusBar() {

    }

    override fun onKeyCodeBack(): Boolean {
        removeFullScreenFrag(GsDetail::class.java.name)
        // Returning true consumes the back key, so it only closes this page.
        return true
    }


}
