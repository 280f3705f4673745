/*
 * Keeps only the users whose lianmai status is 3 from each list it is given and shows one cell
 * with the user's name for each. MainVideoFragment uses it for the small videos below the main
 * one.
 */
package com.bokecc.ccsskt.example.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bokecc.sskt.base.bean.CCUser;
import com.talrivel.jineng.R;

import java.util.ArrayList;
import java.util.List;

/** The users on the mic (lianmai status 3) of a room, one cell each with the user's name. */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {

    private final List<CCUser> users = new ArrayList<>();

    /** Keeps the users of the list that are on the mic. */
    public void setUsers(List<CCUser> list) {
        // Each call replaces the whole list. Users of any other status are dropped, so an empty
        // list, or one with no user at status 3, leaves no cells.
        users.clear();
        for (CCUser user : list) {
            if (user.getLianmaiStatus() == 3) {
                users.add(user);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Positions count only the kept users, in the order of the given list.
     */
    public CCUser getItem(int position) {
        return users.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(users.get(position).getUserName());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.id_room_video_name);
        }
    }
}
