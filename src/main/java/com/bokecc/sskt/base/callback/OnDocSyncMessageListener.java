/*
 * One callback receiving a document sync message as a raw String.
 */
package com.bokecc.sskt.base.callback;

public interface OnDocSyncMessageListener {
    void OnDocSyncMessageReceived(String data);
}
