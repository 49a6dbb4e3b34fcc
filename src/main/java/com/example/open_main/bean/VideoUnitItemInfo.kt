/*
 * A catalogue row that turns into the player's lesson data.
 */
package com.example.open_main.bean

/**
 * One lesson of a video course's catalogue, with what the player needs to play it.
 */
data class VideoUnitItemInfo(
    val id: String,
    val periodName: String,
    val videoUrl: String,
    val content: String,
    val freeTimeLength: Int,
    val isPaid: Int
) {
    /**
     * Copies every field except id, since the player's lesson has none.
     */
    fun toLesson() = VideoLessonItemInfo(periodName, videoUrl, content, freeTimeLength, isPaid)
}
