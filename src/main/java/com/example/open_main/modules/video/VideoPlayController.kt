/*
 * Lets callers hand a lesson to a player; VideoActivity implements it.
 */
package com.example.open_main.modules.video

import com.example.open_main.bean.VideoLessonItemInfo

interface VideoPlayController {
    fun playVideo(videoLesson: VideoLessonItemInfo?)
}
