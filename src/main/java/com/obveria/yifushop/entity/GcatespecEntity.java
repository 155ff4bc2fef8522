/*
 * Two-level entry with a name, an id and a list of child entries that carry the same two fields.
 * Its ExpandViewEntity methods return the parent name as the father title and each child's name as
 * a son title. gacte_m is a separate text value that starts as "全部" and can be replaced through
 * its setter.
 */
package com.obveria.yifushop.entity;

import com.android.widget.menu.ExpandViewEntity;

import java.io.Serializable;
import java.util.List;

public class GcatespecEntity implements ExpandViewEntity, Serializable {
	private String gcate_spec_name;
	private String gcate_spec_id;
	private List<GcatespcSonEntity> son;
	/**
	 * Starts as the literal "全部" rather than null, so getGacte_m returns text even before any
	 * setter call.
	 */
	private String gacte_m = "全部";

	public String getGacte_m() {
		return gacte_m;
	}

	public void setGacte_m(String gacte_m) {
		this.gacte_m = gacte_m;
	}

	public String getGcate_spec_name() {
		return gcate_spec_name;
	}

	public void setGcate_spec_name(String gcate_spec_name) {
		this.gcate_spec_name = gcate_spec_name;
	}

	public String getGcate_spec_id() {
		return gcate_spec_id;
	}

	public void setGcate_spec_id(String gcate_spec_id) {
		this.gcate_spec_id = gcate_spec_id;
	}

	public List<GcatespcSonEntity> getSon() {
		return son;
	}

	public void setSon(List<GcatespcSonEntity> son) {
		this.son = son;
	}

	@Override
	public String getFatherTitle() {
		return gcate_spec_name;
	}

	/**
	 * Reads through getSon(), so i must stay below getSonCount(). A null list gives a count of 0.
	 */
	@Override
	public String getSonTitle(int i) {
		return getSon().get(i).getGcate_spec_name();
	}

	@Override
	public int getSonCount() {
		return son == null ? 0 : son.size();
	}

	/**
	 * The child's own gcate_spec_name and gcate_spec_id shadow the outer fields of the same names,
	 * so its accessors never touch the parent's values.
	 */
	public class GcatespcSonEntity implements Serializable {
		private String gcate_spec_name;

		public String getGcate_spec_name() {
			return gcate_spec_name;
		}

		public void setGcate_spec_name(String gcate_spec_name) {
			this.gcate_spec_name = gcate_spec_name;
		}

		public String getGcate_spec_id() {
			return gcate_spec_id;
		}

		public void setGcate_spec_id(String gcate_spec_id) {
			this.gcate_spec_id = gcate_spec_id;
		}

		private String gcate_spec_id;

	}
}
