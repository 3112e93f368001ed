/*
 * Binds each XhBean into item_gs_list32 by setting only its title on the name view. The class also
 * has a private helper that resolves a drawable name to a resource id in the app package and logs
 * the name.
 */
package com.brironex

import android.util.Log
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.android.white.AppBase
import com.android.white.yxs.XhBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.choryan.quan.videowzproject.R

class GsAdapterRv3(@LayoutRes layoutResId:  Int = R.layout.item_gs_list32, data: MutableList<XhBean>? = null) :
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
        val name = holder.getView<TextView>(R.id.name)
        // This is the only field shown per row, and no image is bound here.
        name.setText(item.title)
    }

}
