/*
 * Stand-in for the Baidu map SDK: an icon for the map (the stand-in map draws none).
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
