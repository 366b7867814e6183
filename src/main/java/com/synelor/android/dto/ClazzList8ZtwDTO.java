/*
 * One class with an int id, a name, an alias and a school name, plus defaultClazz marking whether
 * it is the default one.
 */
package com.synelor.android.dto;

public class ClazzList8ZtwDTO extends BasicDTO {

	private int id;
	private String name;
	private String alias;
	private String schoolName;
	/**
	 * Primitive boolean, so it reads false unless set; isDefaultClazz is its getter.
	 */
	private boolean defaultClazz;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public boolean isDefaultClazz() {
		return defaultClazz;
	}

	public void setDefaultClazz(boolean defaultClazz) {
		this.defaultClazz = defaultClazz;
	}
}
