// Stand-in for AndroidAutoSize's CancelAdapt (not served by any registry): the marker of a screen
// that is not rescaled; nothing rescales screens here.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
