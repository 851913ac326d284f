package com.galravex.frame.global;

/**
 * 所有Fragment基类
 * 主要处理Fragment的监听事件
 */
public interface IFragmentLoader {
	/**
	 * Fragemnt被创建
	 */
	public void onFragmentCreate();
	
	/**
	 * Fragment进入焦点，显示
	 */
	public void onFragmentResume();
	/**
	 * Fragment被销毁
	 */
	public void onFragmentDestory();
}
