/*
 * Turns a push Intent into message objects. It reads the encoded type extra, then lets every
 * registered parser from PushService try the intent, and keeps each non-null result.
 */
package com.calvatro;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageParser2 implements MessageTypeParser {
    public static List<BaseMode> parseMessagesFromIntent(Context context, Intent intent) {
        // A null intent yields null, while an intent that no parser accepts yields an empty list.
        if (intent == null) {
            return null;
        }

        // This default type remains when the extra is missing or fails to decode or parse. In that
        // case the exception is logged rather than thrown.
        int type = 0x1000;
        try {
            String typeStr = intent.getStringExtra("type");
            type = Integer.parseInt(ExtraDecoder.decode(typeStr));
        } catch (Exception e) {
            McsLogger.error("MessageParser--getMessageByIntent--Exception:" + e.getMessage());
        }

        McsLogger.debugMessage("MessageParser--getMessageByIntent--type:" + type);

        List<BaseMode> resultList = new ArrayList();
        for (MessageTypeParser parse : PushService.getInstance().getParsers()) {
            if (parse == null) {
                continue;
            }
            BaseMode msg = parse.parse(context, type, intent);
            if (msg != null) {
                resultList.add(msg);
            }
        }

        return resultList;
    }
}
