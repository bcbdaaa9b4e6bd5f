/*
 * Int request-outcome codes that callbacks pass to an activity's no-data view to pick its state.
 */
package com.telrenex.common.callback;

/**
 * 类描述：标记类型
 */
public final class CallBackType {
    public static final int NetworkNotValide = 1;
    public static final int Success = 2;
    public static final int ServiceErr = 3;
    public static final int ServiceExp = 4;
}
