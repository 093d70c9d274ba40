/*
 * Defines the hook through which each config source subscribes to the shared cloud controller.
 */
package com.oplus.aimemory.update

import com.oplus.nearx.cloudconfig.CloudConfigCtrl

interface ConfigUpdateStrategy {
    fun apply(ctrl: CloudConfigCtrl)
}
