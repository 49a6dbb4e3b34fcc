/*
 * attachView must run before the presenter reports anything, because mvpView stays null until
 * then.
 */
package com.example.common.core.presenter;

import com.example.common.core.BaseMvpView;

/**
 * Holds the screen a presenter reports to; callers read it as mvpView or getMvpView().
 */
public abstract class BaseMvpPresenter<V extends BaseMvpView> {
    protected V mvpView;

    @SuppressWarnings("unchecked")
    public void attachView(BaseMvpView view) {
        // The cast to V is unchecked, so a view of the wrong type fails only when it is later used
        // as V, not here.
        mvpView = (V) view;
    }

    public V getMvpView() {
        return mvpView;
    }
}
