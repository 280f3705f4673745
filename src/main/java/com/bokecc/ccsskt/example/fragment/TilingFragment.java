/*
 * Shows the room's users in a vertical list through a VideoAdapter, and passes a tap on the room's
 * bars to the hosting activity when that activity is a RoomHost. The adapter is made once with the
 * fragment and outlives its views. Each new view is bound, given that adapter and filled from the
 * session's current users; later lists arrive through updateUsers.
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
import android.widget.FrameLayout;

import com.bokecc.ccsskt.example.adapter.VideoAdapter;
import com.bokecc.ccsskt.example.interact.InteractSessionManager;
import com.bokecc.sskt.base.bean.CCUser;
import com.talrivel.jineng.R;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** The tiled template: every user on the mic in one grid; a tap shows or hides the room's bars. */
public class TilingFragment extends Fragment {

    RecyclerView mVideos;
    FrameLayout mReceiveClick;

    /**
     * Set in onCreateView and released in onDestroyView, so onDestroyView expects a view to have
     * been created first.
     */
    private Unbinder unbinder;
    private final VideoAdapter adapter = new VideoAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_tiling, container, false);
        unbinder = ButterKnife.bind(this, view);
        mVideos.setLayoutManager(new LinearLayoutManager(getContext()));
        mVideos.setAdapter(adapter);
        // Fills the list from the session, so a view made again in the middle of a class still
        // shows users reported before it existed.
        adapter.setUsers(InteractSessionManager.getInstance().getUsers());
        return view;
    }

    /** The room's users changed: shows those on the mic. */
    public void updateUsers(List<CCUser> users) {
        adapter.setUsers(users);
    }

    void animateTopAndBottom() {
        // Does nothing when the fragment is detached (getActivity() is null) or when its activity
        // is not a RoomHost.
        if (getActivity() instanceof RoomHost) {
            ((RoomHost) getActivity()).toggleTopAndBottom();
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }
}
