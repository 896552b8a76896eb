/*
 * Groups banner strings, InfoSearch rows and CategoryInfo entries for one result. The banner and
 * glist getters store and return empty lists when their fields are null, and toString prints all
 * three lists.
 */
package com.velnemex.info.indexjf;

import java.util.ArrayList;

public class InfoSearchOut {

	private ArrayList<String> banner;
	private ArrayList<InfoSearch> glist;
	private ArrayList<CategoryInfo> clist;

	@Override
	public String toString() {
		return "InfoSearchOut{" +
				"banner=" + banner +
				", glist=" + glist +
				", clist=" + clist +
				'}';
	}

	public ArrayList<String> getBanner() {
		if (null == banner)
			banner = new ArrayList<>();
		return banner;
	}

	public void setBanner(ArrayList<String> banner) {
		this.banner = banner;
	}

	public ArrayList<InfoSearch> getGlist() {
		if (null == glist)
			glist = new ArrayList<>();
		return glist;
	}

	public void setGlist(ArrayList<InfoSearch> glist) {
		this.glist = glist;
	}

	/**
	 * Unlike getBanner and getGlist, this getter does not default, so it returns null until
	 * setClist is called; callers must check before iterating.
	 */
	public ArrayList<CategoryInfo> getClist() {
		return clist;
	}

	public void setClist(ArrayList<CategoryInfo> clist) {
		this.clist = clist;
	}
}
