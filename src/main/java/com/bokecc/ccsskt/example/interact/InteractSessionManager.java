package com.bokecc.ccsskt.example.interact;

import com.bokecc.ccdocview.CCDocViewManager;
import com.bokecc.ccsskt.example.entity.MyEBEvent;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.callback.OnChatManagerListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.example.ccbarleylibrary.CCBarLeyManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the interactive class-room session of the running app: the room and user it is in and the
 * user's role (0 teacher, 1 student, 4 assistant). DemoApplication resets it when every screen is
 * gone. Once a room is joined it listens to the room (chat, class start/stop, co-hosting, users,
 * document pages) and hands each event to the room screens as a {@link MyEBEvent}.
 */
public class InteractSessionManager {

    private static InteractSessionManager instance;

    private String roomId;
    private String userId;
    private int role = -1;

    public static final int EVENT_CHAT = 1;
    public static final int EVENT_CHAT_IMAGE = 2;
    public static final int EVENT_CLASS_START = 3;
    public static final int EVENT_CLASS_STOP = 4;
    public static final int EVENT_USER_LIST = 5;
    public static final int EVENT_QUEUE = 6;
    public static final int EVENT_UP_MAI = 7;
    public static final int EVENT_DOWN_MAI = 8;
    public static final int EVENT_INVITE = 9;
    public static final int EVENT_INVITE_CANCEL = 10;
    public static final int EVENT_HANDUP = 11;
    public static final int EVENT_KICK_OUT = 12;
    public static final int EVENT_GAG = 13;
    public static final int EVENT_DOC_PAGE = 14;
    public static final int EVENT_SPEAK_MODE = 15;

    /** One chat line: who said it and what (text or an image address). */
    public static class ChatMessage {
        public final String userId;
        public final String userName;
        public final String content;
        public final boolean image;

        public ChatMessage(String userId, String userName, String content, boolean image) {
            this.userId = userId;
            this.userName = userName;
            this.content = content;
            this.image = image;
        }
    }

    private final List<ChatMessage> chats = new ArrayList<>();
    private ArrayList<CCUser> users = new ArrayList<>();

    private InteractSessionManager() {
    }

    public static synchronized InteractSessionManager getInstance() {
        if (instance == null) {
            instance = new InteractSessionManager();
        }
        return instance;
    }

