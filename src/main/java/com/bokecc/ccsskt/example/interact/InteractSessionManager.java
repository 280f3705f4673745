package com.bokecc.ccsskt.example.interact;

/**
 * Holds the interactive class-room session of the running app: the room and user it is in and the
 * user's role (0 teacher, 1 student, 4 assistant). DemoApplication resets it when every screen is
 * gone.
 */
public class InteractSessionManager {

    private static InteractSessionManager instance;

    private String roomId;
    private String userId;
    private int role = -1;

    private InteractSessionManager() {
    }

    public static synchronized InteractSessionManager getInstance() {
        if (instance == null) {
            instance = new InteractSessionManager();
        }
        return instance;
    }

    /** Forgets the session: no room, no user, no role. */
    public void reset() {
        roomId = null;
        userId = null;
        role = -1;
    }
}
