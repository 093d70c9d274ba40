/*
 * Captures the generic list-of-FeedbackData type so that Gson can deserialize stored lists.
 */
package com.oplus.aimemory.business.settings

import com.google.gson.reflect.TypeToken

class FeedbackDataListType : TypeToken<MutableList<CollectInfoDisplayFragment.FeedbackData>>()
