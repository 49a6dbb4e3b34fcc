/*
 * Server envelope in which msg and code wrap a list of title and content pairs.
 */
package com.example.login.bean

/**
 * Texts found by title (service agreement, privacy policy); contentText is HTML.
 */
data class TextContentBean(var msg: String, var code: Int, val data: Data) {
    data class Data(val list: List<Content>)

    data class Content(val title: String, val contentText: String)
}
