/*
 * Data for one class row in the student picker: the class id and name, its students, and three
 * flags. The picker sets isInitData once the class's students have loaded, isOpen while the row is
 * expanded, and boolSelect when the class is the chosen one.
 */
package com.synelor.android.ui.home.homework;

import com.synelor.android.dto.BasicDTO;

import java.util.ArrayList;

public class StuGroupItemDTO extends BasicDTO {
    public String className;
    public String classId;
    /**
     * Index 0 holds the select-all entry and the class's students follow; null until that class's
     * request succeeds.
     */
    public ArrayList<StuGroupArrDTO> classArray;
    public boolean isInitData;
    public boolean isOpen;
    public boolean boolSelect;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public ArrayList<StuGroupArrDTO> getClassArray() {
        return classArray;
    }

    public void setClassArray(ArrayList<StuGroupArrDTO> classArray) {
        this.classArray = classArray;
    }

    public boolean isInitData() {
        return isInitData;
    }

    public void setInitData(boolean initData) {
        isInitData = initData;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isBoolSelect() {
        return boolSelect;
    }

    public void setBoolSelect(boolean boolSelect) {
        this.boolSelect = boolSelect;
    }
}
