/*
 * Each class takes an inflated layout root and looks up its child views by id once, in the
 * constructor, so later reads are plain field accesses. A fragment creates one in createBinding
 * and reads the fields from its click handlers and content setup, for example FragFilter with
 * FragY6Binding and FragMovieDetail with FragDzpDeBinding. findViewById returns a platform type
 * that is assigned here to non-null properties, so binding a root that lacks one of the ids throws
 * when the binding is built, not later when the field is read.
 */
package s0

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.choryan.quan.videowzproject.R
import com.stx.xhb.androidx.XBanner

/** View bindings, one a layout: its root and the views its screen reads. */

/** frag_y6 */
class FragY6Binding(val root: View) {
    /**
     * In FragFilter, e shows the filtered image and starts the camera when tapped, g holds the
     * horizontal filter list, i saves the filtered bitmap, k opens the camera, l opens the
     * gallery, f shows the unfiltered drawable and then clicks h, h shows c, and b closes the
     * screen.
     */
    val b: TextView = root.findViewById(R.id.b)
    val c: View = root.findViewById(R.id.c)
    val e: ImageView = root.findViewById(R.id.e)
    val f: TextView = root.findViewById(R.id.f)
    val g: RecyclerView = root.findViewById(R.id.g)
    val h: TextView = root.findViewById(R.id.h)
    val i: TextView = root.findViewById(R.id.i)
    val k: TextView = root.findViewById(R.id.k)
    val l: TextView = root.findViewById(R.id.l)

    companion object {
        // Only calls the constructor, so createBinding can be written as FragY6Binding.bind(view).
        fun bind(view: View) = FragY6Binding(view)
    }
}

/** tu_de */
class TuDeBinding(val root: View) {
    val b: TextView = root.findViewById(R.id.b)
    val c: ImageView = root.findViewById(R.id.c)
    val d: TextView = root.findViewById(R.id.d)

    companion object {
        fun bind(view: View) = TuDeBinding(view)
    }
}

/** frag_dd */
class FragDdBinding(val root: View) {
    val b: TextView = root.findViewById(R.id.b)
    val d: ImageView = root.findViewById(R.id.d)
    val e: TextView = root.findViewById(R.id.e)

    companion object {
        fun bind(view: View) = FragDdBinding(view)
    }
}

/** frag_dzp_de */
class FragDzpDeBinding(val root: View) {
    /**
     * FragMovieDetail writes the title to e, the content to c, and the director, actors and time
     * to g, h and i. It loads its drawable into f and closes itself on a tap on d.
     */
    val c: TextView = root.findViewById(R.id.c)
    val d: TextView = root.findViewById(R.id.d)
    val e: TextView = root.findViewById(R.id.e)
    val f: ImageView = root.findViewById(R.id.f)
    val g: TextView = root.findViewById(R.id.g)
    val h: TextView = root.findViewById(R.id.h)
    val i: TextView = root.findViewById(R.id.i)

    companion object {
        fun bind(view: View) = FragDzpDeBinding(view)
    }
}

/** jy_frag_tu */
class FragTuBinding(val root: View) {
    val recycler: RecyclerView = root.findViewById(R.id.recycler)

    companion object {
        fun bind(view: View) = FragTuBinding(view)
    }
}

/** jy_frag_tu2 */
class FragTu2Binding(val root: View) {
    val banner: XBanner = root.findViewById(R.id.banner)
    val button: TextView = root.findViewById(R.id.button)
    val title: TextView = root.findViewById(R.id.title)

    companion object {
        fun bind(view: View) = FragTu2Binding(view)
    }
}

/** frag_gs */
class FragGsBinding(val root: View) {
    val recycler: RecyclerView = root.findViewById(R.id.recycler)
    val recycler2: RecyclerView = root.findViewById(R.id.recycler2)
    val recycler3: RecyclerView = root.findViewById(R.id.recycler3)

    companion object {
        fun bind(view: View) = FragGsBinding(view)
    }
}

/** frag_gs_de */
class GsDetailBinding(val root: View) {
    val image: ImageView = root.findViewById(R.id.image)
    val title: TextView = root.findViewById(R.id.title)
    val close: TextView = root.findViewById(R.id.close)

    companion object {
        fun bind(view: View) = GsDetailBinding(view)
    }
}
