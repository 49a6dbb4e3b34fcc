/*
 * Combines the BaseMvpView contract with FeedbackModel.ICallback into one interface and adds no
 * members of its own.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.model.FeedbackModel

interface IFeedbackVew : BaseMvpView, FeedbackModel.ICallback
