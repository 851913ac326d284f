package com.galravex.frame.libraries.http.entityhandler;

/**
 * 数据返回接口
 *
 */
public interface EntityCallBack {
	/**
	 *
	 * @param count 当前文件大小
	 * @param current 总大小
	 * @param done 完成
     */
	public void callBack(long count, long current, boolean done);
}
