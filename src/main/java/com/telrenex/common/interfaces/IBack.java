package com.telrenex.common.interfaces;

/**
 * 回调函数
 */
public interface IBack{
	/**
	 * Activity回退
	 */
	void onActivityBackwards();
}
