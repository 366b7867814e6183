/*
 * One province with a long id, a name and country_id, the id of the country it belongs to; both
 * ids read 0 until set, so 0 cannot be told apart from a missing value.
 */
package com.synelor.android.dto;

public class ClassProvinceDTO extends BasicDTO {

	private long id;
	private String name;
	private long country_id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCountry_id() {
		return country_id;
	}

	public void setCountry_id(long country_id) {
		this.country_id = country_id;
	}
}
