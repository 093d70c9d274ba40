package com.oplus.nearx.cloudconfig.impl

import com.oplus.common.CloudLog
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.ConfigMarker

/** The service every ConfigMarker interface gets. */
class FileServiceImpl(
    private val cloudConfig: CloudConfigCtrl,
    private val logger: CloudLog
) : ConfigMarker
