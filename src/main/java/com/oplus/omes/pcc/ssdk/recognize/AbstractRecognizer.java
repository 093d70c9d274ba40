package com.oplus.omes.pcc.ssdk.recognize;

/**
 * 敏感数据识别类抽象类
 */
public abstract class AbstractRecognizer {

}
