/*
 * Suspends while collecting the view model's allFlow into the fragment's sessionCount.
 */
package com.oplus.aimemory.business.mainpage

/**
 * 加载所有心情索引的扩展函数
 */
suspend fun MainFragment.collectAllMoodIndexes() {
    val viewModel = this.viewModel as MainViewModel
    viewModel.allFlow.collect(MoodIndexCollector(this))
}
