// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the callbacks plus clicks on the thumbnail
// and on the blank video area.
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack extends VideoAllCallBack {

    void onClickStartThumb(String url, Object... objects);

    void onClickBlank(String url, Object... objects);

    void onClickBlankFullscreen(String url, Object... objects);
}
