/*
 * Base for loaders that read a UTF-8 properties file from the app's assets. A subclass sets
 * context and then calls load(), which opens the asset named by getConfigFileName() into
 * properties and turns any IOException into a DataRecognizedException. The stream stays open in
 * inputStream until close() is called.
 */
package com.oplus.omes.pcc.ssdk.config;

import android.content.Context;
import android.util.Log;

import com.oplus.omes.pcc.ssdk.exception.DataRecognizedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 配置文件加载基类
 */
public abstract class ConfigLoader {
    /**
     * 应用上下文，用于文件读取
     */
    public Context context;
    /**
     * 属性集合
     */
    public Properties properties;
    /**
     * 配置文件输入流
     */
    public InputStream inputStream;

    /**
     * 获取配置文件的文件名
     * @return 文件名
     */
    public abstract String getConfigFileName();

    /**
     * 加载配置文件
     */
    public final void load() {
        try {
            properties = new Properties();
            // context must be set first, or this line throws a NullPointerException that is not
            // wrapped.
            inputStream = context.getAssets().open(this.getConfigFileName());
            if (inputStream != null) {
                properties.load(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            } else {
                Log.e("pcc-sdk", "open config failed:" + getConfigFileName());
                throw new DataRecognizedException("open config file failed:" + getConfigFileName());
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataRecognizedException("load desensitize masker config error");
        }

    }

    /**
     * 关闭加载器
     */
    public final void close() {
        // Checks properties, which load() sets first, so calling close() before any load() does
        // nothing.
        if (properties != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                throw new DataRecognizedException("config loader close error");
            }
        }
    }
}
