/*
 * Holds the user's own topic counts or entries for collections and topics, both kept as plain
 * strings.
 */
package com.synelor.android.dto;

public class TopicMyIndexInfoDTO extends BasicDTO {

	public String myCollect;
	public String myTopic;
	
	public String getMyCollect() {
		return myCollect;
	}
	
	public void setMyCollect(String myCollect) {
		this.myCollect = myCollect;
	}
	
	public String getMyTopic() {
		return myTopic;
	}
	
	public void setMyTopic(String myTopic) {
		this.myTopic = myTopic;
	}


	
}
