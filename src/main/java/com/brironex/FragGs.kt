/*
 * Fills three vertical lists from one read of the ApiEnum.J entries and opens GsDetail over the
 * whole screen for a tapped entry. FragmentBase runs lazyLoad before getData, so each RecyclerView
 * already has its adapter when getData hands the same list to all three. The fragment is the click
 * listener of every adapter, so a tap in any list reaches onItemClick.
 */
package com.brironex

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.white.base.FragmentBase
import com.android.white.yxs.XhBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.choryan.quan.videowzproject.R
import com.choryan.quan.videowzproject.white.ApiEnum
import com.choryan.quan.videowzproject.white.DataUtlis
import r0.FragmentCallbacks
import s0.FragGsBinding

/**
 * Three lists over the same ApiEnum.J entries, one per GsAdapterRv kind; a tap opens GsDetail.
 */
class FragGs(@LayoutRes layoutRes: Int = R.layout.frag_gs) : FragmentBase<FragGsBinding>(layoutRes), FragmentCallbacks {

	/**
	 * Lazy, so the three adapters are built once; lazyLoad zips them in this order with recycler,
	 * recycler2 and recycler3.
	 */
	private val adapters by lazy {
		listOf(GsAdapterRv(), GsAdapterRv2(), GsAdapterRv3()).onEach { it.setOnItemClickListener(this) }
	}

	override fun getData() {
		// In file order, so that GsAdapterRv2's row pictures (img1, img2, ...) match their entries.
		val res = DataUtlis.getData(requireContext(), ApiEnum.J, 100, false)
		adapters.forEach { it.setNewInstance(res) }
	}

	override fun lazyLoad() {
		listOf(bind.recycler, bind.recycler2, bind.recycler3).zip(adapters).forEach { (recycler, ad) ->
			recycler.layoutManager = LinearLayoutManager(requireContext())
			recycler.adapter = ad
		}
	}

	override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		showFullScreenFrag(GsDetail.newInstance(adapter.getItem(position) as XhBean))
	}

	companion object {

		fun newInstance() =
			FragGs().apply {
				arguments = Bundle()
			}
	}

	/**
	 * False lets ActivityInterested pass the back press on to the activity's own handling.
	 */
	override fun onKeyCodeBack(): Boolean = false

	override fun createBinding(view: View): FragGsBinding {
		return FragGsBinding.bind(view)
	}

	override fun statusBar() {

	}
}
