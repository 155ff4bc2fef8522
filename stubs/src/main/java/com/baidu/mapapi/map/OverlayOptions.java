/*
 * Stand-in for the Baidu map SDK: the description of something to put on a map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
