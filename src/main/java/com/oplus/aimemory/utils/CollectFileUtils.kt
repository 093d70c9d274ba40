/*
 * Copies content from a caller-supplied URI into the app's private files/DataCenter folder under a
 * timestamp name. The copy is exposed through the FileProvider authority
 * com.oplus.aimemory.dataCenterFileProvider, and URI access is granted to authorizedPackages. The
 * reverse path maps such a URI back to files/DataCenter/<last segment> and deletes it through
 * FileUtils. The folder name and the authority string are written out in several methods, so
 * getDataCenterUri and getDataCenterFilePath stay inverse only while those copies match.
 */
package com.oplus.aimemory.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import java.io.File

object CollectFileUtils {
    // 定义需要授予 URI 访问权限的包名
    private val authorizedPackages = listOf(
        "com.oplus.aimemory",
        "com.oplus.dmp",
    )

    @JvmStatic
    fun createDataCenterDir(context: Context = AppContextHolder.context) {
        val dirPath = context.filesDir.toString() + "/DataCenter"
        val dir = File(dirPath)

        // isExistingFile is true only for a regular file, so the early return happens when a plain
        // file sits at the path; an existing directory falls through to mkdirs, which leaves it as
        // it is.
        if (FileUtils.isExistingFile(dir)) return

        dir.mkdirs()
    }

    /**
     * 获取Datacenter目录下的文件的Uri，并且授予指定包名访问权限
     * @param context 上下文
     * @param file 实际保存的文件
     * @return 授权完成的Uri
     */
    @JvmStatic
    fun getDataCenterUri(context: Context, file: File): Uri {
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the provider's configured roots, and that exception reaches the caller.
        val uri: Uri = FileProvider.getUriForFile(context, "com.oplus.aimemory.dataCenterFileProvider", file)
        grantUriPermissions(context, uri, authorizedPackages)
        return uri
    }

    @JvmStatic
    fun deleteDataCenterFile(context: Context, uri: Uri): Boolean {
        // An empty path means the URI failed the authority or file-name check, so nothing is
        // deleted.
        val filePath = getDataCenterFilePath(context, uri)
        if (filePath.isEmpty()) {
            AiMemoryLog.warn("CollectFileUtils", "deleteDataCenterFileByUri, filePath is empty")
            return false
        }
        AiMemoryLog.debug("CollectFileUtils", "deleteDataCenterFileByUri, filePath: $filePath")
        return deleteFileByPath(filePath)
    }

    @JvmStatic
    fun deleteFileByPath(filePath: String?): Boolean {
        AiMemoryLog.debug("CollectFileUtils", "deleteFileByFilePath, filePath: $filePath")
        if (filePath.isNullOrEmpty()) {
            AiMemoryLog.warn("CollectFileUtils", "deleteFileByFilePath, filePath is null or empty")
            return false
        }
        return FileUtils.deleteRecursively(File(filePath))
    }

    /**
     * 通过固定的FileProvider授权的Uri对文件进行操作
     * 目前授权的uri的authority是"com.oplus.aimemory.dataCenterFileProvider"
     * 获取的filePath路径前缀是/DataCenter/
     * @param context 上下文
     * @param uri content://com.oplus.aimemory.dataCenterFileProvider/xxx.png
     * @return filePath 文件在本地的路径
     */
    @JvmStatic
    fun getDataCenterFilePath(context: Context, uri: Uri): String {
        AiMemoryLog.debug("CollectFileUtils", "getDataCenterFilePath, authority: ${uri.authority}")
        // Any authority other than the DataCenter provider yields an empty path, which
        // deleteDataCenterFile treats as failure.
        if ("com.oplus.aimemory.dataCenterFileProvider" != uri.authority) {
            AiMemoryLog.warn("CollectFileUtils", "getDatacenterFilePath, Uri is illegal!")
            return ""
        }

        val filename = uri.lastPathSegment
        if (filename != null && (filename == ".." || filename.contains('/'))) {
            AiMemoryLog.warn("CollectFileUtils", "getDatacenterFilePath, file name is illegal!")
            return ""
        }
        val path = context.filesDir.path + "/DataCenter/" + filename

        AiMemoryLog.debug("CollectFileUtils", "getDataCenterFilePath, resolved filePath: $path")
        return path
    }

