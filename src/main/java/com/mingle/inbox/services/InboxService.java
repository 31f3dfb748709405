/*
 * Runs an Android service that other components bind to and that fronts a ConversationManager
 * client for the inbox. onBind builds the client once from the binding intent's extras and passes
 * the service itself as the sync listener, so notifyUsersAdded and notifyUsersRemoved reach
 * whatever InboxListener was set. Most public methods wrap a private helper in an RxJava
 * Completable that runs on the IO scheduler and is disposed through AutoDispose at ON_DESTROY,
 * returning at once with no result. Getters and event handlers instead call the client on the
 * caller's thread, and most need onBind to have run first.
 */
package com.mingle.inbox.services;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleService;

import com.mingle.inbox.api.ConversationCallback;
import com.mingle.inbox.api.ConversationSyncListener;
import com.mingle.inbox.api.InboxListener;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.repository.ConversationManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class InboxService extends LifecycleService implements ConversationSyncListener {

    /**
     * Null until onBind sees an intent with extras; methods without a null check throw
     * NullPointerException if called before then, while cancelRequests, detachClient and
     * setAuthToken do nothing instead.
     */
    private ConversationManager client;
    /**
     * Receives the user-added and user-removed events relayed from the client; while it is null
     * those events are dropped.
     */
    private InboxListener listener;
    /**
     * The same binder instance is returned to every bind, so all bound components reach this one
     * service.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Each private helper forwards straight to one client method and declares Exception so it can
     * serve as a Completable action; anything it throws becomes that Completable's error.
     */
    private void canSendMessageNow(int conversationId, int userId) throws Exception {
        client.canSendMessage(conversationId, userId);
    }

    private void deleteConversationNow(int inboxUserId) throws Exception {
        client.deleteConversation(inboxUserId);
    }

    private void removeConversationLocally(int conversationId) throws Exception {
        client.removeConversationLocally(conversationId);
    }

    private void deleteMessageNow(int conversationId, InboxMessage message) throws Exception {
        client.deleteMessage(conversationId, message);
    }

    private void loadMessages(int conversationId,
                              ConversationCallback callback) throws Exception {
        client.fetchConversationWithCallback(conversationId, callback);
    }

    private void loadConversationWithUser(int userId,
                                  ConversationCallback callback) throws Exception {
        client.fetchConversationByInboxUserId(userId, callback);
    }

    private void fetchLatestMessagesNow(int conversationId) throws Exception {
        client.fetchLatestMessages(conversationId);
    }

    /**
     * Always passes 0 and 0L for the client's two extra parameters.
     */
    private void fetchMoreMessages(int conversationId) throws Exception {
        client.fetchMoreMessages(conversationId, 0, 0L);
    }

    private void refreshConversations() throws Exception {
        client.syncNewConversations();
    }

    private void loadOlderConversationsNow() throws Exception {
        client.loadOlderConversations();
    }

    /**
     * Forwards the user id, type, name and picture unchanged to the client's init;
     * createConversationAsync is its only caller.
     */
    private void initClientNow(int inboxUserID,
                                    String conversationType,
                                    String conversationName,
                                    String profilePicUrl) throws Exception {
        client.init(inboxUserID, conversationType, conversationName, profilePicUrl);
    }

    private void leaveConversationNow(int conversationId) throws Exception {
        client.leaveConversation(conversationId);
    }

    private void leaveConversationByUserNow(int inboxUserId,
                               int isNewStatus) throws Exception {
        client.leaveConversationByUser(inboxUserId, isNewStatus);
    }

    private void markConversationSeenNow(InboxConversation conversation) throws Exception {
        client.markConversationSeen(conversation);
    }

    private void saveConversationNow(InboxConversation conversation) throws Exception {
        client.saveConversation(conversation);
    }

    private void sendMessageNow(InboxMessage conversation,
                                           int inboxUserId,
                                           String msgJson) throws Exception {
        client.sendMessage(conversation, inboxUserId, msgJson);
    }

    private void sendMessageToConversationNow(InboxConversation conversation,
                                          InboxMessage message) throws Exception {
        client.sendMessageToConversation(conversation, message);
    }

    private void sendReadFlashMessage(InboxMessage msg) throws Exception {
        client.sendReadFlashMessage(msg);
    }

    private void markConversationRead(InboxConversation conversation) throws Exception {
        client.markConversationReadIfUnread(conversation);
    }

    private void unblockUserNow(int inboxUserId, int role) throws Exception {
        client.unblockUser(inboxUserId, role);
    }

    private void markConversationViewedNow(InboxConversation conversation) throws Exception {
        client.markConversationViewed(conversation);
    }

    private void updateSeenTimesNow(InboxConversation conversation) throws Exception {
        client.updateSeenTimes(conversation);
    }

    private void updateProfilesForConversationNow(int conversationId,
                                        ArrayList<InboxUser> users,
                                        boolean isServerReady) throws Exception {
        client.updateProfilesForConversation(conversationId, users, isServerReady);
    }

    private void updateProfilesForConversationsNow(ArrayList<Integer> leftUserIds,
                              ArrayList<InboxUser> users) throws Exception {
        client.updateProfilesForConversations(leftUserIds, users);
    }

    private void blockUserNow(int conversationId, int inboxUserId) throws Exception {
        client.blockUser(conversationId, inboxUserId);
    }

    /**
     * Returns the running service itself, so a component bound in the same process calls its
     * methods directly rather than through IPC.
     */
    public class LocalBinder extends Binder {
        public InboxService getService() {
            return InboxService.this;
        }
    }

    /**
     * Pattern shared by the async wrappers: the action runs on an IO thread, completion is
     * observed on a computation thread, and AutoDispose disposes the subscription when the
     * lifecycle reaches ON_DESTROY. subscribe() gets no handlers, so nothing is reported back to
     * the caller. Here both ints go to client.leaveConversationByUser in the order given.
     */
    @SuppressWarnings("unchecked")
    public void leaveConversationAndBlock(final int userId, final int inboxUserId) {
        Completable.fromAction(() -> leaveConversationByUserNow(userId, inboxUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Runs client.markConversationSeen on an IO thread; the method returns before that finishes.
     */
    @SuppressWarnings("unchecked")
    public void markSeen(final InboxConversation conversation) {
        Completable.fromAction(() -> markConversationSeenNow(conversation))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Does nothing while the client is null; onDestroy relies on this, since the service may be
     * destroyed without ever having built a client.
     */
    public void cancelRequests() {
        if(client != null) {
            client.cancelRequests();
        }
    }

    /**
     * Keeps the client reference and only asks it to clear its conversations, so later calls still
     * go to the same client.
     */
    public void detachClient() {
        if(client != null) {
            client.clearConversations();
        }
    }

    /**
     * Drops the signed-out user's conversations from memory and from the cache. There is no null
     * check here, so calling this before onBind has created the client throws a
     * NullPointerException.
     */
    public void clearCache() {
        client.clearCache();
    }

    /**
     * Hands the conversation to client.saveConversation off the calling thread.
     */
    @SuppressWarnings("unchecked")
    public void saveConversation(final InboxConversation conversation) {
        Completable.fromAction(() -> saveConversationNow(conversation))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * attachmentPath is passed into the helper's msgJson parameter and on to client.sendMessage as
     * its third argument.
     */
    @SuppressWarnings("unchecked")
    public void sendFirstMessage(final InboxMessage message,
                                 final int uid,
                                 final String attachmentPath) {
        Completable.fromAction(() -> sendMessageNow(message, uid, attachmentPath))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Sends into an existing conversation through client.sendMessageToConversation.
     */
    @SuppressWarnings("unchecked")
    public void sendMessage(final InboxConversation conversation,
                            final InboxMessage message) {
        Completable.fromAction(() -> sendMessageToConversationNow(conversation, message))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Forwards the message to client.sendReadFlashMessage.
     */
    @SuppressWarnings("unchecked")
    public void updateMessage(final InboxMessage message) {
        Completable.fromAction(() -> sendReadFlashMessage(message))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Calls client.markConversationReadIfUnread; whether the conversation is unread is decided by
     * the client.
     */
    @SuppressWarnings("unchecked")
    public void openConversation(final InboxConversation conversation) {
        Completable.fromAction(() -> markConversationRead(conversation))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Replaces any earlier listener; passing null stops the relaying of user events.
     */
    public void setListener(InboxListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored while the client is null, so a token set before onBind is dropped, not kept for
     * later.
     */
    public void setAuthToken(String token) {
        if(client != null) {
            client.setAuthToken(token);
        }
    }

    /**
     * Forwards the event's data to handleSeenEventAsync on the client.
     */
    public void handleSeenEvent(String data) {
        // This and the two handlers below call the client on the caller's thread with no null
        // check, unlike the async wrappers.
        client.handleSeenEventAsync(data);
    }

    /**
     * Forwards a new message event's data to handlePushEvent on the client.
     */
    public void handlePushEvent(String data) {
        client.handlePushEvent(data);
    }

    /**
     * Forwards the event's data to handleMessageDeletedEvent on the client.
     */
    public void handleMessageDeletedEvent(String data) {
        client.handleMessageDeletedEvent(data);
    }

    /**
     * Passes both ints to client.unblockUser in the order given.
     */
    @SuppressWarnings("unchecked")
    public void markUserUnblocked(final int userId, final int inboxUserId) {
        Completable.fromAction(() -> unblockUserNow(userId, inboxUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Closing marks the conversation viewed through client.markConversationViewed.
     */
    @SuppressWarnings("unchecked")
    public void closeConversation(final InboxConversation conversation) {
        Completable.fromAction(() -> markConversationViewedNow(conversation))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Calls client.updateSeenTimes for the conversation; nothing else is cleared in this class.
     */
    @SuppressWarnings("unchecked")
    public void clearMessagesAsync(final InboxConversation conversation) {
        Completable.fromAction(() -> updateSeenTimesNow(conversation))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * isServerReady is passed unchanged to client.updateProfilesForConversation along with the
     * users.
     */
    @SuppressWarnings("unchecked")
    public void addUsersAsync(final int conversationId,
                              final ArrayList<InboxUser> users,
                              final boolean isServerReady) {
        Completable.fromAction(() -> updateProfilesForConversationNow(conversationId, users, isServerReady))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * The ids go to the client as its leftUserIds list, together with the user profiles.
     */
    @SuppressWarnings("unchecked")
    public void setLeftUsersAsync(final ArrayList<Integer> ids,
                                  final ArrayList<InboxUser> users) {
        Completable.fromAction(() -> updateProfilesForConversationsNow(ids, users))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Called by the client, which holds this service as its ConversationSyncListener; the event is
     * relayed only if a listener is set, otherwise dropped.
     */
    @Override
    public void notifyUsersAdded(int conversationId,
                                 ArrayList<Integer> userIds,
                                 boolean isServer) {
        if(listener != null) {
            listener.notifyUsersAdded(conversationId, userIds, isServer);
        }
    }

    /**
     * Same relay for removals, with both id lists passed through unchanged.
     */
    @Override
    public void notifyUsersRemoved(ArrayList<Integer> userIds,
                                   ArrayList<Integer> leftUids) {
        if(listener != null) {
            listener.notifyUsersRemoved(userIds, leftUids);
        }
    }

    /**
     * Passes both ints to client.blockUser in the order given.
     */
    @SuppressWarnings("unchecked")
    public void markUserBlocked(final int userId, final int inboxUserId) {
        Completable.fromAction(() -> blockUserNow(userId, inboxUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * No answer is returned here; whatever the check produces stays inside the client's
     * canSendMessage.
     */
    @SuppressWarnings("unchecked")
    public void checkCanSendMessage(final int inboxUserId, final int targetInboxUserId) {
        Completable.fromAction(() -> canSendMessageNow(inboxUserId, targetInboxUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Goes through client.deleteConversation, unlike leaveConversationAsync, which calls
     * removeConversationLocally.
     */
    @SuppressWarnings("unchecked")
    public void removeConversation(final int inboxUserId) {
        Completable.fromAction(() -> deleteConversationNow(inboxUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Calls client.removeConversationLocally rather than leaveConversation.
     */
    @SuppressWarnings("unchecked")
    public void leaveConversationAsync(final int inboxUserId) {
        Completable.fromAction(() -> removeConversationLocally(inboxUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Hands the conversation id and message to client.deleteMessage.
     */
    @SuppressWarnings("unchecked")
    public void deleteMessage(final int conversationId,
                              final InboxMessage message) {
        Completable.fromAction(() -> deleteMessageNow(conversationId, message))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * The only wrapper with an error handler: a throw from the client reaches callback.onError on
     * a computation thread, or is dropped when callback is null. Success runs an empty lambda, so
     * results arrive only if the client uses the callback itself.
     */
    @SuppressWarnings("unchecked")
    public void loadConversation(final int conversationId,
                                 final ConversationCallback callback) {
        Completable.fromAction(() -> loadMessages(conversationId, callback))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> {}, throwable -> {
                    if(callback != null) {
                        callback.onError(throwable);
                    }
                });
    }

    /**
     * Unlike loadConversation, an error here is not passed to the callback.
     */
    @SuppressWarnings("unchecked")
    public void loadConversationAsync(final int uid, final ConversationCallback callback) {
        Completable.fromAction(() -> loadConversationWithUser(uid, callback))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Synchronous, on the caller's thread, and needs the client built by onBind.
     */
    public ArrayList<InboxConversation> getConversations() {
        return client.getConversations();
    }

    /**
     * Asks the client's getOtherUser for the participant; getOtherUser below is an alias for this.
     */
    public InboxUser getConversationUser(InboxConversation conversation) {
        return client.getOtherUser(conversation);
    }

    /**
     * The name the chat screen calls for getConversationUser.
     */
    public InboxUser getOtherUser(InboxConversation conversation) {
        return getConversationUser(conversation);
    }

    /**
     * The name the chat screen calls for getConversationById: the conversation with that inbox user.
     */
    public InboxConversation getConversationWithUser(int inboxUserId) {
        return getConversationById(inboxUserId);
    }

    /**
     * The name the app's activities call for removeConversation.
     */
    public void deleteConversation(int conversationId) {
        removeConversation(conversationId);
    }

    /**
     * Dispatches lifecycle events the way LifecycleService expects; its return value is ignored in
     * favour of binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        // The client is built only on the first bind that carries extras; later binds reuse it
        // even if their extras differ, and a bind without extras leaves it null.
        if(client == null && intent.getExtras() != null) {
            // A missing IS_STAGING extra reads as false, and missing string extras read as null.
            boolean isStaging = intent.getExtras().getBoolean("IS_STAGING");
            String stagingUser = intent.getExtras().getString("STAGING_AUTHORIZATION_USER");
            String stagingPass = intent.getExtras().getString("STAGING_AUTHORIZATION_PASSWORD");
            // The twine.inbox.url system property points the service at another server (a stand-in).
            String serverAddress = System.getProperty("twine.inbox.url", intent.getExtras().getString("INBOX_SERVER_ADDRESS"));
            String serverToken = intent.getExtras().getString("INBOX_SERVER_TOKEN");
            String serverSalt = intent.getExtras().getString("INBOX_SERVER_SALT");
            // The final argument is this service, making it the listener the client reports user
            // changes to.
            client = ConversationManager.getInstance(getApplicationContext(), isStaging, stagingUser,
                    stagingPass, serverAddress, serverToken, serverSalt, this);
        }
        // Returned even when no client was built, so a bound caller can still reach methods that
        // then find the client null.
        return binder;
    }

    @Override
    public void onDestroy() {
        // Cancels client requests before super.onDestroy, which moves the lifecycle to ON_DESTROY
        // and disposes the pending Completables.
        cancelRequests();
        super.onDestroy();
    }

    /**
     * Synchronous lookup of a conversation's participant ids.
     */
    public ArrayList<Integer> getParticipantIds(int conversationId) {
        return client.getParticipantIds(conversationId);
    }

    @SuppressWarnings("unchecked")
    public void loadLatestMessages(final int conversationId) {
        Completable.fromAction(() -> fetchLatestMessagesNow(conversationId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Looks up by conversation id through the client's getConversation.
     */
    public InboxConversation getConversation(int conversationId) {
        return client.getConversation(conversationId);
    }

    /**
     * Calls the client's findConversation; getConversationWithUser passes an inbox user id here.
     */
    public InboxConversation getConversationById(int uid) {
        return client.findConversation(uid);
    }

    @SuppressWarnings("unchecked")
    public void loadMoreMessages(final int conversationId) {
        Completable.fromAction(() -> fetchMoreMessages(conversationId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Calls getUserFor on the client, where getConversationUser calls getOtherUser.
     */
    public InboxUser getSelfUser(InboxConversation conversation) {
        return client.getUserFor(conversation);
    }

    /**
     * Pulls new conversations through client.syncNewConversations on an IO thread.
     */
    @SuppressWarnings("unchecked")
    public void refreshConversationsAsync() {
        Completable.fromAction(this::refreshConversations)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Reads the count from the client on the caller's thread.
     */
    public int getUnreadCount() {
        return client.getUnreadCount();
    }

    /**
     * Asks client.loadOlderConversations for earlier pages off the calling thread.
     */
    @SuppressWarnings("unchecked")
    public void loadOlderConversationsAsync() {
        Completable.fromAction(this::loadOlderConversationsNow)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Sets up a conversation through the client's init, with the four values passed unchanged.
     */
    @SuppressWarnings("unchecked")
    public void createConversationAsync(final int inboxUserID,
                                        final String conversationType,
                                        final String conversationName,
                                        final String profilePicUrl) {
        Completable.fromAction(() -> initClientNow(inboxUserID, conversationType, conversationName, profilePicUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Leaves by conversation id through client.leaveConversation, whereas
     * leaveConversationAndBlock goes through leaveConversationByUser.
     */
    @SuppressWarnings("unchecked")
    public void leaveConversation(final int conversationId) {
        Completable.fromAction(() -> leaveConversationNow(conversationId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

}
