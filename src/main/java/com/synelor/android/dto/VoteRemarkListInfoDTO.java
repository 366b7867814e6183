/*
 * One remark in VoteRemarkListMsgDTO.info, held as plain text.
 */
package com.synelor.android.dto;

public class VoteRemarkListInfoDTO extends BasicDTO {

	public String remark;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
