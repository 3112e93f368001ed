// Stand-in for XBanner's page transformers (not served here): Scale shrinks the pages beside
// the centred one.
package com.stx.xhb.androidx.transformers

import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

enum class Transformer(val pageTransformer: ViewPager.PageTransformer) {
    Scale(ViewPager.PageTransformer { page, position ->
        val scale = 1f - 0.15f * minOf(1f, abs(position))
        page.scaleX = scale
        page.scaleY = scale
    })
}
