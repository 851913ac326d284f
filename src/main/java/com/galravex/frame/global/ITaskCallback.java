/*
 * Declares a single callback that receives one untyped result object.
 */
package com.galravex.frame.global;

/**
 * Task回调接口
 * 
 */
public interface ITaskCallback {

	public void callback(Object object);

}
