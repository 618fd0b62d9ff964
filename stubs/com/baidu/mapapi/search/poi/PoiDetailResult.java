// Stand-in for the Baidu map SDK: details of one place.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
