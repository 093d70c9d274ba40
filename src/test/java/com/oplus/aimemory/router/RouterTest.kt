/*
 * Checks Router.getService. It creates the class named in an interface's @AutoService annotation
 * and returns that same instance through getInstance. It throws RouterNotFoundException when the
 * named class does not implement Router. It also finds the app's own performance module.
 */
package com.oplus.aimemory.router

import com.oplus.aimemory.business.api.performance.PerformanceApi
import com.oplus.aimemory.performance.PerformanceExport
import com.oplus.aimemory.router.annotation.AutoService
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The binary name uses $ for a nested class, escaped here inside the Kotlin string.
 */
@AutoService("com.oplus.aimemory.router.RouterTest\$GreeterImpl")
interface GreeterApi {
    fun greet(): String
}

@AutoService("com.oplus.aimemory.router.RouterTest\$NotARouter")
interface BrokenApi

class RouterTest {

    class GreeterImpl : GreeterApi, Router {
        override fun greet() = "hello"
    }

    class NotARouter : BrokenApi

    @Test
    fun getService_createsTheAnnotatedImplementationOnce() {
        val first = Router.getService<GreeterApi>()
        assertTrue(first is GreeterImpl)
        assertSame(first, Router.getInstance<GreeterApi>())
    }

    @Test(expected = RouterNotFoundException::class)
    fun getService_rejectsAnImplementationThatIsNotARouter() {
        Router.getService<BrokenApi>()
    }

    @Test
    fun getService_findsTheAppsPerformanceModule() {
        val performance = Router.getService<PerformanceApi>()
        assertTrue(performance is PerformanceExport)
    }
}
