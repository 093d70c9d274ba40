package com.calvatro;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.h;
import com.google.crypto.tink.shaded.protobuf.n;

/**
 * Abstract interface for parsing Protocol Messages.
 *
 */
public interface MessageParser<MessageType> {
    /**
     * 使用{@link ByteString} 解析消息
     *
     * @param data 数据源{@link ByteString}用于解析。
     * @return 成功解析的消息。
     * @throws InvalidProtocolBufferException 如果输入不是一个有效的消息。
     */
    MessageType parseFrom(ByteString data, n extensionRegistry)
            throws InvalidProtocolBufferException;

    /**
     * 使用来自{@link h}的数据解析消息。
     *
     * @param input 数据源{@link h}用于解析。
     * @return 成功解析的消息。
     * @throws InvalidProtocolBufferException 如果输入不是一个有效的消息。
     */
    MessageType parseFrom(h input,
                          n extensionRegistry)
            throws InvalidProtocolBufferException;

}
