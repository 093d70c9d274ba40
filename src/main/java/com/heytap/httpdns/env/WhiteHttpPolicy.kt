package com.heytap.httpdns.env

import java.util.concurrent.CopyOnWriteArraySet

/**
 * desc Description: http request domain white list
 */
object WhiteHttpPolicy : CopyOnWriteArraySet<String>()
