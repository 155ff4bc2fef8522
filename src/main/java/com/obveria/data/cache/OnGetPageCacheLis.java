package com.obveria.data.cache;

/**
 * A cache listener for paged lists: getPage names the page whose stored reply is wanted.
 */
public interface OnGetPageCacheLis extends OnGetCacheLis {
	int getPage();
}
