/*
 * Reply bean that adds a single list payload to the inherited state and message; the list stays
 * null until it is set.
 */
package com.galravex.frame.global;

import java.util.List;

/**
 * 以 list 返回一组项的回复。
 *
 * @param <T> 列表项类型
 */
public class BaseListBean<T> extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<T> list;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
