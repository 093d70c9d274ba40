/*
 * Plays a video from the app's assets with a MediaPlayer that draws into a Surface supplied by a
 * GL renderer on a translucent view. Playback waits for two flags: one set when a data source is
 * ready and one set when a surface exists. Both flags are set by tasks posted to the main thread,
 * and whichever arrives second gets past the checks in prepareAndStartMediaPlayer, which prepares
 * the player asynchronously and then starts it. A private PlayerState follows the player's
 * lifecycle, so pause, start, reset and prepare act only in the states where they apply.
 */
package com.oplus.aimemory.foundation.uikit.widget

import android.graphics.PixelFormat
import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnPreparedListener
import android.media.MediaPlayer.OnSeekCompleteListener
import android.util.AttributeSet
import android.util.Size
import android.view.Surface
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AlphaVideoView(context: Context, attrs: AttributeSet?) : BaseGLSurfaceView(context, attrs) {

    companion object {
        private const val TAG: String = "AlphaVideoView"
    }

    /**
     * Completion sets PAUSED, so a later start() resumes with MediaPlayer.start instead of
     * preparing again.
     */
    private fun initMediaPlayer() {
        this.mediaPlayer = MediaPlayer()
        setScreenOnWhilePlaying(true)
        mediaPlayer?.setOnCompletionListener { playerState = PlayerState.PAUSED }
    }

    var mediaPlayer: MediaPlayer? = null
        private set

    private var isSurfaceCreated = false
    private var isDataSourceSet = false

    /**
     * Every retriever created is kept here so release can close it, and the map holds the size
     * read from each one.
     */
    private val mediaMetadataRetrieverList = ArrayList<MediaMetadataRetriever>()
    private val mediaMetadataRetrieverMap = mutableMapOf<MediaMetadataRetriever, Size>()

    enum class PlayerState {
        NOT_PREPARED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, RELEASE
    }

    /**
     * MediaPlayer has no public getter for its state, so this field is the only record the methods
     * below check.
     */
    private var playerState = PlayerState.NOT_PREPARED

    private val renderer = VideoRendererOverlay()

    fun isPlaying() = mediaPlayer?.isPlaying ?: false

    fun pause() {
        AiMemoryLog.debug(TAG, "pause... state:$playerState")
        mediaPlayer?.run {
            // In any state other than STARTED, pause does nothing.
            if (playerState == PlayerState.STARTED) {
                this.pause()
                playerState = PlayerState.PAUSED
            }
        }
    }

    fun release() {
        AiMemoryLog.debug(TAG, "release.. state:$playerState")
        mediaPlayer?.apply {
            // The player is released and cleared in a later main-thread coroutine, but the state
            // becomes RELEASE at once, so resetPlayer skips reset from this point on.
            AppCoroutineScope.launch(Dispatchers.Main) {
                mediaPlayer?.release()
                mediaPlayer = null
            }
            playerState = PlayerState.RELEASE
        }

        // Each retriever is closed and dropped from the size map, and a failure on one is logged
        // without stopping the loop.
        mediaMetadataRetrieverList.forEach { mediaMetadataRetriever ->
            runCatching {
                mediaMetadataRetriever.close()
                mediaMetadataRetrieverMap.remove(mediaMetadataRetriever)
            }.onFailure { error ->
                AiMemoryLog.error(TAG, "release error: ${error.message}")
            }
        }
    }

    fun resetPlayer() {
        mediaPlayer?.apply {
            // Reset applies in every state but RELEASE, including NOT_PREPARED with a data source
            // already set, so setVideoFromAssets may call it unconditionally.
            if (playerState != PlayerState.RELEASE) {
                this.reset()
                playerState = PlayerState.NOT_PREPARED
            }
        }
    }

    /**
     * Both callers post to the main thread, so the two flags are read in order. For example, if
     * the surface arrives first, this returns at the data-source check, and the post from
     * recordVideoSize later passes both checks.
     */
    private fun prepareAndStartMediaPlayer() {
        if (!isDataSourceSet) {
            AiMemoryLog.debugLazy(TAG) { "prepareAndStartMediaPlayer return isDataSourceSet:$isDataSourceSet" }
            return
        }

        if (!isSurfaceCreated) {
            AiMemoryLog.debugLazy(TAG) { "prepareAndStartMediaPlayer return isSurfaceCreated:$isSurfaceCreated" }
            return
        }

        prepareAsync { AiMemoryLog.debug(TAG, "prepareAndStartMediaPlayer onPrepared..."); start() }
    }

    fun start() {
        AiMemoryLog.debug(TAG, "start...state = $playerState")
        mediaPlayer?.run {
            // PREPARED and PAUSED start directly and STOPPED prepares again first, while
            // NOT_PREPARED, PREPARING, STARTED and RELEASE are ignored.
            when (playerState) {
                PlayerState.PREPARED -> {
                    mediaPlayer?.start()
                    playerState = PlayerState.STARTED
                }

                PlayerState.PAUSED -> {
                    mediaPlayer?.start()
                    playerState = PlayerState.STARTED
                }

                PlayerState.STOPPED -> {
                    prepareAsync { mediaPlayer?.start(); playerState = PlayerState.STARTED }
                }

                else -> {}
            }
        }
    }

    /**
     * Preparation starts only from NOT_PREPARED or STOPPED, so a second call while PREPARING is
     * ignored. The wrapping listener sets PREPARED before it runs the callback, so the start()
     * passed in by prepareAndStartMediaPlayer finds PREPARED and starts.
     */
    private fun prepareAsync(onPreparedListener: OnPreparedListener) {
        runCatching {
            mediaPlayer?.let {
                if (playerState == PlayerState.NOT_PREPARED || playerState == PlayerState.STOPPED) {
                    it.setOnPreparedListener { mp ->
                        AiMemoryLog.debug(TAG, "prepareAsync onPrepared...")
                        playerState = PlayerState.PREPARED
                        onPreparedListener.onPrepared(mp)
                    }
                    playerState = PlayerState.PREPARING
                    it.prepareAsync()
                }
            }
        }.onFailure { error ->
            AiMemoryLog.error(TAG, "prepareAsync error = $error")
        }
    }

    /**
     * Gives 0 when there is no player.
     */
    val currentPosition: Int get() = mediaPlayer?.currentPosition ?: 0

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AiMemoryLog.debug(TAG, "onDetachedFromWindow")
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {}

    fun setLooping(isLooping: Boolean) {
        mediaPlayer?.isLooping = isLooping
    }

    fun setOnErrorListener(onErrorListener: OnErrorListener?) {
        mediaPlayer?.setOnErrorListener(onErrorListener)
    }

    fun setOnSeekCompleteListener(onSeekCompleteListener: OnSeekCompleteListener?) {
        mediaPlayer?.setOnSeekCompleteListener(onSeekCompleteListener)
    }

    fun setOnVideoStartedListener(onVideoChangedListener: OnVideoChangedListener?) {}

    fun setScreenOnWhilePlaying(screenOn: Boolean) {
        mediaPlayer?.setScreenOnWhilePlaying(screenOn)
    }

    /**
     * A missing width or height is stored as 0. The data-source flag is set on the main thread,
     * which is the same thread where the surface callback posts its flag.
     */
    private fun recordVideoSize(mediaMetadataRetriever: MediaMetadataRetriever) {
        val videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()
        val videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()
        AiMemoryLog.debugLazy(TAG) { "onDataSourceSet isSurfaceCreated = $isSurfaceCreated, videoWidth = $videoWidth, videoHeight = $videoHeight" }
        mediaMetadataRetrieverMap[mediaMetadataRetriever] = Size(videoWidth ?: 0, videoHeight ?: 0)

        post {
            isDataSourceSet = true
            prepareAndStartMediaPlayer()
        }
    }

    /**
     * MediaPlayer accepts setDataSource only after a reset to idle, so the player is reset first.
     * The asset descriptor stays open until the block ends, which covers the IO step, and the
     * retriever is added to the list so release can close it.
     */
    fun setVideoFromAssets(assetsFileName: String) {
        resetPlayer()
        runCatching {
            AppCoroutineScope.launch(Dispatchers.Main) {
                context.assets.openFd(assetsFileName).use { assetFileDescriptor ->
                    mediaPlayer?.setDataSource(
                        assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length
                    )
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    mediaMetadataRetrieverList.add(mediaMetadataRetriever)
                    mediaMetadataRetriever.setDataSource(
                        assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length
                    )

                    // The metadata read runs on the io dispatcher. recordVideoSize hands
                    // preparation to the main thread.
                    withContext(Dispatchers.IO) {
                        recordVideoSize(mediaMetadataRetriever)
                        // Reading the size back from the map means the renderer gets 0 by 0 if the
                        // metadata was missing, and it is set before the render request that
                        // follows.
                        renderer.videoWidth = mediaMetadataRetrieverMap[mediaMetadataRetriever]?.width ?: 0
                        renderer.videoHeight = mediaMetadataRetrieverMap[mediaMetadataRetriever]?.height ?: 0
                    }

                    this@AlphaVideoView.requestRender()
                }
            }
        }.onFailure { error ->
            ErrorReporter.report("assetsFileName $error")
        }
    }

    interface OnVideoChangedListener

    init {
        // The config asks for OpenGL ES 2 with 8-bit red, green, blue and alpha, a 16-bit depth
        // buffer and no stencil. The alpha channel and the translucent holder format let
        // transparent video pixels show what lies behind the view.
        setEGLContextClientVersion(2)
        setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        initMediaPlayer()

        renderer.setOnSurfaceChangedListener(object : VideoRendererOverlay.SurfaceListener {
            // The flag post is queued before the prepare post, so the main thread has already set
            // isSurfaceCreated when prepareAndStartMediaPlayer checks it.
            override fun onSurfaceAvailable(surface: Surface) {
                runCatching {
                    post { isSurfaceCreated = true }
                    mediaPlayer ?: return
                    mediaPlayer?.setSurface(surface)
                    surface?.release()
                    post { prepareAndStartMediaPlayer() }
                }.onFailure { error ->
                    AiMemoryLog.error(TAG, "surfacePrepared error = $error")
                }
            }

            override fun onFrameRendered() {
                AiMemoryLog.debugLazy(TAG) { "onFirstFrameReady" }
                post {}
            }
        })

        setRenderer(renderer)
        // The EGL context is kept across pause so the GL state does not have to be built again.
        preserveEGLContextOnPause = true
        holder.setFormat(PixelFormat.TRANSLUCENT)
    }
}
