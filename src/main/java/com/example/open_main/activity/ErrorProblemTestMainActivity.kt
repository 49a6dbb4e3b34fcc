package com.example.open_main.activity

/** Redoing the wrong questions of a paper: the written test screen, given testQuestionOneId. */
typealias ErrorProblemTestMainActivity = TestMainActivity
