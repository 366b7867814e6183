package com.synelor.android.model;

import java.io.Serializable;

/**
 * @description 返回数据项基类
 */
public interface IcdType extends Serializable {

}
