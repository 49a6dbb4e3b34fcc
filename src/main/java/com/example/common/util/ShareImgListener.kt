/*
 * Implements ShareSDK's PlatformActionListener with empty handlers, so completion, error and
 * cancellation of a share are all ignored.
 */
package com.example.common.util

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

class ShareImgListener : PlatformActionListener {
    override fun onComplete(platform: Platform?, i: Int, arg2: HashMap<String, Any>?) {
    }

    override fun onError(platform: Platform?, i: Int, t: Throwable) {
    }

    override fun onCancel(platform: Platform, i: Int) {
    }
}
