/*
 * Runs a microphone check: the learner reads a fixed word, an evaluation engine scores it, and the
 * learner can replay their own recording or a bundled sample. initView sets up the engine through
 * SoundTestUtil before any evaluation can start. Tapping the record card stops playback, shows the
 * wave line and starts evaluation. The result callback hides the wave line and shows the score,
 * and a score of 30 or more reveals the button that moves on to ManMachineActivity. onDestroy
 * releases the player and cancels evaluation.
 */
package com.example.open_main.modules.microphone

import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.example.common.bean.ShengTongWordBean
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseActivity
import com.example.common.util.FileUtils
import com.example.common.util.SoundPlayer
import com.example.main.R
import com.example.open_main.activity.ManMachineActivity
import com.example.open_main.helper.SkegnHelper
import com.example.open_main.util.SoundTestUtil
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_microphone.*

import org.json.JSONObject

import java.io.File

class MicrophoneActivity:BaseActivity(){
    private val player by lazy { SoundPlayer() }
    /**
     * Joins three values as text, e.g. 2021, a timestamp such as 1700000000000, and 10086 give
     * "2021170000000000010086". The same values fill item, and both playback methods look for this
     * name plus ".mp3" in the record directory.
     */
    private val recordName by lazy { "$createDat$httpId$mp3Length" }
    /**
     * Read once on first access and then fixed, so item.id and recordName always agree for the
     * life of this activity.
     */
    private val httpId by lazy { System.currentTimeMillis() }
    private val createDat by lazy { 2021L }
    private val mp3Length by lazy { 10086 }

    private val item by lazy {
        TestQuestionThreeVO(
            id = httpId,
            userAttendExaminationId = createDat,
            content = "Hello",
            duration = mp3Length,
            score = 100.0,
            // SoundTestUtil scales the evaluation by fraction, the full mark
            fraction = 100.0,
            questionType = 22,
            // SoundTestUtil picks the evaluation by itemType: 22 reads a word
            itemType = 22
        )
    }

    override fun getLayoutId(): Int {return R.layout.activity_microphone }

    override fun initView() {
        setDefaultStatusBar()
        // Must run before startEvaluate, which the record card can trigger.
        SoundTestUtil.initEngine(this)
        titile.text = "麦克风测试"
    }

    override fun destoryData() {

    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            this.finish()
        }

        tv_start_exam.setOnClickListener {
            // Retargets this activity's own intent, so any extras it arrived with are passed on to
            // ManMachineActivity.
            intent.setClass(this, ManMachineActivity::class.java)
            startActivity(intent)
            finish()
        }

        card_start_record.setOnClickListener {
            // Stops the sample or recording playback so it does not play over the new recording.
            release()
            cons_group.visibility = View.GONE
            group_score.visibility = View.GONE
            tv_stop_record.visibility = View.VISIBLE
            // Visibility is changed in a posted task, while start() runs at once.
            waveLineView.post {
                waveLineView.visibility = View.VISIBLE
            }
            waveLineView.start()
            startEvaluate()
        }
        waveLineView.setOnClickListener {
            Logger.d(" 停止录音 ")
            // Tapping the moving wave line asks the helper to stop the running evaluation.
            SkegnHelper.stopEvaluation(this)
        }

        card_my_record.setOnClickListener {
            startPlayRecord()
        }
        card_origin_audio.setOnClickListener {
            play_btn.setImageResource(R.mipmap.pause_blue)
            startPlayHello()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
        // Runs after playback is released so that no evaluation is left running once the screen is
        // gone.
        SkegnHelper.cancelEvaluation(this)
    }

    fun release(){
        player.stopPlayer()
        player.stopPlaying()
    }


