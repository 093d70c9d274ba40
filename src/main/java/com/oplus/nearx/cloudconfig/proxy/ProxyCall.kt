package com.oplus.nearx.cloudconfig.proxy

/** A call built for one annotated service method argument. */
interface ProxyCall<T>
