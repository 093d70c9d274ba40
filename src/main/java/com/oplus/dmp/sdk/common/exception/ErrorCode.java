package com.oplus.dmp.sdk.common.exception;

/**
 * Each error is a distinct int from 1 to 23. Keep the values unique and unchanged, because a code
 * can only be told apart by its number.
 */
public class ErrorCode {

    /**
     *      未知异常,比如:未抓取上的e
     */
    public static final int UNKNOWN_EXCEPTION = 1;

    /**
     *      文件path为空
     */
    public static final int FILE_PATH_OF_DICT_IS_EMPTY = 2;

    /**
     *      输入AbstractDictFileReaderData为空
     */
    public static final int CREATE_ABSTRACT_DICT_FILE_READER_DATA_IS_EMPTY = 3;


    /**
     *      输入AbstractDictFileReader中的FileReader文件读取器为空
     */
    public static final int CREATE_ABSTRACT_DICT_FILE_READER_FILE_READER_IS_EMPTY = 4;

    /**
     *      输入TermDictFileReader实现类参数context为空
     */
    public static final int CREATE_TERM_DICT_FILE_READER_CONTEXT_IS_EMPTY  = 5;


    /**
     *      input string more than max length
     */
    public static final int INPUT_STRING_MORE_THAN_MAX_LENGTH = 6;

    /**
     *      输入字典名称为空
     */
    public static final int DICT_NAME_IS_EMPTY = 7;

    /**
     *      输入字典的全路径为空
     */
    public static final int DICT_FULL_FILE_PATH_IS_EMPTY = 8;

    /**
     *      输入CreateAbstractCacheControlFactory 工厂为空
     */
    public static final int CREATE_ABSTRACT_CACHE_CONTROL_FACTORY_IS_EMPTY = 9;

    /**
     *      输入CreateAbstractCacheControlFactory 上下文为空
     */
    public static final int CREATE_ABSTRACT_CACHE_CONTROL_CONTEXT_IS_EMPTY = 10;

    /**
     *      一字典文件缓存器，创建实例，一字典参数为空
     */
    public static final int CREATE_ONE_FILE_CACHE_CONTROL_DICT_CONFIG_IS_EMPTY = 11;

    /**
     *      多文件缓存器，创建实例，多字典参数为空
     */
    public static final int CREATE_MORE_FILE_CACHE_CONTROL_DICT_CONFIGS_IS_EMPTY = 12;

    /**
     *      获取外部目录为空
     */
    public static final int GET_EXTERNAL_DIR_IS_EMPTY = 13;

    /**
     *      获取外部目录绝对路径为空
     */
    public static final int GET_EXTERNAL_DIR_ABSOLUTE_PATH_IS_EMPTY = 14;

    /**
     *      Search Expr is Empty
     */
    public static final int SEARCH_EXPR_IS_EMPTY = 15;

    /**
     *      TaskId is Empty
     */
    public static final int TASK_ID_IS_EMPTY = 16;

    /**
     *      KeyWord is Empty
     */
    public static final int KEYWORD_IS_EMPTY = 17;

    /**
     *      MatchPattern is null
     */
    public static final int MATCH_PATTERN_IS_NULL = 18;
    /**
     *      RelationFieldName is null
     */
    public static final int RELATION_FIELD_NAME_IS_NULL = 19;
    /**
     *      Read one to many dict pattern syntax exception
     */
    public static final int READ_ONE_TO_MANY_DICT_PATTERN_SYNTAX_EXCEPTION = 20;

    /**
     *      Read hash map dict pattern syntax exception
     */
    public static final int READ_HASH_MAP_DICT_PATTERN_SYNTAX_EXCEPTION = 21;

    /**
     *      Read simple term dict pattern syntax exception
     */
    public static final int READ_SIMPLE_TERM_DICT_PATTERN_SYNTAX_EXCEPTION = 22;

    /**
     *      Read term dict pattern syntax exception
     */
    public static final int READ_TERM_DICT_PATTERN_SYNTAX_EXCEPTION = 23;
}
