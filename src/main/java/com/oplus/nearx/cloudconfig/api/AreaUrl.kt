/*
 * Extends AreaCode to build its check-update URL from host().
 */
package com.oplus.nearx.cloudconfig.api

fun AreaCode.areaUrl() = host() + "/v2/checkUpdate"
