/*
 * Builds the text-scanning manager once per process. It loads rule configurations, turns each one
 * into a list of RecognizeOptions, and hands them to RecognizedManagerImpl grouped two ways: by
 * segment type and by label code. Each RecognizeOptions holds a recognizer, a segment type, the
 * label code and the sensitivity level. The static build methods share one builder and one cached
 * manager under a class lock, so only the first build does the work and every later call returns
 * that same manager whatever it passes. Logging uses one shared logger that createLog sets up
 * until one call succeeds; the log methods write to it only after setPrintLogFlags(true).
 */
package com.oplus.omes.pcc.ssdk.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oplus.omes.pcc.ssdk.config.RecognizedConfigLoader;
import com.oplus.omes.pcc.ssdk.constant.EntityTypeBakEnum;
import com.oplus.omes.pcc.ssdk.constant.FieldValueRecognizedTypeEnum;
import com.oplus.omes.pcc.ssdk.constant.LabelConfigModeEnum;
import com.oplus.omes.pcc.ssdk.constant.SegmentEnum;
import com.oplus.omes.pcc.ssdk.entity.RecognizeParam;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;
import com.oplus.omes.pcc.ssdk.exception.DataRecognizedException;
import com.oplus.omes.pcc.ssdk.recognize.AbstractRecognizer;
import com.oplus.omes.pcc.ssdk.recognize.Recognizer;
import com.oplus.omes.pcc.ssdk.recognize.regex.CommonRegexRecognizer;
import com.oplus.omes.pcc.ssdk.util.InstanceFactory;
import com.oplus.omes.pcc.ssdk.util.PccLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 检测器构建类，生成可以检测数据的内核实例
 *
 */
public class RecognizedBuilder {
    
    private static final Logger logger = new PccLogger("RecognizedBuilder");
    /**
     * Default segment types, used when a config has no word types; index 0 (NUMBER) is the
     * fallback segment for a custom-kernel option.
     */
    private static final SegmentEnum[] segmentEnum = new SegmentEnum[]{
            SegmentEnum.NUMBER, SegmentEnum.ALPHANUMERIC, SegmentEnum.CN_ALPHANUMERIC, SegmentEnum.CN_NUMBER, SegmentEnum.CN};
    private static final String ALGORITHM_PACKAGE_PREFIX = "com.dsgs.govern.recognize.algorithm.";
    private static final String DEFAULT_ENGINE_CONFIG_FILE_NAME = "recognized-config-android.properties";
    private static final String REGEX_PACKAGE_PREFIX = "com.dsgs.govern.recognize.regex.";

    /**
     * Context stored by init, that is, by the two-argument build; parseRecognizedEngine gives it
     * to a builder it has to create.
     */
    private static Context sContext;
    private static Level level;
    /**
     * Config cache: init overwrites it on each call, while getConfigRecognizer fills it only while
     * it is null.
     */
    private static Map<String, RecognizedConfig> recognizedConfigMap = null;
    /**
     * Builder and manager shared by all static entry points; once recognizedManager is non-null,
     * both build methods return it without looking at their arguments.
     */
    private static RecognizedBuilder builderInstance = null;
    private static IRecognizedManager recognizedManager = null;
    /**
     * Number of successful createLog setups; any value of 1 or more makes createLog return at
     * once.
     */
    private static AtomicInteger atomicIntegerLog = new AtomicInteger(0);
    /**
     * Gate for both log methods, false until setPrintLogFlags(true).
     */
    private static AtomicBoolean atomicBooleanLogFlags = new AtomicBoolean(false);

    /**
     * Used only by the no-argument parseRecognizer to load configs through getConfigRecognizer.
     */
    private Context context;

    private RecognizedBuilder(final Context  context){
        this.context = context;
    }

