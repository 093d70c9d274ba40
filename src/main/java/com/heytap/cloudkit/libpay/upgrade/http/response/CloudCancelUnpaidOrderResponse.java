/*
 * Declares a response type that has no fields or methods.
 */
package com.heytap.cloudkit.libpay.upgrade.http.response;

public class CloudCancelUnpaidOrderResponse {
}
