package com.example.open_main.modules.home

import com.alibaba.android.vlayout.layout.GridLayoutHelper

/** The grid helper has a setter for auto-expand but no getter; the video grid only turns it off. */
internal var GridLayoutHelper.isAutoExpand: Boolean
    get() = false
    set(value) = setAutoExpand(value)
