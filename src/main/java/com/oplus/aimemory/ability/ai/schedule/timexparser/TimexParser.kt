package com.oplus.aimemory.ability.ai.schedule.timexparser

/**
 * timex解析器的基类
 */
abstract class TimexParser
