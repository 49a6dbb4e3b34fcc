/*
 * Declares the callback that delivers a loaded list of listen items to the race listener view.
 */
package com.example.open_main.modules.racelistener

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ListenItemWrapper

interface IRaceListenerView : BaseMvpView {

    fun  loadSuccess(recmmand_audio:List<ListenItemWrapper>)

}
