/*
 * Int codes 0 to 3 telling a list page which loading indicator to show for a request.
 */
package com.telrenex.common.callback;

/**
 * 类描述：不同的刷新页面类型
 */
public class LoadingViewShowType {
    public static final int NORMAL = 0x0;//正常状态
    public static final int PROGRESS = 0x1;//第一次进入，不存在下拉刷新，上拉更多，显示progress状态
    public static final int REFRESH = 0x2;//下拉刷新，显示正在刷新状态
    public static final int MORE = 0x3;//上拉更多，显示加载更多状态
}
