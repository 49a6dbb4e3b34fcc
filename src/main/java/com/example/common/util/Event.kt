package com.example.common.util

/**
 * The app's EventBus messages.
 */
class Event {
    /** The server refused the stored token: log in again. */
    class JumpToLogin(val msg: String)
}
