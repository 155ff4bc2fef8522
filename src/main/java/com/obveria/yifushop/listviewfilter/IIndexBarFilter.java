/*
 * Single-method callback that filters a list given a distance, a y position and a filter string.
 */
package com.obveria.yifushop.listviewfilter;

public interface IIndexBarFilter {
	void filterList(float distance, int y, String fillter);
}
