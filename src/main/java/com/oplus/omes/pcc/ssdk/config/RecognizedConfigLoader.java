/*
 * Builds one RecognizedConfig per label code from recognized-config-android.properties and takes
 * each label's regex from regex.properties. The constructor loads the regex loader before its own
 * file, so parseConfigs can read both property sets. parseConfigs groups keys by their second
 * dot-separated part, passes each entry to parseEntry, and closes its own stream whether parsing
 * succeeds or fails.
 */
package com.oplus.omes.pcc.ssdk.config;

import android.content.Context;

import com.oplus.omes.pcc.ssdk.entity.RecognizeParam;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;
import com.oplus.omes.pcc.ssdk.exception.DataRecognizedException;
import com.oplus.omes.pcc.ssdk.util.PccLogger;
import com.oplus.omes.pcc.ssdk.util.ReflectUtil;

import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

/**
 * 识别实体配置加载器
 */
public final class RecognizedConfigLoader extends ConfigLoader {
    static {
        String className = RecognizedConfigLoader.class.toString();
        new PccLogger(className);
    }

    public RecognizedConfigLoader(Context context) {
        super.context = context;
        this.regexLoader = new RegexConfigLoader(context);
        this.load();
    }

    /**
     * 正则规范配置加载器
     */
    public RegexConfigLoader regexLoader = null;

    @Override
    public final String getConfigFileName() {
        return "recognized-config-android.properties";
    }

    /**
     * 解析实体识别配置
     * @return 实体配置map
     */
    public final HashMap parseConfigs() {
        HashMap<String, RecognizedConfig> map = new HashMap<>();
        String currentProp = "";

        try {
            Properties properties = this.properties;
            Set<String> keySet = properties.stringPropertyNames();
            for (String key: keySet) {
                currentProp = key;
                // For example, "p.PHONE.recognizeParam.minLen" splits into four parts: "PHONE" is
                // the label code and "recognizeParam" selects the branch in parseEntry.
                String[] keyArray = key.split("\\.");

                String senLabelCode = keyArray[1];
                if (!map.containsKey(senLabelCode)) {
                    map.put(senLabelCode, new RecognizedConfig(senLabelCode));
                }

                RecognizedConfig config = map.get(senLabelCode);

                // 加载并解析配置
                String value = this.properties.getProperty(key);
                // 加载并解析正则表达式
                String pattern = regexLoader.properties.getProperty("regex." + config.getSenLabelCode() + ".pattern");
                if (pattern != null && pattern.length() > 0) {
                    config.getRecognizeParam().setRegexExpression(pattern);
                }

                parseEntry(config, value, keyArray);
            }
        } catch (Exception e) {
            this.close();
            throw new DataRecognizedException("config file: " + this.getConfigFileName() + "resolve error, error property: " + currentProp);
        }

        this.close();
        return map;
    }

    /**
     * 解析识别实体参数条目
     * @param config RecognizedConfig对象
     * @param value 条目对应的值
     * @param keyArray 条目关键字
     */
    public static void parseEntry(RecognizedConfig config, String value, String[] keyArray) {
        String key = keyArray[2];

        switch (key) {
            case "recognizeParam":
                // recognizeParam keys need a fourth part naming the field. When
                // ReflectUtil.setProperty returns false, the value goes into the extended
                // parameter map instead.
                key = keyArray[3];
                if (config.getRecognizeParam() == null) {
                    RecognizeParam recognizeParam = new RecognizeParam();
                    config.setRecognizeParam(recognizeParam);
                }

                RecognizeParam recognizeParam = config.getRecognizeParam();
                if (!ReflectUtil.setProperty(recognizeParam, key, value)) {
                    recognizeParam.getExtendedParamMap().put(key, value);
                }
                break;
            case "replaceParam":
                // replaceParam entries are accepted but ignored.
                break;
            default:
                // Any other third part is passed to ReflectUtil.setProperty as a property name on
                // the config itself.
                ReflectUtil.setProperty(config, key, value );
        }
    }
}
