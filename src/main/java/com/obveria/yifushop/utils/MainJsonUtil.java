package com.obveria.yifushop.utils;

import android.graphics.Color;

import com.obveria.yifushop.entity.MainJsonEntity;

/**
 * The app's look settings.
 */
public class MainJsonUtil {
	private static final int DEFAULT_COLOR = 0xFFE53935;
	private static MainJsonEntity mainJson;

	public static MainJsonEntity getMainJson() {
		if (mainJson == null) {
			mainJson = new MainJsonEntity();
		}
		return mainJson;
	}

	/**
	 * The colour of a "#RRGGBB" text; the app's red for null or malformed text.
	 */
	public static int parseColor(String color) {
		try {
			return color == null ? DEFAULT_COLOR : Color.parseColor(color);
		} catch (IllegalArgumentException e) {
			return DEFAULT_COLOR;
		}
	}
}
