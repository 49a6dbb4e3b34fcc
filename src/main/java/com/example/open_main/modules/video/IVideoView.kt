/*
 * Video view contract whose loading and error hooks default to doing nothing.
 */
package com.example.open_main.modules.video

import com.example.common.core.BaseMvpView

interface IVideoView : BaseMvpView{
    override fun hideLoding() {}

    override fun showLoding(msg: String?) {}

    override fun showerr(err: String?) {}
}
