package com.example.common.core;

/**
 * What every presenter may ask of its screen. Java, so that screens may override with String or
 * String?.
 */
public interface BaseMvpView {
    void showLoding(String msg);

    void hideLoding();

    void showerr(String err);
}
