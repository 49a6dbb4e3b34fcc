/*
 * Connects an app's speaking tests to two speech-scoring engines, selected by the type field.
 * initEngine must run first: it stores the context and prepares the engine. startTest then turns a
 * question's itemType into an engine request, and the engines report back through the listener
 * methods this object implements. Those methods pass each result, tagged with type, to the
 * ResultCallBack given to the most recent startTest. All state lives in this singleton, so a
 * second test started before the first ends replaces the callback both tests report to.
 */
package com.example.open_main.util

import android.content.Context
import android.util.Log
import com.constraint.AudioTypeForEvaEnum
import com.constraint.CoreProvideTypeEnum
import com.constraint.OffLineSourceEnum
import com.constraint.ResultBody
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.util.FileUtils
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnInitEngineListener
import com.stkouyu.listener.OnRecordListener
import com.stkouyu.setting.EngineSetting
import com.stkouyu.setting.RecordSetting
import com.stkouyu.util.AiUtil
import com.xs.SingEngine
import com.xs.impl.ResultListener
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * As a singleton, it can pass itself as the listener for both engines; one set of callbacks serves
 * every caller.
 */
object SoundTestUtil : ResultListener, OnRecordListener {

    /**
     * Engine selectors compared in startTest and stopRecord; each value has its own request format
     * and its own way of starting.
     */
    const val TYPE_SHENG_TONG = 2
    const val TYPE_XIAN_SHENG = 3

    /**
     * Set by initEngine and read by shengTongSetting. A TYPE_SHENG_TONG test started before
     * initEngine throws UninitializedPropertyAccessException here.
     */
    private lateinit var context: Context
    /**
     * initEngine always resets this to TYPE_SHENG_TONG. It is sent with every result so the
     * receiver knows which engine's JSON layout to parse.
     */
    private var type = TYPE_SHENG_TONG
    /**
     * Replaced on every startTest, so only the latest caller receives callbacks. Callbacks that
     * arrive before any startTest find null and are dropped.
     */
    private var resultCallBack: ResultCallBack? = null
    const val APPKEY = "YOUR_APP_KEY"
    const val SECERTKEY = "YOUR_SECRET_KEY"
    /**
     * Assigned only inside the background thread started by initEngine. The TYPE_XIAN_SHENG
     * branches of startTest and stopRecord read it.
     */
    private lateinit var mSingEngine: SingEngine
    /**
     * Configured in initEngine and then handed to initCloudEngine, so its values must be set
     * before that call.
     */
    private var setting: EngineSetting? = null

    /**
     * Only the TYPE_XIAN_SHENG engine is stopped here; with TYPE_SHENG_TONG the call does nothing.
     */
    fun stopRecord() {
            if (type == TYPE_XIAN_SHENG) {
                mSingEngine!!.stop()
            }

    }

