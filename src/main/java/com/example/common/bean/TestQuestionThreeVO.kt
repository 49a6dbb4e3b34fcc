package com.example.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import java.io.Serializable

/**
 * A small question of a paper with the student's answer, recording and score; itemType is its
 * kind (1 and 17 choice, 4 and 24 paragraph, 22 word, 11, 13 and 23 sentence reading, ...).
 */
@Entity
data class TestQuestionThreeVO(
    @Id
    var id: Long = 0,
    var httpid: Long = 0,
    var userAttendExaminationId: Long = 0,
    var testQuestionOneId: Long = 0,
    var content: String = "",
    var duration: Int = 0,
    var score: Double = 0.0,
    var questionType: Int = 0,
    override var itemType: Int = 0,
    var topicType: String = "",
    var questionDescribe: String = "",
    var standardAnswer: String = "",
    var keyAnswers: String = "",
    var fraction: Double = 0.0,
    var mp3Url: String = "",
    var mp3TimeLength: String = "",
    var createDate: String = "",
    var testQuestionFourList: List<TestQuestionFour> = emptyList(),
    var studentAnswers: String = "",
    var studentFraction: Double = 0.0,
    var studentMp3Url: String = "",
    var studentMp3Length: String = "",
    var recordId: String = "",
    var testResult: String = "",
    var correctType: Int = 0,
    var ansWerQuestion: Boolean = false,
    var answWerQuestion: Boolean = false,
    var hasresult: Boolean = false,
    var isPass: Int = 0,
    var isSelected: Boolean = false,
    var isplayvoice: Boolean = false,
    var isreplayvoice: Boolean = false,
    var isplayendoice: Boolean = false,
    var localPath: String = "",
    var readyTimeLength: String = "0",
    var answerTime: String = "0",
    var threeType: Int = 0
) : MultiItemEntity, Serializable {
    // the options as stored locally; testQuestionFourList is the server's copy
    var dbtestQuestionFour: ToMany<TestQuestionFour> = ToMany()
}
