package r0

import com.chad.library.adapter.base.listener.OnItemClickListener

/** A screen that takes the item clicks of its lists. */
interface FragmentCallbacks : OnItemClickListener
