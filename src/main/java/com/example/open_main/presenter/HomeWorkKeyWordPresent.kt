/*
 * Backs the homework question page: it stores answered questions in ObjectBox, builds the
 * per-topic question groups the view shows, and submits answers to the server. Each save copies an
 * entity's plain child list into its stored relation list and puts children before parents on a
 * worker thread, then reports to the view. Page loading first tries the local store through
 * setLocaData and falls back to the network through setPageDate. Both build a map from topicType
 * to small questions, which the view receives sorted by key. Network calls go through
 * keywordmodel, and only replies with code 200 reach the view; failures are dropped silently.
 */
package com.example.open_main.presenter

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.QuestionListBean
import com.example.common.bean.QuestionListBean_
import com.example.common.bean.ResultBean
import com.example.common.bean.TestQuestionFour
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.bean.TestQuestionThreeVO_
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.ObjectBox
import com.example.open_main.bean.HomeWorkSmallBean
import com.example.open_main.bean.HomeWorkSmallTransBean
import com.example.open_main.bean.SaveHomeWorkBean
import com.example.open_main.bean.WordTypeBean
import com.example.open_main.model.HomeWorkKeyWordModel
import com.example.open_main.view.HomeWorkKeyWordView
import kotlin.concurrent.thread

class HomeWorkKeyWordPresent : BaseMvpPresenter<HomeWorkKeyWordView>() {
    /**
     * One model instance serves every network request this presenter makes.
     */
    private var keywordmodel = HomeWorkKeyWordModel()

    /**
     * 保存数据并且退出到上个页面，退出时提示
     */
    fun saveSmallDataToDBAndExit(mutableList: MutableList<HomeWorkSmallTransBean>) {
        // The work runs on a new thread, so the method returns before anything is stored; showMsg
        // and exit are called from that worker thread once every item is written.
        thread {
            mutableList.forEach {
                // The stored relation list is cleared and refilled from testQuestionFourList, so a
                // repeated save reflects the current options instead of adding to the old ones.
                it.data.forEach { vo ->
                    vo.dbtestQuestionFour.clear()

                    if (vo.testQuestionFourList != null && vo.testQuestionFourList.isNotEmpty()) {
                        vo.testQuestionFourList.forEach {
                            // Each option is put before it is linked and before its parent is put,
                            // so it already has a stored id when the parent's relation is written.
                            ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(it)
                            vo.dbtestQuestionFour.add(it)
                        }
                    }
                    ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(vo)
                }
            }
            // The message and the exit come only after the whole list has been written.
            getMvpView()?.showMsg("保存成功")
            getMvpView()?.exit()
        }
    }

    /**
     * 保存小题答案
     */
    fun saveSmallDataToDB(mutableList: MutableList<HomeWorkSmallTransBean>) {
        // Same write sequence as saveSmallDataToDBAndExit, but the page stays open; this is also
        // the last step of saveDataToDBWithOutAnswer.
        thread {
            mutableList.forEach {
                it.data.forEach { vo ->
                    vo.dbtestQuestionFour.clear()

                    if (vo.testQuestionFourList != null && vo.testQuestionFourList.isNotEmpty()) {
                        vo.testQuestionFourList.forEach {
                            ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(it)
                            vo.dbtestQuestionFour.add(it)
                        }
                    }
                    ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(vo)
                }
            }
            getMvpView()?.showMsg("保存成功")

        }
    }

    /**
     * 保存数据并且退出到上个页面，退出时提示
     */
    fun saveDataToDBAndExit(mutableList: MutableList<QuestionListBean>) {
        // Works one level higher than the small-question saves: each small question is stored with
        // its options and then linked into dbtestQuestionThreeVOList, and the QuestionListBean
        // itself is put last.
        thread {
            mutableList.forEach { bean ->
                bean.dbtestQuestionThreeVOList.clear()
                bean.testQuestionThreeVOList.forEach { vo ->
                    vo.dbtestQuestionFour.clear()
                    if (vo.testQuestionFourList != null && vo.testQuestionFourList.isNotEmpty()) {
                        vo.testQuestionFourList.forEach {
                            ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(it)
                            vo.dbtestQuestionFour.add(it)
                        }
                    }

                    ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(vo)
                    bean.dbtestQuestionThreeVOList.add(vo)
                }
                ObjectBox.boxStore.boxFor(QuestionListBean::class.java).put(bean)
            }
            getMvpView()?.showMsg("保存成功")
            getMvpView()?.exit()
        }
    }

    /**保存数据不退出
     */
    fun saveDataToDB(mutableList: MutableList<QuestionListBean>) {
        // Same three-level write as saveDataToDBAndExit, without closing the page.
        thread {
            mutableList.forEach { bean ->
                bean.dbtestQuestionThreeVOList.clear()
                bean.testQuestionThreeVOList.forEach { vo ->
                    vo.dbtestQuestionFour.clear()

                    if (vo.testQuestionFourList != null && vo.testQuestionFourList.isNotEmpty()) {
                        vo.testQuestionFourList.forEach {
                            ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(it)
                            vo.dbtestQuestionFour.add(it)
                        }
                    }
                    ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(vo)
                    bean.dbtestQuestionThreeVOList.add(vo)

                }
                ObjectBox.boxStore.boxFor(QuestionListBean::class.java).put(bean)
            }
            getMvpView()?.showMsg("保存成功")

        }
    }



