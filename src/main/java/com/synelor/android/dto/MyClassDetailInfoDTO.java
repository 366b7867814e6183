/*
 * Holds a class's string id and name, cipher, city and district or county, school name, catalog
 * and question, plus a list of MyClassDetailTeachersDTO. Compared with ClazzOptionsInfoDTO it adds
 * id and teachers but has no answer or schoolYear, so the two are not interchangeable.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

/**
 * A class with its school, join question and teachers.
 */
public class MyClassDetailInfoDTO extends BasicDTO {

	private String id;
	private String name;
	private String cipher;
	private String city;
	private String districtCounty;
	private String schoolName;
	private String catalog;
	/**
	 * Only the question is held here, with no answer field.
	 */
	private String question;
	/**
	 * The list is stored and returned by reference, so edits made through getTeachers change this
	 * object; it is null until set.
	 */
	private ArrayList<MyClassDetailTeachersDTO> teachers;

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

	public String getCipher() {
		return cipher;
	}

	public void setCipher(String cipher) {
		this.cipher = cipher;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrictCounty() {
		return districtCounty;
	}

	public void setDistrictCounty(String districtCounty) {
		this.districtCounty = districtCounty;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public ArrayList<MyClassDetailTeachersDTO> getTeachers() {
		return teachers;
	}

	public void setTeachers(ArrayList<MyClassDetailTeachersDTO> teachers) {
		this.teachers = teachers;
	}
}
