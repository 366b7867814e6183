/*
 * Holds one talk record linking a student, a teacher and a guardian, each by a long id and a name,
 * plus a mapping id, a maxSystemDateTime string and a call name.
 */
package com.synelor.android.dto;

public class TalkOftenDTO extends BasicDTO {

	/**
	 * Ids are primitive longs, so an unset one reads 0 rather than null, and that 0 can't be told
	 * apart from a real id of 0.
	 */
	public long talkmappingId;
	public long studentId;
	public String studentName;
	public long teacherId;
	public String teacherName;
	public long guardianId;
	public String guardianName;
	/**
	 * Stored as text; nothing here parses or orders it as a date.
	 */
	public String maxSystemDateTime;
	/**
	 * Like every field here it is public, so it can be written directly as well as through
	 * setCallName, with the same effect.
	 */
	public String callName;

	public long getTalkmappingId() {
		return talkmappingId;
	}

	public void setTalkmappingId(long talkmappingId) {
		this.talkmappingId = talkmappingId;
	}

	public long getStudentId() {
		return studentId;
	}

	public void setStudentId(long studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public long getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public long getGuardianId() {
		return guardianId;
	}

	public void setGuardianId(long guardianId) {
		this.guardianId = guardianId;
	}

	public String getGuardianName() {
		return guardianName;
	}

	public void setGuardianName(String guardianName) {
		this.guardianName = guardianName;
	}

	public String getMaxSystemDateTime() {
		return maxSystemDateTime;
	}

	public void setMaxSystemDateTime(String maxSystemDateTime) {
		this.maxSystemDateTime = maxSystemDateTime;
	}

	public String getCallName() {
		return callName;
	}

	public void setCallName(String callName) {
		this.callName = callName;
	}
}
