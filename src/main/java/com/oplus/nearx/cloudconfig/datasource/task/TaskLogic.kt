/*
 * process() returns whatever executing the wrapped call returns, each time it is called.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.api.Call

/** Runs a config task and hands back its result. */
abstract class TaskLogic<In, Out>(private val call: Call<In, Out>) {
    fun process(): Out = call.execute()
}
