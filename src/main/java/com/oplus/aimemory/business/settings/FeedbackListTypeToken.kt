/*
 * Gives Gson the full generic type for deserializing FeedbackData lists.
 */
package com.oplus.aimemory.business.settings

import com.google.gson.reflect.TypeToken

class FeedbackListTypeToken internal constructor() : TypeToken<List<CollectInfoDisplayFragment.FeedbackData>>()
