/*
 * Binds XhBean items into rows showing a name, a province and a drawable looked up by the item's
 * imgurl. It sizes each image view to keep that drawable's aspect ratio at a width of half the
 * screen. convert resolves the resource id and sets the texts. It then starts two Glide loads of
 * the same resource: one into the view for display, and one at original size into a target that
 * only changes the view's layout height.
 */
package com.brironex

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.white.AppBase
import com.android.white.yxs.XhBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.choryan.quan.videowzproject.R

class TuAdapterRv(@LayoutRes layoutResId:  Int = R.layout.jy_item_jq, data: MutableList<XhBean>? = null) :
    BaseQuickAdapter<XhBean, BaseViewHolder>(layoutResId,data) {



    /**
     * Resolves the name with getIdentifier among drawables of the app's package, giving 0 for an
     * unknown name, and logs the name under the "yuzhou" tag.
     */
    private fun getImageId(imageName: String): Int {
        Log.d("yuzhou","==="+"sss==="+imageName);
        val context = AppBase.getInstance()
        val applicationId = context.applicationInfo.packageName
        val resources = context.resources
        return resources.getIdentifier(imageName, "drawable", applicationId)
    }

    override fun convert(holder: BaseViewHolder, item: XhBean) {
        val img = holder.getView<ImageView>(R.id.imageView)
        val name = holder.getView<TextView>(R.id.name)
        val pra = holder.getView<TextView>(R.id.pra)

        val imgUrl = item.imgurl
        val resId = getImageId(imgUrl)

        name.setText(item.name)
        pra.setText(item.province)
       Log.d("yuzhou", "==${resId}")

        // The first load shows the image right away. The second load, at original size, only
        // measures it to size the view; the tag lets a recycled row ignore its old picture's answer.
        img.tag = resId
        Glide.with(context)
            .load(resId)
            .into(img)

        Glide.with(context)
            .load(resId)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(object :SimpleTarget<Drawable>(){
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    if (img.tag != resId) return
                    val dm = context.resources.displayMetrics

                    // 半屏宽度减去27dp的间距
                    val width = dm.widthPixels / 2 - (27 * dm.density).toInt()
                    val intrinsicHeight = resource.intrinsicHeight
                    val intrinsicWidth = resource.intrinsicWidth
                    //根据图片宽高比获取imageview需要设置的高
                    val ivHeight = (width / (intrinsicWidth
                            .toFloat() / intrinsicHeight.toFloat())).toInt()
                    // The cast holds only while the ImageView's parent in the row layout is a
                    // ConstraintLayout; any other parent throws ClassCastException here.
                    val layoutParams: ViewGroup.MarginLayoutParams =
                        img.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.height = ivHeight
                    // Assigning layoutParams back makes the view request a new layout with the
                    // computed height.
                    img.layoutParams = layoutParams
                }

            })

    }

}
