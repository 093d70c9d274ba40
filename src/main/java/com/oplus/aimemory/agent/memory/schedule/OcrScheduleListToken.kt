package com.oplus.aimemory.agent.memory.schedule

import com.calvatro.TypeHolder
import com.oplus.aimemory.db.bean.OcrSchedule

/**
 * Supplies the List<OcrSchedule> type passed to GsonUtil.toList for parsing dataEntity.
 */
class OcrScheduleListToken : TypeHolder<List<OcrSchedule>>()
