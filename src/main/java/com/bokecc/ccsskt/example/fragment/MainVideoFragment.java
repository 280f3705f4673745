/*
 * Splits the room's users on the mic (lianmai status 3) into one main video and a horizontal row
 * of small ones. This is done from the InteractSessionManager user list when the view is built and
 * again on each later updateUsers call. The main user gets the name and the status icons, taken
 * from its UserSetting and its lock flag. The row is a VideoAdapter, which filters its list by
 * status 3 again. showPopup lists the main user and then the row, and animateTopAndBottom flips
 * the host's bars when the host is a RoomHost.
 */
package com.bokecc.ccsskt.example.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.ccsskt.example.adapter.VideoAdapter;
import com.bokecc.ccsskt.example.interact.InteractSessionManager;
import com.bokecc.ccsskt.example.popup.UserListPopup;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.UserSetting;
import com.talrivel.jineng.R;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The main-video template: the teacher (or else the first user on the mic) large with name and icons
 * (mic closed, may draw, locked, set up as teacher), the other users on the mic small below.
 */
public class MainVideoFragment extends Fragment {

    RecyclerView mVideos;
    RelativeLayout mMainVideoLayout;
    RelativeLayout mMainVideoTop;
    LinearLayout mTopUserInfoLayout;
    TextView mMainVideoName;
    RelativeLayout mSurfaceContainer;
    RelativeLayout mOtherLayout;
    ImageView mMicClose;
    ImageView mDrawIcon;
    ImageView mLockIcon;
    ImageView mSetUpTeacherIcon;

    private Unbinder unbinder;
    private final VideoAdapter adapter = new VideoAdapter();
    private CCUser mainUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_main_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        mVideos.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mVideos.setAdapter(adapter);
        // Fills the views at once from the session's current users, before any later update.
        updateUsers(InteractSessionManager.getInstance().getUsers());
        return view;
    }

    /** The room's users changed: the teacher on the mic is the main video, the others small. */
    public void updateUsers(List<CCUser> users) {
        // Reset on each call, so with nobody on the mic the top info is hidden and the row is
        // empty.
        mainUser = null;
        List<CCUser> small = new ArrayList<>();
        for (CCUser user : users) {
            if (user.getLianmaiStatus() != 3) {
                continue;
            }
            // The first user on the mic becomes main, and the first role-0 user replaces a main
            // user who is not role 0; the replaced user moves to the row. Example: A (role 1), B
            // (role 0) and C (role 0), all at status 3, give main B and row [A, C].
            if (mainUser == null || (user.getUserRole() == 0 && mainUser.getUserRole() != 0)) {
                if (mainUser != null) {
                    small.add(mainUser);
                }
                mainUser = user;
            } else {
                small.add(user);
            }
        }
        adapter.setUsers(small);
        mMainVideoName.setText(mainUser == null ? "" : mainUser.getUserName());
        mTopUserInfoLayout.setVisibility(mainUser == null ? View.GONE : View.VISIBLE);
        // With no main user the setting is null, and every icon below is hidden.
        UserSetting setting = mainUser == null ? null : mainUser.getUserSetting();
        // mOtherLayout shows when video is not allowed and mMicClose when audio is not allowed;
        // the draw and set-up icons show when those flags are set.
        mOtherLayout.setVisibility(setting != null && !setting.isAllowVideo() ? View.VISIBLE : View.GONE);
        mMicClose.setVisibility(setting != null && !setting.isAllowAudio() ? View.VISIBLE : View.GONE);
        mDrawIcon.setVisibility(setting != null && setting.isAllowDraw() ? View.VISIBLE : View.GONE);
        mSetUpTeacherIcon.setVisibility(setting != null && setting.isSetupTeacher() ? View.VISIBLE : View.GONE);
        mLockIcon.setVisibility(mainUser != null && mainUser.isLock() ? View.VISIBLE : View.GONE);
    }

    /** Names the users on the mic. */
    void showPopup() {
        List<CCUser> onMai = new ArrayList<>();
        if (mainUser != null) {
            // The main user comes first, then the row in adapter order.
            onMai.add(mainUser);
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            onMai.add(adapter.getItem(i));
        }
        UserListPopup.show(getContext(), onMai, null);
    }

    void animateTopAndBottom() {
        // Does nothing when the host activity is not a RoomHost.
        if (getActivity() instanceof RoomHost) {
            ((RoomHost) getActivity()).toggleTopAndBottom();
        }
    }

    @Override
    public void onDestroyView() {
        // The ButterKnife bindings are released before the parent tears the view down.
        unbinder.unbind();
        super.onDestroyView();
    }
}
