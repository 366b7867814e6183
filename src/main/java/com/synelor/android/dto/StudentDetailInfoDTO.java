/*
 * Holds a student's name, roll id, sex as an int, birthday as text and a guarContact list of
 * StudentDetailGuarContactDTO entries.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class StudentDetailInfoDTO extends BasicDTO {

	public String name;
	public String studentRollId;
	/**
	 * An int, so an unset sex reads 0; nothing here maps the number to a label.
	 */
	public int sex;
	public String birthday;
	/**
	 * The list starts null, and the getter returns it directly, so entries added through it land
	 * in this holder.
	 */
	public ArrayList<StudentDetailGuarContactDTO> guarContact;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStudentRollId() {
		return studentRollId;
	}

	public void setStudentRollId(String studentRollId) {
		this.studentRollId = studentRollId;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public ArrayList<StudentDetailGuarContactDTO> getGuarContact() {
		return guarContact;
	}

	public void setGuarContact(ArrayList<StudentDetailGuarContactDTO> guarContact) {
		this.guarContact = guarContact;
	}
}
