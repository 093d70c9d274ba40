package com.oplus.okvrw.datastore

import androidx.datastore.core.Serializer
import androidx.datastore.preferences.core.Preferences

/**
 * @suppress
 */
class PreferencesSerializer : Serializer<Preferences>
