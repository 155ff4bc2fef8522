/*
 * Stand-in for the banner library (com.youth.banner): the page transformers a Banner can slide its
 * pages with. Default is the plain horizontal slide.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {

	public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

	public static class DefaultTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View page, float position) {
			page.setAlpha(1);
			page.setTranslationX(0);
		}
	}
}
