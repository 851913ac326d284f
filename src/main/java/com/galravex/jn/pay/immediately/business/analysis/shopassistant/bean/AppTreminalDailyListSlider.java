package com.galravex.jn.pay.immediately.business.analysis.shopassistant.bean;

/**
 * 
 * 终端日报顶部滚动轴
 *
 */
public class AppTreminalDailyListSlider{
	 
}
