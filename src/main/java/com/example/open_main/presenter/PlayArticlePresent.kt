/*
 * Runs one answering session for a set of sub-questions. It loads them from the local ObjectBox
 * store, falling back to the model's network call when nothing is cached for that parent id. It
 * writes answered questions and their TestQuestionFour children back to the store on a worker
 * thread. It also turns the questions into a CommitTestPaperBean for submission. Each question
 * holds two child lists: dbtestQuestionFour is the persisted relation and testQuestionFourList is
 * the in-memory list the view edits. Loading copies the relation into the list, and saving
 * rebuilds the relation from the list. Every result goes through the nullable mvpView, so nothing
 * is delivered once the view is gone.
 */
package com.example.open_main.presenter

import com.example.common.bean.TestQuestionFour
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.bean.TestQuestionThreeVO_
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.ObjectBox
import com.example.common.util.ObjectBox.boxStore
import com.example.open_main.bean.CommitTestPaperBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.SmallQuestionBean
import com.example.open_main.bean.SmallQuestionInfo
import com.example.open_main.model.PlayArticleModel
import com.example.open_main.view.PlayArticleView
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.concurrent.thread

class PlayArticlePresent : BaseMvpPresenter<PlayArticleView>() {

    private val playArticleModel = PlayArticleModel()

    /**
     * Builds one Record per question in input order, so an empty data1 still submits a paper with
     * an empty record list. The same secondsAnswer is written into every record's answerTime.
     */
    fun commitPaper(
        paperId: Int,
        number: Int,
        data1: List<TestQuestionThreeVO>,
        secondsAnswer: Int
    ) {
        val resultarr = arrayListOf<CommitTestPaperBean.Record>()
        for (data in data1) {
            val studentScore = data.studentFraction
            val highestScore = data.fraction
            val correctType = data.correctType
            resultarr.add(
                CommitTestPaperBean.Record().apply {
                    this.fraction = highestScore.toString()
                    this.score = studentScore.toString()
                    // If a question has both a typed answer and a recording URL, the URL wins
                    // because it is assigned second. With neither, ownerAnswer keeps the Record's
                    // own default.
                    if (!data.studentAnswers.isNullOrEmpty()) {
                        this.ownerAnswer = data.studentAnswers
                    }
                    if (!data.studentMp3Url.isNullOrEmpty()) {
                        this.ownerAnswer = data.studentMp3Url
                    }
                    if (!data.standardAnswer.isNullOrEmpty()) {
                        this.standardAnswer = data.standardAnswer
                    }
                    // testQuestionOneId is a Long (the cache query compares it with
                    // oneid.toLong()) and is narrowed to Int for the record.
                    this.testQuestionOneId = data.testQuestionOneId.toInt()
                    this.testQuestionThreeId = data.httpid.toInt()
                    this.topicType = data.topicType
                    this.type = data.itemType
                    this.answerTime = secondsAnswer.toString()
                })
        }
        val savebean = CommitTestPaperBean(
            null,
            number,
            resultarr,
            paperId.toString()
        )
        mvpView?.showProGress("正在提交")
        playArticleModel.saveTestPaper(savebean, object : MyCallBack<SaveTestPaperBean>() {
            override fun success(data: SaveTestPaperBean?) {
                // A null body produces no view call at all; only a body with code 200 counts as
                // success, and any other code is reported as a failed submission.
                data?.apply {
                    if (code == 200) {
                        mvpView?.showMsg("提交成功")
                        mvpView?.jumptoSuccessPage(data)
                    } else {
                        mvpView?.showerr("提交失败")
                    }

                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showerr("提交失败")
            }

        })
    }

    /**
     * Truncates to at most two decimals with trailing zeros dropped: 3.456 gives "3.45", 2.0 gives
     * "2", 2.5 gives "2.5". FLOOR rounds toward negative infinity, so -1.234 gives "-1.24".
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        val formatter = DecimalFormat("0.##")
        formatter.roundingMode = RoundingMode.FLOOR
        return formatter.format(number)
    }


    /**
     * The cache query runs synchronously on the caller's thread, and oneid must parse as a Long or
     * toLong throws before any lookup.
     */
    fun getSmallQuestionList(oneid: String) {
        ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).query().apply {
            equal(TestQuestionThreeVO_.testQuestionOneId, oneid.toLong())
        }.build().find().apply {
            if (size > 0) {
                //从缓存取出题目
                for (data in this) {
                    //从缓存取出答案
                    for (fourquestion in data.dbtestQuestionFour) {
                        (data.testQuestionFourList as MutableList<TestQuestionFour>).add(fourquestion)
                    }
                }
                mvpView?.showquestionList(this)
            } else {
                //缓存无数据
                playArticleModel.getSmallQuestion(oneid, object : MyCallBack<SmallQuestionBean>() {
                    override fun success(data: SmallQuestionBean?) {
                        data?.apply {
                            mvpView?.showquestionList(data.data.list)
                        }
                    }

                    override fun fail(e: ApiException) {
                    }

                })
            }
        }
    }

