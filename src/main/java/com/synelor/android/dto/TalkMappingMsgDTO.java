/*
 * Declares no fields or methods; everything it has comes from BasicDTO.
 */
package com.synelor.android.dto;

public class TalkMappingMsgDTO extends BasicDTO {

}
