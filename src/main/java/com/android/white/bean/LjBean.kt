package com.android.white.bean

/** One filter of the editor: its name, whether it is selected, and the title the list shows. */
data class LjBean(var name: String, var choice: Boolean, var title: String)
