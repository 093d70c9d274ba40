/*
 * Abstract base that makes a response callback an IApiCallback.Stub binder object.
 */
package com.oplus.dmp.sdk.aiask

import com.oplus.dmp.sdk.IApiCallback

abstract class DmpResponseCallback : IApiCallback.Stub()
