/*
 * Stand-in for the maker's widget library (com.android.widget), which no registry serves: an entry
 * of a drop-down filter menu (ExpandView), with its title and the titles of its sub-entries.
 */
package com.android.widget.menu;

public interface ExpandViewEntity {

	String getFatherTitle();

	String getSonTitle(int index);

	int getSonCount();
}
