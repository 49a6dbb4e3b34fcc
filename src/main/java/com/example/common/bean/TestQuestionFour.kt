package com.example.common.bean

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.io.Serializable

/**
 * One answer option of a small question, kept in the local store with the student's choice.
 */
@Entity
data class TestQuestionFour(
    @Id
    var id: Long = 0,
    var httpid: String = "",
    var option: String = "",
    var questionDescribe: String = "",
    var imgUrl: String = "",
    var sort: Int = 0,
    var isselected: Boolean = false
) : Serializable
