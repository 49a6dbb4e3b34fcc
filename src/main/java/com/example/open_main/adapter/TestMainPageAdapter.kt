/*
 * Binds each QuestionListBean as one exam page: a title, HTML description, optional images, and an
 * inner RecyclerView of sub-questions driven by a new TestTopicAdapter. convert picks what is
 * visible from imgUrl, titleDescription, mp3Url and the adapter-wide type, where type 1 shows a
 * page counter with an expand toggle and other types show a play control. Playback state is a set
 * of flags on the beans (isplayvoice, isreplayvoice, isplayendoice, issrecord), and the reset
 * methods clear them on all pages or all but one, stop the shared SoundPlayer, cascade to each
 * bean's stored testadapter and then notify. The inner list's scroll position is saved on the bean
 * and restored on rebind. Set type, totalpagecount, lifecycleOwner and activity before binding,
 * because convert reads them.
 */
package com.example.open_main.adapter

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.QuestionListBean
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.imagegetter.EasyImageGetter
import com.example.common.imagegetter.EasyTagHandler
import com.example.common.util.SoundPlayer
import com.example.common.view.SpacesItemDecoration
import com.example.common.view.video.Utils
import com.example.main.R
import com.example.open_main.bean.SelectImgBean
import com.orhanobut.logger.Logger

public class TestMainPageAdapter(layoutResId: Int) : BaseQuickAdapter<QuestionListBean, BaseViewHolder>(layoutResId) {
    /**
     * Passed as-is, null included, to every TestTopicAdapter created in convert; activity below is
     * handled the same way.
     */
    var lifecycleOwner: LifecycleOwner? = null
    /**
     * When true, each bind turns off nested scrolling and focus on the inner list and resets the
     * page's NestedScrollView to the top.
     */
    var isCanScroll: Boolean = false
    var activity: Activity? = null
    override fun convert(holder: BaseViewHolder, item: QuestionListBean) {

        Logger.d(" position = ${holder.adapterPosition} title = ${item.title}")
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.content, Html.fromHtml(item.titleDescribe))
        val itemTopicList = holder.getView<RecyclerView>(R.id.item_toppic_list)

        if (isCanScroll) {
            itemTopicList.isNestedScrollingEnabled = false
            itemTopicList.isFocusable = false
            (holder.getView(R.id.scroll_view) as NestedScrollView).scrollTo(0, 0)
        }

        // A fresh LinearLayoutManager on every bind; the multi-image branch below may replace it
        // before the adapter is attached.
        itemTopicList.layoutManager = LinearLayoutManager(context)


        val imgUrl = item.imgUrl
        if (imgUrl.isNullOrEmpty()) {
            holder.setGone(R.id.content_img, true)
            holder.setGone(R.id.img_list, true)
        } else {
            // imgUrl holds '#'-separated URLs: "a.png" gives one entry shown in content_img, while
            // "a.png#b.png" gives two entries shown in the img_list grid.
            val split = imgUrl.split("#")
            if (split.size == 1) {
                holder.setGone(R.id.img_list, true)
                holder.setGone(R.id.content_img, false)
                Glide.with(context).load(item.imgUrl).into(holder.getView<ImageView>(R.id.content_img))
            } else {
                holder.setGone(R.id.content_img, true)
                holder.setGone(R.id.img_list, false)
                // testOptions is split the same way and paired with the images by index, so images
                // "a#b" with options "X#Y" give (a,X) and (b,Y).
                var split1 = item.testOptions.split("#")
                val selectImgBeans = mutableListOf<SelectImgBean>()
                split.forEach {

                    selectImgBeans.add(SelectImgBean(it, split1.get(split.indexOf(it))))
                }
                // Only in the multi-image case does the inner list's layout depend on type: a
                // vertical list for type 2, otherwise a 3-column grid.
                if (type == 2) {

                    itemTopicList.layoutManager = LinearLayoutManager(context)
                } else {
                    itemTopicList.layoutManager = GridLayoutManager(context, 3)
                }
                // The image grid gets a new 3-column manager and a new adapter on every bind, so
                // nothing from a recycled page carries over.
                holder.getView<RecyclerView>(R.id.img_list).layoutManager = GridLayoutManager(context, 3)
                holder.getView<RecyclerView>(R.id.img_list).adapter = QuestPageImgListAdapter(R.layout.item_quest_img_list)
                (holder.getView<RecyclerView>(R.id.img_list).adapter as QuestPageImgListAdapter).setList(selectImgBeans)
            }
        }
        itemTopicList.layoutManager = itemTopicList.layoutManager

