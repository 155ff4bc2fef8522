/*
 * Stand-in for the Baidu map SDK: a marker on a map (the stand-in map draws none).
 */
package com.baidu.mapapi.map;

public final class Marker {
}
