/*
 * Bundles a boolean flag with a list of catalog strings and a list of DynamicListInfoDTO items;
 * both lists are kept by reference, and nothing links their sizes.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

/**
 * The saved message filter: push-top flag, chosen catalogs and the cached first page.
 */
public class MsgCatalogDTO extends BasicDTO {

	/**
	 * Primitive boolean, so an unset flag reads false.
	 */
	private boolean catalogPush;
	private ArrayList<String> catalogArray;
	private ArrayList<DynamicListInfoDTO> catalogDataArray;

	public boolean isCatalogPush() {
		return catalogPush;
	}

	public void setCatalogPush(boolean catalogPush) {
		this.catalogPush = catalogPush;
	}

	public ArrayList<String> getCatalogArray() {
		return catalogArray;
	}

	public void setCatalogArray(ArrayList<String> catalogArray) {
		this.catalogArray = catalogArray;
	}

	public ArrayList<DynamicListInfoDTO> getCatalogDataArray() {
		return catalogDataArray;
	}

	public void setCatalogDataArray(ArrayList<DynamicListInfoDTO> catalogDataArray) {
		this.catalogDataArray = catalogDataArray;
	}
}
