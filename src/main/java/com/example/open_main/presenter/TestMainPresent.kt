/*
 * Drives a question-answering screen: it loads question lists either from a local ObjectBox cache
 * or through TestMainModel's network calls, writes answered lists back to the cache, and turns
 * answers into submission beans for homework, practice and exam endpoints. Every network result
 * comes back through a MyCallBack and is forwarded to the attached TestMainView through mvpView,
 * which may be null, so every view call uses ?. The save methods tag cached beans with
 * questionType 0 or 1, and the two cache readers query by exactly those tags: 0 keyed by
 * testPaperId, 1 keyed by httpid. The save methods work on a new thread, so their view callbacks
 * run off the calling thread.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.HttpTestPageBean
import com.example.common.bean.QuestionListBean
import com.example.common.bean.QuestionListBean_
import com.example.common.bean.ResultBean
import com.example.common.bean.TestQuestionFour
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.bean.WrongHttpTestPageBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.Event
import com.example.open_main.bean.CommitTestPaperBean
import com.example.open_main.bean.DeleteWrongListBean
import com.example.open_main.bean.SaveHomeWorkBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.SubmitExamBean
import com.example.open_main.bean.SubmitPaperBean
import com.example.open_main.bean.SubmitWriteExamBean
import com.example.open_main.model.TestMainModel
import com.example.open_main.view.TestMainView
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus

class TestMainPresent : BaseMvpPresenter<TestMainView>() {

    /**
     * One model instance per presenter; every network method below goes through it.
     */
    private var testMainModel = TestMainModel()

    /**
     * The question passed in is handed back to tokenLoadSuccess together with the token, so the
     * view knows which question the token was requested for.
     */
    fun getUploadToken(info: TestQuestionThreeVO?) {
        testMainModel.getUploadToken(object : MyCallBack<String>() {
            override fun success(data: String?) {
                mvpView?.tokenLoadSuccess(info, data)
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * Asks the server to delete the entry with this id and, only when the response code is 200,
     * tells the view to drop the matching item using the same id that was sent.
     */
    fun deletePaperTwoList(testQuestionOneId: String) {
        testMainModel.deletePaperTwoList(
            testQuestionOneId,
            object : MyCallBack<DeleteWrongListBean>() {
                override fun success(data: DeleteWrongListBean?) {
                    Log.d("sss", data.toString())
                    data?.let {
                        if (it.code == 200) {
                            mvpView?.showMsg("刪除成功")
                            mvpView?.deleteSeletitem(testQuestionOneId)
                        }
                    }
                }

                override fun fail(e: ApiException) {
                }

            })
    }

    /**
     * Uses the local cache of homework questions (questionType 1) when it is complete enough,
     * otherwise discards it and fetches from the network; either way the result reaches the view
     * through showpage.
     */
    fun getHomeWorkDate(totalNum: Int, homeworkId: String?, bigQuest: LongArray?) {
        val httpids = mutableListOf<String>()
        // Shadows the nullable parameter, so a null array behaves like an empty one in the id list
        // and in the size check below.
        val bigQuest = bigQuest ?: longArrayOf()
        bigQuest.forEach {
            httpids.add(it.toString())
        }

        val questQuery =
            com.example.common.util.ObjectBox.boxStore.boxFor(
                QuestionListBean::class.java
            ).query()

        // The cached entries whose httpid is one of the requested big-question ids and that were
        // saved as homework (type 1 by the save methods).
        var queryDataList = questQuery.`in`(QuestionListBean_.httpid, httpids.toTypedArray())
            .equal(QuestionListBean_.questionType, 1).build()
            .find()
        //数量不少于要求时才是有效的
        if (queryDataList.size < bigQuest.size ||
            queryDataList.size < totalNum
        ) {
            // An incomplete cache is removed before the network fetch, so a later call does not
            // mix stale entries with newly saved ones. Example: with 5 ids and totalNum 5, a cache
            // of 4 beans fails the check, all 4 are removed and the paper is fetched again.
            val deleteQuery =
                com.example.common.util.ObjectBox.boxStore.boxFor(
                    QuestionListBean::class.java
                ).query()
            deleteQuery.`in`(QuestionListBean_.httpid, httpids.toTypedArray())
                .equal(QuestionListBean_.questionType, 1)
                .build().remove()


            // Throws if homeworkId is null, so callers must supply it whenever the cache can be
            // incomplete.
            testMainModel.homeWorkTestPaperContent(homeworkId!!,
                object : MyCallBack<HttpTestPageBean>() {
                    override fun success(data: HttpTestPageBean?) {
                        data?.let {
                            mvpView?.showpage(data.data)
                        }
                    }

                    override fun fail(e: ApiException) {
                    }
                })
            // The network path ends here; showpage is called from the callback instead of below.
            return
        }
        // Rebuilds the display lists from the stored relation lists (the db-prefixed ones the save
        // methods fill). A display list is replaced with a fresh mutable list only when it is null
        // or empty; otherwise the stored items are appended after the ones it already holds.
        queryDataList.forEach { listData ->
            if (listData.testQuestionThreeVOList == null || listData.testQuestionThreeVOList.isEmpty()) {
                listData.testQuestionThreeVOList = mutableListOf()
            }
            listData.dbtestQuestionThreeVOList.forEach { threeVO ->
                if (threeVO.testQuestionFourList == null || threeVO.testQuestionFourList.isEmpty()) {
                    threeVO.testQuestionFourList = mutableListOf()
                }
                threeVO.dbtestQuestionFour.forEach {
                    (threeVO.testQuestionFourList as MutableList<TestQuestionFour>).add(it)
                }
                (listData.testQuestionThreeVOList as MutableList<TestQuestionThreeVO>).add(threeVO)
            }
        }
        // Cache hit: the view receives the stored beans directly, without a network call.
        mvpView?.showpage(queryDataList)
    }

    /**
     * Keeps only the first bean of each map entry, in key order. It stops early and returns what
     * it has collected so far as soon as a key maps to null.
     */
    private fun rebuildList(map: Map<String, List<QuestionListBean>>): MutableList<QuestionListBean> {
        val dataList = mutableListOf<QuestionListBean>()
        map.keys.forEachIndexed { outIndex, key ->
            map[key]?.apply {
                dataList.add(this.first())
            } ?: return dataList
        }
        return dataList
    }

    /**
     * Same cache-or-network flow as getHomeWorkDate, but for practice papers: the entries are
     * selected by testPaperId with questionType 0, and the cache is rejected when it is empty or
     * holds fewer than totalNum questions.
     */
    fun getnewpagedata(totalNum: Int, longExtra: Long) {
        val questQuery =
            com.example.common.util.ObjectBox.boxStore.boxFor(
                QuestionListBean::class.java
            ).query()
        var queryDataList = questQuery.equal(QuestionListBean_.testPaperId, longExtra.toString())
            .equal(QuestionListBean_.questionType, 0).build()
            .find()
        //数量不少于要求时才是有效的
        if (queryDataList.size <= 0 ||
            queryDataList.size < totalNum
        ) {
            // Clears the partial cache for this paper before fetching, so that saving the fresh
            // list later does not leave duplicates of the old rows.
            val deleteQuery =
                com.example.common.util.ObjectBox.boxStore.boxFor(
                    QuestionListBean::class.java
                ).query()
            deleteQuery.equal(QuestionListBean_.testPaperId, longExtra.toString())
                .equal(QuestionListBean_.questionType, 0)
                .build().remove()

            // The practice endpoint nests the questions one level deeper than the homework one,
            // under data.datums.
            testMainModel.papercontent(longExtra,
                object : MyCallBack<HttpExciseTestPageBean>() {
                    override fun success(data: HttpExciseTestPageBean?) {
                        data?.let {
                            mvpView?.showpage(data.data.datums)
                        }
                    }

                    override fun fail(e: ApiException) {

                    }
                })
            return
        }
        // Same rehydration as in getHomeWorkDate: the stored relation lists are copied back into
        // the lists the view reads.
        queryDataList.forEach { listData ->
            if (listData.testQuestionThreeVOList == null || listData.testQuestionThreeVOList.isEmpty()) {
                listData.testQuestionThreeVOList = mutableListOf()
            }
            listData.dbtestQuestionThreeVOList.forEach { threeVO ->
                if (threeVO.testQuestionFourList == null || threeVO.testQuestionFourList.isEmpty()) {
                    threeVO.testQuestionFourList = mutableListOf()
                }
                threeVO.dbtestQuestionFour.forEach {
                    (threeVO.testQuestionFourList as MutableList<TestQuestionFour>).add(it)
                }
                (listData.testQuestionThreeVOList as MutableList<TestQuestionThreeVO>).add(threeVO)
            }
        }

        mvpView?.showpage(queryDataList)
    }

    fun getWrongTestPaperContent(longExtra: Long) {

        testMainModel.wrongTestPaperContent(longExtra, object : MyCallBack<WrongHttpTestPageBean>() {
            override fun success(data: WrongHttpTestPageBean?) {
                // A refused request (no wrong questions left, login expired) has no question.
                data?.takeIf { it.code == 200 }?.let {
                    val wrongList = mutableListOf<QuestionListBean>()
                    // The response carries a single question; it is wrapped in a list so the
                    // view's showpage can be reused unchanged.
                    wrongList.add(it.data)
                    mvpView?.showpage(wrongList)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    /**
     * Fetches a homework paper straight from the network with no cache lookup; a null response
     * body is ignored.
     */
    fun getHomeWorkManMachineList(longExtra: Long) {
        testMainModel.homeWorkManMachinePaperContent(longExtra, object : MyCallBack<HttpTestPageBean>() {
            override fun success(data: HttpTestPageBean?) {
                data?.let {
                    mvpView?.showpage(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    /**
     * type 3 selects the manMachinecontent endpoint and every other value selects
     * examPaperContent; both deliver a HttpTestPageBean to showpage.
     */
    fun getManMachineList(longExtra: Long, type: Int) {
        if (type == 3) {
            testMainModel.manMachinecontent(longExtra, object : MyCallBack<HttpTestPageBean>() {
                override fun success(data: HttpTestPageBean?) {
                    data?.let {
                        mvpView?.showpage(data.data)
                    }
                }

                override fun fail(e: ApiException) {
                }
            })
        } else {
            testMainModel.examPaperContent(longExtra, object : MyCallBack<HttpTestPageBean>() {
                override fun success(data: HttpTestPageBean?) {
                    data?.let {
                        mvpView?.showpage(data.data)
                    }
                }

                override fun fail(e: ApiException) {
                }
            })
        }

    }

    /**
     * Persists the whole list on a background thread and then shows a saved message.
     * hasNotHomeworkId selects the cache tag: true stores questionType 0, which getnewpagedata
     * reads back, and false stores 1, which getHomeWorkDate reads back.
     */
    fun saveDataToDB(
        hasNotHomeworkId: Boolean,
        mutableList: MutableList<QuestionListBean>
    ) {
        thread {
            // For each bean the stored relation lists are rebuilt from the display lists. Each
            // option is put before it is added to its question's db list, and each question is put
            // before it is added to the bean, so everything linked has already been stored when
            // the bean itself is put last.
            mutableList.forEachIndexed { index, questionListBean ->
                questionListBean.dbtestQuestionThreeVOList.clear()
                questionListBean.testQuestionThreeVOList.forEach {
                    it.dbtestQuestionFour.clear()
                    if (it.testQuestionFourList != null && !it.testQuestionFourList.isEmpty()) {
                        it.testQuestionFourList.forEach { four ->
                            com.example.common.util.ObjectBox.boxStore.boxFor(
                                TestQuestionFour::class.java
                            ).put(four)
                            it.dbtestQuestionFour.add(four)
                        }
                    }
                    com.example.common.util.ObjectBox.boxStore.boxFor(
                        TestQuestionThreeVO::class.java
                    ).put(it)
                    questionListBean.dbtestQuestionThreeVOList.add(it)
                }
                if (hasNotHomeworkId) {
                    questionListBean.questionType = 0
                } else {
                    questionListBean.questionType = 1
                }
                com.example.common.util.ObjectBox.boxStore.boxFor(
                    QuestionListBean::class.java
                ).put(questionListBean)
            }
            // Called from the worker thread once every bean has been stored.
            mvpView?.showMsg("保存成功")
        }
    }



    /**
     * Stores the list exactly as saveDataToDB does but leaves each bean's questionType unchanged,
     * then shows the saved message and asks the view to exit once all puts are done.
     */
    fun clearDBdata(mutableList: MutableList<QuestionListBean>) {
        thread {
            mutableList.forEachIndexed { index, questionListBean ->
                questionListBean.dbtestQuestionThreeVOList.clear()
                questionListBean.testQuestionThreeVOList.forEach {
                    it.dbtestQuestionFour.clear()
                    if (it.testQuestionFourList != null && !it.testQuestionFourList.isEmpty()) {
                        it.testQuestionFourList.forEach { four ->
                            com.example.common.util.ObjectBox.boxStore.boxFor(
                                TestQuestionFour::class.java
                            ).put(four)
                            it.dbtestQuestionFour.add(four)
                        }
                    }
                    com.example.common.util.ObjectBox.boxStore.boxFor(
                        TestQuestionThreeVO::class.java
                    ).put(it)
                    questionListBean.dbtestQuestionThreeVOList.add(it)
                }

                com.example.common.util.ObjectBox.boxStore.boxFor(
                    QuestionListBean::class.java
                ).put(questionListBean)
            }
            mvpView?.showMsg("保存成功")
            mvpView?.exit()
        }


    }

    /**
     * Wipes the student's answers from the given objects and then stores them, so the cached paper
     * reopens unanswered. The reset runs on the caller's thread before the worker starts, so the
     * caller's in-memory list loses its answers as well.
     */
    fun saveDataToDBWithOutAnswer(
        hasNotHomeworkId: Boolean,
        mutableList: MutableList<QuestionListBean>
    ) {
        mutableList.forEach {
            it.testQuestionThreeVOList.forEach {
                // Each question's recording, score, text answer and correctness are reset, and
                // every option is unselected.
                it.studentMp3Url = ""
                it.studentMp3Length = ""
                it.studentFraction = 0.0
                it.studentAnswers = ""
                it.correctType = 0
                it.testQuestionFourList?.forEach {
                    it.isselected = false
                }
            }
        }

        // Stores the cleared list with the same linking and tagging as saveDataToDB, but without
        // any message to the view.
        thread {
            mutableList.forEachIndexed { index, questionListBean ->
                questionListBean.dbtestQuestionThreeVOList.clear()
                questionListBean.testQuestionThreeVOList.forEach {
                    it.dbtestQuestionFour.clear()
                    if (it.testQuestionFourList != null && !it.testQuestionFourList.isEmpty()) {
                        it.testQuestionFourList.forEach { four ->
                            com.example.common.util.ObjectBox.boxStore.boxFor(
                                TestQuestionFour::class.java
                            ).put(four)
                            it.dbtestQuestionFour.add(four)
                        }
                    }
                    com.example.common.util.ObjectBox.boxStore.boxFor(
                        TestQuestionThreeVO::class.java
                    ).put(it)
                    questionListBean.dbtestQuestionThreeVOList.add(it)
                }
                if (hasNotHomeworkId) {
                    questionListBean.questionType = 0
                } else {
                    questionListBean.questionType = 1
                }
                com.example.common.util.ObjectBox.boxStore.boxFor(
                    QuestionListBean::class.java
                ).put(questionListBean)
            }
        }
    }

    /**
     * Same as saveDataToDB followed by exit, except that a bean whose display list is null is
     * treated as having no questions instead of being dereferenced.
     */
    fun saveDataToDBAndExit(
        hasNotHomeworkId: Boolean,
        mutableList: MutableList<QuestionListBean>
    ) {

        thread {
            mutableList.forEachIndexed { index, questionListBean ->
                questionListBean.dbtestQuestionThreeVOList?.clear()
                // A null display list becomes an empty list, so the bean itself is still put with
                // its questionType set.
                val threeVOList = questionListBean.testQuestionThreeVOList ?: mutableListOf()
                threeVOList.forEach {
                    it.dbtestQuestionFour.clear()
                    if (it.testQuestionFourList != null && !it.testQuestionFourList.isEmpty()) {
                        it.testQuestionFourList.forEach { four ->
                            com.example.common.util.ObjectBox.boxStore.boxFor(
                                TestQuestionFour::class.java
                            ).put(four)
                            it.dbtestQuestionFour.add(four)
                        }
                    }
                    com.example.common.util.ObjectBox.boxStore.boxFor(
                        TestQuestionThreeVO::class.java
                    ).put(it)
                    questionListBean.dbtestQuestionThreeVOList.add(it)
                }
                if (hasNotHomeworkId) {
                    questionListBean.questionType = 0
                } else {
                    questionListBean.questionType = 1
                }
                com.example.common.util.ObjectBox.boxStore.boxFor(
                    QuestionListBean::class.java
                ).put(questionListBean)
            }
            mvpView?.showMsg("保存成功")
            mvpView?.exit()
        }
    }


    /**
     * Builds one SaveHomeWorkBean record per question across all beans and submits the homework;
     * beans with a null or empty question list add no records.
     */
    fun commitPaper(
        homeworkId: Long,
        data1: MutableList<QuestionListBean>,
        ansTime: String
    ) {
        val recordList = mutableListOf<SaveHomeWorkBean.Record>()
        data1.forEachIndexed { index, questionListBean ->
            if (questionListBean.testQuestionThreeVOList != null && !questionListBean.testQuestionThreeVOList.isEmpty()) {
                questionListBean.testQuestionThreeVOList.forEachIndexed { index2, it ->
                    val record = SaveHomeWorkBean.Record()
                    if (!it.studentAnswers.isNullOrEmpty()) {
                        record.answer = it.studentAnswers
                    }
                    // Runs after the text answer, so a recording URL replaces the text answer when
                    // both exist.
                    if (!it.studentMp3Url.isNullOrEmpty()) {
                        record.answer = it.studentMp3Url
                    }
                    // Maps the local correctness to the server's values: correctType 1 becomes
                    // isPass 2, and anything else becomes 1.
                    if (it.correctType == 1) {
                        record.isPass = 2
                    } else {
                        record.isPass = 1
                    }

                    record.score = it.studentFraction
                    record.subjectSubId = it.httpid
                    record.fraction = it.fraction.toString()
                    record.type = it.itemType.toString()
                    record.topicType = it.topicType
                    record.recordId = it.recordId
                    recordList.add(record)
                }
            }
        }

        val commitData = SaveHomeWorkBean(homeworkId, recordList, ansTime)

        testMainModel.saveTestPaper(commitData, object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                data?.let {
                    // A response with a code other than 200 shows an error, while a null body
                    // shows nothing.
                    if (it.code == 200) {
                        mvpView?.showMsg("提交成功")
                        mvpView?.jumpToHomeWorkSuccess()
                    } else mvpView?.showerr("提交失败")
                }
            }

            override fun fail(e: ApiException) {
            }
        })

    }

    /**
     * Builds one SubmitExamBean record per question and submits the exam.
     */
    fun commitExamPaper(
        examId: Long,
        number: Int,
        paperId: Long,
        schoolId: Long,
        stageId: Long,
        data1: MutableList<QuestionListBean>,
        examPaperId: String
    ) {
        val recordList = mutableListOf<SubmitExamBean.Record>()
        data1.forEachIndexed { index, questionListBean ->
            if (questionListBean.testQuestionThreeVOList != null && !questionListBean.testQuestionThreeVOList.isEmpty()) {
                questionListBean.testQuestionThreeVOList.forEachIndexed { index2, it ->

                    val recordItem =
                        SubmitExamBean.Record(
                            it.fraction.toString(),
                            it.studentMp3Url,
                            it.standardAnswer,
                            0,
                            it.testQuestionOneId,
                            it.httpid,
                            it.topicType ?: "5",
                            it.itemType,
                            it.keyAnswers
                        )
                    recordList.add(recordItem)
                }
            }
        }

        val submitExamBean = SubmitExamBean(
            examId,
            number,
            paperId,
            recordList,
            schoolId,
            stageId,
            examPaperId
        )
        testMainModel.saveExamPaper(submitExamBean, object : MyCallBack<SubmitPaperBean>() {
            override fun success(data: SubmitPaperBean?) {
                // Only a response with code 200 counts as success.
                data?.let {
                    // On success the SubmitSuccess event is posted before the page is finished.
                    if (it.code == 200) {
                        EventBus.getDefault().post(Event.SubmitSuccess())
                        mvpView?.finishPage()
                    } else mvpView?.showMsg("提交失败")
                }
            }

            // Network failures show the same message as a non-200 response.
            override fun fail(e: ApiException) {
                mvpView?.showMsg("提交失败")
            }
        })

    }

    /**
     * Submits a practice paper: one CommitTestPaperBean record per question, with the text answer,
     * replaced by the recording URL when one exists, and the standard answer only when it is
     * non-empty.
     */
    fun commitPaper(
        paperId: String,
        classificationFourId: Int, number: Int,
        data1: MutableList<QuestionListBean>,
        passRate: String,
        secondsAnswer: Int
    ) {
        val recordList = mutableListOf<CommitTestPaperBean.Record>()
        // Both totals accumulate over every question of every bean, the student's scores and the
        // full marks respectively.
        var totalScore = 0.0//学生总分
        var commonTotal = 0.0//试卷总分
        data1.forEachIndexed { index, questionListBean ->
            questionListBean.testPaperId
            if (questionListBean.testQuestionThreeVOList != null && !questionListBean.testQuestionThreeVOList.isEmpty()) {
                questionListBean.testQuestionThreeVOList.forEachIndexed { index2, it ->

                    totalScore += it.studentFraction
                    commonTotal += it.fraction
                    val correctType = it.correctType
                    val recordItem = CommitTestPaperBean.Record()


                    recordItem.fraction = it.fraction.toString()
                    recordItem.score = it.studentFraction.toString()
                    if (!it.studentAnswers.isNullOrEmpty()) {
                        recordItem.ownerAnswer = it.studentAnswers
                    }
                    if (!it.studentMp3Url.isNullOrEmpty()) {
                        recordItem.ownerAnswer = it.studentMp3Url
                    }
                    if (!it.standardAnswer.isNullOrEmpty()) {
                        recordItem.standardAnswer = it.standardAnswer
                    }
                    // Both ids are parsed with toInt, which throws NumberFormatException unless
                    // httpid holds a decimal integer.
                    recordItem.testQuestionOneId = questionListBean.httpid.toInt()
                    recordItem.testQuestionThreeId = it.httpid.toInt()
                    recordItem.topicType = it.topicType
                    recordItem.type = it.itemType
                    // Every record carries the same answer time, the whole-paper value passed in.
                    recordItem.answerTime = secondsAnswer.toString()
                    recordItem.recordId = it.recordId
                    recordList.add(recordItem)
                }
            }
        }

        val isPass =
            if (passRate.toInt() > totalScore / commonTotal) 1 else if (passRate.toInt().toDouble() == totalScore / commonTotal) 0
            else -1
        val commitTestPaperBean =
            CommitTestPaperBean(
                classificationFourId,
                number,
                recordList,
                paperId
            )
        testMainModel.saveTestPaper(commitTestPaperBean, object : MyCallBack<SaveTestPaperBean>() {
            override fun success(data: SaveTestPaperBean?) {
                data?.let {
                    // On code 200 the view gets the message, then the response for the result
                    // page, then the SubmitSuccess event is posted, and finally the page is
                    // finished, in that order.
                    if (it.code == 200) {
                        mvpView?.showMsg("提交成功")
                        mvpView?.jumptoSuccessPage(it)
                        EventBus.getDefault().post(Event.SubmitSuccess())
                        mvpView?.finishPage()
                    } else mvpView?.showerr("提交失败")
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showerr("提交失败")
            }

        })

    }

    /**
     * Formats with at most two decimals and no trailing zeros, cutting off instead of rounding.
     * Examples: 3.456 gives "3.45", 2.0 gives "2", 7.1 gives "7.1", and because FLOOR rounds
     * toward negative infinity, -1.234 gives "-1.24".
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        val decimalFormat = DecimalFormat("0.##")
        decimalFormat.roundingMode = RoundingMode.FLOOR
        return decimalFormat.format(number)
    }

    /**
     * A non-null result is handed to startDownLoadAudio as a mutable copy; nothing else is done
     * with it here.
     */
    fun getPagerListInfo(pagerId: String) {
        testMainModel.getPagerListInfo(pagerId, object : MyCallBack<List<QuestionListBean>>() {
            override fun success(data: List<QuestionListBean>?) {
                data?.let {
                    mvpView?.startDownLoadAudio(it.toMutableList())
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * A null response still reaches showpage, as an empty list, so the view is always called on
     * success.
     */
    fun getExamPagerListInfo(pagerId: String) {
        testMainModel.getExamPagerListInfo(pagerId, object : MyCallBack<HttpTestPageBean.Data>() {
            override fun success(data: HttpTestPageBean.Data?) {
                mvpView?.showpage(data?.datums ?: mutableListOf())
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * Builds SubmitWriteExamBean records, which unlike commitExamPaper include the text answer and
     * the student's score, and submits them.
     */
    fun commitExamPager(examId: Long, number: Int, paperId: Long, schoolId: Long, stageId: Long, data1: MutableList<QuestionListBean>, examPaperId: String) {
        val recordList = mutableListOf<SubmitWriteExamBean.WriteRecord>()
        data1.forEachIndexed { index, questionListBean ->
            if (questionListBean.testQuestionThreeVOList != null && !questionListBean.testQuestionThreeVOList.isEmpty()) {
                questionListBean.testQuestionThreeVOList.forEachIndexed { index2, it ->

                    // a recorded answer takes precedence over a written one
                    var answer = (if (!it.studentAnswers.isNullOrEmpty()) it.studentAnswers else "") ?: ""
                    if (!it.studentMp3Url.isNullOrEmpty()) {
                        answer = it.studentMp3Url ?: ""
                    }
                    // A missing topicType is sent as "5", and the constant 0 is passed for every
                    // record, matching commitExamPaper.
                    val recordItem =
                        SubmitWriteExamBean.WriteRecord(
                            it.fraction.toString(),
                            answer,
                            it.standardAnswer,
                            0,
                            it.testQuestionOneId,
                            it.httpid,
                            it.topicType ?: "5",
                            it.itemType,
                            it.keyAnswers,
                            it.studentFraction.toString()
                        )
                    recordList.add(recordItem)
                }
            }
        }

        val submitExamBean = SubmitWriteExamBean(examId, number, paperId, recordList, schoolId, stageId, examPaperId)
        testMainModel.commitExamPager(submitExamBean, object : MyCallBack<String>() {
            // Any successful callback counts as success here, since the response string is not
            // inspected; the message, the SubmitSuccess event and examSubmitSuccess then follow in
            // that order.
            override fun success(data: String?) {
                mvpView?.showMsg("提交成功")
                EventBus.getDefault().post(Event.SubmitSuccess())
                mvpView?.examSubmitSuccess()
            }

            // Network failures show the error message through showerr.
            override fun fail(e: ApiException) {
                mvpView?.showerr("提交失败")
            }

        })
    }

}
