/*
 * Every method has an empty default, so a screen overrides only the loading or error callbacks it
 * actually shows.
 */
package com.example.common.core;

/**
 * What every presenter may ask of its screen. Java, so that screens may override with String or
 * String?.
 */
public interface BaseMvpView {
    default void showLoding(String msg) {}

    default void hideLoding() {}

    default void showerr(String err) {}
}
