/*
 * Supplies app metadata and small app icon bitmaps keyed by package name. getBitmap looks for an
 * icon in three places, in order: an in-memory pool, a PNG under the external pictures directory,
 * and the package manager's icon. Each hit from a slower source is scaled down and stored in the
 * faster sources, so later calls for the same package find it sooner. The pool is a map plus a
 * queue that keeps insertion order and drives eviction. Disk writes take a write lock and must fit
 * an 80 MB budget. This app's own version name and code are loaded once into fields and then
 * served from there.
 */
package com.oplus.aimemory.info

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.text.TextUtils
import android.content.pm.PackageManager
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AppInfoUtils {
    /**
     * Cache filled by loadVersionInfo together with versionCode; null means not loaded yet.
     */
    private var versionName: String? = null
    private var versionCode: Long? = null
    private const val TAG = "AppInfoUtils"
    /**
     * Only writeBitmapFile takes this lock, in write mode, so PNG writes run one at a time.
     */
    private val fileLock = ReentrantReadWriteLock()
    private fun getBitmapFromPool(packageName: String): Bitmap? {
        return bitmapPool[packageName]
    }

    /**
     * Returns longVersionCode as a decimal string, or null for a null package or any failure such
     * as an unknown package; failures are logged, not thrown.
     */
    fun getVersionCodeByPackage(packageName: String?): String? {
        var versionCode: String? = null
        if (packageName == null) {
            return null
        }
        try {
            val packageInfo: PackageInfo = AppContextHolder.context.packageManager
                .getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            versionCode = packageInfo.longVersionCode.toString()
        } catch (th: Throwable) {
            if (th != null) {
                AiMemoryLog.error(TAG, "getVersionCodeByPackage error: " + th.message)
            }
        }
        return versionCode
    }

    /**
     * Same lookup as getVersionCodeByPackage, but returns versionName, which may itself be null.
     */
    fun getVersionNameByPackage(packageName: String?): String? {
        var versionName: String? = null
        if (packageName == null) {
            return null
        }
        try {
            val packageInfo: PackageInfo = AppContextHolder.context.packageManager
                .getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            versionName = packageInfo.versionName
        } catch (th: Throwable) {
            if (th != null) {
                AiMemoryLog.error(TAG, "getVersionNameByPackage error: " + th.message)
            }
        }
        return versionName
    }

    /**
     * The main process is named after the package, so the names are compared directly;
     * applicationInfo.processName is the fallback only when packageName is empty.
     */
    fun isMainProcess(context: Context): Boolean {
        val curProcessName = Application.getProcessName()
        val mainProcessPkgName = context.packageName
        return if (!TextUtils.isEmpty(mainProcessPkgName)) {
            TextUtils.equals(curProcessName, mainProcessPkgName)
        } else {
            TextUtils.equals(curProcessName, context.applicationInfo.processName)
        }
    }

    /**
     * The caller passes the name with dots already replaced, so the file is e.g.
     * com_example_app.png, the same name loadBitmapFromDisk rebuilds.
     */
    private fun writeBitmapFile(context: Context, bitmap: Bitmap, packageName: String) {
        fileLock.writeLock().lock()
        try {
            val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val file = File(storageDir, "$packageName.png")
            FileOutputStream(file).use { out ->
                try {
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
                    out.flush()
                    AiMemoryLog.debugLazy(TAG) { buildSaveSuccessMessage(file) }
                } catch (e: IOException) {
                    AiMemoryLog.errorWithThrowable(
                        TAG,
                        "Failed to save bitmap: $packageName",
                        e
                    )
                }
            }
        } finally {
            fileLock.writeLock().unlock()
        }
    }

    private fun buildSaveSuccessMessage(file: File): String {
        return "Bitmap saved successfully: ${file.absolutePath}"
    }

    /**
     * An empty name would yield a file named just ".png", so it is rejected before any storage
     * check.
     */
    private fun writePkgBitmapToDisk(packageName: String, bitmap: Bitmap) {
        AiMemoryLog.debugLazy(TAG) { buildWriteToDiskMessage(packageName, bitmap) }
        if (packageName.isEmpty()) {
            return
        }
        val context = AppContextHolder.context
        if (hasEnoughStorage(context, bitmap)) {
            writeBitmapFile(context, bitmap, packageName.replace(".", "_"))
        } else {
            AiMemoryLog.error(TAG, "Cannot save bitmap: Storage limit exceeded.")
        }
    }

    private fun buildWriteToDiskMessage(packageName: String, bitmap: Bitmap): String {
        return "savePkgBitmapToDisk packageName:$packageName bitmap:$bitmap"
    }

    /**
     * Appends the key to the queue after putting the bitmap, so the queue head is always the
     * oldest key.
     */
    private fun writePkgBitmapToPool(packageName: String, bitmap: Bitmap) {
        AiMemoryLog.debugLazy(TAG) { buildWriteToPoolMessage(packageName, bitmap) }
        // Evict the oldest entry once the pool holds more than 40 bitmaps
        if (bitmapPoolKeys.size > 40) {
            // With a size above 40 checked before each add, the pool grows to 41 entries and then
            // stays there: at 41 one key is dropped to 40 and the new one brings it back to 41.
            val firstKey = bitmapPoolKeys.remove()
            bitmapPool.remove(firstKey)
        }
        bitmapPool[packageName] = bitmap
        bitmapPoolKeys.add(packageName)
    }

    private fun buildWriteToPoolMessage(packageName: String, bitmap: Bitmap): String {
        return "savePkgBitmapToPool packageName:$packageName bitmap:$bitmap"
    }

    /**
     * Any side over 100 forces exactly 100x100 without keeping aspect ratio, e.g. 192x96 and
     * 80x120 both become 100x100, while 64x64 is returned as is; filter=false means
     * nearest-neighbour sampling.
     */
    private fun scaleDownBitmap(oriBitmap: Bitmap): Bitmap {
        return if (oriBitmap.width > 100 || oriBitmap.height > 100) {
            Bitmap.createScaledBitmap(oriBitmap, 100, 100, false)
        } else {
            oriBitmap
        }
    }

    /**
     * Adds the uncompressed byteCount to the bytes already on disk, so the check overestimates the
     * PNG size; a 100x100 ARGB_8888 bitmap counts 40,000 bytes against the 83,886,080-byte limit.
     */
    private fun hasEnoughStorage(context: Context, bitmap: Bitmap): Boolean { // 80MB
        return calculateDirectorySize(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)) + bitmap.byteCount <= 1024 * 1024 * 80
    }

    /**
     * Renders at the drawable's intrinsic size; drawables with no intrinsic size report -1, which
     * makes createBitmap throw, and loadAppIconBitmap catches that.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Reads the label of the context's own package; unlike the other package lookups here, an
     * exception is not caught.
     */
    fun getAppName(context: Context): String {
        val packageManager = context.packageManager
        val applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
        return packageManager.getApplicationLabel(applicationInfo).toString()
    }

    /**
     * Returns null after logging when the package is unknown or rendering fails, which sends
     * getBitmap to its null callback.
     */
    private fun loadAppIconBitmap(packageName: String): Bitmap? {
        try {
            val drawable =
                AppContextHolder.context.packageManager.getApplicationIcon(packageName)
            // A BitmapDrawable already holds a bitmap, so it is used directly instead of being
            // redrawn.
            return if (drawable is BitmapDrawable) {
                drawable.bitmap
            } else {
                drawableToBitmap(drawable)
            }
        } catch (th: Throwable) {
            if (th != null) {
                AiMemoryLog.error(TAG, "getAppIconId onFailure: ${th.message}")
            }
        }
        return null
    }

    /**
     * Only writePkgBitmapToPool adds or removes entries, keeping this map and bitmapPoolKeys in
     * step.
     */
    private val bitmapPool = ConcurrentHashMap<String, Bitmap>()
    private val bitmapPoolKeys = ConcurrentLinkedQueue<String>()
    /**
     * A pool hit calls onResult at once on the caller's thread; otherwise the lookup runs on IO
     * and onResult is posted to Main.
     */
    fun getBitmap(appPkgName: String?, onResult: ((Bitmap?) -> Unit)) {
        if (appPkgName == null) {
            onResult(null)
            return
        }
        val bitmap = getBitmapFromPool(appPkgName)
        if (bitmap != null) {
            AiMemoryLog.debugLazy(TAG) { buildGetBitmapMessage(appPkgName, bitmap) }
            onResult(bitmap)
        } else {
            // A disk hit is only put into the pool, since the file already exists; an icon hit is
            // put into both pool and disk.
            AppCoroutineScope.launch(Dispatchers.IO) {
                val diskBitmap = loadBitmapFromDisk(appPkgName)
                if (diskBitmap != null) {
                    val bitMap = scaleDownBitmap(diskBitmap)
                    writePkgBitmapToPool(appPkgName, bitMap)
                    withContext(Dispatchers.Main) {
                        AiMemoryLog.debugLazy(TAG) { buildGetBitmapFromDiskMessage(appPkgName, bitMap) }
                        onResult(bitMap)
                    }
                } else {
                    val iconBitmap = loadAppIconBitmap(appPkgName)
                    if (iconBitmap != null) {
                        val bitMap = scaleDownBitmap(iconBitmap)
                        writePkgBitmapToPool(appPkgName, bitMap)
                        writePkgBitmapToDisk(appPkgName, bitMap)
                        withContext(Dispatchers.Main) {
                            AiMemoryLog.debugLazy(TAG) { buildGetBitmapFromIconMessage(appPkgName, bitMap) }
                            onResult(bitMap)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            AiMemoryLog.debugLazy(TAG) { buildGetBitmapNullMessage(appPkgName) }
                            onResult(null)
                        }
                    }
                }
            }
        }
    }
    private fun buildGetBitmapMessage(appPkgName: String, bitmap: Bitmap): String {
        return "getBitmap appPkgName:$appPkgName getPkgBitmapFromPool before onResult $bitmap"
    }

    private fun buildGetBitmapFromDiskMessage(appPkgName: String, bitmap: Bitmap): String {
        return "getBitmap appPkgName:$appPkgName getPkgBitmapFromDisk before onResult $bitmap"
    }

    private fun buildGetBitmapFromIconMessage(appPkgName: String, bitmap: Bitmap): String {
        return "getBitmap appPkgName:$appPkgName getApplicationIcon before onResult $bitmap"
    }

    private fun buildGetBitmapNullMessage(appPkgName: String): String {
        return "getBitmap appPkgName:$appPkgName null before onResult"
    }

    /**
     * Prefers the live system icon over the cached file and neither scales nor stores the result,
     * so callers may get a full-size bitmap; only the disk fallback runs on IO, with its result
     * posted to Main.
     */
    fun getBitmapFromSystemAndDisk(appPkgName: String?, onResult: ((Bitmap?) -> Unit)) {
        if (appPkgName == null){
            onResult.invoke(null)
            return
        }
        // The icon is loaded synchronously on the caller's thread.
        val iconBitmap = loadAppIconBitmap(appPkgName)
        if (iconBitmap != null) {
            AiMemoryLog.debugLazy(TAG) { buildSystemAndDiskMessage(appPkgName, iconBitmap) }
            onResult(iconBitmap)
        } else {
            AppCoroutineScope.launch(Dispatchers.IO) {
                val diskBitmap = loadBitmapFromDisk(appPkgName)
                if (diskBitmap != null) {
                    withContext(Dispatchers.Main) {
                        AiMemoryLog.debugLazy(TAG) { buildSystemAndDiskBitmapMessage(appPkgName, diskBitmap) }
                        onResult(diskBitmap)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        AiMemoryLog.debugLazy(TAG) { buildSystemAndDiskNullMessage(appPkgName) }
                        onResult(null)
                    }
                }
            }
        }
    }

    private fun buildSystemAndDiskMessage(appPkgName: String, bitmap: Bitmap): String {
        return "getBitmapFromSystemAndDisk appPkgName:$appPkgName getApplicationIcon before onResult $bitmap"
    }

    private fun buildSystemAndDiskBitmapMessage(appPkgName: String, bitmap: Bitmap): String {
        return "getBitmapFromSystemAndDisk appPkgName:$appPkgName getPkgBitmapFromDisk before onResult $bitmap"
    }

    private fun buildSystemAndDiskNullMessage(appPkgName: String): String {
        return "getBitmapFromSystemAndDisk appPkgName:$appPkgName null before onResult"
    }

    /**
     * The first call reads package info and fills both fields, so getVersionCode then needs no
     * further lookup.
     */
    fun getVersionName(context: Context): String? {
        return versionName ?: run {
            loadVersionInfo(context)
            versionName
        }
    }

    fun getVersionCode(context: Context): Long? {
        return versionCode ?: run {
            loadVersionInfo(context)
            versionCode
        }
    }

    /**
     * getPackageInfo throws for an unknown package instead of returning null, and that exception
     * reaches the getVersionName and getVersionCode callers.
     */
    private fun loadVersionInfo(context: Context) {
        val packageInfo = context.applicationContext.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
        packageInfo?.apply {
            this@AppInfoUtils.versionName = this.versionName
            this@AppInfoUtils.versionCode = this.longVersionCode
        } ?: {
            clearVersionInfo()
        }
    }

    private fun clearVersionInfo() {
        versionName = null
        versionCode = null
    }

    /**
     * Sums file lengths recursively through subdirectories; a null directory or an unreadable
     * listing adds 0.
     */
    private fun calculateDirectorySize(directory: File?): Long {
        var size: Long = 0
        directory?.let { dir ->
            dir.listFiles()?.forEach { file ->
                size += if (file.isDirectory) {
                    calculateDirectorySize(file)
                } else {
                    file.length()
                }
            }
        }
        return size
    }

    /**
     * Uses the same dot-to-underscore file name as writePkgBitmapToDisk, so com.example.app is
     * read from com_example_app.png; a file that exists but cannot be decoded also gives null.
     */
    private fun loadBitmapFromDisk(packageName: String): Bitmap? {
        val fileName = packageName.replace(".", "_")
        val storageDir = AppContextHolder.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file = File(storageDir, "$fileName.png")
        return if (file.exists()) {
            BitmapFactory.decodeFile(file.absolutePath)
        } else {
            AiMemoryLog.error(TAG, "File not found: ${file.absolutePath}")
            null
        }
    }
}