        // With no titleDescription, the title and its container are hidden; setGone on
        // question_title_layout is wrapped so any exception it throws is ignored and the bind
        // continues.
        if (item.titleDescription.isNullOrEmpty()) {
            holder.setGone(R.id.question_title, true)
            try {
                holder.setGone(R.id.question_title_layout, true)
            } catch (e: Exception) {

            }

        } else {
            holder.setGone(R.id.question_title, false)
            try {
                holder.setGone(R.id.question_title_layout, false)
            } catch (e: Exception) {

            }


            // Type 32 descriptions go through EasyImageGetter with a tag handler, and
            // LinkMovementMethod makes links inside the text clickable.
            if (item.type == 32) {
                val tv = holder.getView<TextView>(R.id.question_title)
                EasyImageGetter.create().setTagHandler(EasyTagHandler(context))
                    .loadHtml(item.titleDescription, tv)
                tv.movementMethod = LinkMovementMethod.getInstance()

            } else {
                // Html.fromHtml collapses raw newlines, so they become <br> first: "A\nB" renders
                // as two lines.
                var replace = item.titleDescription.replace("\n", "<br>")
                holder.getView<TextView>(R.id.question_title).text = Html.fromHtml(replace)
            }
            try {
                if (item.testOptions != null && item.testOptions!!.length > 0) {
                    holder.setGone(R.id.top_words, false)
                    // '#' separators become five spaces, so "cat#dog" shows as "cat     dog".
                    var replace = item.testOptions!!.replace("#", "     ")
                    holder.setText(R.id.top_words, replace)
                } else {
                    holder.setGone(R.id.top_words, true)
                }
            } catch (e: Exception) {

            }


        }
        // A new sub-adapter is built per bind; when it calls stopPlayer with a bean whose mp3Url
        // is not blank, this page's header audio is stopped and play_btn returns to its idle
        // drawable.
        val topicAdapter = TestTopicAdapter()
        topicAdapter.lifecycleOwner = lifecycleOwner
        topicAdapter.activity = activity
        topicAdapter.isTaskReadInPop = false
        topicAdapter.headerItem = item
        topicAdapter.stopPlayer = { itemq ->
            run {
                val mp3Url = itemq?.mp3Url ?: ""
                if (!mp3Url.isBlank()) {
                    stopHeaderPlayer(itemq)
                    holder.getView<ImageView>(R.id.play_btn).setImageResource(R.drawable.voice_animal)
                }
            }
        }
        itemTopicList.adapter = topicAdapter
        (itemTopicList.adapter as TestTopicAdapter).examType = type
        //大题不可以触摸
        itemTopicList.isFocusableInTouchMode = false
        itemTopicList.isFocusable = false
        // Storing the sub-adapter on the bean lets the reset methods reach every page's
        // sub-adapter through data, even after its view has been recycled.
        item.testadapter = itemTopicList.adapter as TestTopicAdapter
        item.testQuestionThreeVOList?.let {

            if (it.isNotEmpty()) {
                (itemTopicList.adapter as TestTopicAdapter).setList(item.testQuestionThreeVOList as MutableList<TestQuestionThreeVO>)
            }
        }

        if (type == 1) {
            // Builds the page counter from currentIndex and totalpagecount, for example index 3 of
            // 10 gives "第3/10题".
            holder.setText(R.id.current_page, "第" + item.currentIndex + "/" + totalpagecount + "题")

            // Without sub-questions, the toggle is hidden and the content text stays visible; with
            // them, the toggle shows and content visibility follows isshowdetail below.
            if (item.testQuestionThreeVOList.isNullOrEmpty()) {
                holder.setGone(R.id.content_img, true)
                holder.setGone(R.id.open_img, true)
                holder.setGone(R.id.content, false)
            } else {
                holder.setGone(R.id.open_img, false)
                holder.setGone(R.id.content, true)
            }


            if (!item.isshowdetail) {
                holder.setImageResource(R.id.open_img, R.mipmap.down_blue)

                if (item.testQuestionThreeVOList.isNullOrEmpty()) {
                    holder.getView<TextView>(R.id.content).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.content).visibility = View.GONE
                }


            } else {
                //显示文字内容
                holder.setImageResource(R.id.open_img, R.mipmap.up_blue)
                holder.getView<TextView>(R.id.content).visibility = View.VISIBLE
            }

