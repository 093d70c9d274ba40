/*
 * Suspends while collecting the view model's inbuiltFlow and passes each index to
 * MoodTitleCollector.
 */
package com.oplus.aimemory.business.mainpage

/**
 * 加载内置心情标题的扩展函数
 */
suspend fun MainFragment.collectInbuiltMoodTitles() {
    val viewModel = this.viewModel as MainViewModel
    viewModel.inbuiltFlow.collect(MoodTitleCollector(this))
}
