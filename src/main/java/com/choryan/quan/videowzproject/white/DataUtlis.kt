package com.choryan.quan.videowzproject.white

import android.content.Context
import com.android.white.yxs.XhBean
import org.json.JSONObject

object DataUtlis {

    private const val DATA_FILE = "data.json"

    /**
     * Reads the entries of [type] from the asset data file, resolves each draImg from the drawable
     * that imgurl names, shuffles them unless [shuffle] is false and returns at most [count].
     */
    fun getData(context: Context, type: ApiEnum, count: Int, shuffle: Boolean = true): MutableList<XhBean> {
        val text = context.assets.open(DATA_FILE).bufferedReader().use { it.readText() }
        val array = JSONObject(text).getJSONArray(type.name)
        val list = MutableList(array.length()) { index ->
            val item = array.getJSONObject(index)
            XhBean(
                imgurl = item.optString("imgurl"),
                title = item.optString("title"),
                content = item.optString("content"),
                auth = item.optString("auth"),
                actor = item.optString("actor"),
                time = item.optString("time"),
                name = item.optString("name"),
                province = item.optString("province")
            ).apply {
                draImg = context.resources.getIdentifier(imgurl, "drawable", context.packageName)
            }
        }
        if (shuffle) {
            list.shuffle()
        }
        return list.take(count).toMutableList()
    }
}