    /**
     * A failed or low score is shown in red, the record label becomes a retry prompt, and the way
     * to the exam is hidden.
     */
    fun evaluateFailure(score:String){
        tv_score.text = "$score"
        tv_score.setTextColor(ContextCompat.getColor(this,R.color.color_red))
        tv_start_record.text = "重新测试"
        tv_start_record.setTextColor(ContextCompat.getColor(this,R.color.color_red))
        tv_start_exam.visibility = View.GONE
    }

    /**
     * A passing score is shown in green and the exam button appears.
     */
    fun evaluateSuccess(score:String){
        tv_score.text = "$score"
        tv_score.setTextColor(ContextCompat.getColor(this,R.color.color_55C449))
        tv_start_record.text = "点击测试"
        tv_start_record.setTextColor(ContextCompat.getColor(this,R.color.color_cccccc))
        tv_start_exam.visibility = View.VISIBLE
    }

    /**
     * 说明：评测
     */
    fun startEvaluate(){
        SkegnHelper.startEvaluation(this,item, object : SoundTestUtil.ResultCallBack {
            override fun onResult(value: JSONObject?, type: Int) {
                Logger.d(" 评测完成 ")
                Logger.d(" value = $value")
                group_progress.visibility = View.GONE
                cons_group.visibility = View.VISIBLE
                group_score.visibility = View.VISIBLE
                tv_stop_record.visibility = View.GONE

                waveLineView.post {
                    waveLineView.visibility =View.GONE
                }
                waveLineView.stop()
                playrecord_btn.setImageResource(R.mipmap.earphone_blue)
                // If value is null, value.toString() is "null", which Gson parses to null, so data
                // is null and the next check reports "0".
                var  data:ShengTongWordBean?  = Gson().fromJson(value.toString(), ShengTongWordBean::class.java)
                if(data?.result==null){
                    evaluateFailure("0")
                }else {
                    val score = data.result.overall
                    // Pass mark is 30: an overall of 45 passes, 29 fails.
                    if (score >= 30) evaluateSuccess(score.toString()) else  evaluateFailure(score.toString())
                }
            }
        }
        )
    }

    /**
     * 说明：播放示范音频
     */
    private fun startPlayHello(){
        val localPath =  FileUtils.getRecordDir() + recordName + ".mp3"
        val f = File(localPath)
        // The recording icon is blue only when a non-empty recording exists, otherwise gray.
        if(f.exists() && f.length()>0){
            playrecord_btn.setImageResource(R.mipmap.earphone_blue)
        } else {
            playrecord_btn.setImageResource(R.mipmap.earphone_gray)
        }
        player.startPlaying(this,R.raw.hello,object : SoundPlayer.PlayCallBack{
            override fun getProGress(l: Long?) {
            }
            override fun getDuration(duration: Int) {
            }
            override fun end() {
                play_btn.setImageResource(R.mipmap.play_btn)
            }
            override fun error() {
                play_btn.setImageResource(R.mipmap.play_btn)
            }
        })
    }

    /**
     * 说明：播放录音
     */
    private fun startPlayRecord(){
        val localPath =  FileUtils.getRecordDir() + recordName + ".mp3"
        val f = File(localPath)
        if(f.exists() && f.length()>0){
            // Plays the saved file only when it exists and is not empty.
            player.startPlaying(localPath,false, object : SoundPlayer.PlayCallBack {
                override fun getProGress(l: Long?) {
                }
                override fun getDuration(duration: Int) {
                    // Getting a duration marks playback as started: the recording icon becomes
                    // pause and the sample button goes back to play.
                    playrecord_btn.setImageResource(R.mipmap.pause_blue)
                    play_btn.setImageResource(R.mipmap.play_btn)
                }
                override fun end() {
                    playrecord_btn.setImageResource(R.mipmap.earphone_blue)
                }
                override fun error() {

                    playrecord_btn.setImageResource(R.mipmap.earphone_blue)
                }
            })
        } else {
            // Shown when there is no non-empty recording to play.
            Toast.makeText(this,"暂无录音",Toast.LENGTH_SHORT).show()
        }
    }
}
