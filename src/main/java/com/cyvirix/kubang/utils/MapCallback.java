/*
 * Callback that receives a map of named values of any object type.
 */
package com.cyvirix.kubang.utils;

import java.util.Map;

public interface MapCallback{
	void handleParams(Map<String, Object> paramMap);
}
