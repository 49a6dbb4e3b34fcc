/*
 * Holds four nullable HomeItemInfo records, so any of them may be absent.
 */
package com.example.common.bean

data class HomeInfo(
        val banner: HomeItemInfo?,
        val ico: HomeItemInfo?,
        val background: HomeItemInfo?,
        val classes:HomeItemInfo?
)
