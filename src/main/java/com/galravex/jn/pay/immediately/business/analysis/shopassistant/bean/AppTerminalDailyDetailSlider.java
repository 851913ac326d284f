package com.galravex.jn.pay.immediately.business.analysis.shopassistant.bean;

/**
 * 
 * 终端日详列表顶部滚动轴
 *
 */
public class AppTerminalDailyDetailSlider{
	 
}
