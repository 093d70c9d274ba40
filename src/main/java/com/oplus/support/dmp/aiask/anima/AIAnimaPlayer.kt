/*
 * Keeps an ordered list of animation scenes and runs each one through a work session. play looks
 * at the last queued scene to decide whether a new one may start, clears conflicting scenes by
 * name, then submits the new scene. The session's product callback removes the scene from the list
 * again. cancel drops a scene from both the list and the session, while interrupt only pauses an
 * interruptible scene and drops it from the list.
 */
package com.oplus.support.dmp.aiask.anima

import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.support.dmp.aiask.work.ProductListener
import com.oplus.support.dmp.aiask.work.WorkSession
import java.util.concurrent.CopyOnWriteArrayList

class AIAnimaPlayer {

    /**
     * The newest scene is last; hasScene, cancel and interrupt act on the first entry with a
     * matching name.
     */
    private val scenes: CopyOnWriteArrayList<SimpleAnimaScene> = CopyOnWriteArrayList()
    private val session = WorkSession("anima", 1, 1)

    /**
     * Cancelled scenes are always removed, but an interrupted scene stays listed when its
     * interrupt returns false, for example when it is not interruptible or its animator has not
     * been created yet.
     */
    private fun cancelRelatedScenes(scene: SimpleAnimaScene) {
        when (scene.name) {
            "TvToResultAnimaScene" -> {
                this.cancel("TvToResultAnimaScene")
                this.cancel("ResultToTvAnimaScene")
            }
            "ResultToTvAnimaScene" -> {
                this.interrupt("TvToResultAnimaScene")
            }
            "ResultToQueryAnimaScene" -> {
                this.interrupt("TvToResultAnimaScene")
                this.interrupt("ResultToTvAnimaScene")
            }
        }
    }

    fun clearAll() {
        session.cancelAll()
        scenes.clear()
    }

    fun cancel(sceneName: String) {
        val scene = scenes.firstOrNull { it.name == sceneName }
        if (scene != null) {
            scenes.remove(scene)
            session.cancelJob(scene)
            Logger.d(TAG, "cancel anima scene:" + sceneName)
        } else {
            Logger.d(TAG, "cancel anima fail invalid scene:" + sceneName)
        }
    }

    fun hasScene(sceneName: String): Boolean {
        return scenes.any { it.name == sceneName }
    }

    fun play(scene: SimpleAnimaScene) {
        if (this.scenes.isNotEmpty()) {
            val lastScene = this.scenes.last()
            // A last scene that is neither continuable nor interruptible blocks every new scene,
            // which is then dropped silently; a non-continuable but interruptible scene does not
            // block.
            if (!lastScene.isContinuable()) {
                if (!lastScene.isInterruptible()) {
                    return
                }
            }
            // Replaying the same name is refused while that scene animates; an idle or finished
            // entry with that name is cancelled first.
            if (lastScene.name == scene.name) {
                if (lastScene.isRunning()) {
                    Logger.d(TAG, { "duplicate scene:" + lastScene.name +" is running, can't play again" })
                    return
                } else {
                    this.cancel(lastScene.name)
                }
            }
        }
        this.cancelRelatedScenes(scene)
        this.scenes.add(scene)
        session.submit<SimpleAnimaScene>(scene, object : ProductListener<SimpleAnimaScene> {
            override fun onProduct(product: SimpleAnimaScene) {
                scenes.remove(product)
                Logger.d(TAG, { product.name + " animation finished and removed" })
            }
        })
    }

    fun interrupt(sceneName: String): Boolean {
        val scene = this.scenes.firstOrNull { it.name == sceneName }
        if (scene == null || !scene.interrupt()) {
            return false
        }
        this.scenes.remove(scene)
        Logger.d(TAG, "interrupt anima scene:" + sceneName)
        return true
    }

    companion object {
        private const val TAG = "AIAnimaPlayer"
    }
}
