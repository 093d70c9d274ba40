/*
 * Draws video frames from a SurfaceTexture onto a full-view quad as a GL renderer, and crops the
 * texture coordinates so the picture keeps its aspect ratio. onSurfaceCreated compiles and links
 * the shader program and looks up both attribute locations. It then creates the external texture,
 * a SurfaceTexture and a Surface, and hands the Surface to the listener so a producer can write
 * into it. onFrameAvailable sets a flag under this object's lock, and onDrawFrame consumes that
 * flag to latch the newest image before drawing. After each draw a few pixels are read back until
 * one differs from a fixed value, which fires onFrameRendered once.
 */
package com.oplus.aimemory.foundation.uikit.widget

import android.annotation.SuppressLint
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.view.Surface
import com.oplus.aimemory.debug.AiMemoryLog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.IntBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10


/**
 * GL handles are created in onSurfaceCreated and used in onDrawFrame; mFrameAvailable is the only
 * field also written from the frame callback, so every access to it holds this instance's monitor.
 */
@SuppressLint("UseKtx")
class VideoRendererOverlay() : BaseGLSurfaceView.GlRenderer,
    SurfaceTexture.OnFrameAvailableListener {
    companion object {
        private const val TAG = "VideoRendererOverlay"
    }

    /**
     * Texture name from glGenTextures that the SurfaceTexture fills and onDrawFrame binds; it
     * stays 0 until setupTexture runs.
     */
    private var mTextureId = 0
    /**
     * Linked program handle, or 0 when compiling or linking failed, in which case onSurfaceCreated
     * skips texture setup.
     */
    private var mProgram = 0
    /**
     * Attribute locations looked up in onSurfaceCreated; a result of -1 for either one throws
     * there.
     */
    private var mPositionHandle = 0
    private var mTextureHandle = 0

    private var surfaceTexture: SurfaceTexture? = null
    private var mSurface: Surface? = null
    /**
     * One pending flag, so several frames arriving between two draws lead to a single
     * updateTexImage, which takes the newest image.
     */
    private var mFrameAvailable = false
    /**
     * Latches after the first draw that passes hasNonBlackPixels, so onFrameRendered fires at most
     * once per instance; setupTexture does not reset it.
     */
    private var mFirstFrameRendered = false
    private var mListener: SurfaceListener? = null

    /**
     * Public so the owner can supply the video size; onSurfaceChanged passes these values to
     * updateVertices, which recomputes the crop only when a size differs from the stored one.
     */
    var videoWidth = 0
    var videoHeight = 0
    /**
     * Last size seen by onSurfaceChanged; hasNonBlackPixels also takes its sample coordinates from
     * these.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Interleaved quad with four floats per vertex, in the order top-left, top-right, bottom-left,
     * bottom-right: position (-1,1) samples UV (0,0) and (1,-1) samples (1,1). updateVertices
     * edits only the U entries at indices 2, 6, 10, 14 or the V entries at 3, 7, 11, 15.
     */
    private val mVerticesData = floatArrayOf(
        // X, Y,  U, V
        -1f,
        1f,
        0f,
        0f,
        1f,
        1f,
        1f,
        0f,
        -1f,
        -1f,
        0f,
        1f,
        1f,
        -1f,
        1f,
        1f
    )
    /**
     * Passes the 2D position through as clip space unchanged and forwards the texture coordinate
     * to the fragment stage.
     */
    private val mVertexShader =
        ("attribute vec2 a_position;\n" + "attribute vec2 a_texCoord;\n"
                + "varying vec2 v_texcoord;\n"
                + "void main(void) {\n  gl_Position = vec4(a_position, 0.0, 1.0);\n"
                + "  v_texcoord = a_texCoord;\n}\n")
    /**
     * Reads through samplerExternalOES because SurfaceTexture fills an external texture, which a
     * plain sampler2D cannot sample; this needs the extension directive.
     */
    private val mFragmentShader =
        ("#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 v_texcoord;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "void main() {\n  gl_FragColor = texture2D(sTexture, v_texcoord);\n"
                + "}\n")

    /**
     * Takes RGB at v_texcoord and alpha from the red channel 0.5 further left in U, so colour and
     * mask come from two halves of one frame.
     */
    @SuppressLint("Unused")
    private val mFragmentAlphaShader =
        ("#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 v_texcoord;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "void main() {\n"
                + "  gl_FragColor = vec4(texture2D(sTexture, v_texcoord).rgb, texture2D(sTexture, v_texcoord + vec2(-0.5, 0)).r);\n"
                + "}\n")

    /**
     * Direct, native-order buffer as glVertexAttribPointer needs; both attributes read from it,
     * and its position is moved before each pointer call.
     */
    private var vertexBuffer: FloatBuffer? = null

    /**
     * Starts with the uncropped quad, so a draw before onSurfaceChanged still covers the view.
     */
    init {
        vertexBuffer =
            ByteBuffer.allocateDirect(this.mVerticesData.size * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().apply {
                    put(this@VideoRendererOverlay.mVerticesData)
                    // Rewinds after the bulk put so reads start at the first float.
                    position(0)
                }
    }

    /**
     * glGetError returns one recorded flag per call, so a single check reports at most one error;
     * others show up at later checks.
     */
    private fun checkGlError(op: String) {
        val glError = GLES20.glGetError()
        if (glError != 0) {
            this.logError("$op: checkGlError glError $glError")
        }
    }

    /**
     * Returns 0 if the vertex shader, the fragment shader or the program cannot be created, or if
     * linking fails, so callers test a single value.
     */
    private fun createProgram(vertexSource: String, fragmentSource: String): Int {
        val vertexShader = compileShader(35633, vertexSource)
        if (vertexShader == 0) {
            return 0
        }
        val fragmentShader = compileShader(35632, fragmentSource)
        if (fragmentShader == 0) {
            return 0
        } else {
            var program = GLES20.glCreateProgram()
            if (program != 0) {
                GLES20.glAttachShader(program, vertexShader)
                checkGlError("glAttachShader")
                GLES20.glAttachShader(program, fragmentShader)
                checkGlError("glAttachShader")
                GLES20.glLinkProgram(program)
                val linkStatus = IntArray(1)
                // A status other than 1 logs the info log, deletes the program and returns 0.
                GLES20.glGetProgramiv(program, 35714, linkStatus, 0)
                if (linkStatus[0] != 1) {
                    AiMemoryLog.i(TAG, "Could not link program: ${GLES20.glGetProgramInfoLog(program)}")
                    GLES20.glDeleteProgram(program)
                    program = 0
                }
                return program
            } else {
                return program
            }
        }
    }

    // Samples the four corners and the center of the view for any non-black pixel.
    private fun hasNonBlackPixels(): Boolean {
        // Reads one pixel at a time into a single int and compares it with the same constant; the
        // first mismatch returns true at once, so there are at most five reads per call.
        val buf = IntArray(1)
        GLES20.glReadPixels(0, 0, 1, 1, 6408, 5121, IntBuffer.wrap(buf))
        if (buf[0] != -16777216) {
            return true
        } else {
            GLES20.glReadPixels(this.viewWidth - 1, 0, 1, 1, 6408, 5121, IntBuffer.wrap(buf))
            return if (buf[0] != -16777216) {
                true
            } else {
                GLES20.glReadPixels(0, this.viewHeight - 1, 1, 1, 6408, 5121, IntBuffer.wrap(buf))
                if (buf[0] != -16777216) {
                    true
                } else {
                    GLES20.glReadPixels(
                        this.viewWidth - 1,
                        this.viewHeight - 1,
                        1,
                        1,
                        6408,
                        5121,
                        IntBuffer.wrap(buf)
                    )
                    if (buf[0] != -16777216) {
                        true
                    } else {
                        GLES20.glReadPixels(
                            this.viewWidth / 2,
                            this.viewHeight / 2,
                            1,
                            1,
                            6408,
                            5121,
                            IntBuffer.wrap(buf)
                        )
                        // The centre sample is the last one; false means all five samples equalled
                        // the constant.
                        buf[0] != -16777216
                    }
                }
            }
        }
    }

    /**
     * Returns the shader handle, or 0 when creation failed or the compile status reads 0; in that
     * case it logs the trimmed info log and deletes the shader.
     */
    private fun compileShader(shaderType: Int, source: String): Int {
        var shader = GLES20.glCreateShader(shaderType)
        if (shader != 0) {
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val compiled = IntArray(1)
            GLES20.glGetShaderiv(shader, 35713, compiled, 0)
            if (compiled[0] == 0) {
                val info = GLES20.glGetShaderInfoLog(shader)
                AiMemoryLog.i(TAG, "Could not compile shader $shaderType:${info.trim()}")
                GLES20.glDeleteShader(shader)
                shader = 0
            }
        }
        return shader
    }

    /**
     * Sends GL error text to BaseGLSurfaceView.ErrorReporter instead of the local log.
     */
    private fun logError(error: String) {
        BaseGLSurfaceView.ErrorReporter.report(error)
    }

    /**
     * Runs from onSurfaceCreated, so each new GL surface gets a new texture and a new Surface; a
     * producer must switch to the Surface passed in the latest onSurfaceAvailable.
     */
    private fun setupTexture() {
        var textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        this.mTextureId = textures[0]
        GLES20.glBindTexture(36197, this.mTextureId)
        checkGlError("glBindTexture textureID")
        GLES20.glTexParameterf(36197, 10241, 9728.0f)
        GLES20.glTexParameterf(36197, 10240, 9729.0f)
        // The old Surface is released before the SurfaceTexture behind it, then both are replaced
        // with ones tied to the new texture.
        this.mSurface?.release()
        this.mSurface = null
        this.surfaceTexture?.release()
        this.surfaceTexture = SurfaceTexture(this.mTextureId)
        (this.surfaceTexture ?: return).setOnFrameAvailableListener(this)
        val surface = Surface(this.surfaceTexture ?: return)
        this.mSurface = surface
        // Called from inside onSurfaceCreated, so a listener set after that point never receives
        // this Surface.
        mListener?.onSurfaceAvailable(surface)
        // Drops any signal left by the previous SurfaceTexture, so the next draw does not call
        // updateTexImage before the new one has delivered an image.
        synchronized(this) { mFrameAvailable = false }
    }

    // Crops the texture coordinates so the video fills the view without distortion.
    private fun updateVertices(vWidth: Int, vHeight: Int, dWidth: Int, dHeight: Int) {
        // Each recompute starts from mVerticesData, so crops never build on each other.
        if (this.videoWidth != vWidth || this.videoHeight != vHeight || this.viewWidth != dWidth || this.viewHeight != dHeight) {
            this.videoWidth = vWidth
            this.videoHeight = vHeight
            this.viewWidth = dWidth
            this.viewHeight = dHeight
            var buffer = vertexBuffer ?: ByteBuffer.allocateDirect(this.mVerticesData.size * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().also {
                    vertexBuffer = it
                }
            buffer.clear()
            buffer.put(this.mVerticesData).position(0)
            // Video wider than the view trims U equally on both sides. Example: a 1920x1080 video
            // in a 1080x1080 view shows 1080*1080/1080 = 1080 of 1920 columns, so each side moves
            // in by (1920-1080)/1920/2 = 0.21875, giving U from 0.21875 to 0.78125.
            if ((vWidth.toFloat() * 1.0f) / vHeight.toFloat() > (dWidth.toFloat() * 1.0f) / dHeight.toFloat()) {
                val left = buffer.get(2)
                val newLeft =
                    left + ((vWidth.toFloat() - ((dWidth.toFloat() * 1.0f) * vHeight.toFloat()) / dHeight.toFloat()) / vWidth.toFloat() / 2)
                val right = buffer.get(6)
                val newRight =
                    right - ((vWidth.toFloat() - ((dWidth.toFloat() * 1.0f) * vHeight.toFloat()) / dHeight.toFloat()) / vWidth.toFloat() / 2)
                val left2 = buffer.get(10)
                val newLeft2 =
                    left2 + ((vWidth.toFloat() - ((dWidth.toFloat() * 1.0f) * vHeight.toFloat()) / dHeight.toFloat()) / vWidth.toFloat() / 2)
                val right2 = buffer.get(14)
                val newRight2 =
                    right2 - ((vWidth.toFloat() - ((dWidth.toFloat() * 1.0f) * vHeight.toFloat()) / dHeight.toFloat()) / vWidth.toFloat() / 2)
                buffer.put(2, newLeft)
                buffer.put(6, newRight)
                buffer.put(10, newLeft2)
                buffer.put(14, newRight2)
                return
            }
            // Otherwise V is trimmed. Example: a 1080x1920 video in a 1080x1080 view gives
            // (1920-1080)/1920/2 = 0.21875, so V runs from 0.21875 to 0.78125; equal aspect ratios
            // give an offset of 0.
            val top = buffer.get(3)
            val newTop =
                top + ((vHeight.toFloat() - ((dHeight.toFloat() * 1.0f) * vWidth.toFloat()) / dWidth.toFloat()) / vHeight.toFloat() / 2)
            val top2 = buffer.get(7)
            val newTop2 =
                top2 + ((vHeight.toFloat() - ((dHeight.toFloat() * 1.0f) * vWidth.toFloat()) / dWidth.toFloat()) / vHeight.toFloat() / 2)
            val bottom = buffer.get(11)
            val newBottom =
                bottom - ((vHeight.toFloat() - ((dHeight.toFloat() * 1.0f) * vWidth.toFloat()) / dWidth.toFloat()) / vHeight.toFloat() / 2)
            val bottom2 = buffer.get(15)
            val newBottom2 =
                bottom2 - ((vHeight.toFloat() - ((dHeight.toFloat() * 1.0f) * vWidth.toFloat()) / dWidth.toFloat()) / vHeight.toFloat() / 2)
            buffer.put(3, newTop)
            buffer.put(7, newTop2)
            buffer.put(11, newBottom)
            buffer.put(15, newBottom2)
        }
    }

    /**
     * The pending frame is latched under the lock, so a callback cannot set the flag between the
     * check and the clear.
     */
    override fun onDrawFrame(glUnused: GL10) {
        synchronized(this) {
            if (this.mFrameAvailable) {
                surfaceTexture?.updateTexImage()
                this.mFrameAvailable = false
            }
        }
        GLES20.glClear(16640)
        GLES20.glDisable(3042)
        GLES20.glBlendFunc(770, 771)
        // This clear colour is used from the next glClear on; the clear above uses whatever colour
        // is current.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GLES20.glUseProgram(this.mProgram)
        checkGlError("glUseProgram")
        GLES20.glActiveTexture(33984)
        GLES20.glBindTexture(36197, this.mTextureId)
        // Stride 16 bytes is four floats; position 0 makes the first pointer read x,y from floats
        // 0-1, 4-5, 8-9 and 12-13.
        vertexBuffer?.position(0)
        GLES20.glVertexAttribPointer(
            this.mPositionHandle,
            2,
            5126,
            false,
            16,
            vertexBuffer
        )
        checkGlError("glVertexAttribPointer maPosition")
        GLES20.glEnableVertexAttribArray(this.mPositionHandle)
        checkGlError("glEnableVertexAttribArray aPositionHandle")
        // Position 2 makes the second pointer read u,v from floats 2-3, 6-7, 10-11 and 14-15 of
        // the same buffer.
        vertexBuffer?.position(2)
        GLES20.glVertexAttribPointer(
            this.mTextureHandle,
            2,
            5126,
            false,
            16,
            vertexBuffer
        )
        checkGlError("glVertexAttribPointer aTextureHandle")
        GLES20.glEnableVertexAttribArray(this.mTextureHandle)
        checkGlError("glEnableVertexAttribArray aTextureHandle")
        // Draws the four vertices of mVerticesData in order as one quad.
        GLES20.glDrawArrays(5, 0, 4)
        checkGlError("glDrawArrays")
        // Blocks until drawing has completed before the pixel check reads the result.
        GLES20.glFinish()
        // The short-circuit stops pixel readback for good once the first qualifying frame has been
        // reported.
        if (!this.mFirstFrameRendered && hasNonBlackPixels()) {
            this.mFirstFrameRendered = true
            mListener?.onFrameRendered()
        }
    }

    override fun onSurfaceChanged(glUnused: GL10, w: Int, h: Int) {
        AiMemoryLog.i(TAG, "onSufaceChanged w $w h $h")
        GLES20.glViewport(0, 0, w, h)
        // Keeps the current video size; only the view size is new here, and a change to it
        // rebuilds the crop.
        updateVertices(this.videoWidth, this.videoHeight, w, h)
    }

    /**
     * A failed program leaves setupTexture uncalled, so the listener gets no Surface; a missing
     * attribute throws instead.
     */
    override fun onSurfaceCreated(glUnused: GL10, config: EGLConfig) {
        this.mProgram =
            createProgram(this.mVertexShader, this.mFragmentShader)
        if (this.mProgram != 0) {
            this.mPositionHandle = GLES20.glGetAttribLocation(this.mProgram, "a_position")
            checkGlError("glGetAttribLocation aPosition")
            if (this.mPositionHandle == -1) {
                throw IllegalArgumentException("Could not get attrib location for aPosition")
            } else {
                this.mTextureHandle = GLES20.glGetAttribLocation(this.mProgram, "a_texCoord")
                checkGlError("glGetAttribLocation aTextureCoord")
                if (this.mTextureHandle == -1) {
                    throw IllegalArgumentException("Could not get attrib location for aTextureCoord")
                } else {
                    setupTexture()
                }
            }
        }
    }

    /**
     * Must be set before onSurfaceCreated for onSurfaceAvailable to reach it; if set later, it
     * receives only onFrameRendered.
     */
    fun setOnSurfaceChangedListener(onSurfaceChangedListener: SurfaceListener?) {
        mListener = onSurfaceChangedListener
    }

    @Synchronized
    override fun onFrameAvailable(surface: SurfaceTexture) {
        this.mFrameAvailable = true
    }

    /**
     * onSurfaceAvailable hands over the Surface to render video into; onFrameRendered signals the
     * first drawn frame that passed the pixel check.
     */
    interface SurfaceListener {
        fun onSurfaceAvailable(surface: Surface)
        fun onFrameRendered()
    }
}
