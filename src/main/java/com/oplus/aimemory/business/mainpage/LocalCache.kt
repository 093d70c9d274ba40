/*
 * Loads a Lottie animation from a raw resource and caches the result for the whole app in a
 * singleton. loadLottieAsync starts the load on the IO dispatcher, and its listener publishes the
 * composition through resultFlow on Main.
 */
package com.oplus.aimemory.business.mainpage

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.db.bean.MemoryCoreField
import kotlinx.coroutines.launch

object LocalCache {
    private var memoryFields: List<MemoryCoreField> = emptyList()

    var path: String? = null

    /**
     * 加载完成的动画资源流，保留最近一次结果
     */
    val resultFlow: MutableSharedFlow<LottieComposition> = MutableSharedFlow<LottieComposition>(replay = 1)

    fun loadLottieAsync() {
        AppCoroutineScope.launch(Dispatchers.IO) {
            LottieCompositionFactory.fromRawRes(AppContextHolder.context, R.raw.main_mind_loop)
                .addListener { composition ->
                    AppCoroutineScope.launch(Dispatchers.Main) {
                        // emit suspends, so it runs in a coroutine launched inside the
                        // non-suspending listener callback.
                        resultFlow.emit(composition)
                    }
                }
        }
    }
}
