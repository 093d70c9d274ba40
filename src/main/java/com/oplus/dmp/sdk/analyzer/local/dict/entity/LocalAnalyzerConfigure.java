/*
 * Holds the dictionary and word-cutting settings for the local analyzer, filled only through the
 * nested Builder, because the outer setters are private. build() copies the builder's values into
 * a new instance and fills defaults on the way: a term dictionary and a stop-word dictionary from
 * the assets folder "dict/", plus three NER dictionaries from "ner/" when none were added.
 * Error-correct and synonym configs and custom detectors get no default and stay null when unset.
 * The built instance keeps the builder's own NER list object, so adding to the builder after build
 * also changes that instance.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.entity;

import com.oplus.dmp.sdk.analyzer.timeextractor.detector.AbstractTimeDetector;
import com.oplus.dmp.sdk.common.dict.DictConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地分析器配置
 */
public class LocalAnalyzerConfigure {
    /**
     * Never null after build; when unset it is the plain-text hash-set dictionary "dict.txt"
     * loaded from assets.
     */
    private DictConfig mTermDictConfig;
    /**
     * Also always set by build, even when stop-word filtering is turned off.
     */
    private DictConfig mStopWordDictConfig;
    private DictConfig mErrorCorrectDictConfig;
    private DictConfig mSynonymDictConfig;

    /**
     * Never null and never empty after build; it holds either the caller's dictionaries or the
     * three defaults.
     */
    private List<DictConfig> mNerDictConfigs;

    private boolean mIsFilterStopWord;
    private boolean mIsCutAll;
    private boolean mIsAsTermDictUseNerDict;

    /**
     * Null unless setCustomDetectors was called with a list.
     */
    private List<AbstractTimeDetector> mCustomDetectors;

    /**
     * 词典文件配置
     *
     * @return 配置
     */
    public DictConfig getTermDictConfig() {
        return mTermDictConfig;
    }

    /**
     * 停顿词典配置
     *
     * @return 配置
     */
    public DictConfig getStopWordDictConfig() {
        return mStopWordDictConfig;
    }

    /**
     * 纠错词典配置
     *
     * @return 配置
     */
    public DictConfig getErrorCorrectDictConfig() {
        return mErrorCorrectDictConfig;
    }

    /**
     * 同义词典配置
     *
     * @return 配置
     */
    public DictConfig getSynonymDictConfig() {
        return mSynonymDictConfig;
    }

    /**
     * 命名实体识别词典配置
     *
     * @return 配置
     */
    public List<DictConfig> getNerDictConfigs() {
        return mNerDictConfigs;
    }

    /**
     * 是否需要过滤停顿词
     *
     * @return true 过滤 false 不过滤
     */
    public boolean isFilterStopWord() {
        return mIsFilterStopWord;
    }

    /**
     * 是否需要全切分模式
     *
     * @return true 全切分  false 精确切分
     */
    public boolean isCutAll() {
        return mIsCutAll;
    }

    /**
     * 是否需要将NER词典作为termDict使用
     *
     * @return true 采用 false 不采用
     */
    public boolean isAsTermDictUseNerDict() {
        return mIsAsTermDictUseNerDict;
    }

    /**
     * 获取扩展时间解析
     *
     * @return 扩展后的时间解析器集合
     */
    public List<AbstractTimeDetector> getCustomDetectors() {
        return mCustomDetectors;
    }

    /**
     * A fresh Builder yields stop-word filtering on, precise cutting (no cut-all) and NER
     * dictionaries used as term dictionaries.
     */
    public static class Builder {
        private DictConfig mTermDictConfig;
        private DictConfig mStopWordDictConfig;
        private DictConfig mErrorCorrectDictConfig;
        private DictConfig mSynonymDictConfig;

        private List<DictConfig> mNerDictConfigs;

        private boolean mIsFilterStopWord = true;
        private boolean mIsCutAll = false;
        private boolean mIsAsTermDictUseNerDict = true;
        private List<AbstractTimeDetector> mCustomDetectors;

        /**
         * Starting with an empty list lets build decide whether the default NER dictionaries are
         * needed.
         */
        public Builder() {
            mNerDictConfigs = new ArrayList<>();
        }

