/*
 * A callback interface that receives a loaded list. Callers in this package also pass null to
 * signal completion or failure.
 */
package com.cyvirix.contact.activity;

import java.util.List;

//可回调的接口，加载完毕后返回数据列表
public interface ContactListListener<T> {
	public void onContactsLoaded(List<T> contacts);
}