    /**
     * Only a reply with code 200 reaches showTypeList; a null body, any other code and failures
     * are all ignored.
     */
    fun getHomeWorkWordType(id: String) {
        keywordmodel.getHomeWorkWordType(id, object : MyCallBack<WordTypeBean>() {
            override fun success(data: WordTypeBean?) {
                data?.let {
                    if (it.code == 200) {
                        getMvpView()?.showTypeList(it.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * 获取词句类型列表
     */
    fun getHomeWorkWordRecordType(id: String) {
        // Differs from getHomeWorkWordType only in the model request it makes; the result goes to
        // the same showTypeList.
        keywordmodel.getHomeWorkWordRecordType(id, object : MyCallBack<WordTypeBean>() {
            override fun success(data: WordTypeBean?) {
                data?.let {
                    if (it.code == 200) {
                        getMvpView()?.showTypeList(it.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * Local data is used only when setLocaData reports a complete cache. Otherwise the whole paper
     * is fetched and filtered by setPageDate, which delivers the groups together with the raw
     * response. For example, if only one of two bigQuest ids has stored rows, the network path is
     * taken even though some questions were found locally.
     */
    fun getNewPageData(longExtra: String, smallQuest: LongArray?, bigQuest: LongArray?) {
        var bigMap = mutableMapOf<String, MutableList<TestQuestionThreeVO>>()
        if (setLocaData(bigQuest, true, smallQuest, bigMap)) {
            getMvpView()?.showSmallListSingle(bigMap.toSortedMap())
        } else {
            keywordmodel.papercontent(longExtra, object : MyCallBack<HttpExciseTestPageBean>() {
                override fun success(data: HttpExciseTestPageBean?) {
                    data?.let {
                        if (it.code == 200) {
                            setPageDate(bigQuest, it, smallQuest)
                        }
                    }
                }

                override fun fail(e: ApiException) {
                }
            })
        }
    }

    /**
     * 获取解析页面的数据
     */
    fun getHomeWorkJieXiData(longExtra: Long) {
        // The id is sent as a string, and data.data is passed straight to showSmallList.
        keywordmodel.getHomeWorkJieXiSmallDetail(longExtra.toString(), object : MyCallBack<HomeWorkSmallBean>() {
            override fun success(data: HomeWorkSmallBean?) {
                data?.let {
                    if (it.code == 200) {
                        getMvpView()?.showSmallList(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    /**
     * 本地数据抽取
     */
    private fun setLocaData(bigQuest: LongArray?, hasCache: Boolean, smallQuest: LongArray?, bigmap: MutableMap<String, MutableList<TestQuestionThreeVO>>): Boolean {
        // Starts from the caller's flag and drops to false as soon as one big-question id has no
        // stored QuestionListBean.
        var localCache = hasCache
        var allSize = 0
        // bigQuest and smallQuest must be non-null here, because the !! operators throw
        // NullPointerException otherwise.
        bigQuest!!.forEach {
            var allSmalList: MutableList<TestQuestionThreeVO> = mutableListOf()
            //判断本地数据
            val builder = ObjectBox.boxStore.boxFor(QuestionListBean::class.java).query()
            builder.equal(QuestionListBean_.httpid, it.toString())
            // httpid is matched against the string form of the numeric id, and only the first
            // matching bean is read.
            val localList = builder.build().find()
            if (localList.isEmpty()) {
                localCache = false
            } else {
                // Keeps the stored small questions whose httpid appears in smallQuest, in stored
                // order; a value listed twice in smallQuest adds the same question twice.
                localList.get(0).dbtestQuestionThreeVOList.forEach {
                    smallQuest!!.forEach { smallQuest ->
                        if (smallQuest == it.httpid) {
                            allSmalList.add(it)
                        }
                    }
                }
            }
            // The whole group is filed under the topicType of its first question. When that key
            // already exists, the earlier entries go in front, so for big ids 10 then 11 sharing a
            // type the map holds 10's questions followed by 11's.
            if (allSmalList.isNotEmpty()) {
                if (bigmap.containsKey(allSmalList.get(0).topicType)) {
                    var tempList = bigmap.get(allSmalList[0].topicType)!!
                    allSmalList.addAll(0, tempList)
                    bigmap.put(allSmalList[0].topicType, allSmalList)
                } else {
                    bigmap.put(allSmalList[0].topicType, allSmalList)
                }
                allSize += allSmalList.size
            }
        }
        // Completeness is a count check. With a smallQuest of size 3, finding 2 matches returns
        // false even when every big id had a stored bean, while finding 3 or more returns the
        // flag.
        if (allSize >= smallQuest!!.size) {
            return localCache
        } else {
            return false
        }
    }

    /**
     * Mirrors setLocaData on the downloaded datums, matching each big id against bean.httpid by
     * string; null id arrays give an empty map instead of throwing.
     */
    private fun setPageDate(bigQuest: LongArray?, data: HttpExciseTestPageBean, smallQuest: LongArray?) {
        var bigmap = mutableMapOf<String, MutableList<TestQuestionThreeVO>>()
        bigQuest?.forEach {
            var allSmalList: MutableList<TestQuestionThreeVO> = mutableListOf()
            data.data.datums.forEach { bean ->
                if (bean.httpid == it.toString()) {
                    bean.testQuestionThreeVOList.forEach {
                        smallQuest?.forEach { smallQuest ->
                            if (smallQuest == it.httpid) {
                                allSmalList.add(it)
                            }
                        }
                    }
                }
            }
            if (allSmalList.isNotEmpty()) {
                if (bigmap.containsKey(allSmalList.get(0).topicType)) {
                    var tempList = bigmap.get(allSmalList[0].topicType)!!
                    allSmalList.addAll(0, tempList)
                    bigmap.put(allSmalList[0].topicType, allSmalList)
                } else {
                    bigmap.put(allSmalList[0].topicType, allSmalList)
                }

            }
        }
        getMvpView()?.showSmallList(bigmap.toSortedMap(), data)
    }

    /**
     * Groups stored small questions by testQuestionOneId for each big id and keeps only those
     * listed in smallQuest. Unlike setLocaData, a repeated topicType replaces the earlier group
     * rather than being prepended, and a group can be empty when rows exist but none is listed.
     */
    fun getSmallQuestion(id: String, smallQuest: LongArray?, bigQuest: LongArray?) {
        var bigMap = mutableMapOf<String, MutableList<TestQuestionThreeVO>>()
        bigQuest?.forEach {
            val builder = ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).query()
            builder.equal(TestQuestionThreeVO_.testQuestionOneId, it)
            var smallmap = builder.build().find()
            val ss = mutableListOf<TestQuestionThreeVO>()
            if (smallmap.size > 0) {
                smallmap.forEach { mlist ->
                    smallQuest?.forEach {
                        if (it == mlist.httpid) {
                            ss.add(mlist)
                        }
                    }
                }
                bigMap.put(smallmap[0].topicType, ss)
            }
        }
        // Any local group, even an empty one, is enough to skip the network request.
        if (!bigMap.isEmpty()) {
            getMvpView()?.showSmallListSingle(bigMap.toSortedMap())
            return
        }
        keywordmodel.getHomeWorkSmallDetail(id, object : MyCallBack<HomeWorkSmallBean>() {
            override fun success(data: HomeWorkSmallBean?) {
                data?.let {
                    if (it.code == 200) {
                    }

                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    //提交作业
    fun commitPaper(classificationThreeId: Long, data1: MutableList<HomeWorkSmallTransBean>, answerTime: String) {
        // One Record is built per small question across all pages, in list order.
        var records: MutableList<SaveHomeWorkBean.Record> = mutableListOf()
        data1.forEach {
            it.data.forEach {
                var record = SaveHomeWorkBean.Record()
                if (it.studentAnswers?.isNotEmpty() == true) {//作答内容
                    record.answer = it.studentAnswers
                }
                // This is checked after the typed answer, so when both exist the recording URL is
                // what gets sent.
                if (it.studentMp3Url?.isNotEmpty() == true) {//录音
                    record.answer = it.studentMp3Url
                }
                // Only correctType 1 maps to isPass 2; every other value, including the 0 set by a
                // reset, maps to 1.
                if (it.correctType == 1) {//题目正确
                    record.isPass = 2
                } else {
                    record.isPass = 1
                }
                record.score = it.studentFraction
                record.subjectSubId = it.httpid
                record.fraction = it.fraction.toString()
                record.type = it.itemType.toString()
                record.topicType = it.topicType
                // A null testResult is sent as an empty string.
                if (it.testResult != null) {
                    record.testResult = it.testResult
                } else {
                    record.testResult = ""
                }
                records.add(record)
            }
        }
        var saveBean = SaveHomeWorkBean(classificationThreeId, records, answerTime)
        keywordmodel.saveTestPaper(saveBean, object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                data?.let {
                    // jumpToSuccess follows only a code-200 reply; other codes and failures leave
                    // the page as it is, with no message.
                    if (it.code == 200) {
                        getMvpView()?.showMsg("提交成功")
                        getMvpView()?.jumpToSuccess()
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    //清空答案后保存
    fun saveDataToDBWithOutAnswer(mutableList: MutableList<HomeWorkSmallTransBean>) {
        // Resets every answer field and deselects every option in memory on the calling thread,
        // then stores the cleared state through saveSmallDataToDB, which shows the same success
        // message.
        mutableList.forEach {
            it.data.forEach {
                it.studentMp3Url = ""
                it.studentMp3Length = ""
                it.studentFraction = 0.00
                it.studentAnswers = ""
                it.correctType = 0
                it.hasresult = false
                it.testQuestionFourList?.forEach {
                    it.isselected = false
                }
            }
        }
        saveSmallDataToDB(mutableList)


    }
}
