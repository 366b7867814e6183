/*
 * One area with a long id, a name and city_id, the id of the city it belongs to; both ids read 0
 * until set, so 0 cannot be told apart from a missing value.
 */
package com.synelor.android.dto;

public class ClassAreaDTO extends BasicDTO {

	private long id;
	private String name;
	private long city_id;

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

	public long getCity_id() {
		return city_id;
	}

	public void setCity_id(long city_id) {
		this.city_id = city_id;
	}
}
