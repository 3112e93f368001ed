/*
 * Binds XhBean rows into item_gs_list2, showing title, content and time, with an image chosen by
 * the row's position rather than by the item. A private helper turns a drawable name into a
 * resource id in the app package, logging the name first.
 */
package com.brironex

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.android.white.AppBase
import com.android.white.yxs.XhBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.choryan.quan.videowzproject.R

class GsAdapterRv2(@LayoutRes layoutResId:  Int = R.layout.item_gs_list2, data: MutableList<XhBean>? = null) :
    BaseQuickAdapter<XhBean, BaseViewHolder>(layoutResId,data) {

    private fun getImageId(imageName: String): Int {
        Log.d("yuzhou","==="+"sss==="+imageName);
        val context = AppBase.getInstance()
        val applicationId = context.applicationInfo.packageName
        val resources = context.resources
        // getIdentifier returns 0 when no drawable has that name.
        return resources.getIdentifier(imageName, "drawable", applicationId)
    }

    override fun convert(holder: BaseViewHolder, item: XhBean) {
        val img =  holder.getView<ImageView>(R.id.img)
        val name = holder.getView<TextView>(R.id.name)
        val auto = holder.getView<TextView>(R.id.auto)
        val pra = holder.getView<TextView>(R.id.pra)


        // The row at adapter position 0 gets "img1" and position 4 gets "img5", so the picture
        // follows the row's place in the list and not the item bound to it.
        val imgUrl = "img${holder.adapterPosition+1}"

        val resId = getImageId(imgUrl)

        Glide.with(context).load(resId).centerCrop().into(img)
        name.setText(item.title)
        // time goes into pra and content into auto.
        pra.setText(item.time)
        auto.setText(item.content)

    }

}
