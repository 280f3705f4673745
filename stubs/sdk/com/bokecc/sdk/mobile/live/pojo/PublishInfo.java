// Stand-in for the CC live SDK's publishing state of a room (com.bokecc.sdk.mobile.live.pojo.PublishInfo),
// which no registry serves. The app only receives it in onLogin and reads nothing from it.
package com.bokecc.sdk.mobile.live.pojo;

public class PublishInfo {
}
