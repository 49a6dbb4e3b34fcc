package com.example.common.view.video

/** One episode of a video lesson: where it plays from and its name. */
data class AGEpsodeEntity(val videoUrl: String, val videoName: String)
