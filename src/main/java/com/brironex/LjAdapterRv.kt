package com.brironex

import android.view.View
import com.android.white.bean.LjBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.choryan.quan.videowzproject.R

/** The filter list of FragFilter: each filter's title, the chosen one marked as selected. */
class LjAdapterRv : BaseQuickAdapter<LjBean, BaseViewHolder>(R.layout.item_lj) {

    override fun convert(holder: BaseViewHolder, item: LjBean) {
        holder.setText(R.id.title, item.title)
        holder.getView<View>(R.id.title).isSelected = item.choice
    }
}
