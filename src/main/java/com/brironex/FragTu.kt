/*
 * Shows items from DataUtlis in a three-column grid and opens a detail fragment when one is
 * tapped. The back key needs two presses within two seconds to end the process. getData fills the
 * adapter and lazyLoad attaches it to the recycler; both use the one lazily created adapter,
 * whichever runs first. isExit is shared between the back handler and a timer thread that resets
 * it.
 */
package com.brironex

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import com.android.white.ActivityInterested
import com.android.white.ExtensionView
import com.android.white.base.FragmentBase
import com.android.white.yxs.XhBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.choryan.quan.videowzproject.R
import com.choryan.quan.videowzproject.white.ApiEnum
import com.choryan.quan.videowzproject.white.DataUtlis
import r0.FragmentCallbacks
import s0.FragTuBinding
import java.util.Timer
import java.util.TimerTask
import kotlin.system.exitProcess

class FragTu(@LayoutRes layoutRes: Int = R.layout.jy_frag_tu) : FragmentBase<FragTuBinding>(layoutRes), FragmentCallbacks {


	/**
	 * Created on first use, with this fragment registered as its click listener, so taps reach
	 * onItemClick below.
	 */
	private val adapter by lazy {
		 TuAdapterRv().apply { 
			 setOnItemClickListener(this@FragTu)
		 }
	}
	
	override fun getData() {
		val res = DataUtlis.getData(requireContext(), ApiEnum.TU, 80)
		adapter.setNewInstance(res)
	}

	override fun lazyLoad() {
		
		bind.recycler.apply {
			layoutManager = GridLayoutManager(requireContext(), 3)
			adapter = this@FragTu.adapter
			setHasFixedSize(true)
		}

	}
	
	 override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) { 
    		// The callback passes any BaseQuickAdapter, so the cast check is what allows getItem
    		// to return an XhBean.
    		if(adapter is TuAdapterRv) {
				val info: XhBean = adapter.getItem(position)
				// The detail opens only when the host context is an ActivityInterested; otherwise
				// the tap does nothing.
				if (context is ActivityInterested) {
					(context as ActivityInterested).showFullScreenFrag(DetailFrag.newInstance(info))
				}
			}
   }
	
	
	companion object {

		fun newInstance() =
			FragTu().apply {
				arguments = Bundle()
			}
	}

	private var isExit = false

	/**
	 * The first press shows a toast, sets isExit and returns true to consume the key; a second
	 * press within 2000 ms calls exitProcess(0). Otherwise the timer clears the flag on its own
	 * thread and cancels itself.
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
	
	override fun createBinding(view: View): FragTuBinding {
		return FragTuBinding.bind(view)
	}

	override fun statusBar() {
	
	}

}
