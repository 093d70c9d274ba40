package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.api.Call2

/** Runs a config task and hands back its result. */
abstract class TaskLogic<In, Out>(private val call: Call2<In, Out>) {
    fun process(): Out = call.execute()
}