    private fun getFileExtension(uri: Uri): String {
        val fileName = uri.lastPathSegment.orEmpty()
        // Returns the text after the last dot of the last path segment, e.g. a.tar.gz gives gz,
        // and an empty string when there is no dot.
        return fileName.substringAfterLast('.', "")
    }

    @JvmStatic
    fun grantUriPermissions(context: Context, uri: Uri, packageNames: List<String>) {
        for (packageName in packageNames) {
            AiMemoryLog.debug("CollectFileUtils", "grantUriPermission, uri: $uri, packageName: $packageName")
            context.grantUriPermission(
                packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION,
            )
        }
    }

    @JvmStatic
    fun revokeUriPermissions(context: Context, uri: Uri, packageNames: List<String>) {
        for (packageName in packageNames) {
            AiMemoryLog.debug("CollectFileUtils", "removeUriPermission, uri: $uri, packageName: $packageName")
            context.revokeUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
            )
        }
    }

    /**
     * 将来源 uri 对应的文件拷贝到自有 DataCenter 目录，并返回固定的 uri
     * 保存的本地文件目录为 DataCenter
     * @param context 上下文
     * @param uriString 本次保存的来源 uri，content://media/picker/...
     * @return 保存的自有 DataCenter 目录下的可直接读取的 uri，
     *         如：content://com.oplus.aimemory.dataCenterFileProvider/xxx.png
     */
    @Suppress("SameParameterValue")
    @JvmStatic
    fun saveFileByUri(context: Context, uriString: String): String? {
        return runCatching {
            // 声明自有 DataCenter 目录并为其创建 .nomedia，再保存文件（防止媒体文件在本地图库及界面上显示）
            // 构建 save path
            // e.g. /data/user/0/com.oplus.aimemory/files/DataCenter/{fileName}.png
            val saveFolderPath = context.filesDir.toString() + "/DataCenter"
            val saveFolderFile = File(saveFolderPath)
            if (!saveFolderFile.exists()) {
                saveFolderFile.mkdirs()
            }

            val saveFolderNoMediaFile = File(saveFolderPath, ".nomedia")
            if (!saveFolderNoMediaFile.exists()) {
                saveFolderNoMediaFile.createNewFile()
            }

            // 拷流到自有 file path
            val sourceUri = uriString.toUri()
            // The stored name keeps only the source's extension, e.g. a source ending in photo.png
            // is saved as {millis}.png, and a source without a dot gets no extension.
            val fileExtension = getFileExtension(sourceUri)
            // Form a name of source file
            // e.g. {timestamp}[.png]
            val sourceFileName = System.currentTimeMillis().toString() +
                    if (fileExtension.isNotEmpty()) ".$fileExtension" else ""
            val saveFile = File(saveFolderPath, sourceFileName)

            AiMemoryLog.info("CollectFileUtils", "saveFileByUri, file path to save: ${saveFile.path}")
            // Open source input stream
            context.contentResolver.openInputStream(sourceUri)?.use { stream ->
                // Output to target file
                saveFile.outputStream().use { outStream ->
                    // Copy steam of source file into target file
                    stream.copyTo(outStream)
                }
            } ?: run {
                // A null stream leaves the runCatching block with null before the target file is
                // opened, so no empty file is created and no URI is granted.
                AiMemoryLog.warn("CollectFileUtils", "saveFileByUri, error: stream is null for uri: $uriString")
                return@runCatching null
            }

            val uri = getDataCenterUri(context, saveFile)
            AiMemoryLog.info("CollectFileUtils", "saveFileByUri, savedUri: $uri")
            uri.toString()
        }.onFailure {
            // Exceptions, such as a denied read of the source URI or a FileProvider path mismatch
            // from getDataCenterUri, are logged and turned into a null result.
            AiMemoryLog.warn("CollectFileUtils", "saveFileByUri, error: $it")
        }.getOrNull()
    }
}
