package com.oplus.omes.pcc.ssdk.core;

/**
 * <p>识别器基类</p>
 */
public abstract class RecognizerBase {
}
