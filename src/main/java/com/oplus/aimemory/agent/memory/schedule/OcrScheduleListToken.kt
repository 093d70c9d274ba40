/*
 * Supplies Gson with the full List<OcrSchedule> type, which erasure would otherwise lose.
 */
package com.oplus.aimemory.agent.memory.schedule

import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.db.bean.OcrSchedule

class OcrScheduleListToken : TypeToken<List<OcrSchedule>>()
