/*
 * Empty body type for queryUnpaidOrder; it has no fields to set.
 */
package com.heytap.cloudkit.libpay.upgrade.http.request;

public class CloudUnPaidOrderRequest {
}