        /**
         * build writes its defaults back into the builder's fields, so a second build reuses the
         * same DictConfig objects and the same NER list instead of making new ones.
         */
        public LocalAnalyzerConfigure build() {
            LocalAnalyzerConfigure configure = new LocalAnalyzerConfigure();

            // The defaults are used only when the caller added nothing, so a single custom entry
            // replaces all three. For example, addNerDictConfig(a) gives the list [a], while no
            // call gives [festival, location, tags].
            if (mNerDictConfigs == null || mNerDictConfigs.isEmpty()) {
                getDefaultNerDictConfigure();
            }
            // The list is passed by reference, not copied.
            configure.setNerDictConfigs(mNerDictConfigs);

            // Passing null to setTermDictConfig, or never calling it, selects this asset
            // dictionary; setMd5(null) supplies no checksum for it.
            if (mTermDictConfig == null) {
                mTermDictConfig = new DictConfig.Builder()
                        .setDictName("dict")
                        .setDictFileFolderPath("dict/")
                        .setDictFileName("dict.txt")
                        .setDictType(DictConfig.DictType.PLAINTEXT_HASH_SET)
                        .setElemType(DictConfig.ElemType.STRING)
                        .setMd5(null)
                        .setFileLocationType(DictConfig.FileLocationType.ASSETS)
                        .build();
            }
            configure.setTermDictConfig(mTermDictConfig);

            // The same rule applies as for the term dictionary, with "stop_words.txt" in the same
            // folder.
            if (mStopWordDictConfig == null) {
                mStopWordDictConfig = new DictConfig.Builder()
                        .setDictName("stop_words")
                        .setDictFileFolderPath("dict/")
                        .setDictFileName("stop_words.txt")
                        .setDictType(DictConfig.DictType.PLAINTEXT_HASH_SET)
                        .setElemType(DictConfig.ElemType.STRING)
                        .setMd5(null)
                        .setFileLocationType(DictConfig.FileLocationType.ASSETS)
                        .build();
            }
            configure.setStopWordDictConfig(mStopWordDictConfig);

            // These two have no default, so null passes straight through and means no such
            // dictionary is configured.
            configure.setErrorCorrectDictConfig(mErrorCorrectDictConfig);
            configure.setSynonymDictConfig(mSynonymDictConfig);
            configure.setFilterStopWord(mIsFilterStopWord);
            configure.setCutAll(mIsCutAll);
            configure.setAsTermDictUseNerDict(mIsAsTermDictUseNerDict);
            configure.setCustomDetectors(mCustomDetectors);

            return configure;
        }

        /**
         * A null argument is allowed; build then replaces it with the default term dictionary.
         */
        public Builder setTermDictConfig(DictConfig termDictConfig) {
            this.mTermDictConfig = termDictConfig;
            return this;
        }

        /**
         * A null argument is allowed; build then replaces it with the default stop-word
         * dictionary.
         */
        public Builder setStopWordDictConfig(DictConfig stopWordDictConfig) {
            this.mStopWordDictConfig = stopWordDictConfig;
            return this;
        }

        /**
         * No default exists for this one, so null leaves the built configuration without an
         * error-correct dictionary.
         */
        public Builder setErrorCorrectDictConfig(DictConfig errorCorrectDictConfig) {
            this.mErrorCorrectDictConfig = errorCorrectDictConfig;
            return this;
        }

        public Builder setSynonymDictConfig(DictConfig synonymDictConfig) {
            this.mSynonymDictConfig = synonymDictConfig;
            return this;
        }

        /**
         * 是否需要过滤停顿词（使用停顿词词典）
         *
         * @param isFilterStopWord true 过滤 false 不过滤
         * @return 配置
         */
        public Builder setFilterStopWord(boolean isFilterStopWord) {
            this.mIsFilterStopWord = isFilterStopWord;
            return this;
        }

        /**
         * 是否需要全切分模式，默认为精准切分模式
         *
         * @param isCutAll true 全切分 false 精准切分
         * @return 配置
         */
        public Builder setCutAll(boolean isCutAll) {
            this.mIsCutAll = isCutAll;
            return this;
        }

        /**
         * 是否需要将NER词典作为termDict使用
         *
         * @param isAsTermDictUseNerDict true 采用 false 不采用
         * @return 配置
         */
        public Builder setAsTermDictUseNerDict(boolean isAsTermDictUseNerDict) {
            this.mIsAsTermDictUseNerDict = isAsTermDictUseNerDict;
            return this;
        }

