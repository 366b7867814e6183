/*
 * Declares an empty public class with no fields or methods.
 */
package com.synelor.android.util;

public class TestData {

}