    /**
     * Stores the callback, then chooses the request by itemType and then by type. For
     * TYPE_SHENG_TONG a RecordSetting (core type plus reference text) goes to shengTongSetting;
     * for TYPE_XIAN_SHENG a JSON params object is built and started from filepath. For an itemType
     * not listed nothing starts, but the callback is still replaced.
     */
    fun startTest(filepath: String, itembean: TestQuestionThreeVO, callback: ResultCallBack) {
        resultCallBack = callback
        when (itembean.itemType) {
            // choose one of the listed options
            1, 17 -> {

                when (type) {
                    TYPE_SHENG_TONG -> {
                        // Joins the options with "|" and then cuts the last character. For options
                        // "A" and "B": "A|B|" becomes "A|B". An empty list gives "", whose
                        // lastIndex is -1, so substring throws StringIndexOutOfBoundsException.
                        val stringBuffer = StringBuffer();
                        // The !! throws NullPointerException when the question has no option list.
                        for (teatAnswer in itembean.testQuestionFourList!!) {
                            stringBuffer.append(teatAnswer.questionDescribe + "|")
                        }
                        shengTongSetting(
                            RecordSetting(
                                "choice.rec",
                                stringBuffer.toString().substring(0, stringBuffer.toString().lastIndex)
                            ), itembean, filepath
                        )
                    }
                    TYPE_XIAN_SHENG -> {
                        // Each option becomes {answer, text}. Answer is 1 only when its text
                        // exactly equals standardAnswer (case-sensitive), so duplicate correct
                        // texts are all marked 1.
                        val jarr = JSONArray()
                        for (tm in itembean.testQuestionFourList!!) {
                            val jobb3 = JSONObject()
                            if (tm.questionDescribe == itembean.standardAnswer)
                                jobb3.put("answer", 1)
                            else
                                jobb3.put("answer", 0)
                            jobb3.put("text", tm.questionDescribe)
                            jarr.put(jobb3)
                        }
                        val paramsInner = JSONObject()
                        // JSONObject.put returns the same object, so params and paramsInner are
                        // one instance carrying every key.
                        val params = paramsInner
                            .put("coreType", "en.choc.score")
                            .put("rank", itembean.fraction)
                            .put("precision", 0.1)
                            .put("lm", jarr)
                        // Each TYPE_XIAN_SHENG branch uses the same three steps in this order:
                        // build the start JSON for the "guest" user, install it as the start
                        // config, then start on the file at filepath.
                        val paramsXsString = mSingEngine!!.buildStartJson("guest", params)
                        mSingEngine!!.setStartCfg(paramsXsString)
                        mSingEngine!!.startWithPCM(filepath)
                    }
                }
            }
            // paragraph reading
            4, 24 -> {
                when (type) {
                    TYPE_SHENG_TONG -> {
                        // The question text itself is the reference passage scored by the
                        // "para.eval" core type.
                        shengTongSetting(
                            RecordSetting("para.eval", itembean.questionDescribe),
                            itembean, filepath
                        )
                    }
                    TYPE_XIAN_SHENG -> {
                        val paramsInner = JSONObject()
                        // "symbol" is set here and for itemType 23 only; the itemType 11 and 13
                        // requests leave it out.
                        val params = paramsInner
                            .put("coreType", "en.pred.score")
                            .put("rank", itembean.fraction)
                            .put("refText", itembean.questionDescribe)
                            .put("precision", 0.1)
                            .put("symbol", 1)
                        val paramsXsString = mSingEngine!!.buildStartJson("guest", params)
                        mSingEngine!!.setStartCfg(paramsXsString)
                        mSingEngine!!.startWithPCM(filepath)
                    }

                }
            }
            // free speaking scored against key points
            5, 6, 16 -> {
                when (type) {
                    TYPE_SHENG_TONG -> {
                        // Key points arrive "#"-separated and are sent "|"-separated; "red#blue"
                        // becomes "red|blue". The second argument is 4, where question-and-answer
                        // uses 6.
                        shengTongSetting(
                            RecordSetting(itembean.keyAnswers.replace("#", "|"), 4),
                            itembean, filepath
                        )
                    }
                    TYPE_XIAN_SHENG -> {
                        val paramsInner = JSONObject()
                        val jarr = JSONArray()
                        val jobb = JSONObject()
                        // lm holds one entry built from standardAnswer. points holds one entry per
                        // "#" piece of keyAnswers, so an empty keyAnswers still yields a single
                        // empty point.
                        jobb.put("text", itembean.standardAnswer)
                        jarr.put(jobb)

                        val sz = itembean.keyAnswers.split("#")
                        val jarr2 = JSONArray()
                        for (cur in sz) {
                            try {
                                val jobb2 = JSONObject()
                                jobb2.put("text", cur)
                                jarr2.put(jobb2)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                        val params = paramsInner
                            .put("coreType", "en.pict.score")
                            .put("rank", itembean.fraction)
                            .put("precision", 0.1)
                            .put("lm", jarr)
                            .put("points", jarr2)
                        val paramsXsString = mSingEngine!!.buildStartJson("guest", params)
                        mSingEngine!!.setStartCfg(paramsXsString)
                        mSingEngine!!.startWithPCM(filepath)
                    }
                }
            }
            // word reading
            22 -> {
                when (type) {
                    TYPE_SHENG_TONG -> {
                        // A space marks the text as a sentence, which uses "sent.eval.pro"; text
                        // without one uses "word.eval.pro".
                        if (itembean.questionDescribe.contains(" ")) // 句子
                            shengTongSetting(
                                RecordSetting(
                                    "sent.eval.pro",
                                    itembean.questionDescribe
                                ), itembean, filepath
                            )
                        else // 单词
                            shengTongSetting(
                                RecordSetting(
                                    "word.eval.pro",
                                    itembean.questionDescribe.replace(" ", "-")
                                ), itembean, filepath
                            )
                    }
                    TYPE_XIAN_SHENG -> {
                        val paramsInner = JSONObject()
                        val params = paramsInner
                            .put("coreType", "en.word.score")
                            .put("refText", itembean.questionDescribe.replace(" ", "-"))
                            .put("typeThres", 0)
                            .put("phdet", 1)
                            .put("precision", 0.1)
                            .put("syldet", 1)
                            .put("rank", itembean.fraction)
                        val paramsXsString = mSingEngine!!.buildStartJson("guest", params)
                        mSingEngine!!.setStartCfg(paramsXsString)
                        mSingEngine!!.startWithPCM(filepath)
                    }

                }
            }


            // sentence reading
            11, 13 -> {
                when (type) {
                    TYPE_SHENG_TONG -> {
                        // itemType 11, 13 and 23 build the same TYPE_SHENG_TONG request; only
                        // their TYPE_XIAN_SHENG requests differ.
                        shengTongSetting(
                            RecordSetting("sent.eval.pro", itembean.questionDescribe),
                            itembean, filepath
                        )
                    }
                    TYPE_XIAN_SHENG -> {
                        val paramsInner = JSONObject()
                        val params = paramsInner.put("coreType", "en.pred.score").put("rank", itembean.fraction).put(
                            "refText", itembean
                                .questionDescribe
                        ).put("precision", 0.1)
                        val paramsXsString = mSingEngine!!.buildStartJson("guest", params)
                        mSingEngine!!.setStartCfg(paramsXsString)
                        mSingEngine!!.startWithPCM(filepath)
                    }

                }
            }
            // sentence reading with punctuation
            23 -> {
                when (type) {
                    TYPE_SHENG_TONG -> {
                        shengTongSetting(
                            RecordSetting("sent.eval.pro", itembean.questionDescribe),
                            itembean, filepath
                        )
                    }
                    TYPE_XIAN_SHENG -> {
                        val paramsInner = JSONObject()
                        // Same as the itemType 11 and 13 request plus "symbol" 1.
                        val params = paramsInner.put("coreType", "en.pred.score").put("rank", itembean.fraction).put(
                            "refText", itembean
                                .questionDescribe
                        ).put("precision", 0.1).put("symbol", 1)
                        val paramsXsString = mSingEngine!!.buildStartJson("guest", params)
                        mSingEngine!!.setStartCfg(paramsXsString)
                        mSingEngine!!.startWithPCM(filepath)
                    }

                }
            }
            // question and answer
            12, 18 -> {
                when (type) {
                    TYPE_SHENG_TONG -> {
                        // Accepted answers are "#"-separated and sent "|"-separated, with 6 as the
                        // second argument.
                        shengTongSetting(
                            RecordSetting(itembean.standardAnswer.replace("#", "|"), 6),
                            itembean, filepath
                        )
                    }
                    TYPE_XIAN_SHENG -> {
                        val paramsInner = JSONObject()
                        val jarr = JSONArray()
                        // Each "#" piece becomes one {text} entry. The same array is sent as both
                        // "key" and "lm".
                        val szb = itembean.standardAnswer.split("#")
                        for (str in szb) {
                            try {
                                val j1 = JSONObject()
                                j1.put("text", str)
                                jarr.put(j1)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                        // "key" and "lm" share one JSONArray instance; JSONObject stores the
                        // reference, not a copy.
                        val params = paramsInner
                            .put("coreType", "en.pqan.score")
                            .put("rank", itembean.fraction)
                            .put("precision", 0.1)
                            .put("key", jarr)
                            .put("lm", jarr)
                        val paramsXsString = mSingEngine!!.buildStartJson("guest", params)
                        mSingEngine!!.setStartCfg(paramsXsString)
                        mSingEngine!!.startWithPCM(filepath)
                    }

                }
            }
        }

    }

    /**
     * Applies the settings common to every TYPE_SHENG_TONG test and runs the evaluation off the
     * main thread. Results come back through this object's OnRecordListener methods.
     */
    private fun shengTongSetting(
        record1: RecordSetting,
        itembean: TestQuestionThreeVO,
        filepath: String
    ) {
        record1.audioType = "mp3"
        record1.compress = "raw"
        record1.isNeedRequestParamsInResult = true
        // The question's fraction sets the score scale, as it sets "rank" in the TYPE_XIAN_SHENG
        // requests.
        record1.scaleD = itembean.fraction
        record1.precision = 0.1
        record1.slack = 1.0
        record1.setRecordFilePath(FileUtils.getRecordDir())
        // The record name is filepath with the record directory text removed: for directory
        // "/rec/" and file "/rec/a.mp3" the name is "a.mp3". replace removes every occurrence, not
        // only a leading one.
        record1.recordName = filepath.replace(FileUtils.getRecordDir(), "")
        // The emitter is never used and nothing is emitted. The Observable only serves to run
        // existsAudioTrans on an io thread.
        Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(it: ObservableEmitter<String>) {
                SkEgnManager.getInstance(context).existsAudioTrans(record1, this@SoundTestUtil);
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Stores the context and sets type. It then configures EngineSetting and starts
     * initCloudEngine on a new thread, so the engine may still be starting when this method
     * returns.
     */
    fun initEngine(context: Context) {
        this.context = context
        this.type = TYPE_SHENG_TONG
        if (TYPE_SHENG_TONG != TYPE_XIAN_SHENG) {
            // EngineSetting.getInstance gives the settings object that initCloudEngine receives
            // below.
            setting = EngineSetting.getInstance(context)
            setting?.let {
                it.setLogLevel(3)
                it.setVADEnabled(true)
                it.setEngineType("multi")
                it.setUseOnlineProvision(false)
                it.setNeedUpdateOnlineProvision(true)
                // Every callback of this listener is empty, so the outcome of engine start-up is
                // not reported to any caller.
                it.setOnInitEngineListener(object : OnInitEngineListener {
                    var start = Date().time

                    override fun onStartInitEngine() {
                    }

                    override fun onInitEngineSuccess() {
                    }



                    override fun onInitEngineFailed() {

                    }
                })
            }
            try {
                thread {
                    SkEgnManager.getInstance(context).initCloudEngine(
                        "YOUR_CLOUD_APP_KEY",
                        "YOUR_CLOUD_SECRET_KEY",
                        "shengtong",
                        setting
                    )
                }
            } catch (e: Exception) {

            }

        } else {
            // Builds the SingEngine on a background thread. It registers this object as listener,
            // selects the cloud server, AMR input, a wav folder under the app files dir and the
            // English offline source, then applies the init JSON and creates the engine. Any
            // exception is only printed.
            thread {
                try {
                    mSingEngine = SingEngine.newInstance(context)
                    mSingEngine!!.setListener(this)
                    mSingEngine!!.setServerType(CoreProvideTypeEnum.CLOUD)
                    mSingEngine!!.setAudioTypeForEva(AudioTypeForEvaEnum.AMR)
                    //FIXME AiUtil.getFilesDir(this)必须是 WAV 的存储路径
                    mSingEngine!!.setWavPath(AiUtil.getFilesDir(context.applicationContext).path + "/record_temp/")
                    mSingEngine!!.setOffLineSource(OffLineSourceEnum.SOURCE_EN)
                    var paramsJsonObject: JSONObject = mSingEngine!!.buildInitJson(
                        "YOUR_APP_KEY",
                        "YOUR_SECRET_KEY"
                    )
                    mSingEngine!!.setNewCfg(paramsJsonObject)
                    mSingEngine!!.createEngine()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onReady() {
        Log.d("sss", "onReady")
    }

    override fun onBegin() {
        Log.d("sss", "onBegin")
    }

    /**
     * Only logs the end code and message; callers learn of results through onResult.
     */
    override fun onEnd(result: ResultBody) {

        Log.d("sssa", "onEnd:[ ${result.getCode()} ]  message: ${result.getMessage()}")
    }

    /**
     * Forwards on whatever thread the engine calls from, unlike onRecordStart and onRecordEnd,
     * which switch to the main thread first.
     */
    override fun onResult(result: JSONObject?) {
        Log.d("sss", "onResult")
        resultCallBack?.onResult(result, type)
    }


    /**
     * Logging only; this method implements no interface method.
     */
    fun onPlaycompleted() {
        Log.d("sss", "onPlaycompleted")
    }

    /**
     * The emitted 1 is ignored; Observable.just is used to deliver the callback on the main
     * thread.
     */
    override fun onRecordStart() {
        Observable.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                resultCallBack?.onRecordStart()
            }
    }

    /**
     * Audio buffers are only logged, not passed to the callback.
     */
    override fun onRecordingBuffer(p0: ByteArray?, p1: Int) {
        Log.d("sss", "onRecordingBuffer")
    }

    override fun onRecordStop() {
        Log.d("sss", "onRecordStop")
    }

    override fun onPlayCompeleted() {

    }

    /**
     * The result string is parsed before the switch to the main thread. A null or malformed string makes the
     * JSONObject constructor throw; the error is logged and no result is passed on.
     */
    override fun onRecordEnd(result: String?) {
        val json = try {
            JSONObject(result)
        } catch (e: Exception) {
            Log.e("sss", "onRecordEnd", e)
            return
        }
        // The parsed json is captured now; type is read when the main-thread block runs.
        Observable.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                resultCallBack?.onResult(json, type)
            }

    }

    /**
     * Voice-activity timeouts and record-length overrun are only logged; the callback is not told.
     */
    override fun onBackVadTimeOut() {
        Log.d("sss", "onBackVadTimeOut")
    }

    override fun onFrontVadTimeOut() {
        Log.d("sss", "onFrontVadTimeOut")
    }

    override fun onRecordLengthOut() {
        Log.d("sss", "onRecordLengthOut")
    }

    override fun onUpdateVolume(p0: Int) {

    }
    /**
     * Logs the literal text "p0", not the values.
     */
    override fun onRecording(p0: Int, p1: Int) {

        Log.d("sss", "p0")
    }

    /**
     * onRecordStart has an empty default, so a caller only has to implement onResult. Its type
     * argument tells the caller which result format to expect.
     */
    interface ResultCallBack {
        fun onRecordStart() {}
        fun onResult(result: JSONObject?, type: Int);
    }

    /**
     * Releases the SkEgnManager engine for the given context; mSingEngine and the stored callback
     * are left as they are.
     */
    fun recycler(mContext: Context) {
        SkEgnManager.getInstance(mContext).recycle()
    }
}
