/*
 * Holds one picker row: a student name, a student id and a selection flag, as public fields with
 * matching getters and setters.
 */
package com.synelor.android.ui.home.homework;

import com.synelor.android.dto.BasicDTO;

/**
 * One student row in the student picker; the "all" row has studentId "-1".
 */
public class StuGroupArrDTO extends BasicDTO {

    public String studentName;
    public String studentId;
    /**
     * False until set; the list adapter copies it into the row's selected state.
     */
    public boolean boolSelect;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public boolean isBoolSelect() {
        return boolSelect;
    }

    public void setBoolSelect(boolean boolSelect) {
        this.boolSelect = boolSelect;
    }
}
