package com.talrivel.newdemo.course96k;

/** Asks the local audio player to play the lesson at {@link #getPosition()} of its list. */
public class MoveNextEvent {
    private final int position;

    public MoveNextEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
