package com.synelor.android.model;

/**
 * @description 微博类型
 */
public enum BlogType {
	/**
	 * Constant order sets each ordinal(); inserting or reordering shifts the ordinals of later
	 * constants.
	 */
	SINA,		//新浪
	QQWEIBO,	//腾讯微博
	WEIXINQUAN,		//朋友圈
	WEIXINPY		//微信朋友
}
