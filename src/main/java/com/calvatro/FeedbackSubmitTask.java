/*
 * Sends a feedback request to FeedbackUrls.baseUrl plus requestPath and reports the outcome to a
 * Handler. run opens an HTTPS connection, copies the HeaderInfoHelper header map onto it after
 * letting FB-SLANGUAGE override FB-LANGUAGE, reads the response body and takes its boolean "data"
 * field. The handler receives a Message with what 1011 and a Boolean obj; network or parse
 * failures become false.
 */
package com.calvatro;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.customer.feedback.sdk.util.HeaderInfoHelper;
import com.customer.feedback.sdk.util.LogUtil;

import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSubmitTask implements Runnable {

    public final Context context;

    public final Handler handler;

    public FeedbackSubmitTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Without a context nothing is sent and the handler receives no message.
        if (context == null) {
            return;
        }

        FeedbackRequestHelper helper =new FeedbackRequestHelper(context);
        String data = FeedbackUrls.baseUrl + FeedbackUrls.requestPath;
        LogUtil.d("FeedbackActivity", "request data=" + data);
        data = FeedbackUrls.baseUrl + FeedbackUrls.requestPath;
        String result = null;
        HttpsURLConnection connection = null;
        try {
            connection = (HttpsURLConnection) new URL(data)
                    .openConnection();
            // Connect and read each time out after 30000 ms; a timeout lands in the catch below
            // and leaves result null.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-type", "application/json");
            Map<String, String> headers = HeaderInfoHelper.getHeader(
                    helper.context, true);
            if (headers != null) {
                // 用 FB-SLANGUAGE 的值覆盖 FB-LANGUAGE
                if (headers.containsKey("FB-SLANGUAGE")) {
                    String language = headers.get("FB-SLANGUAGE");
                    if (!TextUtils.isEmpty(language)) {
                        headers.put("FB-LANGUAGE", language);
                        LogUtil.d("feedbacke.feedbackc", "replace language -> " + language);
                    }
                }

                for (String key : headers.keySet()) {
                    if (key.equalsIgnoreCase("")) {
                        continue;
                    }
                    connection.addRequestProperty(key, headers.get(key));
                }
                helper.handleHeaders(headers);
            }
            connection.connect();
            result = StreamUtils.readString(connection.getInputStream());
        } catch (Exception e) {
            LogUtil.e("feedbacke.feedbackc", "SendAndWaitResponse IOException:" + e);
        } finally {
            // connection stays null when the URL or openConnection throws, hence the check.
            if (null != connection) {
                connection.disconnect();
            }
        }

        LogUtil.d("FeedbackActivity", "result=" + result);
        Boolean parseResult = false;
        if (result == null) {
            parseResult = false;
        } else {
            try {
                JSONObject jsonobject = new JSONObject(result);
                // getBoolean throws JSONException when "data" is missing or not boolean, so such
                // replies also count as false.
                parseResult = jsonobject.getBoolean("data");
            } catch (JSONException e) {
                LogUtil.e("JsonParser", "exceptionInfo：" + e);
                parseResult = false;
            }
        }

        Message msg = Message.obtain();
        msg.what = 1011;
        msg.obj = parseResult;
        // With a null handler the result is dropped.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
