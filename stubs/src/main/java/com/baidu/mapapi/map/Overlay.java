/*
 * Stand-in for the Baidu map SDK: something put on a map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