    /**
     * Builds the recognizer.
     *
     * @return mIRecognizedManager
     */
    public static IRecognizedManager build(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // The application context lives as long as the process, so keeping it in the static
        // builder does not hold a shorter-lived Activity.
        Context mainApplication = context.getApplicationContext();
        // Both build methods lock the same class, so the builder and the manager are each created
        // at most once even under concurrent calls.
        synchronized (RecognizerBase.class) {
            if (builderInstance == null) {
                builderInstance = new RecognizedBuilder(mainApplication);
            }
            if (recognizedManager != null) {
                return recognizedManager;
            }
            recognizedManager = builderInstance.parseRecognizer();
            return recognizedManager;
        }
    }

    public static IRecognizedManager build(final Context context,final Map<String, RecognizedConfig> paramMap) {
        // Runs outside the lock on every call, so it reloads configs into recognizedConfigMap and
        // replaces sContext even when a manager is already cached.
        init(context);
        synchronized (RecognizerBase.class) {
            if (builderInstance == null) {
                // Unlike the one-argument build, this stores the context exactly as passed.
                builderInstance = new RecognizedBuilder(context);
            }
            if (recognizedManager != null) {
                return recognizedManager;
            }
            // With a null map the configs come from getConfigRecognizer, which returns the map
            // init just stored and loads again only if that map is null.
            if (paramMap == null) {
                recognizedManager = builderInstance.parseRecognizer();
            } else {
                recognizedManager = builderInstance.parseRecognizer(paramMap);
            }
            return recognizedManager;
        }
    }

    /**
     * The loader is closed here after parsing; the map it produced stays in recognizedConfigMap.
     */
    private static void init(Context context){
        sContext = context;

        // 先加底层识别器配置
        RecognizedConfigLoader configLoader = new RecognizedConfigLoader(sContext);
        // 数据琮识别规则配置加载
        recognizedConfigMap = configLoader.parseConfigs();
        // 初始化完成后关闭加载类
        configLoader.close();
    }

    public static Logger getLogger() {
        return logger;
    }

