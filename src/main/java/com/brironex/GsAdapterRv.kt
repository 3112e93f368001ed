/*
 * Binds one XhBean per row of item_gs_list. Glide loads a centre-cropped image from the item's
 * draImg, the title goes into name and the content goes into pra.
 */
package com.brironex

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.android.white.yxs.XhBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.choryan.quan.videowzproject.R

class GsAdapterRv(@LayoutRes layoutResId:  Int = R.layout.item_gs_list, data: MutableList<XhBean>? = null) :
    BaseQuickAdapter<XhBean, BaseViewHolder>(layoutResId,data) {

    override fun convert(holder: BaseViewHolder, item: XhBean) {
        val img =  holder.getView<ImageView>(R.id.img)
        val name = holder.getView<TextView>(R.id.name)
        val pra = holder.getView<TextView>(R.id.pra)

        // draImg is passed to Glide as the load model exactly as stored, so the kind of value it
        // holds decides what Glide loads.
        Glide.with(context).load(item.draImg).centerCrop().into(img)

        name.setText(item.title)
        pra.setText(item.content)

    }

}
