// Stand-in for the CC live SDK's room details (com.bokecc.sdk.mobile.live.pojo.RoomInfo),
// which no registry serves. The app only receives it in onLogin and reads nothing from it.
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {
}
