/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.mobile.skustack.ui;

public class CustomSwipeListView {

}
