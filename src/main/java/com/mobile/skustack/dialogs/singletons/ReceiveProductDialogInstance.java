/*
 * Declares a class with no fields, methods or behavior.
 */
package com.mobile.skustack.dialogs.singletons;

public class ReceiveProductDialogInstance{

}