    /**
     * Starts the session of a joined room: keeps room, user and role, and listens to the room for the
     * screens. The co-hosting and document managers are made here, after the client has joined.
     */
    public void start(String roomId, String userId, int role) {
        this.roomId = roomId;
        this.userId = userId;
        this.role = role;
        chats.clear();
        users = new ArrayList<>();
        CCAtlasClient client = CCAtlasClient.getInstance();
        client.setOnChatListener(new OnChatManagerListener() {
            @Override
            public void onChatMessage(String msg) {
                addChat(msg, false);
            }

            @Override
            public void onChatImage(String msg) {
                addChat(msg, true);
            }

            @Override
            public void onGag(boolean isAllowChat) {
                EventBus.getDefault().post(new MyEBEvent(EVENT_GAG, isAllowChat));
            }

            @Override
            public void onGagOne(String userId, boolean isAllowChat) {
                if (userId != null && userId.equals(InteractSessionManager.this.userId)) {
                    EventBus.getDefault().post(new MyEBEvent(EVENT_GAG, isAllowChat));
                }
            }
        });
        client.setOnClassStatusListener(new OnClassStatusListener() {
            @Override
            public void onStart() {
                EventBus.getDefault().postSticky(new MyEBEvent(EVENT_CLASS_START));
            }

            @Override
            public void onStop() {
                EventBus.getDefault().postSticky(new MyEBEvent(EVENT_CLASS_STOP));
            }
        });
        CCBarLeyManager barLey = CCBarLeyManager.getInstance();
        barLey.setOnNotifyMaiStatusLisnter(new CCBarLeyManager.OnNotifyMaiStatusLisnter() {
            @Override
            public void onUpMai(int preStatus) {
                EventBus.getDefault().post(new MyEBEvent(EVENT_UP_MAI, preStatus));
            }

            @Override
            public void onDownMai() {
                EventBus.getDefault().post(new MyEBEvent(EVENT_DOWN_MAI));
            }
        });
        barLey.setOnNotifyInviteListener(new CCBarLeyManager.OnNotifyInviteListener() {
            @Override
            public void onInvite() {
                EventBus.getDefault().post(new MyEBEvent(EVENT_INVITE));
            }

            @Override
            public void onCancel() {
                EventBus.getDefault().post(new MyEBEvent(EVENT_INVITE_CANCEL));
            }
        });
        barLey.setOnQueueMaiUpdateListener(new CCBarLeyManager.OnQueueMaiUpdateListener() {
            @Override
            public void onUpdateBarLeyStatus(ArrayList<CCUser> list) {
                EventBus.getDefault().post(new MyEBEvent(EVENT_QUEUE, list));
            }
        });
        barLey.setOnUserListUpdateListener(new CCBarLeyManager.OnUserListUpdateListener() {
            @Override
            public void onUpdateUserList(ArrayList<CCUser> list) {
                users = list;
                EventBus.getDefault().post(new MyEBEvent(EVENT_USER_LIST, list));
            }
        });
        barLey.setOnHandupListener(new CCBarLeyManager.OnHandupListener() {
            @Override
            public void onHandupStatus(String uid, boolean isHandup) {
                EventBus.getDefault().post(new MyEBEvent(EVENT_HANDUP, uid, isHandup));
            }
        });
        barLey.setOnSpeakModeUpdateListener(new CCBarLeyManager.OnSpeakModeUpdateListener() {
            @Override
            public void onBarLeyMode(int mode) {
                EventBus.getDefault().post(new MyEBEvent(EVENT_SPEAK_MODE, mode));
            }
        });
        barLey.setOnKickOutListener(new CCBarLeyManager.OnKickOutListener() {
            @Override
            public void onKickOut() {
                EventBus.getDefault().post(new MyEBEvent(EVENT_KICK_OUT));
            }

            @Override
            public void onForceOut() {
                EventBus.getDefault().post(new MyEBEvent(EVENT_KICK_OUT));
            }
        });
        CCDocViewManager.getInstance().setDocPageChangeListener(new CCDocViewManager.OnDocPageChangeListener() {
            @Override
            public void onDocPageChange(String docId) {
                EventBus.getDefault().post(new MyEBEvent(EVENT_DOC_PAGE, docId));
            }
        });
    }

    /** A chat line of the room (the socket's JSON: userid, username, msg or content). */
    private void addChat(String json, boolean image) {
        ChatMessage chat;
        try {
            JSONObject obj = new JSONObject(json);
            chat = new ChatMessage(obj.optString("userid"), obj.optString("username"),
                    image ? obj.optString("content", obj.optString("msg")) : obj.optString("msg"), image);
        } catch (JSONException e) {
            chat = new ChatMessage("", "", json, image);
        }
        synchronized (chats) {
            chats.add(chat);
        }
        EventBus.getDefault().post(new MyEBEvent(image ? EVENT_CHAT_IMAGE : EVENT_CHAT, chat));
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public int getRole() {
        return role;
    }

    /** The chat lines received since the room was joined. */
    public List<ChatMessage> getChats() {
        synchronized (chats) {
            return new ArrayList<>(chats);
        }
    }

    /** The room's online users as last reported. */
    public ArrayList<CCUser> getUsers() {
        return users;
    }

    /** Forgets the session: no room, no user, no role. */
    public void reset() {
        roomId = null;
        userId = null;
        role = -1;
        synchronized (chats) {
            chats.clear();
        }
        users = new ArrayList<>();
        EventBus.getDefault().removeStickyEvent(MyEBEvent.class);
    }
}
