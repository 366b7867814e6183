/*
 * Holds an id, a name and a desc text as public Strings, with matching accessors that only read or
 * write them.
 */
package com.synelor.android.dto;

public class TopicIndexCatelogDTO extends BasicDTO {

	public String id;
	public String name;
	public String desc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
