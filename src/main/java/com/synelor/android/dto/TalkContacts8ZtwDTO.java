/*
 * Describes one chat contact: the student and target person ids, a display name, the class it
 * belongs to and an image path, all as public fields with matching accessors.
 */
package com.synelor.android.dto;

public class TalkContacts8ZtwDTO extends BasicDTO {


	/**
	 * The long ids have no initializer, so an unfilled contact reports 0 for them.
	 */
	public long studentId ;
	public long toPersonId ;
	public String callName ;
	public long classId ;
	public String className ;

	/**
	 * Kept as the raw string received; nothing here checks or resolves the path.
	 */
	public String imgPath;
	
	public long getStudentId() {
		return studentId;
	}
	public void setStudentId(long studentId) {
		this.studentId = studentId;
	}
	public long getToPersonId() {
		return toPersonId;
	}
	public void setToPersonId(long toPersonId) {
		this.toPersonId = toPersonId;
	}
	public String getCallName() {
		return callName;
	}
	public void setCallName(String callName) {
		this.callName = callName;
	}
	public long getClassId() {
		return classId;
	}
	public void setClassId(long classId) {
		this.classId = classId;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}


	
}
