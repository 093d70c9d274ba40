/*
 * Callback that receives a message's content string together with a LinkTarget.
 */
package com.calvatro;

public interface MessageListener {
    public void onMessage(String content, LinkTarget target);
}
