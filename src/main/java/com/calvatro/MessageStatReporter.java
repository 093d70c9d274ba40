/*
 * Builds one MessageStat for an event and passes it in a one-item list to
 * MessageStatSender.report, returning that call's result.
 */
package com.calvatro;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;
import java.util.List;

public class MessageStatReporter {
    public static boolean reportMessageStat(Context context, String event, DataMessage data) {
        List<MessageStat> stats = new ArrayList<>();
        MessageStat messageStat;
        String packageName = context.getPackageName();
        // With no message, the stat holds only the package name and event; otherwise it also
        // carries the message's ids and extras.
        if (data == null) {
            messageStat = new MessageStat(packageName, event);
        } else {
            messageStat = new MessageStat(data.getMessageType(), packageName, data.getGlobalId(),
                    data.getTaskID(), event, null, data.getStatisticsExtra(), data.getDataExtra());
        }
        stats.add(messageStat);
        // hand the collected stats to the sender
        return MessageStatSender.report(context, stats);
    }
}
