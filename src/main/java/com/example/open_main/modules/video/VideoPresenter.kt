/*
 * An MVP presenter for IVideoView with nothing beyond BaseMvpPresenter; VideoActivity attaches
 * itself.
 */
package com.example.open_main.modules.video

import com.example.common.core.presenter.BaseMvpPresenter

class VideoPresenter: BaseMvpPresenter<IVideoView>()
