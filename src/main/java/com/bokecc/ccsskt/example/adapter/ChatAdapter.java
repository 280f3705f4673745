/*
 * Holds a room's chat messages in the adapter's own list and shows each one as a single text line.
 * Lines whose message is an image become clickable and hand the message content to a listener set
 * by the screen. setChats replaces the whole list, while add appends one message and tells the
 * RecyclerView only about the new last row.
 */
package com.bokecc.ccsskt.example.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bokecc.ccsskt.example.interact.InteractSessionManager.ChatMessage;
import com.talrivel.jineng.R;

import java.util.ArrayList;
import java.util.List;

/** The chat lines of a room: "name: text", an image line names its address. */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

    public interface OnImageClickListener {
        void onImageClick(String url);
    }

    private final List<ChatMessage> chats = new ArrayList<>();
    private OnImageClickListener imageClickListener;

    public void setOnImageClickListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }

    public void setChats(List<ChatMessage> list) {
        // The entries are copied into the adapter's own list, so later adds or removes on the
        // given list do not reach it.
        chats.clear();
        chats.addAll(list);
        notifyDataSetChanged();
    }

    public void add(ChatMessage chat) {
        chats.add(chat);
        // The new message is always the last row, at index size - 1.
        notifyItemInserted(chats.size() - 1);
    }

    public ChatMessage getItem(int position) {
        return chats.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ChatMessage chat = chats.get(position);
        // Example: an image message from name with content u reads "name: [图片] u", and a text
        // message has no marker.
        holder.text.setText(chat.userName + ": " + (chat.image ? "[图片] " : "") + chat.content);
        // Text lines get a null listener, so a reused holder drops the click of an image line
        // bound to it before.
        holder.text.setOnClickListener(!chat.image ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still applies; with
                // none set, the click does nothing.
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(chat.content);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.id_room_chat_text);
        }
    }
}
