/*
 * Three callbacks, each passing String data: image view, web view and draw data.
 */
package com.bokecc.sskt.base.callback;

public interface OnDocViewListener {
    void onImageView(String data);
    void onWebView(String data);
    void onDrawData(String data);
}