            // The click only flips the bean's flag and rebinds every row; the icon and content
            // visibility are then recomputed from that flag in convert.
            holder.getView<ImageView>(R.id.open_img).setOnClickListener {
                item.isshowdetail = !item.isshowdetail
                notifyDataSetChanged()
            }
        } else {
            // For types other than 1, the play controls appear only when the page has an mp3Url.
            if (item.mp3Url.isNullOrEmpty()) {
                holder.setGone(R.id.play_layout, true)
            } else {
                holder.setGone(R.id.play_layout, false)
                setdefaultstate(item, holder)
                setthreebtn(holder, item)
            }
        }

        if(type==2){
            // Row views are reused, so the count check keeps the 10dp vertical and 14dp horizontal
            // spacing from being added again on every bind.
            if(itemTopicList.itemDecorationCount==0){
                val itemDecorations: MutableMap<String, Int> = HashMap()
                itemDecorations.put("top_space", Utils.dp2px(10f).toInt())
                itemDecorations.put("bottom_space", Utils.dp2px(10f).toInt())
                itemDecorations.put("left_space", Utils.dp2px(14f).toInt())
                itemDecorations.put("right_space", Utils.dp2px(14f).toInt())
                itemTopicList.addItemDecoration(SpacesItemDecoration(itemDecorations))
            }

        }
        val layoutManager = itemTopicList.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // A negative lastPosition skips the restore; a saved position 4 with offset -30
            // scrolls item 4 to 30px above the top edge.
            if (item.lastPosition >= 0) {
                layoutManager.scrollToPositionWithOffset(item.lastPosition, item.lastOffset)
            }
        }
        // A new listener is added on each bind, and the one from the previous bind is removed from
        // the reused RecyclerView first.
        (itemTopicList.getTag(R.id.item_toppic_list) as? RecyclerView.OnScrollListener)?.let {
            itemTopicList.removeOnScrollListener(it)
        }
        // On each scroll state change, the adapter position and top offset of the first attached
        // child are written to the bean, which the restore above reads on the next bind.
        val scrollListener = object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layout = recyclerView.layoutManager
                if (layout is LinearLayoutManager && layout.childCount > 0) {
                    // 获取可视的第一个view
                    val topView = layout.getChildAt(0)
                    if (topView != null) {
                        // 获取该view顶部的偏移量
                        var lastOffset = topView.top
                        item.lastOffset = lastOffset
                        // 得到该View的数组位置
                        val lastPosition = layout.getPosition(topView)
                        item.lastPosition = lastPosition
                    }

                }
            }
        }
        // The tag is keyed by the list's own id and holds this listener, so the next bind of this
        // view can find and remove it.
        itemTopicList.setTag(R.id.item_toppic_list, scrollListener)
        itemTopicList.addOnScrollListener(scrollListener)


    }

    /**
     * Both branches set the same drawable, and only a playing page starts it; the cast requires
     * voice_animal to be an AnimationDrawable.
     */
    private fun setdefaultstate(item: QuestionListBean, helper: BaseViewHolder) {
        if (!item.isplayvoice) {
            helper.getView<ImageView>(R.id.play_btn).setImageResource(R.drawable.voice_animal)
        } else {
            helper.getView<ImageView>(R.id.play_btn).setImageResource(R.drawable.voice_animal)
            val animationDrawable = helper.getView<ImageView>(R.id.play_btn).drawable as AnimationDrawable
            animationDrawable.start()
        }
    }

    private fun setthreebtn(holder: BaseViewHolder, item: QuestionListBean) {

        // A null mp3Url is replaced with an empty string before playback is toggled, with isrecord
        // 0 meaning the page audio.
        holder.getView<RelativeLayout>(R.id.play_voice).setOnClickListener {
            if (item.mp3Url.isNullOrEmpty()) {
                item.mp3Url = ""
            }
            //播放声音
            startorpausevoice(item, item.mp3Url, 0)

        }
    }


    /**
     * Other pages are reset and the player stopped first, then the four flags on this item are
     * cleared; a null item gives index -1, so no page is skipped.
     */
    private fun stopHeaderPlayer(item: QuestionListBean?) {

        setalltodefaultWithOutIndex(data.indexOf(item))

        item?.isreplayvoice = false
        item?.isplayendoice = false
        item?.issrecord = false
        item?.isplayvoice = false
    }

    /**
     * Skips the page at index, so -1 resets every page; a full rebind happens only if at least one
     * flag actually changed.
     */
    fun setalltodefaultWithOutIndex(index: Int) {
        soundPlayer1.stopPlaying()
        var isUpdate = false
        data.forEach {
            if (data.indexOf(it) != index) {
                if (it.isplayendoice) {
                    it.isplayendoice = false
                    isUpdate = true
                }
                if (it.isreplayvoice) {
                    it.isreplayvoice = false
                    isUpdate = true
                }
                if (it.issrecord) {
                    it.issrecord = false
                    isUpdate = true
                }
                if (it.isplayvoice) {
                    it.isplayvoice = false
                    isUpdate = true
                }
            }

        }
        if (isUpdate) {
            notifyDataSetChanged()
        }
    }

    /**
     * After the page-level reset, every page's sub-adapter is reset, including the one on the
     * skipped page.
     */
    fun setstatetoDefaultWithOutSelectBig(index: Int) {
        //停止播放
        setalltodefaultWithOutIndex(index)

        //初始化状态
        if (data.isNotEmpty()) {
            data.forEach {
                if (it?.testadapter != null) {
                    (it.testadapter as TestTopicAdapter).setalltodefault()
                }
            }
        }
    }

    /**
     * The reset skips this item's index, so its isplayvoice survives and decides whether to start
     * or stop. Afterwards, beans sharing its httpid flip isplayvoice and all others are cleared.
     * End and error both mark the item as finished and refresh only its row. For a non-zero
     * isrecord, the method only resets and rebinds.
     */
    fun startorpausevoice(item: QuestionListBean, mp3Url: String, isrecord: Int) {
        setstatetoDefaultWithOutSelectBig(data.indexOf(item))
        if (isrecord == 0) {
            if (!item.isplayvoice) {
                soundPlayer1.startPlaying(mp3Url, item.isreplayvoice, *arrayOf(object : SoundPlayer.PlayCallBack {
                    override fun getProGress(progress: Long) {
                    }

                    override fun end() {
                        item.isplayvoice = false
                        item?.isreplayvoice = false
                        item.isplayendoice = true
                        notifyItemChanged(data.indexOf(item))
                    }

                    override fun error() {
                        item.isplayvoice = false
                        item?.isreplayvoice = false
                        item.isplayendoice = true
                        notifyItemChanged(data.indexOf(item))
                    }

                    override fun getDuration(duration: Int) {
                    }
                }))
            } else {
                soundPlayer1.stopPlaying()
            }
            data.forEach {
                if (it.httpid == item.httpid) {
                    it?.isplayvoice = !it.isplayvoice
                    if (!it.isplayvoice) {
                        item?.isreplayvoice = false
                    }
                    it?.issrecord = false
                } else {
                    it?.isplayvoice = false
                    it?.issrecord = false
                }


            }

        }
        notifyDataSetChanged()
    }


    /**
     * Sub-adapters are compared by reference, so only the one passed in keeps its state.
     */
    fun setstatetoDefaultWithOutSelect(indexadapter: TestTopicAdapter) {
        setalltodefault()
        if (data.isNotEmpty()) {
            data.forEach {
                if (it?.testadapter != indexadapter) {
                    if (it?.testadapter != null) {
                        (it.testadapter as TestTopicAdapter).setalltodefault()
                    }
                }
            }
        }
    }

    fun setstatetodefault() {
        setalltodefault()
        if (data.isNotEmpty()) {
            data.forEach {
                if (it?.testadapter != null) {
                    (it.testadapter as TestTopicAdapter).setalltodefault()
                }
            }
        }
    }

    fun setstatetodefault(position: Int) {
        setalltodefault()
        if (data.isNotEmpty()) {
            // When data is not empty, position must be a valid index, or get throws.
            if (data.get(position)?.testadapter != null) {
                (data.get(position).testadapter as TestTopicAdapter).setalltodefault()
            }
        }
    }

    /**
     * Same flag clearing as setalltodefaultWithOutIndex but with no page skipped; the player is
     * stopped even if no flag changes.
     */
    fun setalltodefault() {
        //停止播放
        soundPlayer1.stopPlaying()
        var isUpdate = false
        data.forEach {

            if (it.isplayendoice) {
                it.isplayendoice = false
                isUpdate = true
            }
            if (it.isreplayvoice) {
                it.isreplayvoice = false
                isUpdate = true
            }
            if (it.issrecord) {
                it.issrecord = false
                isUpdate = true
            }
            if (it.isplayvoice) {
                it.isplayvoice = false
                isUpdate = true
            }
        }
        if (isUpdate) {
            notifyDataSetChanged()
        }

    }

    /**
     * Read only by the type 1 page counter in convert.
     */
    var totalpagecount = 0
    /**
     * Any value other than 1 takes the play-control branch in convert; type 2 also adds spacing
     * and a vertical layout for the inner list.
     */
    var type = -1
    /**
     * Returns true only for a non-empty list in which every element has itemType 32 and threeType
     * 1; [(32,1),(32,0)] returns false because the loop breaks at the first mismatch.
     */
    private fun isTaskReadInPop(info: QuestionListBean): Boolean {
        var isTaskReadInQuestion = false
        val testQuestionThreeVOList = info.testQuestionThreeVOList
        if (testQuestionThreeVOList != null && testQuestionThreeVOList.isNotEmpty()) {
            for (bean in testQuestionThreeVOList) {
                if (bean.itemType == 32 && bean.threeType == 1) {
                    isTaskReadInQuestion = true
                } else {
                    isTaskReadInQuestion = false
                    break
                }
            }
        } else {
            isTaskReadInQuestion = false
        }
        return isTaskReadInQuestion
    }

    /**
     * Obtained from getInstance, and every start and stop call in this adapter goes through it.
     */
    private val soundPlayer1: SoundPlayer = SoundPlayer.getInstance()

    var passRate: String = "60"
}
