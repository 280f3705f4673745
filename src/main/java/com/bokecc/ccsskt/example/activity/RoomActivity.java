/*
 * Base screen for the room roles: a subclass calls setUpRoom from onCreate, which lays out the
 * screen, fills the chat list from InteractSessionManager, places the fragment chosen by the room
 * template and registers for EventBus. The subclass's own @Subscribe handler passes the events it
 * does not handle to onRoomEvent. Drawing and page actions reach the LectureFragment only when
 * that template is shown, and every room action goes through the CCAtlasClient singleton.
 * onDestroy undoes the EventBus registration and the view binding.
 */
package com.bokecc.ccsskt.example.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bokecc.ccsskt.example.adapter.ChatAdapter;
import com.bokecc.ccsskt.example.entity.MyEBEvent;
import com.bokecc.ccsskt.example.fragment.LectureFragment;
import com.bokecc.ccsskt.example.fragment.MainVideoFragment;
import com.bokecc.ccsskt.example.fragment.RoomHost;
import com.bokecc.ccsskt.example.fragment.TilingFragment;
import com.bokecc.ccsskt.example.interact.InteractSessionManager;
import com.bokecc.ccsskt.example.interact.InteractSessionManager.ChatMessage;
import com.bokecc.ccsskt.example.popup.UserListPopup;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.exception.ChatMsgIllegalException;
import com.bokecc.sskt.base.exception.StreamException;
import com.example.ccbarleylibrary.CCBarLeyCallBack;
import com.talrivel.jineng.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import permissions.dispatcher.PermissionRequest;

/**
 * What the student, teacher and assistant rooms share: the screen of the joined room with the
 * template's fragment (lecture, main video or tiling), the chat, the user list, the local stream and
 * leaving the room.
 */
abstract class RoomActivity extends AppCompatActivity implements RoomHost {

    /**
     * Request code of the image picker, checked in onActivityResult.
     */
    static final int REQUEST_IMAGE = 11;

    protected final CCAtlasClient client = CCAtlasClient.getInstance();
    protected final ChatAdapter chatAdapter = new ChatAdapter();
    /**
     * Set in setUpRoom and null until then.
     */
    protected Fragment roomFragment;
    /** The container of the room's template. */
    protected int content;
    /**
     * Null when setUpRoom never ran, hence the check in onDestroy.
     */
    private Unbinder unbinder;

    /** Shows a co-hosting call's failure. */
    protected final CCBarLeyCallBack<Void> barLeyCallBack = new CCBarLeyCallBack<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
        }

        @Override
        public void onFailure(String errMsg) {
            Toast.makeText(RoomActivity.this, errMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /** Shows the layout, binds it, lists the chat so far and shows the room's template. */
    protected void setUpRoom(int layout, int container, int chatListId) {
        // The layout must be set before ButterKnife binds views to it.
        setContentView(layout);
        content = container;
        unbinder = ButterKnife.bind(this);
        RecyclerView chatList = findViewById(chatListId);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatList.setAdapter(chatAdapter);
        chatAdapter.setChats(InteractSessionManager.getInstance().getChats());
        // Without an interact bean the template counts as 1; 2 gives MainVideoFragment, 4 gives
        // TilingFragment, and every other value gives LectureFragment.
        int template = client.getInteractBean() == null ? 1 : client.getInteractBean().getTemplate();
        roomFragment = template == 2 ? new MainVideoFragment() : template == 4 ? new TilingFragment() : new LectureFragment();
        // commitNow attaches the fragment before this returns, so calls made right after setUpRoom
        // reach it.
        getSupportFragmentManager().beginTransaction().replace(container, roomFragment).commitNow();
        // Registered last, after the views and fragment exist, so sticky events delivered at
        // registration find them ready; the subclass must declare a @Subscribe method, because
        // EventBus rejects registering a class that has none.
        EventBus.getDefault().register(this);
    }

    protected LectureFragment lecture() {
        // Null for the main video and tiling templates, so every caller checks before use.
        return roomFragment instanceof LectureFragment ? (LectureFragment) roomFragment : null;
    }

    /** Why the camera and the microphone are asked for; the user goes on or cancels. */
    void showRationale(final PermissionRequest request) {
        // request.proceed asks for the permissions again, and request.cancel gives up.
        new AlertDialog.Builder(this).setMessage(R.string.room_permission_needed)
                .setPositiveButton(android.R.string.ok, (d, w) -> request.proceed())
                .setNegativeButton(android.R.string.cancel, (d, w) -> request.cancel())
                .show();
    }

    void onNeverAskAgain() {
        Toast.makeText(this, R.string.room_permission_needed, Toast.LENGTH_SHORT).show();
    }

    /** Sends the input's text to the room's chat. */
    protected void sendChat(EditText input) {
        String msg = input.getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            client.socketsendMsg(msg);
            // The input is cleared only after a successful send; a rejected message stays in the
            // field for editing.
            input.setText("");
        } catch (ChatMsgIllegalException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Picks a picture to send to the chat. */
    void openImg() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker is cancelled.
        Uri uri = data == null ? null : data.getData();
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && uri != null) {
            try {
                // The picture is sent by its content URI string.
                client.socketsendPic(uri.toString());
            } catch (ChatMsgIllegalException | JSONException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void showUsers(UserListPopup.OnUserClickListener listener) {
        UserListPopup.show(this, InteractSessionManager.getInstance().getUsers(), listener);
    }

    /** Starts the local camera and microphone stream. */
    protected void createLocalStream() {
        try {
            // A camera or microphone failure shows a toast and the user stays in the room.
            client.createLocalStream(this, 0, true);
        } catch (StreamException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Publishes the local stream to the room. */
    protected void publish() {
        client.publish(false, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Toast.makeText(RoomActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Handles the room events every role shows: chat, users, being put out. */
    @SuppressWarnings("unchecked")
    protected void onRoomEvent(MyEBEvent event) {
        // The type of obj depends on what: a ChatMessage for the chat events and an ArrayList of
        // CCUser for the user list.
        switch (event.what) {
            case InteractSessionManager.EVENT_CHAT:
            case InteractSessionManager.EVENT_CHAT_IMAGE:
                chatAdapter.add((ChatMessage) event.obj);
                break;
            case InteractSessionManager.EVENT_USER_LIST:
                List<CCUser> users = (ArrayList<CCUser>) event.obj;
                // The lecture template has no user views, so there the list is ignored.
                if (roomFragment instanceof MainVideoFragment) {
                    ((MainVideoFragment) roomFragment).updateUsers(users);
                } else if (roomFragment instanceof TilingFragment) {
                    ((TilingFragment) roomFragment).updateUsers(users);
                }
                break;
            case InteractSessionManager.EVENT_KICK_OUT:
                Toast.makeText(this, R.string.room_kicked_out, Toast.LENGTH_SHORT).show();
                // Finishing leads to onDestroy, which unregisters from EventBus.
                finish();
                break;
            default:
                break;
        }
    }

    void showDrawStyle() {
        if (lecture() != null) {
            lecture().showPaint();
        }
    }

    void drawClear() {
        if (lecture() != null) {
            lecture().doClear();
        }
    }

    void docBack() {
        if (lecture() != null) {
            lecture().docBack();
        }
    }

    void docForward() {
        if (lecture() != null) {
            lecture().docForward();
        }
    }

    void showActionBar() {
        toggleTopAndBottom();
    }

    protected static void toggle(View view) {
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** Leaves the room and closes the screen. */
    void close() {
        // The leave result is ignored, and the screen closes without waiting for it.
        client.leave(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }
        });
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further event is delivered to the closing
        // screen.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