        /**
         * Appends, rather than replaces, the festival, location and tags configs, all plain-text
         * string hash sets from assets. It is reached only when the list is empty, so repeated
         * builds do not duplicate them: after the first build the list has three entries and the
         * check in build skips this call.
         */
        private void getDefaultNerDictConfigure() {
            if (mNerDictConfigs == null) {
                mNerDictConfigs = new ArrayList<>();
            }

            DictConfig config = new DictConfig.Builder()
                    .setDictName("festival")
                    .setDictFileFolderPath("ner/")
                    .setDictFileName("festival.txt")
                    .setDictType(DictConfig.DictType.PLAINTEXT_HASH_SET)
                    .setElemType(DictConfig.ElemType.STRING)
                    .setMd5(null)
                    .setFileLocationType(DictConfig.FileLocationType.ASSETS)
                    .build();
            mNerDictConfigs.add(config);

            config = new DictConfig.Builder()
                    .setDictName("location")
                    .setDictFileFolderPath("ner/")
                    .setDictFileName("location.txt")
                    .setDictType(DictConfig.DictType.PLAINTEXT_HASH_SET)
                    .setElemType(DictConfig.ElemType.STRING)
                    .setMd5(null)
                    .setFileLocationType(DictConfig.FileLocationType.ASSETS)
                    .build();
            mNerDictConfigs.add(config);

            config = new DictConfig.Builder()
                    .setDictName("tags")
                    .setDictFileFolderPath("ner/")
                    .setDictFileName("tags.txt")
                    .setDictType(DictConfig.DictType.PLAINTEXT_HASH_SET)
                    .setElemType(DictConfig.ElemType.STRING)
                    .setMd5(null)
                    .setFileLocationType(DictConfig.FileLocationType.ASSETS)
                    .build();
            mNerDictConfigs.add(config);
        }

        /**
         * 添加命名实体识别词典
         *
         * @param configs 词典配置集合
         * @return 词典配置
         */
        public Builder addNerDictConfig(DictConfig... configs) {
            // This keeps adding safe even if the list field is null, so configs are never dropped.
            if (mNerDictConfigs == null) {
                mNerDictConfigs = new ArrayList<>();
            }

            // A null or zero-length argument leaves the list unchanged; null elements inside a
            // non-empty array are appended as they are.
            if (configs != null && configs.length > 0) {
                mNerDictConfigs.addAll(Arrays.asList(configs));
            }

            return this;
        }

        /**
         * 设置扩展时间解析器集合
         *
         * @param customDetectors 扩展时间解析器集合
         * @return 词典配置
         */
        public Builder setCustomDetectors(List<AbstractTimeDetector> customDetectors) {
            // The list is stored by reference; later changes to it by the caller show up in the
            // built configuration.
            mCustomDetectors = customDetectors;
            return this;
        }
    }

    /**
     * This and the setters below are called only from Builder.build.
     */
    private void setNerDictConfigs(List<DictConfig> nerDictConfigs) {
        this.mNerDictConfigs = nerDictConfigs;
    }

    private void setTermDictConfig(DictConfig termDictConfig) {
        this.mTermDictConfig = termDictConfig;
    }

    private void setStopWordDictConfig(DictConfig stopWordDictConfig) {
        this.mStopWordDictConfig = stopWordDictConfig;
    }

    private void setErrorCorrectDictConfig(DictConfig errorCorrectDictConfig) {
        this.mErrorCorrectDictConfig = errorCorrectDictConfig;
    }

    private void setSynonymDictConfig(DictConfig synonymDictConfig) {
        this.mSynonymDictConfig = synonymDictConfig;
    }

    private void setFilterStopWord(boolean isFilterStopWord) {
        this.mIsFilterStopWord = isFilterStopWord;
    }

    private void setCutAll(boolean isCutAll) {
        this.mIsCutAll = isCutAll;
    }

    private void setAsTermDictUseNerDict(boolean isAsTermDictUseNerDict) {
        this.mIsAsTermDictUseNerDict = isAsTermDictUseNerDict;
    }

    private void setCustomDetectors(List<AbstractTimeDetector> customDetectors) {
        this.mCustomDetectors = customDetectors;
    }
}
