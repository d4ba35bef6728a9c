/*
 * Declares an empty connectivity request type that holds no fields or methods.
 */
package com.mobile.skustack.exactship.dtos.connectivity;

public class ConnectivityRequest {
}
