/*
 * Maintains the signed-in user's inbox as one in-memory list of InboxConversation objects,
 * mirrored to ConversationCache and kept in step with a remote inbox API reached through
 * RetrofitConnector. init must run before anything else: it stores the user id, app key and token,
 * builds the connector and loads cached conversations, which then triggers an unread-count refresh
 * and either a first page of older conversations or a sync of newer ones. Incoming push payloads
 * for new messages, seen times and deletions are parsed and merged into the same shared
 * conversation objects that sends, fetches and profile updates also mutate. Results are not
 * returned but posted as EventBus events, and the ConversationSyncListener is handed conversation
 * and participant ids when conversations arrive or change. Network calls run on RxJava's io
 * scheduler and many handlers continue on the computation scheduler.
 */
package com.mingle.inbox.repository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mingle.global.http.FileChecksums;
import com.mingle.global.http.MediaTypes;
import com.mingle.global.http.date.DateUtils;
import com.mingle.global.model.response.S3PreSignedPost;
import com.mingle.inbox.api.ConversationCallback;
import com.mingle.inbox.api.ConversationSyncListener;
import com.mingle.inbox.utils.ConversationHelper;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxSeenTime;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.credentials.InboxCredentials;
import com.mingle.inbox.model.eventbus.InboxLocalConversationsLoaded;
import com.mingle.inbox.model.eventbus.InboxNullEvent;
import com.mingle.inbox.model.eventbus.InboxUnreadMessagesCountChangedEvent;
import com.mingle.inbox.model.eventbus.net.InboxBaseEvent;
import com.mingle.inbox.model.eventbus.net.InboxBlockUserEvent;
import com.mingle.inbox.model.eventbus.net.InboxCanSendMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxDeleteConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxDeleteMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetLatestMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetMoreMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetNewConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetOlderConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxLeaveConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxMarkConversationAsSeenEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendReadFlashMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxUnblockUserEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateConversationStatusEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateProfileForConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateProfileForConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadAudioEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadPhotosEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadVideoEvent;
import com.mingle.inbox.model.eventbus.net.NewConversationEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxConversationSeenEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageDeletedEvent;
import com.mingle.inbox.model.request.BaseRequest;
import com.mingle.inbox.model.request.DeleteMessages;
import com.mingle.inbox.model.request.GetLatestMessages;
import com.mingle.inbox.model.request.GetMoreMessages;
import com.mingle.inbox.model.request.GetNewConversations;
import com.mingle.inbox.model.request.GetOlderConversations;
import com.mingle.inbox.model.request.UpdateConversationStatus;
import com.mingle.inbox.model.request.UpdateConversationViewedCount;
import com.mingle.inbox.model.request.message.SendMessageAudio;
import com.mingle.inbox.model.request.message.SendMessageGiphy;
import com.mingle.inbox.model.request.message.SendMessagePhoto;
import com.mingle.inbox.model.request.message.SendMessageText;
import com.mingle.inbox.model.request.message.SendMessageVideo;
import com.mingle.inbox.model.response.GetMessagesResponse;
import com.mingle.inbox.model.response.GetUnreadConversationCountResponse;
import com.mingle.inbox.model.response.SendMessageResponse;
import com.mingle.inbox.net.RetrofitConnector;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ScopeProvider;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Public entry points return nothing; callers learn outcomes by subscribing to the EventBus events
 * posted here, whose status is "success", "failed" or, for a few guard failures, "null". Guards
 * that find no context, or a user id of zero or less, usually post InboxNullEvent instead of
 * calling the server.
 */
public class ConversationManager {
    /**
     * Set by the first getInstance call and never replaced, so a context, credentials or listener
     * passed to later calls are ignored.
     */
    private static ConversationManager instance;
    /**
     * Held weakly so the manager does not keep the context alive; once it is cleared, most public
     * methods bail out through their guard checks.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Called without a null check in syncParticipants and mergeConversationAsync, so it is
     * expected to be non-null.
     */
    private final ConversationSyncListener listener;
    /**
     * Persistent copy of the conversations. getConversation falls back to it only while the
     * in-memory list is empty, and most handlers save the changed conversation here right after
     * mutating it.
     */
    private final ConversationCache cache;
    private final InboxCredentials credentials;
    /**
     * Conversation ids being fetched because a message arrived for a conversation not yet known
     * locally. While an id is listed, notifyMessageCreated posts no InboxMessageCreatedEvent for
     * it and further messages start no second fetch. The id is removed in the merge branch of
     * onNewConversationFetched, or by updateProfilesForConversation, which then posts the
     * held-back event.
     */
    private final List<Integer> pendingConversationIds = new ArrayList<>();
    /**
     * Null until init runs; every server call dereferences it, so those methods need init first.
     */
    private RetrofitConnector connector;
    /**
     * Zero until init; the guards treat any value of zero or less as no signed-in user.
     */
    private int userId;
    private String appKey;
    /**
     * Counts unread conversations, not messages. onUnreadCountLoaded overwrites it with the server
     * figure; between refreshes it is raised when a conversation turns unread and lowered when one
     * is marked read or left.
     */
    private int unreadCount;
    /**
     * Shared list that lookups, merges and sends all touch. getConversations creates it lazily,
     * clearConversations drops it to null, and ConversationHelper.sortConversations is rerun after
     * most insertions and time changes.
     */
    private ArrayList<InboxConversation> conversations;
    /**
     * Read each time a request object is built, so setAuthToken affects every request created
     * afterwards.
     */
    private String authToken;

    /**
     * Only stores configuration: the storage credentials reach RetrofitConnector later in init,
     * while the cache is opened with the context right away.
     */
    private ConversationManager(Context context, boolean useLiveEnv, String instanceName, String accessKeyId, String secretKey, String region, String bucketName, ConversationSyncListener listener) {
        contextRef = new WeakReference<>(context);
        credentials = new InboxCredentials(useLiveEnv, instanceName, accessKeyId, secretKey, region, bucketName);
        cache = new ConversationCache(contextRef.get());
        this.listener = listener;
    }

    /**
     * Lazily creates the single instance on the first call; later calls return that instance
     * whatever arguments they pass.
     */
    public static ConversationManager getInstance(Context context,
                                                  boolean useLiveEnv,
                                                  String instanceName,
                                                  String accessKeyId,
                                                  String secretKey,
                                                  String region,
                                                  String bucketName,
                                                  ConversationSyncListener listener) {
        if (instance == null) {
            instance = new ConversationManager(context, useLiveEnv, instanceName, accessKeyId, secretKey, region, bucketName, listener);
        }
        return instance;
    }

