/*
 * Declares one callback that receives a current value and its maximum.
 */
package com.telrenex.common.widgets.numberProgressBar;

public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
