/*
 * Renders one conversation's messages as rows placed by sender: the user's own at the end, the
 * partner's at the start with an avatar, and system rows centred. getItemViewType() picks the
 * type, and onCreateViewHolder() turns it into row gravity. onBindViewHolder() fills in text or
 * media and sends clicks to the listeners by adapter position. The adapter reads its own copy of
 * the conversation's list, so callers change the conversation and then call refresh().
 * getMessage() and getPosition() map between rows and message ids.
 */
package com.mingle.twine.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.innovate.ThaiSocial.R;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.twine.adapters.inbox.listener.IceBreakListener;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.audio.AudioPlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first. A message without a sender is a system line
 * (type 0), the signed-in user's messages are type 1 and the partner's type 2. refresh() re-reads
 * the conversation's message list.
 */
public class InboxMessageAdapter extends RecyclerView.Adapter<InboxMessageAdapter.MessageViewHolder> {

    public interface MessageClickListener {
        void onMeetClick(int position);

        void onAvatarClick(View view, int position);
    }

    /**
     * isSentMessage and isTextMessage let the listener choose the long-press actions; sayHi marks
     * an unseen auto-delete media message from the partner.
     */
    public interface MessageActionListener {
        void onLongClick(View view, int position, boolean isSentMessage, boolean isTextMessage);

        void onMediaClick(View view, int position, boolean sayHi);
    }

    public interface RetryListener {
        void onRetry(InboxMessage message);
    }

    static final int TYPE_SYSTEM = 0;
    static final int TYPE_SENT = 1;
    static final int TYPE_RECEIVED = 2;

    private final AudioPlayerManager audioPlayerManager;
    private final Activity activity;
    private final User currentUser;
    private final InboxConversation conversation;
    private final MessageClickListener clickListener;
    private final MessageActionListener actionListener;
    private final IceBreakListener iceBreakListener;
    private final RetryListener retryListener;
    /**
     * Every method reads this list rather than the conversation, and only refresh() refills it.
     */
    private final List<InboxMessage> messages = new ArrayList<>();

    public InboxMessageAdapter(AudioPlayerManager audioPlayerManager, Activity activity, User currentUser,
                               InboxConversation conversation, MessageClickListener clickListener,
                               MessageActionListener actionListener, IceBreakListener iceBreakListener,
                               RetryListener retryListener) {
        this.audioPlayerManager = audioPlayerManager;
        this.activity = activity;
        this.currentUser = currentUser;
        this.conversation = conversation;
        this.clickListener = clickListener;
        this.actionListener = actionListener;
        this.iceBreakListener = iceBreakListener;
        this.retryListener = retryListener;
        refresh();
    }

    public void refresh() {
        // A null conversation or message list leaves the adapter empty; all rows are then redrawn,
        // since changes can be anywhere.
        messages.clear();
        if (conversation != null && conversation.getMessages() != null) {
            messages.addAll(conversation.getMessages());
        }
        notifyDataSetChanged();
    }

    public InboxMessage getMessage(int position) {
        // Positions out of range, NO_POSITION (-1) included, give null instead of throwing.
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    public int getPosition(long messageId) {
        // Linear scan: null entries are skipped, the first match wins, and -1 means no message has
        // that id.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i) != null && messages.get(i).getId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        final InboxMessage message = messages.get(position);
        // A null entry also counts as a system row, which onBindViewHolder then leaves unbound.
        if (message == null || message.getSender() == null) {
            return TYPE_SYSTEM;
        }
        return isSent(message) ? TYPE_SENT : TYPE_RECEIVED;
    }

    private boolean isSent(InboxMessage message) {
        // Matches on inbox user id; with no current user, no message counts as sent.
        return currentUser != null && message.getSender() != null
                && message.getSender().getInboxUserId() == currentUser.getInboxUserId();
    }

    private static boolean isText(InboxMessage message) {
        // Any photo, video, audio or GIF makes a message media; a text message has none of them.
        return message.getPhotoInfo() == null && message.getVideoInfo() == null && message.getAudioInfo() == null
                && message.getGiphyContent() == null;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_inbox_message_item, parent, false);
        // The item layout's root has to be a LinearLayout for this cast. The view type is fixed
        // per holder, so a recycled row keeps its side.
        final LinearLayout row = (LinearLayout) view;
        row.setGravity(viewType == TYPE_SENT ? Gravity.END : viewType == TYPE_SYSTEM ? Gravity.CENTER : Gravity.START);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        final InboxMessage message = messages.get(position);
        if (message == null) {
            return;
        }
        final int type = getItemViewType(position);
        final boolean sent = type == TYPE_SENT;
        holder.avatar.setVisibility(type == TYPE_RECEIVED ? View.VISIBLE : View.GONE);
        // getSender() is non-null here, because getItemViewType only gives TYPE_RECEIVED to a
        // message that has a sender.
        if (type == TYPE_RECEIVED && !TextUtils.isEmpty(message.getSender().getPhoto())) {
            Glide.with(activity).load(message.getSender().getPhoto()).into(holder.avatar);
        }
        holder.content.setText(isText(message) ? message.getContent() : activity.getString(R.string.tw_chat_media));

        String mediaUrl = null;
        if (message.getPhotoInfo() != null) {
            // Media source order: photo first (a non-empty local path before the server URL), then
            // GIF, then video thumbnail; audio gets no media view.
            mediaUrl = !TextUtils.isEmpty(message.getLocalPhotoPath()) ? message.getLocalPhotoPath() : message.getPhotoInfo().getUrl();
        } else if (message.getGiphyContent() != null) {
            mediaUrl = message.getGiphyContent().getOriginalUrl();
        } else if (message.getVideoInfo() != null) {
            mediaUrl = message.getVideoInfo().getThumbnailUrl();
        }
        holder.media.setVisibility(mediaUrl != null ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(mediaUrl)) {
            Glide.with(activity).load(mediaUrl).into(holder.media);
        }
        // Retry shows only on the user's own local message whose status is STATUS_FAILED.
        holder.retry.setVisibility(sent && message.isLocal() && message.getStatus() == InboxMessage.STATUS_FAILED ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> {
            // Position is read at click time because rows can shift after binding; a row being
            // removed has NO_POSITION and is ignored.
            final int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Meet messages go to onMeetClick, other media goes to onMediaClick, and a plain text
            // click does nothing.
            if (message.isMeetMessage()) {
                clickListener.onMeetClick(pos);
            } else if (!isText(message)) {
                // Example: a partner's auto-delete photo with seenAt 0 sends sayHi true. Once
                // seenAt is set, or for the user's own photo, it is false.
                actionListener.onMediaClick(v, pos, !sent && message.getSeenAt() == 0 && message.isAutoDelete());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            final int pos = holder.getAdapterPosition();
            // System rows get no actions, yet returning true still consumes every long press.
            if (pos != RecyclerView.NO_POSITION && type != TYPE_SYSTEM) {
                actionListener.onLongClick(v, pos, sent, isText(message));
            }
            return true;
        });
        holder.avatar.setOnClickListener(v -> clickListener.onAvatarClick(v, holder.getAdapterPosition()));
        // Hands over the message captured at bind time, not one looked up by position.
        holder.retry.setOnClickListener(v -> retryListener.onRetry(message));
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView content;
        final ImageView media;
        final View retry;

        MessageViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.messageAvatar);
            content = view.findViewById(R.id.messageContent);
            media = view.findViewById(R.id.messageMedia);
            retry = view.findViewById(R.id.messageRetry);
        }
    }
}
