package com.example.open_main.activity

/** A word homework's answers: the word homework screen, which reads the same homeWorkId and title. */
typealias HomeWorkKeyWordJieXiActivity = HomeWorkKeyWordActivity
