/*
 * Thin wrappers that hand share content to a platform chosen by name.
 */
package com.example.common.util

import android.content.Context
import cn.sharesdk.framework.Platform
import cn.sharesdk.wechat.friends.Wechat

object ShareUtil {
    /**
     * Shares a link or a picture to the platform (WeChat when none is named); the result goes to
     * ShareImgListener.
     */
    fun showShare(
        platform: String?, shareTitle: String, shareUrl: String, shareText: String,
        shareImgUrl: String, shareBgUrl: String = "", isImage: Boolean = false
    ) {
        // isImage picks the fourth argument: shareImgUrl when true, otherwise shareBgUrl, which
        // defaults to empty.
        Platform(platform ?: Wechat.NAME).share(shareTitle, shareUrl, shareText, if (isImage) shareImgUrl else shareBgUrl, ShareImgListener())
    }

    /** Sends a file (a PDF, say) to a WeChat friend; the result goes to ShareImgListener. */
    fun shareFileToWeiXin(name: String, title: String, filePath: String, context: Context) {
        // The file's name goes where showShare puts its text and the path where it puts the
        // picture URL, while the URL argument is empty.
        Platform(Wechat.NAME).share(title, "", name, filePath, ShareImgListener())
    }
}
