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
}
