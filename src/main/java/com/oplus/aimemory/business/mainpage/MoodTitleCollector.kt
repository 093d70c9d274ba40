/*
 * Turns each emitted mood index into a title through TitleData and records the title with its type
 * in pendingCollectionInfo. The first index (currentPosition -1) only stores moodText, a changed
 * index writes the mood text view, and a repeated index fetches nothing.
 */
package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.business.mainpage.data.TitleData
import kotlinx.coroutines.flow.FlowCollector

class MoodTitleCollector(private val fragment: MainFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        handleMoodIndex(value)
    }

    suspend fun handleMoodIndex(index: Int) = with(fragment) {
        scrollPosition = index

        if (currentPosition == -1) {
            TitleData.getTitleContent(index, isDetailOpened) { title, type ->
                saveMoodTitle(title, type)
            }
        } else if (currentPosition != index) {
            TitleData.getTitleContent(index, isDetailOpened) { title, type ->
                showMoodText(title, type)
            }
        }

        // This is cleared on every emission, so isDetailOpened affects only one lookup.
        isDetailOpened = false
        currentPosition = index
    }


    private fun saveMoodTitle(title: String, type: String) {
        fragment.moodText = title
        fragment.pendingCollectionInfo = Pair(type, title)
    }

    private fun showMoodText(title: String, type: String) {
        fragment.binding.tvMoodContent.text = title
        fragment.pendingCollectionInfo = Pair(type, title)
    }
}