    public static void createLog(Level level) {
        // Once a setup has succeeded, later calls cannot change the level or add handlers.
        if (atomicIntegerLog.get() >= 1) {
            return;
        }
        RecognizedBuilder.level = level;
        // OFF only silences the logger and creates no file, yet still counts as a successful
        // setup.
        if (level == Level.OFF) {
            logger.setLevel(Level.OFF);
            atomicIntegerLog.getAndIncrement();
            return;
        }
        try {
            // The log directory is "logs" under the JVM working directory.
            String logRootPath = System.getProperty("user.dir") + File.separator + "logs";
            String fileName = "dataRecogDensen" + ".log";
            String fullFileName = fileName;
            File logFile = new File(logRootPath);
            // An existing directory receives the file and a missing one is created; if the path
            // exists but is not a directory, the bare file name is used relative to the working
            // directory.
            if (logFile.exists() && logFile.isDirectory()) {
                fullFileName = logRootPath + File.separator + fileName;
            } else if (!logFile.exists()) {
                try {
                    logFile.mkdirs();
                    fullFileName = logRootPath + File.separator + fileName;
                } catch (final Exception ex) {
                    fullFileName = fileName;
                }
            }
            // The handler opens in append mode, so repeated runs add to the same file.
            FileHandler handler = new FileHandler(fullFileName, true);
            handler.setLevel(RecognizedBuilder.level);
            handler.setFormatter(new LogFormatter());
            logger.addHandler(handler);
            logger.setLevel(level);
            // The counter rises only after the handler is attached, so a setup that fails into the
            // catch below leaves later calls free to retry.
            atomicIntegerLog.getAndIncrement();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The formatter argument is ignored; createLog installs its own LogFormatter.
     */
    public RecognizedBuilder(Context context, LogFormatter logFormatter) {
        this(context);
    }

    /**
     * Messages are dropped unless the print flag is set, and the logger's own level filters them
     * again.
     */
    public static void log(Level level, String msg) {
        if (atomicBooleanLogFlags.get()) {
            getLogger().log(level, msg);
        }
    }

    public static void log(Level level, String msg, Throwable th) {
        if (atomicBooleanLogFlags.get())
            getLogger().log(level, msg, th);
    }

    /**
     *
     * @Description 根据配置的数据承载对象
     * @param paramMap 根据配置的数据承载对象，生成的识别器集合组装信息
     * @return  IRecognizedManager ：密级识别内核 mIRecognizedManager
     */
    public IRecognizedManager parseRecognizer(final Map<String, RecognizedConfig> paramMap) {
        if (paramMap == null) {
            throw new IllegalArgumentException("paramMap can not be null");
        }
        // Collects every label's options grouped by segment type; addOneSimpleRecognizer fills it.
        final ConcurrentHashMap<SegmentEnum, List<RecognizeOptions>> segmentEnumListConcurrentHashMap = new ConcurrentHashMap<>(5);
        // loadRecognizer fills these two maps and reads them back to attach keyword sets; they are
        // not passed to the manager.
        final Map<String, HashSet<String>> fieldNameMatcherMap = new HashMap<>(paramMap.size());
        final Map<String, HashSet<String>> fieldNameFilterMap = new HashMap<>(paramMap.size());
        // Label code to that label's options; if two configs share a label code, the later one in
        // iteration order replaces the earlier.
        ConcurrentHashMap<String, List<RecognizeOptions>> mapLabelRecognizeConcurrentHashMap = new ConcurrentHashMap<>(paramMap.size());
        for(RecognizedConfig recognizedConfig :paramMap.values()){
            // 加入labelCode 与recognizeEngineList的映射关系,特殊情况 labelObjectRelation未配置或配置的标签不为“column_value”时，不添加键值对
            if(recognizedConfig.getLabelConfigModeEnum() == LabelConfigModeEnum.LabeleFromDynamicDB) {
                List<String> labelObjectRelationList = recognizedConfig.getRecognizeParam().getLabelObjectRelation();
                if (labelObjectRelationList == null
                        || !labelObjectRelationList.contains(EntityTypeBakEnum.COLUMN_VALUE.getValue().toString())) {
                    continue;
                }
            }

            List<RecognizeOptions> recognizeEngineList = loadRecognizer(recognizedConfig, fieldNameMatcherMap, fieldNameFilterMap);
            recognizeEngineList.size();
            mapLabelRecognizeConcurrentHashMap.put(recognizedConfig.getSenLabelCode(),recognizeEngineList);
            /*
             * 根据内核参数拆分，并加入集合,
             * @key ：分词类型
             * @value ： 默认加载 分词类型 segmentEnum 与内核的映射关系 ：segmentEnumListMap
             */
            for (RecognizeOptions recognizeEngine : recognizeEngineList) {
                addOneSimpleRecognizer(recognizeEngine, segmentEnumListConcurrentHashMap);
            }
        }
        return new RecognizedManagerImpl(segmentEnumListConcurrentHashMap, mapLabelRecognizeConcurrentHashMap);
    }

    /**
     * Passes null maps, so no keyword set is attached and nothing is grouped or cached.
     */
    public List<RecognizeOptions> parseRecognizer(final  RecognizedConfig recognizeConfig) {
        if (recognizeConfig == null) {
            throw new IllegalArgumentException("recognizedConfig can not be null");
        }
        return loadRecognizer(recognizeConfig, null, null);
    }

    /**
     * Config source for the one-argument build and for the two-argument build when it gets a null
     * map.
     */
    private IRecognizedManager parseRecognizer() {
        return parseRecognizer(getConfigRecognizer(context));
    }

    /**
     *
     * @Description  将内核加入到map中
     */
    private void addOneSimpleRecognizer(final RecognizeOptions recognizeOptions, final Map<SegmentEnum, List<RecognizeOptions>> segmentEnumListMap) {
        // Get-or-create of the per-segment list; it is not atomic, and it runs only on the thread
        // building this manager.
        final SegmentEnum segmentEnum = recognizeOptions.segmentType;
        if (!segmentEnumListMap.containsKey(segmentEnum)) {
            segmentEnumListMap.put(segmentEnum, new ArrayList<RecognizeOptions>());
        }
        segmentEnumListMap.get(segmentEnum).add(recognizeOptions);
    }


    /**
     * Synchronized and cached: the context is used only when the cache is empty, and a null parse
     * result leads to a reload on the next call.
     */
    public static synchronized Map<String, RecognizedConfig> getConfigRecognizer(final Context context) {
        if (recognizedConfigMap == null) {
            final RecognizedConfigLoader recognizedConfigLoader = new RecognizedConfigLoader(context);
            recognizedConfigMap = recognizedConfigLoader.parseConfigs();
        }
        return recognizedConfigMap;
    }

    private void initFastJson(){
        new Thread(() -> {
            String ff = "[{\"fieldType\":\"VersionName\",\"point\":-1},{\"fieldType\":\"IpName\",\"point\":0.3}]";
            AbstractRecognizer[] points = JSON.parseArray(ff, AbstractRecognizer.class).toArray(new AbstractRecognizer[0]);
        }).start();
    }

    /**
     * Appends one option for each segment type that gets a non-null recognizer; a regex config
     * with no custom class and the default five types yields five options.
     */
    private void initSimpleRecognizer(final List<RecognizeOptions> recognizeOptionsList, final RecognizedConfig recognizedConfig) {
        final String customClassFullName = recognizedConfig.getRecognizeParam().getCustomClassFullName();
        Recognizer regexRecognizer = null;
        SegmentEnum[] wordTypes = recognizedConfig.getWordTypes();
        // The defaults are written back into the config, so later reads of getWordTypes() see
        // them.
        if (wordTypes == null) {
            wordTypes = segmentEnum;
            recognizedConfig.setWordTypes(wordTypes);
        }
        if (customClassFullName == null) {
            // Each segment type gets its own new CommonRegexRecognizer instance.
            for (SegmentEnum seg : recognizedConfig.getWordTypes()) {
                regexRecognizer = loadCommonRegexRecognizer(recognizedConfig);
                setRecognizerEngine(recognizedConfig, recognizeOptionsList, seg, regexRecognizer);
            }
        } else {
            final String[] customClassFullNameArrays = customClassFullName.split(",");
            // With fewer class names than word types, only the first name is loaded and that
            // single instance is shared; for example, types [NUMBER, CN] and the name "A" give two
            // options that both use the instance of prefix + "A".
            if (recognizedConfig.getWordTypes().length > customClassFullNameArrays.length) {
                //如果是基于正则表达式，仅仅用一个自定义正则类进行扫描，不用将其加载多次
                regexRecognizer = loadCustomRegexRecognizer(RecognizeParam.getPrefixCustomClassPath() + customClassFullNameArrays[0], recognizedConfig);
                for (SegmentEnum seg : recognizedConfig.getWordTypes()) {
                    setRecognizerEngine(recognizedConfig, recognizeOptionsList, seg, regexRecognizer);
                }
            } else {
                if (customClassFullNameArrays.length >= 1) {
                    // Names and word types are paired by index, so names beyond the word-type
                    // count are ignored.
                    for (int i = 0; i < customClassFullNameArrays.length && i < recognizedConfig.getWordTypes().length; i++) {
                        String fullClassName;
                        // With several names, the lower-cased label code becomes a sub-package:
                        // for label "ID", names "A,B" and types [NUMBER, CN], this loads prefix +
                        // "id.A" for NUMBER and prefix + "id.B" for CN.
                        if (customClassFullNameArrays.length > 1) {
                            fullClassName = RecognizeParam.getPrefixCustomClassPath() + recognizedConfig.getSenLabelCode().toLowerCase() + "." + customClassFullNameArrays[i];
                        } else {
                            fullClassName = RecognizeParam.getPrefixCustomClassPath() + customClassFullNameArrays[i];
                        }
                        regexRecognizer = loadCustomRegexRecognizer(fullClassName, recognizedConfig);
                        setRecognizerEngine(recognizedConfig, recognizeOptionsList, recognizedConfig.getWordTypes()[i], regexRecognizer);
                    }
                }
            }
        }
    }

    private Recognizer loadCommonRegexRecognizer(RecognizedConfig recognizedConfig) {
        return new CommonRegexRecognizer(recognizedConfig);
    }

    /**
     * If loading throws DataRecognizedException, a config not taken from the config file falls
     * back to the common regex recognizer; a config-file one gets null, and setRecognizerEngine
     * then adds no option for it.
     */
    private Recognizer loadCustomRegexRecognizer(final String fullClassName, final RecognizedConfig recognizedConfig) {
        Recognizer regexRecognizer = null;
        try {
            regexRecognizer = (Recognizer) InstanceFactory.createInstance(fullClassName, recognizedConfig);
        } catch (final DataRecognizedException e) {
            if (recognizedConfig.getLabelConfigModeEnum() != LabelConfigModeEnum.LabeleFromConfigFile) {
                System.err.println("exception:loadCustomRegexRecognizer:" + e.getLocalizedMessage());
                regexRecognizer = new CommonRegexRecognizer(recognizedConfig);
            }
        }
        return regexRecognizer;
    }

    /**
     * 根据内核类名称加载内核实例
     * @return 识别内核实例列表
     */
    private List<RecognizeOptions> loadRecognizer(final RecognizedConfig recognizedConfig,
                                                             final Map<String, HashSet<String>> fieldNameMatcherMap,
                                                             final Map<String, HashSet<String>> fieldNameFilterMap) {
        if (recognizedConfig.getRecognizeParam() == null) {
            throw new DataRecognizedException("recognizedConfig.getRecognizeParam() == null");
        }
        final RecognizeParam recognizeParam = recognizedConfig.getRecognizeParam();
        // The field-value type is valid only when it equals the ordinal of some
        // FieldValueRecognizedTypeEnum constant, that is, 0 to values().length - 1; any other
        // value reaches the throw at the end.
        final int fileValueRecognizeType = recognizeParam.getFieldValueRecognizeType();
        boolean find = false;
        for (final FieldValueRecognizedTypeEnum fieldValueRecognizedTypeEnum : FieldValueRecognizedTypeEnum.values()) {
            if (fieldValueRecognizedTypeEnum.ordinal() == fileValueRecognizeType) {
                find = true;
                break;
            }
        }
        if (find) {
            Recognizer regexRecognizer = null;
            //自定义内核类时的 全类名 包含包名和类名
            final String customClassFullName = recognizeParam.getCustomClassFullName();
            //字段值的识别引擎一个或者多个
            LinkedList<RecognizeOptions> recognizeEngineList = new LinkedList<>();
            // Ordinal 0 builds regex options per segment type, ordinal 1 builds one custom-kernel
            // option, and any other ordinal throws.
            final int recognizeEngineWayOridinal = recognizeParam.getRecognizeEngineWayEnum().ordinal();
            switch (recognizeEngineWayOridinal) {
                case 0:
                    //基于正则表达式
                    initSimpleRecognizer(recognizeEngineList, recognizedConfig);
                    break;
                case 1:
                    //基于自定内核
                    final HashMap<String, Object> executorParaMaps = recognizeParam.getExtendedParamMap();
                    // With non-empty extended params, the class named exactly as configured (no
                    // prefix added) is built from that map, without the fallback that
                    // loadCustomRegexRecognizer provides.
                    if (executorParaMaps != null && executorParaMaps.size() > 0) {
                        regexRecognizer = (Recognizer) InstanceFactory.createInstance(customClassFullName,
                                executorParaMaps);
                    } else {
                        regexRecognizer = loadCustomRegexRecognizer(customClassFullName, recognizedConfig);
                    }
                    if (regexRecognizer != null) {
                        // Only one option is built on this path, under the first configured word
                        // type, or NUMBER when none is configured.
                        final RecognizeOptions recognizeOptions = new RecognizeOptions();
                        recognizeOptions.start = recognizedConfig.getSensitivityLevel();
                        recognizeOptions.text = recognizedConfig.getSenLabelCode();
                        recognizeOptions.segmentType = recognizedConfig.getWordTypes() != null
                                ? recognizedConfig.getWordTypes()[0] : segmentEnum[0];
                        recognizeOptions.recognizer = regexRecognizer;
                        recognizeEngineList.add(recognizeOptions);
                    }
                    break;
                default:
                    throw new DataRecognizedException(String.format("Unrecognized recognize type:%d",
                            fileValueRecognizeType));
            }

            //加载字段名正则匹配的关键字
            if (recognizedConfig.getRecognizeParam().getFieldNameMatcherSet() != null && fieldNameMatcherMap != null) {
                fieldNameMatcherMap.put(recognizedConfig.getSenLabelCode(), recognizedConfig.getRecognizeParam()
                        .getFieldNameMatcherSet());
            }
            //加载字段名正则过滤的关键字
            if (recognizedConfig.getRecognizeParam().getFieldNameFilterSet() != null && fieldNameFilterMap != null) {
                fieldNameFilterMap.put(recognizedConfig.getSenLabelCode(), recognizedConfig.getRecognizeParam()
                        .getFieldNameFilterSet());
            }
            //将map组装到recognizeEngine对象中
            for (final RecognizeOptions recognizeOptions : recognizeEngineList) {
                if (fieldNameFilterMap != null) {
                    final HashSet<String> fieldNameFilterSet = fieldNameFilterMap.get(recognizedConfig
                            .getSenLabelCode());
                }
                if (fieldNameMatcherMap != null) {
                    recognizeOptions.keywordSet = fieldNameMatcherMap.get(recognizedConfig
                            .getSenLabelCode());
                }
            }
            // The list can be empty, for example when every custom recognizer failed to load for a
            // config-file rule.
            return recognizeEngineList;
        }
        throw new DataRecognizedException(String.format("Unrecognized recognize type:%d",
                fileValueRecognizeType));
    }

    /**
     * 根据识别器配置信息加载识别器实例
     *
     */
    public static List<RecognizeOptions> parseRecognizedEngine(final RecognizedConfig recognizedConfig) {
        // Reuses the shared builder or creates one with the context saved by init; the returned
        // options are not added to the cached manager.
        final Context context = sContext;
        if (builderInstance == null) {
            builderInstance = new RecognizedBuilder(context);
        }
        return builderInstance.parseRecognizer(recognizedConfig);
    }

    public static void setPrintLogFlags(final boolean isPrint) {
        atomicBooleanLogFlags.getAndSet(isPrint);
    }

    /**
     * 字段值内核识别引擎初始化
     *
     */
    private void setRecognizerEngine(final RecognizedConfig recognizedConfig,
                                     final List<RecognizeOptions> recognizeOptionsList,
                                     final SegmentEnum segmentEnum,
                                     Recognizer regexRecognizer) {
        // A null recognizer adds nothing; otherwise the option carries the sensitivity level in
        // start, the label code in text, and the config itself.
        if (regexRecognizer != null) {
            final RecognizeOptions recognizeOptions = new RecognizeOptions();
            recognizeOptions.start = recognizedConfig.getSensitivityLevel();
            recognizeOptions.text = recognizedConfig.getSenLabelCode();
            recognizeOptions.segmentType = segmentEnum;
            recognizeOptions.recognizer = regexRecognizer;
            recognizeOptions.config = recognizedConfig;
            recognizeOptionsList.add(recognizeOptions);
        }
    }
}
