/*
 * Plain holder for one entry of the createClass or joinClass lists in MyClassListInfoDTO: id,
 * name, school name and cipher, all kept as Strings with no checks.
 */
package com.synelor.android.dto;

public class MyClassListListDTO extends BasicDTO {

	private String id;
	private String name;
	private String schoolName;
	private String cipher;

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

	public String getCipher() {
		return cipher;
	}

	public void setCipher(String cipher) {
		this.cipher = cipher;
	}
}
