/*
 * Stand-in for the maker's widget library (cn.zcx.android.widget), which no registry serves:
 * the page counter of the paged lists. getFirstPage starts over at page 1, getNextPage is the page
 * to ask for next, and skipSuccess moves on once a page has come back with rows.
 */
package cn.zcx.android.widget.util;

public class UtilPage {
	private int page = 1;

	public int getFirstPage() {
		page = 1;
		return page;
	}

	public int getNextPage() {
		return page;
	}

	public int getCurrentPage() {
		return page;
	}

	public void skipSuccess() {
		page++;
	}

	public void setCurrentPage(int page) {
		this.page = page;
	}
}
