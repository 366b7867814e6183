/*
 * Declares no fields of its own; VerifyCodeParser binds the answer's info object into it.
 */
package com.synelor.android.dto;

public class VerifyCodeInfoDTO extends BasicDTO {

}
