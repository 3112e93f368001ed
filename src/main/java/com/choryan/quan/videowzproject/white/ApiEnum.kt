package com.choryan.quan.videowzproject.white

/** The kinds of entries in the data file: TU wallpapers, J banner stories. */
enum class ApiEnum {
    TU,
    J
}
