/*
 * A class with no members, holding no state or behavior.
 */
package com.mobile.skustack.ui.behavior;

public class RecyclerViewScrollBehavior {
}
