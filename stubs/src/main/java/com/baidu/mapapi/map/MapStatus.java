/*
 * Stand-in for the Baidu map SDK: where a map looks (centre and zoom) and the bounds it then shows.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
	public final LatLng target;
	public final float zoom;
	/** The shown area, centred on the target; null while the status has no target or zoom. */
	public final LatLngBounds bound;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
		if (target == null || Float.isNaN(zoom)) {
			bound = null;
		} else {
			// Halves the span with every zoom level.
			double half = 180 / Math.pow(2, zoom);
			bound = new LatLngBounds(new LatLng(target.latitude + half, target.longitude + half),
					new LatLng(target.latitude - half, target.longitude - half));
		}
	}

	public static final class Builder {
		private LatLng target;
		private float zoom = Float.NaN;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom);
		}
	}
}