    /**
     * Persists on a new thread and then shows the message and calls exit from that worker thread,
     * not the main thread.
     */
    fun saveDataToDBAndExit(mutableList: List<TestQuestionThreeVO>) {
        thread {
            for (question in mutableList) {
                // Clearing first drops children from earlier saves, so saving the same question
                // twice does not duplicate its relation entries.
                question.dbtestQuestionFour.clear()
                question.testQuestionFourList?.let { answer ->
                    if (answer.isNotEmpty()) {
                        //不为空时，保存到缓存中
                        for (data in answer) {
                            // Each child is stored before being linked, and the parent put below
                            // writes the relation with exactly the current children.
                            boxStore.boxFor(TestQuestionFour::class.java).put(data)
                            question.dbtestQuestionFour.add(data)
                        }
                    }
                }

                //保存到缓存中
                boxStore.boxFor(TestQuestionThreeVO::class.java).put(question)
            }
            mvpView?.showMsg("保存成功")
            mvpView?.exit()
        }
    }

    /**
     * Same persistence as saveDataToDBAndExit without closing the view; the message is again sent
     * from the worker thread.
     */
    fun saveDataToDB(mutableList: List<TestQuestionThreeVO>) {
        thread {
            for (question in mutableList) {
                question.dbtestQuestionFour.clear()
                question.testQuestionFourList?.let { answer ->
                    if (answer.isNotEmpty()) {
                        //不为空时，保存到缓存中
                        for (data in answer) {
                            boxStore.boxFor(TestQuestionFour::class.java).put(data)
                            question.dbtestQuestionFour.add(data)
                        }
                    }
                }

                //保存到缓存中
                boxStore.boxFor(TestQuestionThreeVO::class.java).put(question)
            }
            mvpView?.showMsg("保存成功")
        }
    }

    /**
     * Resets the answer fields on the caller's own objects before saving them, so the caller's
     * list also loses the student's answers. An empty answer string and a score of 0.0 replace
     * what was there.
     */
    fun saveDataToDBWithOutAnswer(mutableList: List<TestQuestionThreeVO>) {
        for (question in mutableList) {
            question.studentMp3Url = ""
            question.studentMp3Length = ""
            question.studentFraction = 0.0
            question.studentAnswers = ""
            question.testResult = ""
            question.correctType = 0
            question.hasresult = false
            question.testQuestionFourList?.let { answer ->
                if (answer.isNotEmpty()) {
                    // Selection flags are cleared in memory here and then stored when saveDataToDB
                    // re-puts each child.
                    for (data in answer) {
                        //重置答案状态
                        data.isselected = false
                    }
                }
            }
        }
        saveDataToDB(mutableList)
    }

    /**
     * A failure is reported as dataLoadSuccess(null), the same call a successful but empty
     * response makes, so the view has to handle null either way.
     */
    fun getSmallOneId(oneId: String) {
        playArticleModel.getSmallListInfo(oneId, object : MyCallBack<SmallQuestionInfo>() {
            override fun success(data: SmallQuestionInfo?) {
                mvpView?.dataLoadSuccess(data)
            }

            override fun fail(e: ApiException) {
                mvpView?.dataLoadSuccess(null)
            }

        })
    }
}
