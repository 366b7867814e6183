/*
 * One city with a long id, a name and province_id, the id of the province it belongs to; both ids
 * read 0 until set, so 0 cannot be told apart from a missing value.
 */
package com.synelor.android.dto;

public class ClassCityDTO extends BasicDTO {

	private long id;
	private String name;
	private long province_id;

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

	public long getProvince_id() {
		return province_id;
	}

	public void setProvince_id(long province_id) {
		this.province_id = province_id;
	}
}
