package com.example.open_main.fragment

/** The content tab of a video's detail: its comments. */
typealias VideoContentFragment = VideoCommentFragment
