package com.android.white.yxs

import java.io.Serializable

/** One entry of the data file; imgurl names a drawable and draImg holds its resource id. */
data class XhBean(
    var imgurl: String = "",
    var draImg: Int = 0,
    var title: String = "",
    var content: String = "",
    var auth: String = "",
    var actor: String = "",
    var time: String = "",
    var name: String = "",
    var province: String = ""
) : Serializable
