/*
 * The settings of a class, all as plain strings: its name, cipher, a question with its answer,
 * school name and year, catalog, city and district or county. Each field is null until set, and
 * nothing here checks or formats any value.
 */
package com.synelor.android.dto;

public class ClazzOptionsInfoDTO extends BasicDTO {

	private String name;
	private String cipher;
	/**
	 * question and answer are kept as two separate strings; nothing in this class compares them.
	 */
	private String question;
	private String answer;
	private String schoolName;
	private String schoolYear;
	private String catalog;
	private String city;
	private String districtCounty;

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

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSchoolYear() {
		return schoolYear;
	}

	public void setSchoolYear(String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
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
}
