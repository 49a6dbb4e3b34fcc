/*
 * Holds one question read from server JSON by Gson, stored as an ObjectBox entity and passed
 * around as Serializable. Fields marked @Transient hold only screen state such as playback flags,
 * scroll position, the adapter and a local path, so ObjectBox, Java serialization and Gson's
 * default settings all skip them.
 */
package com.example.common.bean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.annotations.SerializedName
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import java.io.Serializable

/**
 * Gson fills testQuestionThreeVOList from either the "testQuestionThreeVOList" or the "threes"
 * key, and mid stays 0 until ObjectBox gives it an id on put.
 */
@Entity
data class QuestionListBean @JvmOverloads constructor(
    @Transient
    var isSelectQuest: Boolean = false,
    var isSelected: Boolean = false,
    var isUsed: Int = 1,
    @Id
    var mid: Long = 0,
    var currentIndex: Int = 0,
    @Transient
    var testadapter: BaseQuickAdapter<TestQuestionThreeVO, BaseViewHolder>? = null,
    val classificationOneType: Int = 0,
    @Transient
    var isplayendoice: Boolean = false,
    @Transient
    var issrecord: Boolean = false,
    @Transient
    var isplayvoice: Boolean = false,
    var titleDescribe: String = "",
    @Transient
    var isreplayvoice: Boolean = false,
    var updateDate: String = "",
    var testPaperId: String = "",
    @SerializedName(value = "testQuestionThreeVOList", alternate = ["threes"])
    var testQuestionThreeVOList: List<TestQuestionThreeVO> = ArrayList(),
    var title: String = "",
    var type: Int = 0,
    var topicType: String = "",
    var fraction: Float = 0f,
    var mp3seconds: String = "",
    var isDeleted: Int = 0,
    var titleDescription: String = "",
    // the server's "id"; mid is the local database id
    @SerializedName(value = "id") var httpid: String = "",
    var mp3Url: String = "",
    var createDate: String = "",
    var deleteDate: String = "",
    var imgUrl: String = "",
    var isshowdetail: Boolean = false,
    var testOptions: String = "",
    val classificationOneId: Int = 0,
    var questionType: Int = 0,
    @Transient
    var lastOffset: Int = 0,
    @Transient
    var lastPosition: Int = 0,
    @Transient
    var localPath: String = ""

) : Serializable {
    // Declared in the body, so it is left out of equals, hashCode, copy and toString; reading it
    // before it is set throws UninitializedPropertyAccessException.
    lateinit var dbtestQuestionThreeVOList: ToMany<TestQuestionThreeVO>
}
