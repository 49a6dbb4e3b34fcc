// Stand-in for the Xxx_ property classes that ObjectBox's annotation processor generates for the
// app's entities (see stubs/src/io/objectbox/BoxStore.kt): each names the fields that queries use.
package com.example.common.bean

import io.objectbox.Property

object QuestionListBean_ {
    @JvmField val httpid = Property(QuestionListBean::class.java, "httpid")
    @JvmField val questionType = Property(QuestionListBean::class.java, "questionType")
    @JvmField val testPaperId = Property(QuestionListBean::class.java, "testPaperId")
}

object TestQuestionThreeVO_ {
    @JvmField val testQuestionOneId = Property(TestQuestionThreeVO::class.java, "testQuestionOneId")
}

object SertchBean_ {
    @JvmField val keyname = Property(SertchBean::class.java, "keyname")
    @JvmField val keyType = Property(SertchBean::class.java, "keyType")
}
