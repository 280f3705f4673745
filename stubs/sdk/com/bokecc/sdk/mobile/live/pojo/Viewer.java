// Stand-in for the CC live SDK's logged-in viewer (com.bokecc.sdk.mobile.live.pojo.Viewer),
// which no registry serves. The app only receives it in onLogin and reads nothing from it.
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {
}
