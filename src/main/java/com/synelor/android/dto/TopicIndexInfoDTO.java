/*
 * Groups the topic index page data into a hot-topic list and a catalog list, both public and
 * replaced whole by their setters.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class TopicIndexInfoDTO extends BasicDTO {

	public ArrayList<TopicIndexHotTopicDTO> hotTopic;
	/**
	 * Typed as TopicIndexCatelogDTO; the getter and setter use the same element type.
	 */
	public ArrayList<TopicIndexCatelogDTO> catalog;
	
	public ArrayList<TopicIndexHotTopicDTO> getHotTopic() {
		return hotTopic;
	}
	
	public void setHotTopic(ArrayList<TopicIndexHotTopicDTO> hotTopic) {
		this.hotTopic = hotTopic;
	}
	
	public ArrayList<TopicIndexCatelogDTO> getCatalog() {
		return catalog;
	}
	
	public void setCatalog(ArrayList<TopicIndexCatelogDTO> catalog) {
		this.catalog = catalog;
	}

	



	
}
