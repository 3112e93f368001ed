package com.brironex

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app as a user does, from its launcher activity. */
fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun click(view: View) {
    view.performClick()
    idle()
}

/** Lays the list out and taps its item at position. */
fun clickItem(recycler: RecyclerView, position: Int) {
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    recycler.layout(0, 0, 1080, 4000)
    click(recycler.findViewHolderForAdapterPosition(position)!!.itemView)
}

inline fun <reified T : Fragment> MainActivity.shown(): T? =
    supportFragmentManager.findFragmentByTag(T::class.java.name) as T?

/** Lets the background work (Glide, the picture selector) finish, for at most five seconds. */
fun waitFor(done: () -> Boolean) {
    for (i in 0 until 250) {
        idle()
        if (done()) return
        Thread.sleep(20)
    }
}
