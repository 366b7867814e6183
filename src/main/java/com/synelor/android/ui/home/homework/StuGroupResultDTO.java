/*
 * Carries a class id and name, a whetherAll flag and a list of student rows, as public fields with
 * matching getters and setters.
 */
package com.synelor.android.ui.home.homework;

import com.synelor.android.dto.BasicDTO;

import java.util.ArrayList;

/**
 * The picker's choice, returned under "RESULT_MSG".
 */
public class StuGroupResultDTO extends BasicDTO {

    public String classId;
    public String className;
    public boolean whetherAll;
    /**
     * The setter stores the caller's list without copying it.
     */
    public ArrayList<StuGroupArrDTO> studentArray;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isWhetherAll() {
        return whetherAll;
    }

    public void setWhetherAll(boolean whetherAll) {
        this.whetherAll = whetherAll;
    }

    public ArrayList<StuGroupArrDTO> getStudentArray() {
        return studentArray;
    }

    public void setStudentArray(ArrayList<StuGroupArrDTO> studentArray) {
        this.studentArray = studentArray;
    }
}
