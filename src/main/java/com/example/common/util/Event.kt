/*
 * Each nested class is a message type posted through EventBus, and subscribers pick the messages
 * they handle by parameter type. The classes are nested, not inner, so each one is created without
 * an Event instance, for example Event.JumpToLogin(msg). They carry only the few fields a receiver
 * reads.
 */
package com.example.common.util

/**
 * The app's EventBus messages.
 */
class Event {
    /** The server refused the stored token: log in again. */
    class JumpToLogin(val msg: String)

    /** The student's profile changed: show it again. */
    class RefreshUserInfo

    /** The student joined or left a class: show the class tab as it now is. */
    class ShowClassPage

    /** A paper's answers were submitted. */
    class SubmitSuccess

    /** Text typed in CommonInputActivity, for the field named by typeStr. */
    class CommitStr(val inputStr: String, val typeStr: String?)

    class AllSertchTab(val catId: Int)

    /** Buy a book (id), of charge type charType; isJingSai for a competition book. */
    class BuyEvent(val id: Int, val charType: Int, val isJingSai: Boolean)

    class ChooseHistory(val keyname: String)

    /**
     * Field-less events like this one carry no data; the type alone is the signal.
     */
    class CloseExam

    class CloseManMachine

    /** A wrong question (of either list) to delete. */
    class DeleteErrorQuestion(val item: Any)

    /**
     * As with DeleteErrorQuestion, item is typed Any, so the receiver has to cast it.
     */
    class DeleteErrorQuestionOne(val item: Any)

    class DeleteErrorQuestionSuccess(val id: String)

    class DownloadUnit(val unitId: String)

    class ErrorDateSelect(val dateType: String)

    class ExitClass

    class ExitClassRefresh(val msg: String)

    class FinishPage

    class GetPayPrice(val classificationTwoId: Int)

    class GetPayType(val twoId: Int)

    class GetRead(val id: String)

    class GetTestId(val classificationThreeId: String)

    class JumpHomeWorkList

    class PayMoneyShow

    /** Play a clip of the article again. */
    class PlayOrRePlayEvent(private val itemvo: com.example.common.bean.TestQuestionThreeVO) {
        /**
         * itemvo is private, so this Java-style getter is the only way a receiver can read it.
         */
        fun getItemvo() = itemvo
    }

    class ReFreshExamList

    class ReFreshHomeWork

    class ReFreshStudyProgress

    class RefreshMessageList

    class RefreshSpeakUI

    class RefreshTestInfo

    class RefreshToken

    class SelectSubJect(val id: String)

    class SendSerViceMsg(val msgTitle: String)

    class ShowAddClassPage

    class ShowBottomLayout

    /** A class invited the student (the push's JSON). */
    class ShowInviteClass(val inviteBean: String)

    class ShowReMove(val remark: String)

    class UpDateTotalMoney
}
