/*
 * Serializable holder of string values with plain accessors and three bulk setters, each of which
 * fills a different subset of the fields. setDoubo fills sf, the three crude values and the enzyme
 * and solubility pairs. setFupi fills sf, the three crude values, is_powder and now_state.
 * setRankbean fills sf and the five short-named fields. Fields that a bulk setter does not take
 * keep their earlier values, so reusing one instance across several setters leaves data from each.
 */
package com.obveria.yifushop.view;

import java.io.Serializable;

public class RankBean implements Serializable {
	/**
	 * sf is the only field that all three bulk setters write.
	 */
	private String sf;
	/**
	 * bwsl through szqw are written in bulk only by setRankbean.
	 */
	private String bwsl;
	private String rz;
	private String zz;
	private String mb;
	private String szqw;
	private String crude_ash;
	private String crude_protein;
	private String crude_fiber;
	private String urea_enzyme_activity;
	/**
	 * Each _back field sits beside its base field and is written in bulk, together with it, only
	 * by setDoubo.
	 */
	private String urea_enzyme_activity_back;
	private String protein_solubility;
	private String protein_solubility_back;
	/**
	 * is_powder and now_state are written in bulk only by setFupi.
	 */
	private String is_powder;
	private String now_state;

	public String getCrude_ash() {
		return crude_ash;
	}

	public void setCrude_ash(String crude_ash) {
		this.crude_ash = crude_ash;
	}

	public String getCrude_protein() {
		return crude_protein;
	}

	public void setCrude_protein(String crude_protein) {
		this.crude_protein = crude_protein;
	}

	public String getCrude_fiber() {
		return crude_fiber;
	}

	public void setCrude_fiber(String crude_fiber) {
		this.crude_fiber = crude_fiber;
	}

	public String getUrea_enzyme_activity() {
		return urea_enzyme_activity;
	}

	public void setUrea_enzyme_activity(String urea_enzyme_activity) {
		this.urea_enzyme_activity = urea_enzyme_activity;
	}

	public String getUrea_enzyme_activity_back() {
		return urea_enzyme_activity_back;
	}

	public void setUrea_enzyme_activity_back(String urea_enzyme_activity_back) {
		this.urea_enzyme_activity_back = urea_enzyme_activity_back;
	}

	public String getProtein_solubility() {
		return protein_solubility;
	}

	public void setProtein_solubility(String protein_solubility) {
		this.protein_solubility = protein_solubility;
	}

	public String getProtein_solubility_back() {
		return protein_solubility_back;
	}

	public void setProtein_solubility_back(String protein_solubility_back) {
		this.protein_solubility_back = protein_solubility_back;
	}

	public String getIs_powder() {
		return is_powder;
	}

	public void setIs_powder(String is_powder) {
		this.is_powder = is_powder;
	}

	public String getNow_state() {
		return now_state;
	}

	public void setNow_state(String now_state) {
		this.now_state = now_state;
	}

	/**
	 * The parameter order differs from the field order, with crude_protein before crude_ash, so
	 * callers must pass values in parameter order; swapping them stores each value in the other
	 * field.
	 */
	public void setDoubo(String sf, String crude_protein, String crude_ash,
			String crude_fiber, String urea_enzyme_activity,
			String urea_enzyme_activity_back, String protein_solubility,
			String protein_solubility_back) {
		this.sf = sf;
		this.crude_protein = crude_protein;
		this.crude_ash = crude_ash;
		this.crude_fiber = crude_fiber;
		this.urea_enzyme_activity = urea_enzyme_activity;
		this.urea_enzyme_activity_back = urea_enzyme_activity_back;
		this.protein_solubility = protein_solubility;
		this.protein_solubility_back = protein_solubility_back;
	}
	/**
	 * Uses the same sf, crude_protein, crude_ash, crude_fiber order as setDoubo, followed by the
	 * two powder and state values.
	 */
	public void setFupi(String sf, String crude_protein, String crude_ash,
			String crude_fiber,String is_powder,String now_state) {
		this.sf = sf;
		this.crude_protein = crude_protein;
		this.crude_ash = crude_ash;
		this.crude_fiber = crude_fiber;
		this.is_powder = is_powder;
		this.now_state = now_state;
	}
	/**
	 * Leaves the crude, enzyme, solubility, powder and state fields untouched. For example, after
	 * setFupi and then setRankbean, the crude_protein set by setFupi remains.
	 */
	public void setRankbean(String sf, String bwsl, String rz, String zz,
			String mb, String szqw) {
		this.sf = sf;
		this.bwsl = bwsl;
		this.rz = rz;
		this.zz = zz;
		this.mb = mb;
		this.szqw = szqw;
	}

	public String getSf() {
		return sf;
	}

	public void setSf(String sf) {
		this.sf = sf;
	}

	public String getBwsl() {
		return bwsl;
	}

	public void setBwsl(String bwsl) {
		this.bwsl = bwsl;
	}

	public String getRz() {
		return rz;
	}

	public void setRz(String rz) {
		this.rz = rz;
	}

	public String getZz() {
		return zz;
	}

	public void setZz(String zz) {
		this.zz = zz;
	}

	public String getMb() {
		return mb;
	}

	public void setMb(String mb) {
		this.mb = mb;
	}

	public String getSzqw() {
		return szqw;
	}

	public void setSzqw(String szqw) {
		this.szqw = szqw;
	}

}
