package com.synelor.android.dto;

/**
 * Answer of the homework student groups.
 */
public class HomeworkStudentGroupMsg8ZtwDTO extends BasicDTO {

}
