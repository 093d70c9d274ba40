package com.oplus.aimemory.business.settings

import com.calvatro.TypeReference

/**
 * Carries the full list type, including FeedbackData, for JSON conversion of stored feedback.
 */
class FeedbackDataListType : TypeReference<MutableList<CollectInfoDisplayFragment.FeedbackData>>()
