package com.bokecc.ccsskt.example.fragment;

/** The room screen that holds a video or lecture fragment: shows or hides its top and bottom bars. */
public interface RoomHost {
    void toggleTopAndBottom();
}
