/*
 * Loads a text asset bundled with the app and returns its whole content decoded as UTF-8, or an
 * empty string on failure. The three-argument read checks its inputs, joins an optional directory
 * to the name and hands the path to the two-argument read, which opens the stream and copies it in
 * chunks. Failures are logged as warnings, not thrown.
 */
package com.oplus.dmp.sdk.common.file;

import android.content.Context;
import android.text.TextUtils;

import com.oplus.dmp.sdk.common.Const;
import com.oplus.dmp.sdk.common.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 资产文件读取工具类
 */
public class AssetUtils {
    private static final String TAG = Const.getLogTag(AssetUtils.class.getSimpleName());

    /**
     * 读取文件的缓冲区大小
     */
    private static final int READ_BUFFER_SIZE = 2048;

    /**
     * 从asset中读取文件
     *
     * @param context 安卓应用上下文
     * @param dir 目录，空时表示从asset根目录读取文件
     * @param name 文件名
     *
     * @return 成功时返回文件内容字符串，失败时返回空字符串
     */
    public static String read(Context context, String dir, String name) {
        if (context == null) {
            Logger.w(TAG, "read asset fail: context is null");
            return "";
        }
        if (TextUtils.isEmpty(name)) {
            Logger.w(TAG, "read asset fail: empty file name");
            return "";
        }
        // An empty or null dir reads from the asset root; dir "config" and name "a.json" become
        // "config/a.json".
        if (TextUtils.isEmpty(dir)) {
            return read(context, name);
        } else {
            return read(context, dir + File.separator + name);
        }
    }

    /**
     * 从asset中读取文件
     *
     * @param context 使用资产的上下文
     * @param name 需要读取的文件名称，带后缀
     *
     * @return 成功时返回文件内容字符串，失败时返回空字符串
     */
    public static String read(Context context, String name) {
        // Try-with-resources closes both streams even when reading fails; an IOException from
        // opening a missing asset or from reading yields "".
        try (InputStream inputStream = context.getAssets().open(name)) {
            StringBuilder content;
            try (InputStreamReader inputReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
                char[] buffer = new char[READ_BUFFER_SIZE];
                int length;
                content = new StringBuilder();
                // read returns how many chars it filled, up to 2048, or -1 at end of stream;
                // appending only length chars keeps leftovers of the previous chunk out.
                while ((length = inputReader.read(buffer, 0, READ_BUFFER_SIZE)) != -1) {
                    content.append(buffer, 0, length);
                }
            }

            return content.toString();
        } catch (IOException exception) {
            Logger.w(TAG, "read asset fail:" + exception.getMessage());
            return "";
        }
    }
}