    /**
     * Swaps a message's sender stub for the full InboxUser object with the same id, checking the
     * signed-in user first and then the other users, so later profile updates made on those
     * objects also show on the message. A null sender, or an id matching nobody, leaves the
     * message untouched.
     */
    private void assignSender(InboxUser currentUser, ArrayList<InboxUser> users, InboxMessage message) {
        if (message.getSender() == null) {
            return;
        }

        if (currentUser != null && message.getSender().getId() == currentUser.getId()) {
            message.setSender(currentUser);
        } else if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                if (message.getSender().getId() == users.get(i).getId()) {
                    message.setSender(users.get(i));
                    return;
                }
            }
        }
    }

    // Inserts the message in id order and returns its position, or -1 when it is already present
    private int addMessageToConversation(InboxConversation conversation, InboxMessage message) {
        // Worked example with ids [3, 5, 9] and a new message 7 from another user: at i = 2 the
        // entry 9 is larger and its left neighbour 5 is smaller, so 7 is inserted at index 2,
        // giving [3, 5, 7, 9], and 2 is returned.
        int index = -1;

        // Timestamp strings of one fixed format compare chronologically as text, so compareTo is
        // enough to keep the conversation's last-message time at its newest value.
        String createdAt = message.getCreatedAt();
        if (conversation.getLastMessageCreatedAt() == null || conversation.getLastMessageCreatedAt().compareTo(createdAt) < 0) {
            conversation.setLastMessageCreatedAt(message.getCreatedAt());
        }

        ArrayList<InboxMessage> messageList = conversation.getMessages();
        if (messageList.size() > 0) {
            // The scan runs from the newest end because a new message usually belongs there, so
            // the common case ends at the first step. Null entries are skipped.
            for (int i = messageList.size() - 1; i >= 0; i--) {
                if (messageList.get(i) != null) {
                    long id = message.getId();
                    // An identical id counts as a duplicate: only the sender is refreshed, and -1
                    // tells callers not to bump any counters.
                    if (messageList.get(i).getId() == id) {
                        if (message.getSender() != null) {
                            messageList.get(i).setSender(message.getSender());
                        }
                        return -1;
                    } else if (messageList.get(i).getId() < id) {
                        // Another user's message goes straight after the first smaller id found.
                        if (message.getSender() != null && message.getSender().getId() != userId) {
                            index = i + 1;
                            messageList.add(index, message);
                            return index;
                        } else if (message.getSender() != null && message.getSender().getId() == userId) {
                            if (messageList.get(i).getId() == 0) {
                                // Same content as a local message that has no id yet
                                if ((!TextUtils.isEmpty(message.getText()) && message.getText().equalsIgnoreCase(messageList.get(i).getText()))
                                        || (message.getPhotoInfo() != null && messageList.get(i).getPhotoInfo() != null && message.getPhotoInfo().equals(messageList.get(i).getPhotoInfo())
                                        || (message.getVideoInfo() != null && messageList.get(i).getVideoInfo() != null
                                        && !TextUtils.isEmpty(message.getVideoInfo().getUrl()) && message.getVideoInfo().getUrl().equalsIgnoreCase(messageList.get(i).getVideoInfo().getUrl()))
                                        || (message.getAudioInfo() != null && messageList.get(i).getAudioInfo() != null)
                                        && !TextUtils.isEmpty(message.getAudioInfo().getUrl()) && message.getAudioInfo().getUrl().equalsIgnoreCase(messageList.get(i).getAudioInfo().getUrl()))) {
                                    return -1;
                                }
                            } else {
                                // An own message next to an entry that already has a server id is
                                // inserted after it, like any other message.
                                index = i + 1;
                                messageList.add(index, message);
                                return index;
                            }
                        } else {
                            // A message without a sender is placed after the first smaller id, as
                            // for other users' messages.
                            index = i + 1;
                            messageList.add(index, message);
                            return index;
                        }
                    } else {
                        // The current entry has a larger id, so the new message belongs before it,
                        // but it is inserted only once the entry to its left is smaller; otherwise
                        // the scan continues left. A null left neighbour also defers the insertion
                        // to a later step.
                        if (i > 0 && messageList.get(i - 1) != null && messageList.get(i - 1).getId() < message.getId()) {
                            index = i;
                            messageList.add(index, message);
                            return index;
                        } else if (i == 0) {
                            // Reaching index 0 with every visited id larger means the new message
                            // is the oldest, and it goes to the front.
                            messageList.add(0, message);
                            return 0;
                        }
                    }
                }
            }
        } else {
            // An empty list simply takes the message, and index 0 is returned.
            messageList.add(message);
            index = messageList.size() - 1;
        }

        // Reaching here from a non-empty list means nothing was inserted, for example when every
        // entry is null, and -1 is returned.
        return index;
    }

    /**
     * Decides whether one more page of older messages is needed to fill at least 15 shown
     * messages, and requests it when so; the index argument is passed on as the conversation id.
     * The cursor is the id of the last raw server message, taken before filtering, so dropped
     * messages are not requested again. A null last entry gives 0, which makes fetchMoreMessages
     * pick its own cursor. Example: currentSize 6 with 5 kept messages gives 11, below 15, so
     * fetchMoreMessages runs with currentSize 11 and true is returned. Both callers ensure
     * allMessages is non-empty.
     */
    private boolean shouldFetchMore(int index, List<InboxMessage> filteredMessages, List<InboxMessage> allMessages, int currentSize) {
        int newSize = currentSize + filteredMessages.size();
        long lastId = allMessages.get(allMessages.size() - 1) != null ? allMessages.get(allMessages.size() - 1).getId() : 0L;

        if (newSize < 15) {
            fetchMoreMessages(index, newSize, lastId);
            return true;
        }

        return false;
    }

    // Drops typed messages whose recipients include anyone other than the sender
    private ArrayList<InboxMessage> filterMessages(List<InboxMessage> list) {
        // Null entries and type 0 messages pass through unchanged, as do typed messages with no
        // sender or no recipient list; callers skip the nulls.
        ArrayList<InboxMessage> messages = new ArrayList<>();

        if (list != null) {
            for (InboxMessage message : list) {
                boolean isValid = true;

                // Example: a typed message from sender 5 with recipient ids [5] is kept, while [5,
                // 8] is dropped because 8 is someone other than the sender.
                if (message != null && message.getType() > 0) {
                    InboxUser sender = message.getSender();
                    if (sender != null) {
                        int senderId = sender.getId();
                        boolean findOtherParticipant = false;

                        if (message.getRecipientIds() != null) {
                            for (Integer participantUserId : message.getRecipientIds()) {
                                if (participantUserId != senderId) {
                                    findOtherParticipant = true;
                                    break;
                                }
                            }
                            if (findOtherParticipant) {
                                isValid = false;
                            }
                        }
                    }
                }

                if (isValid) {
                    messages.add(message);
                }
            }
        }

        return messages;
    }

    /**
     * Runs inside Flowable.fromCallable, so a thrown exception reaches the subscriber's error
     * branch. syncNewConversations has already checked that the list is non-empty before get(0)
     * runs here.
     */
    private GetNewConversations buildNewConversationsRequest() throws Exception {
        GetNewConversations request = new GetNewConversations(userId, appKey, authToken);

        // The cursor is the last message id of the first conversation in the sorted list; if that
        // conversation has no messages, the request goes out without a latest-message id.
        if (getConversations().get(0).getMessages() != null && getConversations().get(0).getMessages().size() > 0) {
            String latestMessageId = String.valueOf(getConversations().get(0).getMessages().get(getConversations().get(0).getMessages().size() - 1).getId());
            request.setLatestMessageId(latestMessageId);
        }
        return request;
    }

    /**
     * Returning the call as a Publisher lets flatMap chain it after the request builder, so both
     * steps run on the io scheduler.
     */
    private org.reactivestreams.Publisher<ArrayList<InboxConversation>> fetchNewConversations(GetNewConversations request) throws Exception {
        return connector.getInboxApi().getNewConversations(request.toParameterMap());
    }

    /**
     * Fetches conversations changed since the newest local message. At least one local
     * conversation is needed as a cursor; with an empty list a failed
     * InboxGetNewConversationsEvent is posted, and onConversationsLoaded uses
     * loadOlderConversations for that case instead.
     */
    public void syncNewConversations() {
        if (contextRef.get() == null || userId <= 0 || CollectionUtils.isEmpty(getConversations())) {
            InboxBaseEvent response = new InboxGetNewConversationsEvent();
            response.setStatus("failed");
            EventBus.getDefault().post(response);
            return;
        }

        // subscribeOn puts both the request building and the network call on io; observeOn moves
        // handleNewConversations to the computation scheduler.
        Flowable.fromCallable(this::buildNewConversationsRequest)
                .flatMap(this::fetchNewConversations)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        this::handleNewConversations,
                        throwable -> {
                            InboxBaseEvent response = new InboxGetNewConversationsEvent();
                            response.setStatus("failed");
                            response.setError(throwable);
                            EventBus.getDefault().post(response);
                        });
    }

    /**
     * Merges the server batch into the local list, resorts it, and in the background hands the
     * batch's conversation and participant ids to the listener. Only conversations actually added
     * or updated are saved, and any such change triggers an unread-count refresh. Success is
     * posted for any non-empty batch even when nothing changed; an empty or null batch posts
     * failed.
     */
    private void handleNewConversations(ArrayList<InboxConversation> list) throws Exception {
        if (!CollectionUtils.isEmpty(list)) {
            ArrayList<InboxConversation> uniqueChangedConversations = mergeConversations(list);
            ConversationHelper.sortConversations(getConversations());
            syncParticipantsAsync(list);

            if (!CollectionUtils.isEmpty(uniqueChangedConversations)) {
                if (cache != null) {
                    cache.saveAll(uniqueChangedConversations);
                }

                fetchUnreadCount();
            }

            InboxBaseEvent response = new InboxGetNewConversationsEvent();
            response.setStatus("success");
            EventBus.getDefault().post(response);
        } else {
            InboxBaseEvent response = new InboxGetNewConversationsEvent();
            response.setStatus("failed");
            EventBus.getDefault().post(response);
        }
    }

    /**
     * Moves syncParticipants to the io scheduler so the listener is called off the handler thread;
     * an empty batch is ignored.
     */
    private void syncParticipantsAsync(ArrayList<InboxConversation> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        Completable.fromAction(() -> syncParticipants(list))
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe();
    }

    /**
     * Calls the listener with every conversation id in the batch and the distinct user ids across
     * their user lists, skipping the call when either list is empty.
     */
    private void syncParticipants(ArrayList<InboxConversation> list) throws Exception {
        ArrayList<Integer> conversationIds = extractConversationIds(list);
        ArrayList<Integer> participantIds = collectParticipantIds(list);

        if (CollectionUtils.isEmpty(conversationIds) || CollectionUtils.isEmpty(participantIds)) {
            return;
        }

        listener.notifyUsersRemoved(conversationIds, participantIds);
    }

    /**
     * One id per conversation, in list order, with duplicates kept.
     */
    private ArrayList<Integer> extractConversationIds(ArrayList<InboxConversation> conversations) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < conversations.size(); i++) {
            ids.add(conversations.get(i).getId());
        }
        return ids;
    }

    /**
     * Distinct user ids in first-seen order across all conversations; contains compares the boxed
     * Integers by value. Each conversation's user list is expected to be non-null.
     */
    private ArrayList<Integer> collectParticipantIds(ArrayList<InboxConversation> list) {
        ArrayList<Integer> users = new ArrayList<Integer>();

        for (int i = 0; i < list.size(); i++) {
            InboxConversation conversation = list.get(i);
            for (int j = 0; j < conversation.getUsers().size(); j++) {
                if (!users.contains(conversation.getUsers().get(j).getId())) {
                    users.add(conversation.getUsers().get(j).getId());
                }
            }
        }

        return users;
    }

    /**
     * Splits the batch into conversations not yet listed and known ones. Those not listed, as
     * judged by InboxConversation.equals through contains, are appended with their messages
     * sorted; known ones are merged into the local object with the same id when the server copy
     * carries a message list. The returned list holds the local objects that were added or
     * updated, for caching. A null local list makes the method merge nothing.
     */
    private ArrayList<InboxConversation> mergeConversations(ArrayList<InboxConversation> list) {
        ArrayList<InboxConversation> uniqueChangedConversations = new ArrayList<>();

        if (list != null && conversations != null) {
            for (InboxConversation conversation : list) {
                // Appended at the end; callers resort the whole list afterwards.
                if (!conversations.contains(conversation)) {
                    conversations.add(conversation);
                    ConversationHelper.sortMessages(conversation.getMessages());
                    uniqueChangedConversations.add(conversation);
                    continue;
                }

                // A known conversation whose server copy has a null message list is left untouched
                // and not reported as changed.
                for (InboxConversation localConversation : conversations) {
                    if (localConversation.getId() == conversation.getId() && conversation.getMessages() != null) {
                        copyConversationFields(localConversation, conversation);
                        ConversationHelper.sortMessages(localConversation.getMessages());
                        uniqueChangedConversations.add(localConversation);
                        break;
                    }
                }
            }
        }

        return uniqueChangedConversations;
    }

    /**
     * Overwrites the local conversation's metadata with the server copy but merges messages one at
     * a time through addMessageToConversation, so local messages absent from the source stay and
     * duplicates are skipped. The source message list must be non-null.
     */
    private void copyConversationFields(InboxConversation conversation, InboxConversation source) {
        conversation.setName(source.getName());
        conversation.setType(source.getType());
        conversation.setStatus(source.getStatus());
        conversation.setLastMessageCreatedAt(source.getLastMessageCreatedAt());
        conversation.setSeenTimes(source.getSeenTimes());
        conversation.setCreatedAt(source.getCreatedAt());
        conversation.setOwnerId(source.getOwnerId());
        conversation.setNewMessageCount(source.getNewMessageCount());
        conversation.setUpdatedAt(source.getUpdatedAt());
        for (InboxMessage message : source.getMessages()) {
            if (message != null) {
                addMessageToConversation(conversation, message);
            }
        }
        // Users are merged into the existing objects rather than replaced, which keeps the
        // references held by messages valid.
        mergeUsers(conversation, conversation.getUsers(), source.getUsers());
    }

    /**
     * Refreshes profile fields of local users from the server list by id. Server users missing
     * locally are not added; a null local list adopts the server list wholesale, and a null server
     * list changes nothing.
     */
    private void mergeUsers(InboxConversation conversation, ArrayList<InboxUser> users, ArrayList<InboxUser> updatedUsers) {
        if (updatedUsers == null) {
            return;
        }
        if (users == null) {
            conversation.setUsers(updatedUsers);
            return;
        }

        for (int i = 0; i < users.size(); i++) {
            for (int j = 0; j < updatedUsers.size(); j++) {
                InboxUser user = users.get(i);
                InboxUser updatedUser = updatedUsers.get(j);
                if (user != null && updatedUser != null && user.getId() == updatedUser.getId()) {
                    user.setPhoto(updatedUser.getPhoto());
                    user.setAge(updatedUser.getAge());
                    user.setGender(updatedUser.getGender());
                    user.setLocation(updatedUser.getLocation());
                    // Name and user id are filled in only while the local entry lacks both, so a
                    // name already present locally is kept.
                    if (user.getUserId() == 0 && TextUtils.isEmpty(user.getName())) {
                        user.setUserId(updatedUser.getUserId());
                        user.setName(updatedUser.getName());
                    }
                }
            }
        }
    }

    /**
     * Applies a pushed message that has a sender. For a known conversation it updates seen times,
     * inserts the message, marks the conversation unread and raises the counter when needed, saves
     * and resorts, then posts InboxMessageCreatedEvent unless a fetch is pending. For an unknown
     * conversation it starts a single fetch instead.
     */
    private void handleIncomingMessage(InboxMessage message, InboxConversation conversation) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        if (conversation != null) {
            // True whenever the sender is not the signed-in user, whether or not the conversation
            // is a group.
            boolean isIncomingGroupMessage = message.getSender().getId() != userId;

            if (isIncomingGroupMessage) {
                // Sending a message implies the sender has seen the conversation up to it, so
                // their seen time moves to the message's creation time. If the list exists but has
                // no entry for this sender, none is added.
                ArrayList<InboxSeenTime> seenTimes = conversation.getSeenTimes();
                if (seenTimes != null) {
                    for (int j = 0; j < seenTimes.size(); j++) {
                        if (seenTimes.get(j).getUserId() == message.getSender().getId()) {
                            seenTimes.get(j).setSeenAt(message.getCreatedAt());
                            break;
                        }
                    }
                } else {
                    // Without any seen times, a new list is built holding just this sender.
                    seenTimes = new ArrayList<>();
                    InboxSeenTime seenTime = new InboxSeenTime();
                    seenTime.setUserId(message.getSender().getId());
                    seenTime.setSeenAt(message.getCreatedAt());
                    seenTimes.add(seenTime);
                }
                conversation.setSeenTimes(seenTimes);

                // Recomputes which own message each participant has seen, using the updated times.
                updateSeenTimes(conversation);
                conversation.setLastMessageCreatedAt(message.getCreatedAt());
            }

            // A duplicate (-1) changes neither the new-message count nor the unread status.
            int index = addMessageToConversation(conversation, message);
            if (index != -1) {
                conversation.setNewMessageCount(conversation.getNewMessageCount() + 1);
                // The counter is per conversation, so it rises only when this conversation moves
                // from not unread to unread; the signed-in user's own messages do not raise it.
                if (isIncomingGroupMessage && !ConversationHelper.isUnread(conversation)) {
                    conversation.setStatus("unread");
                    unreadCount++;
                    EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
                }
            }

            if (cache != null) {
                cache.save(conversation);
            }

            ConversationHelper.sortConversations(getConversations());
            notifyMessageCreated(message.getConversationId(), false);
        } else {
            // The conversation is not known locally yet, so it is fetched with fetchLatest false;
            // the pending list keeps a burst of messages for it from starting parallel fetches.
            int conversationId = message.getConversationId();
            if (!pendingConversationIds.contains(conversationId)) {
                pendingConversationIds.add(conversationId);
                fetchConversation(message.getConversationId(), false, 0);
            }
        }
    }

    /**
     * Applies a pushed message without a sender, such as a rename or a member leaving. Unlike
     * handleIncomingMessage, it marks the conversation unread unless it is already unread or left,
     * and it passes true as isSender when notifying.
     */
    private void handleSystemMessage(InboxMessage message, InboxConversation conversation) {
        if (conversation != null) {
            if (message.getText() != null) {
                // A rename is recognised by this marker appearing after the start of the text.
                int startIndex = message.getText().lastIndexOf(" named the conversation: ");
                if (startIndex > 0) {
                    String conversationName = message.getText().substring(startIndex);
                    // Keeps what follows the first double quote, minus the final character.
                    // Example: 'X named the conversation: "Trip"' gives the suffix ' named the
                    // conversation: "Trip"', then 'Trip"', then 'Trip'. Without a quote, indexOf
                    // returns -1, so the whole suffix minus its last character becomes the name.
                    conversationName = conversationName.substring(conversationName.indexOf('"') + 1, conversationName.length() - 1);
                    conversation.setName(conversationName);
                }
            }

            conversation.setLastMessageCreatedAt(message.getCreatedAt());

            // Only an insertion past index 0 raises the count; a duplicate (-1) and an insertion
            // at the front do not.
            if (addMessageToConversation(conversation, message) > 0) {
                conversation.setNewMessageCount(conversation.getNewMessageCount() + 1);
            }

            // A conversation the user has left stays in the left state instead of becoming unread.
            if (!"left".equalsIgnoreCase(conversation.getStatus()) && !ConversationHelper.isUnread(conversation)) {
                conversation.setStatus("unread");
                unreadCount++;
                EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
            }

            if (cache != null) {
                cache.save(conversation);
            }
            ConversationHelper.sortConversations(getConversations());

            // A member leaving changes the participant list, so the conversation is fetched again
            // and merged through mergeConversation.
            if (!TextUtils.isEmpty(message.getText()) && message.getText().toLowerCase().contains("JUST_LEFT_CONVERSATION".toLowerCase())) {
                fetchConversationForMessage(message, userId, 0);
            }

            notifyMessageCreated(message.getConversationId(), true);
        } else {
            // Unknown conversation: it is fetched once, with fetchLatest true passed on as the
            // isSender flag of the later listener call and event.
            int conversationId = message.getConversationId();
            if (!pendingConversationIds.contains(conversationId)) {
                pendingConversationIds.add(conversationId);
                fetchConversation(message.getConversationId(), true, 0);
            }
        }
    }

    /**
     * Refetches a conversation after a system message. The userId parameter shadows the field and
     * is what the guard checks; a failure retries through retryFetchConversation.
     */
    private void fetchConversationForMessage(InboxMessage message, int userId, int retryCount) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        BaseRequest request = new BaseRequest(userId, appKey, authToken);
        connector.getInboxApi().getConversation(message.getConversationId(), request.toParameterMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        this::mergeConversation,
                        throwable -> retryFetchConversation(retryCount, message, userId, throwable));
    }

    /**
     * Merges into the local conversation only; a conversation unknown locally, or known with id 0,
     * is ignored. After merging it recomputes seen messages, saves, and hands participant ids to
     * the listener.
     */
    private void mergeConversation(InboxConversation conversation) throws Exception {
        InboxConversation localConversation = getConversation(conversation.getId());
        if (localConversation != null && localConversation.getId() != 0) {
            copyConversationFields(localConversation, conversation);
            ConversationHelper.sortMessages(localConversation.getMessages());
            updateSeenTimes(localConversation);
            if (cache != null) {
                cache.save(localConversation);
            }
            notifyConversationUpdated(localConversation.getId(), false);
        }
    }

    /**
     * With attempts counted from 0, counts 0, 1 and 2 each retry, so at most four requests are
     * made and the last failure is dropped.
     */
    private void retryFetchConversation(int retryCount, InboxMessage message, int userId, Throwable throwable) throws Exception {
        if (retryCount < 3) {
            fetchConversationForMessage(message, userId, retryCount + 1);
        }
    }

    /**
     * Entry point for a raw new-message push payload. ConversationHelper parses it, and a payload
     * that yields no message is ignored. The local lookup runs on io and the message is applied on
     * computation.
     */
    public void handlePushEvent(String pusherEvent) {
        InboxMessage newMessage = ConversationHelper.parseMessage(pusherEvent);
        if (newMessage != null) {
            Single.fromCallable(() -> findConversationOrNew(newMessage))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe(conversation -> handlePushMessage(newMessage, conversation));
        }
    }

    /**
     * An RxJava 2 Single cannot emit null, so an unknown conversation is returned as an empty
     * InboxConversation with id 0, which handlePushMessage turns back into null.
     */
    private InboxConversation findConversationOrNew(InboxMessage message) throws Exception {
        InboxConversation conversation = getConversation(message.getConversationId());
        return conversation == null ? new InboxConversation() : conversation;
    }

    private void handlePushMessage(InboxMessage message, InboxConversation conversation) throws Exception {
        // Id 0 marks the placeholder from findConversationOrNew; a stored conversation that also
        // has id 0 is likewise treated as unknown.
        if (conversation != null && conversation.getId() == 0) {
            conversation = null;
        }

        // The sender decides the path: messages with one go to handleIncomingMessage, messages
        // without one are handled as system messages.
        if (message.getSender() != null) {
            ArrayList<InboxUser> users = conversation == null ? null : conversation.getUsers();
            if (users != null) {
                // The stub sender is replaced by the conversation's user object with the same id,
                // so profile data and later updates are shared; if several match, the last one
                // wins.
                for (InboxUser user : users) {
                    if (user != null && user.getId() == message.getSender().getId()) {
                        message.setSender(user);
                    }
                }
            }

            handleIncomingMessage(message, conversation);
        } else {
            handleSystemMessage(message, conversation);
        }
    }

    /**
     * Tells the server the conversation was seen; the local unseen flag is cleared only after the
     * server confirms. Both outcomes post InboxMarkConversationAsSeenEvent with the conversation
     * id.
     */
    public void markConversationSeen(InboxConversation conversation) {
        if (contextRef.get() == null || userId <= 0 || conversation == null) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }
        BaseRequest request = new BaseRequest(userId, appKey, authToken);
        connector.getInboxApi().markConversationAsSeen(conversation.getId(), request.toParameterMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(() -> {
                    conversation.setUnseen(false);
                    InboxMarkConversationAsSeenEvent response = new InboxMarkConversationAsSeenEvent();
                    response.setStatus("success");
                    response.setConversationId(conversation.getId());
                    EventBus.getDefault().post(response);
                }, throwable -> {
                    InboxMarkConversationAsSeenEvent response = new InboxMarkConversationAsSeenEvent();
                    response.setStatus("failed");
                    response.setConversationId(conversation.getId());
                    response.setError(throwable);
                    EventBus.getDefault().post(response);
                });
    }

    /**
     * Reports to the server that a flash message was read and echoes the message back in
     * InboxSendReadFlashMessageEvent; the failure event carries no error.
     */
    public void sendReadFlashMessage(InboxMessage message) {
        if (contextRef.get() == null || userId <= 0 || message == null) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        BaseRequest request = new BaseRequest(userId, appKey, authToken);
        connector.getInboxApi().sendReadFlashMessage(message.getId(), request.toParameterMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(() -> {
                    InboxSendReadFlashMessageEvent response = new InboxSendReadFlashMessageEvent();
                    response.setStatus("success");
                    response.setMessage(message);
                    EventBus.getDefault().post(response);
                }, throwable -> {
                    InboxSendReadFlashMessageEvent response = new InboxSendReadFlashMessageEvent();
                    response.setStatus("failed");
                    response.setMessage(message);
                    EventBus.getDefault().post(response);
                });
    }

    /**
     * Lấy số lượng cuộc trò chuyện chưa đọc hiện tại.
     *
     * @return Số lượng cuộc trò chuyện chưa đọc.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The lock covers only the lazy creation; callers receive the live list itself, which many
     * handlers then mutate.
     */
    public synchronized ArrayList<InboxConversation> getConversations() {
        if (conversations == null) {
            conversations = new ArrayList<InboxConversation>();
        }
        return conversations;
    }

    /**
     * Replaces the contents of the existing list rather than the list object, so references
     * obtained earlier from getConversations stay current. A null argument leaves the list as it
     * was.
     */
    private void setConversations(List<InboxConversation> conversationList) {
        if (this.conversations == null) {
            this.conversations = new ArrayList<InboxConversation>();
        }
        if (conversationList != null) {
            this.conversations.clear();
            this.conversations.addAll(conversationList);

            ConversationHelper.sortConversations(this.conversations);
        }
    }

    /**
     * Fetches the server's number of unread conversations; a failed guard returns silently and
     * errors are only printed.
     */
    private void fetchUnreadCount() {
        if (contextRef.get() == null || userId <= 0) {
            return;
        }

        BaseRequest request = new BaseRequest(userId, appKey, authToken);
        connector.getInboxApi().getNumberOfUnreadConversations(userId, request.toParameterMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        this::onUnreadCountLoaded,
                        Throwable::printStackTrace
                );
    }

    /**
     * The server's figure replaces any local increments or decrements made since the last refresh.
     */
    private void onUnreadCountLoaded(GetUnreadConversationCountResponse response) throws Exception {
        unreadCount = response.getCount();
        EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
    }

    /**
     * Looks in the in-memory list first; the cache is consulted only while that list is empty,
     * such as before cached conversations have loaded, so an id missing from a non-empty list is
     * not looked up in the cache.
     */
    public InboxConversation getConversation(int conversationId) {
        if (getConversations() != null && getConversations().size() > 0) {
            return ConversationHelper.findConversation(conversationId, getConversations());
        }
        if (cache != null) {
            return cache.getConversation(conversationId);
        }
        return null;
    }

    /**
     * Finds the conversation with the given inbox user through ConversationHelper, searching only
     * the in-memory list.
     */
    public InboxConversation findConversation(int inboxUserId) {
        return ConversationHelper.findConversationByUser(inboxUserId, getConversations());
    }

    /**
     * Completable.fromAction without subscribeOn runs updateViewedCount on the calling thread;
     * only the network call inside moves to io.
     */
    public void markConversationViewed(InboxConversation conversation) {
        if (contextRef.get() == null || userId <= 0 || conversation == null) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        Completable.fromAction(() -> updateViewedCount(conversation))
                .subscribe();
    }

    /**
     * The model computes the new view count for the signed-in user's entry, and nothing is sent
     * when it is zero or less. After the server accepts it, the user's own seen time is set to
     * now.
     */
    private void updateViewedCount(InboxConversation conversation) throws Exception {
        int newViewedCount = conversation.getNewViewedCount(getUserFor(conversation));
        if (newViewedCount > 0) {
            UpdateConversationViewedCount request = new UpdateConversationViewedCount(userId, appKey, authToken);
            request.setNewViewedCount(String.valueOf(newViewedCount));
            connector.getInboxApi().updateConversationViewedCount(conversation.getId(), request.toParameterMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe(() -> setSelfSeenTime(conversation));
        }
    }

    /**
     * Updates only the signed-in user's existing seen-time entry; without a list, or without an
     * entry for this user, nothing changes.
     */
    private void setSelfSeenTime(InboxConversation conversation) throws Exception {
        ArrayList<InboxSeenTime> seenTimes = conversation.getSeenTimes();
        if (seenTimes == null) {
            return;
        }

        for (int i = 0; i < seenTimes.size(); i++) {
            if (seenTimes.get(i).getUserId() == userId) {
                // Uses the same pattern string that updateSeenTimes parses, so this value can be
                // compared with message creation times.
                String currentTime = DateUtils.format(DateUtils.now(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                seenTimes.get(i).setSeenAt(currentTime);
                break;
            }
        }
    }

    /**
     * Fetches one conversation by id, retrying through onNewConversationError; fetchLatest is
     * passed through unchanged to the listener call and events.
     */
    private void fetchConversation(int conversationId, boolean fetchLatest, int retryCount) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        BaseRequest request = new BaseRequest(userId, appKey, authToken);
        connector.getInboxApi().getConversation(conversationId, request.toParameterMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        conversation -> onNewConversationFetched(conversationId, fetchLatest, conversation),
                        throwable -> onNewConversationError(retryCount, conversationId, fetchLatest, throwable));
    }

    /**
     * A conversation missing locally, or present only with id 0, is inserted at the top; its
     * participants go to the listener, the counter rises if it is unread, and it is saved. A known
     * one is merged, the counter rises only if it just became unread, its pending id is cleared
     * and InboxMessageCreatedEvent is posted. Either way the list is resorted and a successful
     * NewConversationEvent follows.
     */
    private void onNewConversationFetched(int conversationId, boolean fetchLatest, InboxConversation conversation) throws Exception {
        if (conversation == null) {
            return;
        }

        // Server order is not relied on; messages are sorted before the conversation is stored or
        // merged.
        ConversationHelper.sortMessages(conversation.getMessages());

        InboxConversation localConversation = getConversation(conversationId);

        // In this branch any pending id stays listed, so notifyMessageCreated keeps quiet until
        // updateProfilesForConversation clears the id and posts the event.
        if (localConversation == null || localConversation.getId() == 0) {
            getConversations().add(0, conversation);
            notifyConversationUpdated(conversation.getId(), fetchLatest);

            if (ConversationHelper.isUnread(conversation)) {
                unreadCount++;
                EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
            }

            if (cache != null) {
                cache.save(conversation);
            }
        } else {
            // Captured before copying, since copyConversationFields overwrites the status.
            boolean isLocalConversationUnread = ConversationHelper.isUnread(localConversation);
            copyConversationFields(localConversation, conversation);
            ConversationHelper.sortMessages(localConversation.getMessages());

            // Counting only the change from not unread to unread keeps one conversation from
            // raising the counter twice.
            if (!isLocalConversationUnread && ConversationHelper.isUnread(conversation)) {
                unreadCount++;
                EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
            }

            if (cache != null) {
                cache.save(localConversation);
            }

            // Removed before notifyMessageCreated, which posts nothing while the id is still
            // pending.
            pendingConversationIds.remove(Integer.valueOf(localConversation.getId()));

            notifyMessageCreated(conversationId, fetchLatest);
        }
        ConversationHelper.sortConversations(getConversations());

        InboxBaseEvent response = new NewConversationEvent(conversationId);
        response.setStatus("success");
        EventBus.getDefault().post(response);
    }

    /**
     * Same bound as retryFetchConversation, up to four attempts, after which a failed
     * NewConversationEvent is posted.
     */
    private void onNewConversationError(int retryCount, int conversationId, boolean fetchLatest, Throwable throwable) throws Exception {
        if (retryCount < 3) {
            fetchConversation(conversationId, fetchLatest, retryCount + 1);
        } else {
            InboxBaseEvent response = new NewConversationEvent(conversationId);
            response.setStatus("failed");
            EventBus.getDefault().post(response);
        }
    }

    /**
     * Blocks another user: the userId parameter is the user being blocked, while this.userId is
     * the signed-in user. A failed guard posts status "null". On success the server's returned
     * conversation is removed locally by its own id, and the events carry the ids the caller gave.
     */
    public void blockUser(int conversationId, int userId) {
        if (contextRef.get() == null || this.userId <= 0) {
            InboxBaseEvent response = new InboxBlockUserEvent();
            response.setStatus("null");
            EventBus.getDefault().post(response);
            return;
        }

        BaseRequest request = new BaseRequest(this.userId, appKey, authToken);
        connector.getInboxApi().blockUser(userId, request.toParameterMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        conversation -> onUserBlocked(conversationId, userId, conversation),
                        throwable -> {
                            InboxBlockUserEvent response = new InboxBlockUserEvent();
                            response.setStatus("failed");
                            response.setConversationId(conversationId);
                            response.setUserId(userId);
                            EventBus.getDefault().post(response);
                        });
    }

    /**
     * Removal uses the id of the conversation the server returned; the conversationId argument
     * only travels in the event.
     */
    private void onUserBlocked(int conversationId, int userId, InboxConversation conversation) throws Exception {
        removeConversationLocally(conversation.getId());

        InboxBlockUserEvent response = new InboxBlockUserEvent();
        response.setStatus("success");
        response.setConversationId(conversationId);
        response.setUserId(userId);
        EventBus.getDefault().post(response);
    }

    /**
     * Removes a conversation from memory and cache on the io scheduler, without any server call.
     */
    public void removeConversationLocally(int conversationId) {
        Completable.fromAction(() -> removeConversation(conversationId))
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe();
    }

    /**
     * After removal the unread count is refreshed from the server rather than adjusted locally.
     * The success event carries the removed object, which is null when the id was not found.
     */
    private void removeConversation(int conversationId) throws Exception {
        InboxConversation conversation = getConversation(conversationId);
        getConversations().remove(conversation);
        fetchUnreadCount();

        if (cache != null) {
            cache.delete(conversationId);
        }

        InboxDeleteConversationEvent response = new InboxDeleteConversationEvent();
        response.setStatus("success");
        response.setConversationId(conversationId);
        response.setConversation(conversation);
        EventBus.getDefault().post(response);
    }

    /**
     * Unblocks another user; as in blockUser, userId is the target and this.userId the signed-in
     * user.
     */
    public void unblockUser(int conversationId, int userId) {
        if (contextRef.get() == null || this.userId <= 0) {
            InboxBaseEvent response = new InboxUnblockUserEvent();
            response.setStatus("null");
            EventBus.getDefault().post(response);
            return;
        }

        BaseRequest request = new BaseRequest(this.userId, appKey, authToken);
        connector.getInboxApi().unblockUser(userId, request.toParameterMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        conversation -> handleUnblockedUser(conversationId, userId, conversation),
                        throwable -> {
                            InboxUnblockUserEvent response = new InboxUnblockUserEvent();
                            response.setStatus("failed");
                            response.setConversationId(conversationId);
                            response.setUserId(userId);
                            EventBus.getDefault().post(response);
                        });
    }

    /**
     * A returned conversation with id 0 means there is nothing to restore, and only the success
     * event is posted. Otherwise the conversation is added if not already listed, its participants
     * go to the listener, and it is saved, resorted and followed by an unread-count refresh.
     */
    private void handleUnblockedUser(int conversationId, int userId, InboxConversation conversation) throws Exception {
        if (conversation.getId() != 0) {
            if (!getConversations().contains(conversation)) {
                getConversations().add(conversation);
                ConversationHelper.sortMessages(conversation.getMessages());
            }
            notifyConversationUpdated(conversation.getId(), false);

            if (cache != null) {
                cache.save(conversation);
            }
            ConversationHelper.sortConversations(getConversations());

            fetchUnreadCount();
        }

        InboxUnblockUserEvent response = new InboxUnblockUserEvent();
        response.setStatus("success");
        response.setConversationId(conversationId);
        response.setUserId(userId);
        EventBus.getDefault().post(response);
    }

    /**
     * Asks the server whether a message may be sent to userId and posts the raw response or error
     * in InboxCanSendMessageEvent. No context or sign-in guard runs here, so the connector must
     * already exist.
     */
    public void canSendMessage(int conversationId, int userId) {
        Map<String, Object> params = new BaseRequest(this.userId, appKey, authToken).toParameterMap();
        // The receiver and reminder flag go in the parameters; conversation_id is added only when
        // a local conversation with that user exists, while the request path uses the
        // conversationId argument as given.
        params.put("receiver_id", userId);
        params.put("support_remind_user", true);

        InboxConversation conversation = findConversation(userId);
        if (conversation != null) {
            params.put("conversation_id", conversation.getId());
        }

        connector.getInboxApi().canSendMessage(conversationId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        response -> {
                            InboxCanSendMessageEvent canSendMessageEvent = new InboxCanSendMessageEvent();
                            canSendMessageEvent.setUserId(userId);
                            canSendMessageEvent.setResponse(response);
                            EventBus.getDefault().post(canSendMessageEvent);
                        },
                        throwable -> {
                            InboxCanSendMessageEvent canSendMessageEvent = new InboxCanSendMessageEvent();
                            canSendMessageEvent.setUserId(userId);
                            canSendMessageEvent.setThrowable(throwable);
                            EventBus.getDefault().post(canSendMessageEvent);
                        }
                );
    }

    /**
     * Empties the persistent cache, then drops the in-memory list so getConversations recreates it
     * empty.
     */
    public void clearCache() {
        cache.clear();
        clearConversations();
    }

    /**
     * Stores through cache.update rather than the cache.save used by the internal handlers.
     */
    public void saveConversation(InboxConversation conversation) {
        if (conversation != null) {
            cache.update(conversation);
        }
    }

    /**
     * Continuation of init once cached conversations are read: installs them, refreshes the unread
     * count and posts InboxLocalConversationsLoaded. An empty cache leads to loading the first
     * page of older conversations; otherwise only conversations newer than the local ones are
     * synced.
     */
    private void onConversationsLoaded(List<InboxConversation> conversations) throws Exception {
        setConversations(conversations);
        fetchUnreadCount();

        EventBus.getDefault().post(new InboxLocalConversationsLoaded());

        if (CollectionUtils.isEmpty(getConversations())) {
            loadOlderConversations();
        } else {
            syncNewConversations();
        }
    }

    /**
     * Pages backwards through conversations; a failed guard or a network error posts a failed
     * InboxGetOlderConversationsEvent.
     */
    public void loadOlderConversations() {
        if (contextRef.get() == null || userId <= 0) {
            InboxBaseEvent response = new InboxGetOlderConversationsEvent();
            response.setStatus("failed");
            EventBus.getDefault().post(response);
            return;
        }

        Flowable.fromCallable(this::buildOlderConversationsRequest)
                .flatMap(this::fetchOlderConversations)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        this::handleOlderConversations,
                        throwable -> {
                            InboxBaseEvent response = new InboxGetOlderConversationsEvent();
                            response.setStatus("failed");
                            response.setError(throwable);
                            EventBus.getDefault().post(response);
                        });
    }

    /**
     * The paging cursor is the last-message time of the last conversation in the sorted list that
     * has one; with no local conversations, or none with such a time, the request goes out without
     * a cursor.
     */
    private GetOlderConversations buildOlderConversationsRequest() throws Exception {
        GetOlderConversations request = new GetOlderConversations(userId, appKey, authToken);
        if (!CollectionUtils.isEmpty(getConversations())) {
            InboxConversation conversation = findLastNamedConversation(getConversations());
            if (conversation != null) {
                request.setLastMessageCreatedAt(conversation.getLastMessageCreatedAt());
            }
        }
        return request;
    }

    private org.reactivestreams.Publisher<ArrayList<InboxConversation>> fetchOlderConversations(GetOlderConversations request) throws Exception {
        return connector.getInboxApi().getOlderConversations(request.toParameterMap());
    }

    /**
     * Same merge as handleNewConversations, except that a batch which changes nothing returns
     * without posting any event.
     */
    private void handleOlderConversations(ArrayList<InboxConversation> list) throws Exception {
        if (!CollectionUtils.isEmpty(list)) {
            ArrayList<InboxConversation> uniqueChangedConversations = mergeConversations(list);
            ConversationHelper.sortConversations(getConversations());
            syncParticipantsAsync(list);

            if (CollectionUtils.isEmpty(uniqueChangedConversations)) {
                return;
            }

            if (cache != null) {
                cache.saveAll(uniqueChangedConversations);
            }

            fetchUnreadCount();
            InboxBaseEvent response = new InboxGetOlderConversationsEvent();
            response.setStatus("success");
            EventBus.getDefault().post(response);
        } else {
            InboxBaseEvent response = new InboxGetOlderConversationsEvent();
            response.setStatus("failed");
            EventBus.getDefault().post(response);
        }
    }

    /**
     * Scans from the end of the list and returns the last conversation whose last-message time is
     * non-empty, or null when none has one; the conversation's name plays no part.
     */
    private InboxConversation findLastNamedConversation(ArrayList<InboxConversation> conversations) {
        for (int i = conversations.size() - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(conversations.get(i).getLastMessageCreatedAt())) {
                return conversations.get(i);
            }
        }
        return null;
    }

    /**
     * Loads the newest page of messages for a conversation; the index argument is sent as the
     * conversation id and reused as such in every event and follow-up call.
     */
    @SuppressLint("CheckResult")
    public void fetchLatestMessages(int index) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        GetLatestMessages request = new GetLatestMessages(userId, appKey, authToken);
        request.setConversationId(String.valueOf(index));

        connector.getInboxApi().getMessages(request.toParameterMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        response -> handleLatestMessages(index, response),
                        throwable -> {
                            InboxGetLatestMessageEvent response = new InboxGetLatestMessageEvent();
                            response.setStatus("failed");
                            response.setConversationId(index);
                            response.setError(throwable);
                            EventBus.getDefault().post(response);
                        });
    }

    /**
     * Rebuilds a conversation's messages from the newest server page: the local list is cleared
     * first so it ends up mirroring the page, then filtered messages get linked senders and are
     * inserted and sorted. Server seen times replace the local ones. A success event is posted
     * even when the conversation is unknown or the page is empty, with shouldFetchMore false in
     * that case.
     */
    private void handleLatestMessages(int conversationId, GetMessagesResponse response) throws Exception {
        boolean shouldFetchMore = false;
        ArrayList<InboxMessage> allMessagesFirstFetched = response.getMessages();

        InboxConversation conversation = getConversation(conversationId);
        if (conversation != null && allMessagesFirstFetched != null && allMessagesFirstFetched.size() > 0) {
            conversation.getMessages().clear();
            List<InboxMessage> messages = filterMessages(allMessagesFirstFetched);
            InboxUser sender = getUserFor(conversation);
            ArrayList<InboxUser> recipients = getUsers(conversation);

            for (InboxMessage item : messages) {
                if (item != null) {
                    assignSender(sender, recipients, item);
                    addMessageToConversation(conversation, item);
                }
            }
            ConversationHelper.sortMessages(conversation.getMessages());

            conversation.setSeenTimes(response.getSeenTimes());
            updateSeenTimes(conversation);

            if (cache != null) {
                cache.save(conversation);
            }

            // With currentSize 0, fewer than 15 messages surviving the filter means an older page
            // is requested straight away and the event reports shouldFetchMore true.
            shouldFetchMore = shouldFetchMore(conversationId, messages, allMessagesFirstFetched, 0);
        }

        InboxGetLatestMessageEvent getLatestMessageEvent = new InboxGetLatestMessageEvent();
        getLatestMessageEvent.setStatus("success");
        getLatestMessageEvent.setShouldFetchMore(shouldFetchMore);
        getLatestMessageEvent.setConversationId(conversationId);
        EventBus.getDefault().post(getLatestMessageEvent);
    }

    /**
     * Loads the page older than lastMessageId. An unknown conversation posts a failed event
     * without calling the server.
     */
    @SuppressLint("CheckResult")
    public void fetchMoreMessages(int conversationId, int currentSize, long lastMessageId) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        InboxConversation conversation = getConversation(conversationId);
        if (conversation == null) {
            InboxGetMoreMessageEvent getMoreMessageEvent = new InboxGetMoreMessageEvent();
            getMoreMessageEvent.setStatus("failed");
            getMoreMessageEvent.setConversationId(conversationId);
            EventBus.getDefault().post(getMoreMessageEvent);
            return;
        }

        // A cursor of 0 means using the first message that has a server id; given the ascending id
        // order addMessageToConversation maintains, that is the oldest sent message, with id 0
        // entries skipped.
        if (lastMessageId == 0 && conversation.getMessages() != null && conversation.getMessages().size() > 0) {
            for (int i = 0; i < conversation.getMessages().size(); i++) {
                if (conversation.getMessages().get(i).getId() != 0) {
                    lastMessageId = conversation.getMessages().get(i).getId();
                    break;
                }
            }
        }

        GetMoreMessages request = new GetMoreMessages(userId, appKey, authToken);
        request.setConversationId(String.valueOf(conversation.getId()));
        request.setLastMessageId(String.valueOf(lastMessageId));

        connector.getInboxApi().getMessages(request.toParameterMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        response -> handleMoreMessages(conversationId, currentSize, response),
                        throwable -> {
                            InboxGetMoreMessageEvent getMoreMessageEvent = new InboxGetMoreMessageEvent();
                            getMoreMessageEvent.setStatus("failed");
                            getMoreMessageEvent.setConversationId(conversationId);
                            getMoreMessageEvent.setError(throwable);
                            EventBus.getDefault().post(getMoreMessageEvent);
                        });
    }

    /**
     * Adds an older page to the conversation without clearing it, with duplicates skipped by
     * addMessageToConversation. The event carries the filtered page, or null when nothing was
     * processed, and shouldFetchMore continues the chain. Example: after a latest page keeping 6
     * messages, older pages keeping 5 and 4 give totals 11 and 15, so the chain stops after the
     * second older page.
     */
    private void handleMoreMessages(int conversationId, int currentSize, GetMessagesResponse response) throws Exception {
        boolean shouldFetchMore = false;
        ArrayList<InboxMessage> allMessagesLoadMore = response.getMessages();
        ArrayList<InboxMessage> messages = null;

        InboxConversation conversation = getConversation(conversationId);
        // A conversation known only with id 0 is treated here like an unknown one.
        if (conversation != null && conversation.getId() != 0 && allMessagesLoadMore != null && allMessagesLoadMore.size() > 0) {
            messages = filterMessages(allMessagesLoadMore);
            InboxUser sender = getUserFor(conversation);
            ArrayList<InboxUser> recipients = getUsers(conversation);

            for (InboxMessage message : messages) {
                if (message != null) {
                    assignSender(sender, recipients, message);
                    addMessageToConversation(conversation, message);
                }
            }
            ConversationHelper.sortMessages(conversation.getMessages());

            conversation.setSeenTimes(response.getSeenTimes());
            updateSeenTimes(conversation);

            if (cache != null) {
                cache.save(conversation);
            }

            shouldFetchMore = shouldFetchMore(conversationId, messages, allMessagesLoadMore, currentSize);
        }

        InboxGetMoreMessageEvent getMoreMessageEvent = new InboxGetMoreMessageEvent();
        getMoreMessageEvent.setStatus("success");
        getMoreMessageEvent.setMessages(messages);
        getMoreMessageEvent.setShouldFetchMore(shouldFetchMore);
        getMoreMessageEvent.setConversationId(conversationId);
        EventBus.getDefault().post(getMoreMessageEvent);
    }

    // For each participant, marks the latest own normal message sent before their seen time
    public void updateSeenTimes(InboxConversation conversation) {
        // Runs only when the conversation has seen times; each one is matched to a participant
        // from getUsers, and that participant's seen time is then read through
        // conversation.getSeenAt.
        if (conversation != null && conversation.getSeenTimes() != null && conversation.getSeenTimes().size() > 0) {
            ArrayList<InboxUser> participants = getUsers(conversation);

            for (InboxSeenTime seenTime : conversation.getSeenTimes()) {
                for (InboxUser participant : participants) {
                    if (seenTime.getUserId() == participant.getId()) {
                        String lastSeenAt = conversation.getSeenAt(participant);

                        // Walks the signed-in user's own messages from newest to oldest, and only
                        // type 0 messages count. Example: own messages created at times t1 < t2 <
                        // t3 and a seen time between t2 and t3 make the t2 message that
                        // participant's last seen one. When nothing qualifies, the previous
                        // lastSeenMessageId is kept.
                        for (int i = conversation.getMessages().size() - 1; i >= 0; i--) {
                            InboxMessage message = conversation.getMessages().get(i);
                            if (message != null && message.getSender() != null && message.getSender().getId() == userId)
                                if (message.getType() == 0) {
                                    // A creation time must parse to a positive value to be
                                    // compared at all.
                                    if (DateUtils.parseMillis(message.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ") > 0 &&
                                            DateUtils.parseMillis(message.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ") <=
                                                    DateUtils.parseMillis(lastSeenAt, "yyyy-MM-dd'T'HH:mm:ssZZZZZ")) {
                                        seenTime.setLastSeenMessageId(message.getId());
                                        break;
                                    }
                                }
                        }
                        // One participant per seen time, so the inner loop stops at the first id
                        // match.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Requests built after this call carry the new token.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Must run before any method that calls the server, since it creates the connector. Each call
     * replaces the connector and reloads the cache, and onConversationsLoaded continues the
     * startup sequence.
     */
    public void init(int userId, String appKey, String apiUrl, String authToken) {
        this.userId = userId;
        this.appKey = appKey;
        this.authToken = authToken;

        connector = new RetrofitConnector(contextRef.get(), credentials, apiUrl);

        if (cache != null) {
            cache.loadConversations()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe(this::onConversationsLoaded, Throwable::printStackTrace);
        }
    }

    /**
     * Does nothing for a conversation that is not unread. As in markConversationViewed, the work
     * starts on the calling thread.
     */
    public void markConversationReadIfUnread(InboxConversation conversation) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        if (!ConversationHelper.isUnread(conversation)) {
            return;
        }

        Completable.fromAction(() -> markConversationRead(conversation))
                .subscribe();
    }

    /**
     * The local status is set to read before the server answers.
     */
    private void markConversationRead(InboxConversation conversation) throws Exception {
        conversation.setStatus("read");

        UpdateConversationStatus request = new UpdateConversationStatus(userId, appKey, authToken);
        request.setStatus("read");

        connector.getInboxApi().updateConversationStatus(request, conversation.getId(), request.toParameterMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(() -> onConversationMarkedRead(conversation),
                        throwable -> {
                            InboxUpdateConversationStatusEvent response = new InboxUpdateConversationStatusEvent();
                            response.setStatus("failed");
                            response.setConversationId(conversation.getId());
                            response.setError(throwable);
                            EventBus.getDefault().post(response);
                        });
    }

    /**
     * Lowers the counter, then updates the conversation found by id, which may be the same object
     * as the argument: its new-message count is reset and it is saved. Both the count change and
     * success are posted.
     */
    private void onConversationMarkedRead(InboxConversation conversation) throws Exception {
        unreadCount--;

        int conversationId = conversation.getId();
        InboxConversation localConversation = getConversation(conversationId);
        if (localConversation != null) {
            localConversation.setStatus("read");
            localConversation.setNewMessageCount(0);
            if (cache != null) {
                cache.save(localConversation);
            }
        }

        EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());

        InboxUpdateConversationStatusEvent response = new InboxUpdateConversationStatusEvent();
        response.setStatus("success");
        response.setConversationId(conversationId);
        EventBus.getDefault().post(response);
    }

    /**
     * Leaves a conversation by id; a conversation not found locally posts a failed event with no
     * server call. Events carry zeros in the two user-id fields.
     */
    public void leaveConversation(int conversationId) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        InboxConversation conversation = getConversation(conversationId);
        if (conversation != null) {
            BaseRequest request = new BaseRequest(userId, appKey, authToken);
            connector.getInboxApi().leaveConversation(conversation.getId(), request.toParameterMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe(() -> onLeaveSuccess(conversation, 0, 0),
                            throwable -> onLeaveError(conversationId, throwable));
        } else {
            postLeaveFailed(conversationId, 0, 0);
        }
    }

    /**
     * Leaves the conversation held with conversationByInboxUserId; both user ids pass through
     * unchanged into the events so the caller can match them. When no conversation is found, the
     * failed event has conversation id 0.
     */
    public void leaveConversationByUser(int replacedByInboxUserId, int conversationByInboxUserId) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        InboxConversation conversation = findConversation(conversationByInboxUserId);
        if (conversation != null) {
            BaseRequest request = new BaseRequest(userId, appKey, authToken);
            connector.getInboxApi().leaveConversation(conversation.getId(), request.toParameterMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe(() -> onLeaveSuccess(conversation, replacedByInboxUserId, conversationByInboxUserId),
                            throwable -> onLeaveErrorForConversation(conversation, replacedByInboxUserId, conversationByInboxUserId, throwable));
        } else {
            postLeaveFailed(0, replacedByInboxUserId, conversationByInboxUserId);
        }
    }

    private void onLeaveSuccess(InboxConversation conversation, int replacedByInboxUserId, int conversationByInboxUserId) throws Exception {
        markConversationLeft(conversation, replacedByInboxUserId, conversationByInboxUserId);
    }

    /**
     * Lowers the counter if the conversation was unread, then sets the left status, which keeps
     * later system messages from marking it unread again, saves it and posts success.
     */
    private void markConversationLeft(InboxConversation conversation, int replacedByInboxUserId, int conversationByInboxUserId) {
        if (ConversationHelper.isUnread(conversation)) {
            unreadCount--;
            EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
        }
        conversation.setStatus("left");

        if (cache != null) {
            cache.save(conversation);
        }

        InboxLeaveConversationEvent event = new InboxLeaveConversationEvent();
        event.setStatus("success");
        event.setReplacedByInboxUserId(replacedByInboxUserId);
        event.setConversationByInboxUserId(conversationByInboxUserId);
        event.setConversationId(conversation.getId());
        EventBus.getDefault().post(event);
    }

    private void onLeaveError(int conversationId, Throwable throwable) throws Exception {
        postLeaveFailed(conversationId, 0, 0);
    }

    private void onLeaveErrorForConversation(InboxConversation conversation, int replacedByInboxUserId, int conversationByInboxUserId, Throwable throwable) throws Exception {
        postLeaveFailed(conversation.getId(), replacedByInboxUserId, conversationByInboxUserId);
    }

    /**
     * Shared failure event for both leave paths.
     */
    private void postLeaveFailed(int conversationId, int replacedByInboxUserId, int conversationByInboxUserId) {
        InboxLeaveConversationEvent event = new InboxLeaveConversationEvent();
        event.setStatus("failed");
        event.setReplacedByInboxUserId(replacedByInboxUserId);
        event.setConversationByInboxUserId(conversationByInboxUserId);
        event.setConversationId(conversationId);
        EventBus.getDefault().post(event);
    }

    /**
     * Resolved by ConversationHelper relative to the signed-in user id, so the result depends on
     * init having set it.
     */
    public InboxUser getOtherUser(InboxConversation conversation) {
        return ConversationHelper.getOtherUser(conversation, userId);
    }

    /**
     * Used for sender linking and seen-time matching across this class.
     */
    public ArrayList<InboxUser> getUsers(InboxConversation conversation) {
        return ConversationHelper.getOtherUsers(conversation, userId);
    }

    /**
     * Used as the current-user object when linking senders, computing viewed counts and attaching
     * the sender after a send.
     */
    public InboxUser getUserFor(InboxConversation conversation) {
        return ConversationHelper.getCurrentUser(conversation, userId);
    }

    /**
     * Distinct user ids from the conversation's user list, in order; an unknown conversation gives
     * an empty list, which mergeConversationAsync treats as nothing to report.
     */
    public ArrayList<Integer> getParticipantIds(int conversationId) {
        ArrayList<Integer> ids = new ArrayList<>();
        InboxConversation conversation = getConversation(conversationId);
        if (conversation != null) {
            for (int i = 0; i < conversation.getUsers().size(); i++) {
                if (!ids.contains(conversation.getUsers().get(i).getId())) {
                    ids.add(conversation.getUsers().get(i).getId());
                }
            }
        }
        return ids;
    }

    /**
     * Sends the first message to another user when no conversation is given: participants are the
     * signed-in user and inboxUserId, and no conversation id is sent. Text or giphy messages go
     * out in one call; media messages first create the message and receive pre-signed upload
     * posts, and the file is uploaded afterwards. Outcomes arrive as InboxSendMessageEvent with
     * newConversation true.
     */
    public void sendMessage(InboxMessage message, int inboxUserId, String userPhoto) {
        // Arrays.asList gives a fixed-size list holding exactly these two ids.
        List<Integer> participantUserIds = Arrays.asList(userId, inboxUserId);
        if (TextUtils.isEmpty(message.getPhotoPath()) &&
                TextUtils.isEmpty(message.getVideoPath()) &&
                TextUtils.isEmpty(message.getAudioPath())) {
            Flowable<Response<SendMessageResponse>> call = null;
            // Giphy content takes precedence over text when both are present.
            if (message.getGiphyContent() != null) {
                SendMessageGiphy request = new SendMessageGiphy(userId, appKey, authToken, participantUserIds, message.getType(), message.getGiphyContent());
                call = connector.getInboxApi().sendMessageGiphy(request);
            } else {
                SendMessageText request = new SendMessageText(userId, appKey, authToken, participantUserIds, message.getType(), message.getText());
                call = connector.getInboxApi().sendMessageText(request);
            }
            call.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe(
                            response -> handleSendResponse(userPhoto, message, response),
                            this::postSendFailed);
        } else {
            Flowable<Response<SendMessageResponse>> call = null;
            Map<String, Object> types = new HashMap<>();
            if (!TextUtils.isEmpty(message.getPhotoPath())) {
                // The upload size and type come from the resized file when resizing returns a
                // path, else from the original; the resized path replaces the photo path, so the
                // later S3 upload sends the file whose size is reported here.
                String checksums = FileChecksums.resizeImage(contextRef.get(), message.getPhotoPath(), 800);
                message.setPhotoPath(TextUtils.isEmpty(checksums) ? message.getPhotoPath() : checksums);
                File file = new File(message.getPhotoPath());
                types.put("filetype", FileChecksums.getFileType(file));
                types.put("filesize", file.length());

                SendMessagePhoto request = new SendMessagePhoto(userId, appKey, authToken, participantUserIds, message.getType(), message.getPhotoInfo());
                call = connector.getInboxApi().sendMessagePhoto(request, types);
            } else if (!TextUtils.isEmpty(message.getVideoPath())) {
                // Video size and type come from the file as given; no resizing happens.
                String filePath = message.getVideoPath();
                File file = new File(filePath);
                types.put("filetype", FileChecksums.getFileType(file));
                types.put("filesize", file.length());

                SendMessageVideo request = new SendMessageVideo(userId, appKey, authToken, participantUserIds, message.getType(), message.getVideoInfo());
                call = connector.getInboxApi().sendMessageVideo(request, types);
            } else if (!TextUtils.isEmpty(message.getAudioPath())) {
                String filePath = message.getAudioPath();
                File file = new File(filePath);
                // Audio is declared as m4a whatever the file is.
                types.put("filetype", "m4a");
                types.put("filesize", file.length());

                SendMessageAudio request = new SendMessageAudio(userId, appKey, authToken, participantUserIds, message.getType(), message.getAudioInfo());
                call = connector.getInboxApi().sendMessageAudio(request, types);
            }

            // This branch has at least one non-empty path, so a request is always built;
            // requireNonNull fails at once if the branches ever stop covering that.
            Objects.requireNonNull(call);
            // Without observeOn, handleMediaSendResponse runs on the thread that delivered the
            // response.
            call.subscribeOn(Schedulers.io())
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe(
                            response -> handleMediaSendResponse(userPhoto, message, response),
                            this::postSendFailed);
        }
    }

    /**
     * Failure event for the first-message path; the error is null when the server body lacked the
     * expected data.
     */
    private void postSendFailed(Throwable throwable) {
        InboxSendMessageEvent sendMessageEvent = new InboxSendMessageEvent();
        sendMessageEvent.setStatus("failed");
        sendMessageEvent.setError(throwable);
        sendMessageEvent.setNewConversation(true);
        EventBus.getDefault().post(sendMessageEvent);
    }

    /**
     * Needs both the created message and at least one pre-signed post, otherwise posts failure.
     * The upload is chosen by the server's media type: photos and audio use the first post, video
     * receives the whole list to find its image and video posts, and any other type uploads
     * nothing.
     */
    private void handleMediaSendResponse(String userPhoto, InboxMessage message, Response<SendMessageResponse> response) throws Exception {
        if (response.body() != null) {
            InboxMessage messageResponse = response.body().getMessage();
            ArrayList<S3PreSignedPost> s3PreSignedPostsList = response.body().getPreSignedPosts();

            if (messageResponse == null || CollectionUtils.isEmpty(s3PreSignedPostsList)) {
                postSendFailed(null);
                return;
            }

            applySendSuccess(userPhoto, message, messageResponse);

            int conversationId = messageResponse.getConversationId();
            if ("photos".equalsIgnoreCase(messageResponse.getMediaType())) {
                uploadPhotos(conversationId, message, s3PreSignedPostsList.get(0), true);

            } else if ("video".equalsIgnoreCase(messageResponse.getMediaType())) {
                uploadVideo(conversationId, message, s3PreSignedPostsList, true);

            } else if ("audio".equalsIgnoreCase(messageResponse.getMediaType())) {
                uploadAudio(conversationId, message, s3PreSignedPostsList.get(0), true);
            }
        } else if (response.errorBody() != null) {
            // An unsuccessful response has no body but an error body, whose "error" text becomes
            // the failure's message. A response with neither posts nothing.
            ErrorInfo errorInfo = parseErrorBody(response.errorBody());
            postSendFailed(new Throwable(errorInfo.error));
        }
    }

    /**
     * Reads "error_type" and "error" from a JSON error body. Any parse failure is caught and
     * printed, and fields not read keep their defaults, errorType null and error empty. OkHttp
     * response bodies can be read once, so the body is consumed here.
     */
    private static ErrorInfo parseErrorBody(ResponseBody okhttpError) {
        String errorStr = "";

        ErrorInfo errorInfo = new ErrorInfo();
        try {
            JsonObject error = JsonParser.parseString(okhttpError.string()).getAsJsonObject();
            if (error != null) {
                if (error.has("error_type")) {
                    errorInfo.errorType = error.get("error_type").getAsString();
                }
            }
            if (error != null) {
                if (error.has("error")) {
                    errorStr = error.get("error").getAsString();
                    errorInfo.error = errorStr;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return errorInfo;
    }

    /**
     * Copies the server id and conversation id onto the local message object the caller holds,
     * then attaches a sender to the server's copy: the signed-in user from the conversation, or a
     * stub with only the given photo when none is found. A known conversation gets its
     * last-message time updated and saved.
     */
    private void applySendSuccess(String userPhoto, InboxMessage message, InboxMessage messageResponse) {
        message.setId(messageResponse.getId());
        message.setConversationId(messageResponse.getConversationId());
        int conversationId = messageResponse.getConversationId();

        InboxConversation conversation = getConversation(conversationId);
        InboxUser userSend = getUserFor(conversation);

        if (userSend == null) {
            userSend = new InboxUser();
            userSend.setPhoto(userPhoto);
        }
        messageResponse.setSender(userSend);

        if (conversation != null) {
            conversation.setLastMessageCreatedAt(messageResponse.getCreatedAt());
            if (cache != null) {
                cache.save(conversation);
            }
        }

        InboxSendMessageEvent sendMessageEvent = new InboxSendMessageEvent();
        sendMessageEvent.setNewConversation(true);
        sendMessageEvent.setStatus("success");
        sendMessageEvent.setConversationId(conversationId);
        EventBus.getDefault().post(sendMessageEvent);
    }

    /**
     * Text and giphy result for the first-message path. After success, broadcastNewMessage is
     * called with isPusherTriggered true, so once the broadcast succeeds the new conversation is
     * fetched into the local list.
     */
    private void handleSendResponse(String userPhoto, InboxMessage message, Response<SendMessageResponse> response) throws Exception {
        if (response.body() != null) {
            InboxMessage messageResponse = response.body().getMessage();
            if (messageResponse == null) {
                postSendFailed(null);
                return;
            }

            applySendSuccess(userPhoto, message, messageResponse);

            broadcastNewMessage(messageResponse.getConversationId(), messageResponse, true, 0);
        } else if (response.errorBody() != null) {
            ErrorInfo errorInfo = parseErrorBody(response.errorBody());
            postSendFailed(new Throwable(errorInfo.error));
        }
    }

    /**
     * Sends into an existing conversation, whose id and participant ids go with the request; a
     * null conversation or message returns without any event. The flow mirrors sendMessage, but
     * success and failure also update the local message and conversation.
     */
    public void sendMessageToConversation(InboxConversation conversation, InboxMessage message) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        if (conversation == null || message == null) {
            return;
        }
        int conversationId = conversation.getId();
        ArrayList<Integer> participantUserIds = ConversationHelper.getParticipantIds(conversation);
        if (TextUtils.isEmpty(message.getPhotoPath()) &&
                TextUtils.isEmpty(message.getVideoPath()) &&
                TextUtils.isEmpty(message.getAudioPath())) {
            Flowable<Response<SendMessageResponse>> call = null;
            if (message.getGiphyContent() != null) {
                call = connector.getInboxApi().sendMessageGiphy(new SendMessageGiphy(userId,
                        appKey,
                        authToken,
                        conversationId,
                        participantUserIds,
                        message.getType(),
                        message.getGiphyContent()));
            } else {
                call = connector.getInboxApi().sendMessageText(new SendMessageText(userId,
                        appKey,
                        authToken,
                        conversationId,
                        participantUserIds,
                        message.getType(),
                        message.getText()));
            }
            // Text and giphy responses continue on the computation scheduler.
            call.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe(
                            response -> handleConversationSendResponse(conversation, message, response),
                            throwable -> onConversationSendError(conversation, message, throwable));
        } else {
            Flowable<Response<SendMessageResponse>> call = null;
            Map<String, Object> types = new HashMap<>();
            if (!TextUtils.isEmpty(message.getPhotoPath())) {
                String checksums = FileChecksums.resizeImage(contextRef.get(), message.getPhotoPath(), 800);
                message.setPhotoPath(TextUtils.isEmpty(checksums) ? message.getPhotoPath() : checksums);

                File file = new File(message.getPhotoPath());
                types.put("filetype", FileChecksums.getFileType(file));
                types.put("filesize", file.length());

                SendMessagePhoto request = new SendMessagePhoto(userId, appKey, authToken, conversationId, participantUserIds, message.getType(), message.getPhotoInfo());
                call = connector.getInboxApi().sendMessagePhoto(request, types);
            } else if (!TextUtils.isEmpty(message.getVideoPath())) {
                File file = new File(message.getVideoPath());
                types.put("filetype", FileChecksums.getFileType(file));
                types.put("filesize", file.length());

                SendMessageVideo request = new SendMessageVideo(userId, appKey, authToken, conversationId, participantUserIds, message.getType(), message.getVideoInfo());
                call = connector.getInboxApi().sendMessageVideo(request, types);
            } else if (!TextUtils.isEmpty(message.getAudioPath())) {
                File file = new File(message.getAudioPath());
                types.put("filetype", "m4a");
                types.put("filesize", file.length());

                SendMessageAudio request = new SendMessageAudio(userId, appKey, authToken, conversationId, participantUserIds, message.getType(), message.getAudioInfo());
                call = connector.getInboxApi().sendMessageAudio(request, types);
            }

            Objects.requireNonNull(call);
            call.subscribeOn(Schedulers.io())
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe(
                            response -> handleConversationMediaResponse(conversation, message, conversationId, response),
                            throwable -> onSendError(conversation, message, throwable));
        }


    }

    /**
     * On success the local message takes the server's id, time and status, and a broadcast follows
     * with no later fetch. On an error body, removeMessage drops the first message in the
     * conversation whose id equals the local message's current id before the failure is marked.
     */
    private void handleConversationSendResponse(InboxConversation conversation, InboxMessage message, Response<SendMessageResponse> response) throws Exception {
        if (response.body() != null) {
            InboxMessage messageResponse = response.body().getMessage();
            if (messageResponse == null) {
                markSendFailed(conversation, message, null);
                return;
            }

            applySentMessage(conversation, message, messageResponse);
            broadcastNewMessage(conversation.getId(), message, false, 0);

        } else if (response.errorBody() != null) {
            removeMessage(conversation, message.getId());
            ErrorInfo errorInfo = parseErrorBody(response.errorBody());
            markSendFailed(conversation, message, new Throwable(errorInfo.error));
        }
    }

    /**
     * Media variant: the created message must come with pre-signed posts, then the upload runs and
     * its own events report the outcome; the broadcast happens only after the upload succeeds.
     */
    private void handleConversationMediaResponse(InboxConversation conversation, InboxMessage message, int conversationId, Response<SendMessageResponse> response) throws Exception {
        if (response.body() != null) {
            InboxMessage messageResponse = response.body().getMessage();
            ArrayList<S3PreSignedPost> s3PreSignedPostsList = response.body().getPreSignedPosts();

            if (messageResponse == null || CollectionUtils.isEmpty(s3PreSignedPostsList)) {
                markSendFailed(conversation, message, null);
                return;
            }

            applySentMessage(conversation, message, messageResponse);

            if ("photos".equalsIgnoreCase(messageResponse.getMediaType())) {
                uploadPhotos(conversationId, message, s3PreSignedPostsList.get(0), false);

            } else if ("video".equalsIgnoreCase(messageResponse.getMediaType())) {
                uploadVideo(conversationId, message, s3PreSignedPostsList, false);

            } else if ("audio".equalsIgnoreCase(messageResponse.getMediaType())) {
                uploadAudio(conversationId, message, s3PreSignedPostsList.get(0), false);
            }
        } else if (response.errorBody() != null) {
            removeMessage(conversation, message.getId());
            ErrorInfo errorInfo = parseErrorBody(response.errorBody());
            markSendFailed(conversation, message, new Throwable(errorInfo.error));
        }
    }

    /**
     * Updates the caller's message object in place, so views holding it see the server id, time
     * and status. The conversation's last-message time moves, it is saved and resorted, and
     * InboxMessageCreatedEvent (unless pending) and a success event follow.
     */
    private void applySentMessage(InboxConversation conversation, InboxMessage message, InboxMessage messageResponse) {
        message.setConversationId(messageResponse.getConversationId());
        message.setId(messageResponse.getId());
        message.setCreatedAt(messageResponse.getCreatedAt());
        message.setStatus(messageResponse.getStatus());

        conversation.setLastMessageCreatedAt(messageResponse.getCreatedAt());
        if (cache != null) {
            cache.save(conversation);
        }

        ConversationHelper.sortConversations(getConversations());
        notifyMessageCreated(conversation.getId(), false);

        InboxSendMessageEvent event = new InboxSendMessageEvent();
        event.setStatus("success");
        event.setConversationId(conversation.getId());
        EventBus.getDefault().post(event);
    }

    private void onConversationSendError(InboxConversation conversation, InboxMessage message, Throwable throwable) throws Exception {
        markSendFailed(conversation, message, throwable);
    }

    private void onSendError(InboxConversation conversation, InboxMessage message, Throwable throwable) throws Exception {
        markSendFailed(conversation, message, throwable);
    }

    /**
     * Marks the caller's message object failed so it can be shown as such; the event's error may
     * be null.
     */
    private void markSendFailed(InboxConversation conversation, InboxMessage message, Throwable throwable) {
        message.setStatus(InboxMessage.STATUS_FAILED);
        InboxSendMessageEvent event = new InboxSendMessageEvent();
        event.setStatus("failed");
        event.setConversationId(conversation.getId());
        event.setError(throwable);
        EventBus.getDefault().post(event);
    }

    /**
     * Uploads the photo file as a multipart form to the pre-signed URL. The fields from the
     * pre-signed post come first and the file last; LinkedHashMap keeps that order, and S3 POST
     * uploads expect the file after the other form fields. Success broadcasts the message.
     */
    private void uploadPhotos(int conversationId, final InboxMessage message, S3PreSignedPost s3PreSignedPost, boolean isSender) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        String url = s3PreSignedPost.getUrl();
        RequestBody requestBody = RequestBody.create(new File(message.getPhotoPath()), MediaTypes.getMultipartType());
        LinkedHashMap<String, RequestBody> requestMap = MediaTypes.buildRequestBodies(s3PreSignedPost.getFields().toFormFields());
        requestMap.put("file", requestBody);

        connector.getUploadApi().uploadMediaToS3(url, requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        () -> onPhotosUploaded(conversationId, message, isSender),
                        error -> {
                            InboxUploadPhotosEvent uploadPhotosEvent = new InboxUploadPhotosEvent();
                            uploadPhotosEvent.setStatus("failed");
                            uploadPhotosEvent.setConversationId(conversationId);
                            uploadPhotosEvent.setMessage(message);
                            uploadPhotosEvent.setError(error);
                            EventBus.getDefault().post(uploadPhotosEvent);
                        }
                );
    }

    /**
     * The inboxUserId parameter receives the conversation id from uploadPhotos and is used as such
     * in both calls.
     */
    private void onPhotosUploaded(int inboxUserId, InboxMessage message, boolean isSender) throws Exception {
        broadcastNewMessage(inboxUserId, message, isSender, 0);

        InboxUploadPhotosEvent uploadPhotosEvent = new InboxUploadPhotosEvent();
        uploadPhotosEvent.setStatus("success");
        uploadPhotosEvent.setConversationId(inboxUserId);
        uploadPhotosEvent.setMessage(message);
        EventBus.getDefault().post(uploadPhotosEvent);
    }

    /**
     * Picks the pre-signed posts by content type, an image one for the thumbnail and a video one
     * for the file; if several match, the last wins. Without a video post a failed
     * InboxUploadVideoEvent is posted and nothing is broadcast.
     */
    private void uploadVideo(int conversationId, final InboxMessage message, ArrayList<S3PreSignedPost> s3PreSignedPostList, boolean isSender) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        S3PreSignedPost imageUpload = null;
        S3PreSignedPost videoUpload = null;

        for (S3PreSignedPost item : s3PreSignedPostList) {
            if (item.getFields() != null && item.getFields().getContentType() != null) {
                if (item.getFields().getContentType().contains("image")) {
                    imageUpload = item;
                } else if (item.getFields().getContentType().contains("video")) {
                    videoUpload = item;
                }
            }
        }

        // The thumbnail is uploaded alongside the video without waiting for its result
        if (imageUpload != null) {
            // A small thumbnail is taken from the local video, compressed to JPEG at quality 80
            // and uploaded; when no thumbnail can be made, the video goes up alone.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(message.getVideoPath(), MediaStore.Video.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                RequestBody requestBody = RequestBody.create(bytes.toByteArray(), MediaTypes.getJpegType());
                LinkedHashMap<String, RequestBody> requestMap = MediaTypes.buildRequestBodies(imageUpload.getFields().toFormFields());
                requestMap.put("file", requestBody);

                // observeOn only moves the result to io; the subscription itself starts on the
                // calling thread.
                connector.getUploadApi().uploadMediaToS3(imageUpload.getUrl(), requestMap)
                        .observeOn(Schedulers.io())
                        .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                        .subscribe();
            }
        }

        // Only the video upload's result decides the broadcast and the events.
        if (videoUpload != null) {
            RequestBody requestBody = RequestBody.create(new File(message.getVideoPath()), MediaTypes.getMultipartType());
            LinkedHashMap<String, RequestBody> requestMap = MediaTypes.buildRequestBodies(videoUpload.getFields().toFormFields());
            requestMap.put("file", requestBody);

            connector.getUploadApi().uploadMediaToS3(videoUpload.getUrl(), requestMap)
                    .observeOn(Schedulers.io())
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe(
                            () -> onVideoUploaded(conversationId, message, isSender),
                            error -> {
                                InboxUploadVideoEvent uploadVideoEvent = new InboxUploadVideoEvent();
                                uploadVideoEvent.setStatus("failed");
                                uploadVideoEvent.setConversationId(conversationId);
                                uploadVideoEvent.setMessage(message);
                                uploadVideoEvent.setError(error);
                                EventBus.getDefault().post(uploadVideoEvent);
                            }
                    );
        } else {
            InboxUploadVideoEvent uploadVideoEvent = new InboxUploadVideoEvent();
            uploadVideoEvent.setStatus("failed");
            uploadVideoEvent.setConversationId(conversationId);
            uploadVideoEvent.setMessage(message);
            EventBus.getDefault().post(uploadVideoEvent);
        }
    }

    /**
     * As in onPhotosUploaded, the first parameter carries the conversation id.
     */
    private void onVideoUploaded(int inboxUserId, InboxMessage message, boolean isSender) throws Exception {
        broadcastNewMessage(inboxUserId, message, isSender, 0);

        InboxUploadVideoEvent uploadVideoEvent = new InboxUploadVideoEvent();
        uploadVideoEvent.setStatus("success");
        uploadVideoEvent.setConversationId(inboxUserId);
        uploadVideoEvent.setMessage(message);
        EventBus.getDefault().post(uploadVideoEvent);
    }

    /**
     * Same form layout as uploadPhotos, with the audio file as the last field.
     */
    private void uploadAudio(int conversationId, final InboxMessage message, S3PreSignedPost s3PreSignedPost, boolean isSender) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        String uploadUrl = s3PreSignedPost.getUrl();
        RequestBody requestBody = RequestBody.create(new File(message.getAudioPath()), MediaTypes.getMultipartType());
        LinkedHashMap<String, RequestBody> requestMap = MediaTypes.buildRequestBodies(s3PreSignedPost.getFields().toFormFields());
        requestMap.put("file", requestBody);

        connector.getUploadApi().uploadMediaToS3(uploadUrl, requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        () -> onAudioUploaded(conversationId, message, isSender),
                        error -> {
                            InboxUploadAudioEvent uploadAudioEvent = new InboxUploadAudioEvent();
                            uploadAudioEvent.setStatus("failed");
                            uploadAudioEvent.setConversationId(conversationId);
                            uploadAudioEvent.setMessage(message);
                            uploadAudioEvent.setError(error);
                            EventBus.getDefault().post(uploadAudioEvent);
                        }
                );
    }

    private void onAudioUploaded(int inboxUserId, InboxMessage message, boolean isSender) throws Exception {
        broadcastNewMessage(inboxUserId, message, isSender, 0);

        InboxUploadAudioEvent uploadAudioEvent = new InboxUploadAudioEvent();
        uploadAudioEvent.setStatus("success");
        uploadAudioEvent.setConversationId(inboxUserId);
        uploadAudioEvent.setMessage(message);
        EventBus.getDefault().post(uploadAudioEvent);
    }

    /**
     * The lookup and request start on the calling thread, since the Completable has no scheduler.
     */
    @SuppressLint("CheckResult")
    public void deleteConversation(int conversationId) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        Completable.fromAction(() -> deleteConversationMessages(conversationId))
                .subscribe();
    }

    /**
     * Deletes messages on the server up to the last local message, then removes the conversation
     * locally. A conversation without messages is removed locally with no server call, and an
     * unknown id does nothing.
     */
    private void deleteConversationMessages(int conversationId) throws Exception {
        InboxConversation conversation = getConversation(conversationId);
        if (conversation == null) {
            return;
        }

        if (conversation.getMessages().size() > 0) {
            // In the ascending id order the list keeps, the last entry holds the highest id, so
            // everything up to it is covered.
            long lastMessageId = conversation.getMessages().get(conversation.getMessages().size() - 1).getId();
            DeleteMessages request = new DeleteMessages(userId, appKey, authToken);
            request.setLastDeletedMessageId(String.valueOf(lastMessageId));
            connector.getInboxApi().deleteMessages(conversationId, request.toParameterMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe(() -> onMessagesDeleted(conversationId),
                            throwable -> {
                                InboxDeleteConversationEvent response = new InboxDeleteConversationEvent();
                                response.setStatus("failed");
                                response.setConversationId(conversationId);
                                response.setError(throwable);
                                EventBus.getDefault().post(response);
                            });
        }
        else{
            removeConversationLocally(conversationId);
        }
    }

    /**
     * Deletes one message on the server, then removes it from the local conversation and the
     * cache. A conversation id of zero or less, or a null message, returns without any event.
     */
    public void deleteMessage(int conversationId, InboxMessage message) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        if (conversationId <= 0 || message == null) {
            return;
        }

        BaseRequest request = new BaseRequest(userId, appKey, authToken);
        connector.getInboxApi().deleteMessage(message.getId(), request.toParameterMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(() -> onMessageDeleted(conversationId, message),
                        throwable -> {
                            InboxDeleteMessageEvent response = new InboxDeleteMessageEvent();
                            response.setStatus("failed");
                            response.setConversationId(conversationId);
                            response.setMessage(message);
                            EventBus.getDefault().post(response);
                        });
    }

    private void onMessageDeleted(int conversationId, InboxMessage message) throws Exception {
        removeMessage(getConversation(conversationId), message.getId());

        InboxDeleteMessageEvent response = new InboxDeleteMessageEvent();
        response.setStatus("success");
        response.setConversationId(conversationId);
        response.setMessage(message);
        EventBus.getDefault().post(response);
    }

    private void onMessagesDeleted(int conversationId) throws Exception {
        removeConversationLocally(conversationId);
    }

    /**
     * Removes the first message whose id matches while holding the conversation's monitor; the
     * cache is saved only when something was removed. Entries are expected to be non-null.
     */
    private void removeMessage(InboxConversation conversation, long messageId) {
        if (conversation == null) {
            return;
        }
        synchronized (conversation) {
            for (int i = 0; i < conversation.getMessages().size(); i++) {
                if (conversation.getMessages().get(i).getId() == messageId) {
                    conversation.getMessages().remove(i);
                    if (cache != null) {
                        cache.save(conversation);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Drops the list; getConversations creates an empty one on next use.
     */
    public void clearConversations() {
        conversations = null;
    }

    /**
     * Cancels whatever the connector tracks as requests, and does nothing before init.
     */
    public void cancelRequests() {
        if (connector != null && connector.getRequests() != null) {
            connector.getRequests().cancelAll();
        }
    }

    /**
     * Applies fresh user profiles to one conversation: message senders are swapped for the
     * supplied objects, and the conversation's user entries receive photo, user id, id and name. A
     * known conversation is then updated in the cache, any held-back message-created event is
     * released, and success is posted with the conversation; otherwise failure is posted with the
     * users.
     */
    public void updateProfilesForConversation(int conversationId, ArrayList<InboxUser> users, boolean isSender) {
        HashMap<String, InboxUser> userMap = new HashMap<>();

        synchronized (users) {
            for (int i = 0; i < users.size(); i++) {
                InboxUser user = users.get(i);
                // The key is the id as text, and the first user with a given id wins.
                if (!userMap.containsKey(String.valueOf(user.getId()))) {
                    userMap.put(String.valueOf(user.getId()), user);
                }
            }
        }

        InboxConversation conversation = getConversation(conversationId);

        if (conversation != null) {
            ArrayList<InboxMessage> messages = conversation.getMessages();
            for (int i = 0; i < messages.size(); i++) {
                InboxMessage message = messages.get(i);
                if (message != null && message.getSender() != null) {
                    InboxUser sender = userMap.get(String.valueOf(message.getSender().getId()));
                    if (sender != null) {
                        message.setSender(sender);
                    }
                }
            }

            // Each user entry is updated in place; set(i, user) writes back the same object.
            for (int i = 0; i < conversation.getUsers().size(); i++) {
                InboxUser user = conversation.getUsers().get(i);
                InboxUser value = userMap.get(String.valueOf(user.getId()));
                if (value != null) {
                    user.setPhoto(value.getPhoto());
                    user.setUserId(value.getUserId());
                    user.setId(value.getId());
                    user.setName(value.getName());
                    user.setUpdatedAt(System.currentTimeMillis());
                    conversation.getUsers().set(i, user);

                    // Also copies the profile into any sender still holding a different object
                    // with a matching id.
                    if (conversation.getMessages() != null) {
                        for (InboxMessage message : conversation.getMessages()) {
                            if (message.getSender() != null) {
                                InboxUser messageSender = userMap.get(String.valueOf(message.getSender().getId()));
                                if (messageSender != null) {
                                    message.getSender().setPhoto(messageSender.getPhoto());
                                    message.getSender().setUserId(messageSender.getUserId());
                                    message.getSender().setId(messageSender.getId());
                                    message.getSender().setName(messageSender.getName());
                                }
                            }
                        }
                    }

                    for (int index = 0; index < conversation.getUsers().size(); index++) {
                        InboxUser item = conversation.getUsers().get(index);
                        InboxUser profile = userMap.get(String.valueOf(item.getId()));
                        if (profile != null) {
                            item.setPhoto(profile.getPhoto());
                            item.setUserId(profile.getUserId());
                            item.setId(profile.getId());
                            item.setName(profile.getName());
                        }
                    }
                }
            }

            if (cache != null) {
                cache.update(conversation);
            }

            // Ids left pending by onNewConversationFetched are cleared here, and the
            // InboxMessageCreatedEvent withheld by notifyMessageCreated is posted now with the
            // caller's isSender.
            if (pendingConversationIds.contains(conversationId)) {
                InboxMessageCreatedEvent event = new InboxMessageCreatedEvent();
                event.setConversationId(conversationId);
                event.setSender(isSender);
                EventBus.getDefault().post(event);
                pendingConversationIds.remove(Integer.valueOf(conversationId));
            }

            InboxUpdateProfileForConversationEvent response = new InboxUpdateProfileForConversationEvent();
            response.setStatus("success");
            response.setConversation(conversation);
            EventBus.getDefault().post(response);
        } else {
            InboxUpdateProfileForConversationEvent response = new InboxUpdateProfileForConversationEvent();
            response.setStatus("failed");
            response.setUsers(users);
            EventBus.getDefault().post(response);
        }
    }

    /**
     * Batch form of updateProfilesForConversation for many conversation ids; unknown ids are
     * skipped, and success is posted whatever was found.
     */
    public void updateProfilesForConversations(ArrayList<Integer> conversationIds, ArrayList<InboxUser> users) {
        HashMap<String, InboxUser> userMap = new HashMap<>();

        synchronized (users) {
            for (int i = 0; i < users.size(); i++) {
                InboxUser user = users.get(i);
                // Unlike the single-conversation version, a later user with the same id replaces
                // an earlier one. Messages here are expected to be non-null.
                userMap.put(String.valueOf(user.getId()), user);
            }
        }

        // Holding the id list's monitor keeps other code that locks on the same list from changing
        // it during the loop.
        synchronized (conversationIds) {
            for (int i = 0; i < conversationIds.size(); i++) {
                InboxConversation conversation = getConversation(conversationIds.get(i));
                if (conversation != null) {
                    ArrayList<InboxMessage> messages = conversation.getMessages();
                    for (int j = 0; j < messages.size(); j++) {
                        InboxMessage message = messages.get(j);
                        if (message.getSender() != null) {
                            InboxUser sender = userMap.get(String.valueOf(message.getSender().getId()));
                            if (sender != null) {
                                message.setSender(sender);
                            }
                        }
                    }

                    for (int j = 0; j < conversation.getUsers().size(); j++) {
                        InboxUser user = conversation.getUsers().get(j);
                        if (user != null) {
                            InboxUser value = userMap.get(String.valueOf(user.getId()));
                            if (value != null) {
                                user.setPhoto(value.getPhoto());
                                user.setUserId(value.getUserId());
                                user.setId(value.getId());
                                user.setName(value.getName());
                                user.setUpdatedAt(System.currentTimeMillis());
                                conversation.getUsers().set(j, user);

                                if (conversation.getMessages() != null) {
                                    for (InboxMessage message : conversation.getMessages()) {
                                        if (message.getSender() != null) {
                                            InboxUser messageSender = userMap.get(String.valueOf(message.getSender().getId()));
                                            if (messageSender != null) {
                                                message.getSender().setPhoto(messageSender.getPhoto());
                                                message.getSender().setUserId(messageSender.getUserId());
                                                message.getSender().setId(messageSender.getId());
                                                message.getSender().setName(messageSender.getName());

                                            }
                                        }
                                    }
                                }

                                for (int index = 0; index < conversation.getUsers().size(); index++) {
                                    InboxUser item = conversation.getUsers().get(index);
                                    InboxUser profile = userMap.get(String.valueOf(item.getId()));
                                    if (profile != null) {
                                        item.setPhoto(profile.getPhoto());
                                        item.setUserId(profile.getUserId());
                                        item.setId(profile.getId());
                                        item.setName(profile.getName());
                                    }
                                }
                            }
                        }
                    }

                    if (cache != null) {
                        cache.update(conversation);
                    }
                }
            }
        }

        InboxUpdateProfileForConversationsEvent response = new InboxUpdateProfileForConversationsEvent();
        response.setStatus("success");
        EventBus.getDefault().post(response);
    }

    /**
     * Parses and applies a seen event on the io scheduler.
     */
    public void handleSeenEventAsync(String pusherEvent) {
        Completable.fromAction(() -> handleSeenEvent(pusherEvent))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Reads conversation_id, user_id and seen_at from the payload. For a known conversation the
     * user's seen time is updated, the own-message seen markers are recomputed and
     * InboxConversationSeenEvent is posted; unknown conversations are ignored.
     */
    private void handleSeenEvent(String pusherEvent) throws Exception {
        JsonObject payload = JsonParser.parseString(pusherEvent).getAsJsonObject();
        if (payload != null) {
            int seenConversationId = payload.get("conversation_id").getAsInt();
            int seenUserId = payload.get("user_id").getAsInt();
            String seenAt = payload.get("seen_at").getAsString();

            InboxConversation conversation = getConversation(seenConversationId);
            if (conversation != null) {
                ArrayList<InboxSeenTime> seenTimes = conversation.getSeenTimes();
                // An existing list is updated only for a user already in it; a new list with just
                // this user is made only when there was none.
                if (seenTimes != null) {
                    for (int i = 0; i < seenTimes.size(); i++) {
                        if (seenTimes.get(i).getUserId() == seenUserId) {
                            seenTimes.get(i).setSeenAt(seenAt);
                            break;
                        }
                    }
                } else {
                    seenTimes = new ArrayList<InboxSeenTime>();
                    InboxSeenTime seenTime = new InboxSeenTime();
                    seenTime.setUserId(seenUserId);
                    seenTime.setSeenAt(seenAt);
                    seenTimes.add(seenTime);
                }
                conversation.setSeenTimes(seenTimes);
                updateSeenTimes(conversation);

                InboxConversationSeenEvent event = new InboxConversationSeenEvent();
                event.setConversationId(seenConversationId);
                event.setUserId(seenUserId);
                event.setSeenAt(seenAt);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Parses the payload on the caller's thread and removes the message on io.
     */
    public void handleMessageDeletedEvent(String pusherEvent) {
        JsonObject payload = JsonParser.parseString(pusherEvent).getAsJsonObject();
        if (payload != null) {
            int conversationId = payload.get("conversation_id").getAsInt();
            long messageId = payload.get("id").getAsLong();
            Completable.fromAction(() -> handleMessageDeleted(conversationId, messageId))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    /**
     * The event is posted for any known conversation, whether or not a message with that id was
     * found.
     */
    private void handleMessageDeleted(int conversationId, long messageId) throws Exception {
        InboxConversation conversation = getConversation(conversationId);
        if (conversation != null) {
            removeMessage(conversation, messageId);
            InboxMessageDeletedEvent event = new InboxMessageDeletedEvent();
            event.setConversationId(conversation.getId());
            event.setMessageId(messageId);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Fetches a conversation and reports it through the callback instead of events; no guard runs,
     * so init must have happened.
     */
    public void fetchConversationWithCallback(int conversationId, ConversationCallback callback) {
        BaseRequest request = new BaseRequest(userId, appKey, authToken);
        connector.getInboxApi().getConversation(conversationId, request.toParameterMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        conversation -> handleFetchedConversation(callback, conversation),
                        callback::onError);
    }

    /**
     * A conversation not yet listed is put at the top; if an equal one is already listed, that
     * existing object stays in the list while the fetched object is saved and passed to the
     * callback. The unread counter rises whenever the fetched copy is unread.
     */
    private void handleFetchedConversation(ConversationCallback callback, InboxConversation conversation) throws Exception {
        ConversationHelper.sortMessages(conversation.getMessages());

        if (!getConversations().contains(conversation)) {
            getConversations().add(0, conversation);
        }
        notifyConversationUpdated(conversation.getId(), false);

        if (ConversationHelper.isUnread(conversation)) {
            unreadCount++;
            EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
        }

        if (cache != null) {
            cache.save(conversation);
        }
        ConversationHelper.sortConversations(getConversations());
        callback.onSuccess(conversation);
    }

    /**
     * Fetches the conversation with another inbox user and reports it to both the callback and
     * InboxGetConversationEvent. A failed guard, including an inboxUserId of zero or less, posts
     * status "null" and calls onError with an IllegalArgumentException.
     */
    public void fetchConversationByInboxUserId(int inboxUserId, ConversationCallback callback) {
        if (contextRef.get() == null || userId <= 0 || inboxUserId <= 0) {
            InboxGetConversationEvent response = new InboxGetConversationEvent();
            response.setStatus("null");
            response.setInboxUserId(inboxUserId);
            EventBus.getDefault().post(response);
            callback.onError(new IllegalArgumentException("Invalid inboxUserId or targetInboxUserId"));
            return;
        }

        BaseRequest request = new BaseRequest(userId, appKey, authToken);
        connector.getInboxApi().getConversationByInboxUserId(inboxUserId, request.toParameterMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                        conversation -> handleConversationByInboxUser(callback, inboxUserId, conversation),
                        throwable -> {
                            callback.onError(throwable);
                            InboxGetConversationEvent response = new InboxGetConversationEvent();
                            response.setStatus("failed");
                            response.setInboxUserId(inboxUserId);
                            EventBus.getDefault().post(response);
                        });
    }

    /**
     * Same insertion, counting and saving as handleFetchedConversation, followed by a success
     * event carrying the conversation.
     */
    private void handleConversationByInboxUser(ConversationCallback callback, int inboxUserId, InboxConversation conversation) throws Exception {
        ConversationHelper.sortMessages(conversation.getMessages());

        if (!getConversations().contains(conversation)) {
            getConversations().add(0, conversation);
        }
        notifyConversationUpdated(conversation.getId(), false);

        if (ConversationHelper.isUnread(conversation)) {
            unreadCount++;
            EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
        }

        if (cache != null) {
            cache.save(conversation);
        }
        ConversationHelper.sortConversations(getConversations());
        callback.onSuccess(conversation);

        InboxGetConversationEvent response = new InboxGetConversationEvent();
        response.setStatus("success");
        response.setInboxUserId(inboxUserId);
        response.setConversation(conversation);
        EventBus.getDefault().post(response);
    }

    /**
     * Hands the conversation's participant ids to the listener on io; i is the conversation id.
     */
    private void notifyConversationUpdated(int i, boolean isSender) {
        Completable.fromAction(() -> mergeConversationAsync(i, isSender))
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe();
    }

    /**
     * Nothing is reported when the conversation is unknown or lists no users.
     */
    private void mergeConversationAsync(int conversationId, boolean isSender) throws Exception {
        ArrayList<Integer> participantIds = getParticipantIds(conversationId);
        if (participantIds != null && participantIds.size() > 0) {
            listener.notifyUsersAdded(conversationId, participantIds, isSender);
        }
    }

    /**
     * Asks the server to broadcast a stored message by id, retrying failures up to three more
     * times. When isPusherTriggered is true, as on the first-message path, a successful broadcast
     * is followed by one fetch of the conversation.
     */
    private void broadcastNewMessage(int conversationId, InboxMessage message, boolean isPusherTriggered, int retryCount) {
        if (contextRef.get() == null || userId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        if (message == null) {
            return;
        }

        BaseRequest request = new BaseRequest(userId, appKey, authToken);
        connector.getInboxApi().requestBroadcastNewMessage(message.getId(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(() -> onBroadcastDone(isPusherTriggered, conversationId, message),
                        throwable -> onBroadcastError(retryCount, conversationId, message, isPusherTriggered, throwable));
    }

    /**
     * The pending list prevents a second fetch while one for this conversation is already in
     * flight.
     */
    private void onBroadcastDone(boolean isPusherTriggered, int conversationId, InboxMessage message) throws Exception {
        if (isPusherTriggered && !pendingConversationIds.contains(conversationId)) {
            pendingConversationIds.add(conversationId);
            fetchConversation(message.getConversationId(), false, 0);
        }
    }

    /**
     * Up to four attempts in all, after which the failure is dropped.
     */
    private void onBroadcastError(int retryCount, int conversationId, InboxMessage message, boolean isSender, Throwable throwable) throws Exception {
        if (retryCount < 3) {
            broadcastNewMessage(conversationId, message, isSender, retryCount + 1);
        }
    }

    /**
     * Posts nothing while the conversation is pending.
     */
    private void notifyMessageCreated(int conversationId, boolean isSender) {
        if (!pendingConversationIds.contains(conversationId)) {
            InboxMessageCreatedEvent event = new InboxMessageCreatedEvent();
            event.setConversationId(conversationId);
            event.setSender(isSender);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Holds the two fields read from an error body; only error is used for failure messages, and
     * it starts empty, so a body without it yields a Throwable with an empty message.
     */
    private static class ErrorInfo {
        private String errorType;
        private String error = "";
    }
}
