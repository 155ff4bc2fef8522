/*
 * Stand-in for the Baidu search SDK: the details of one place (none is asked for).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
