package com.synelor.android.dto;

import android.widget.EditText;

/**
 * The name and phone fields of one guardian row on the student detail screen.
 */
public class MyClassGuarContactDTO extends BasicDTO {

	private EditText nameEdit;
	private EditText phoneEdit;

	public EditText getNameEdit() {
		return nameEdit;
	}

	public void setNameEdit(EditText nameEdit) {
		this.nameEdit = nameEdit;
	}

	public EditText getPhoneEdit() {
		return phoneEdit;
	}

	public void setPhoneEdit(EditText phoneEdit) {
		this.phoneEdit = phoneEdit;
	}
}
