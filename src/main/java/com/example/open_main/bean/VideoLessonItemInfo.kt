/*
 * Lesson data the player reads, built by VideoUnitItemInfo.toLesson.
 */
package com.example.open_main.bean

/**
 * One lesson of a video course as the player shows it; freeTimeLength is the free part in
 * seconds.
 */
data class VideoLessonItemInfo(
    val periodName: String,
    val videoUrl: String,
    val content: String,
    val freeTimeLength: Int,
    val isPaid: Int
) {
    /**
     * True only for 2; every other isPaid gives false.
     */
    fun isNotPaid() = isPaid == 2
}
