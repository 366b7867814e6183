/*
 * Holds an id, a name and a school name, plus two separate lists of MyClassListListDTO entries,
 * createClass and joinClass; it only stores what it is given and does no checks.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class MyClassListInfoDTO extends BasicDTO {

	private String id;
	private String name;
	private String schoolName;
	/**
	 * Both lists start null rather than empty, so callers must check for null before iterating
	 * either one.
	 */
	private ArrayList<MyClassListListDTO> createClass;
	private ArrayList<MyClassListListDTO> joinClass;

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

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this holder.
	 */
	public ArrayList<MyClassListListDTO> getCreateClass() {
		return createClass;
	}

	public void setCreateClass(ArrayList<MyClassListListDTO> createClass) {
		this.createClass = createClass;
	}

	public ArrayList<MyClassListListDTO> getJoinClass() {
		return joinClass;
	}

	public void setJoinClass(ArrayList<MyClassListListDTO> joinClass) {
		this.joinClass = joinClass;
	}
}
