package com.mingle.inbox.services;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.lifecycle.h_2;
import androidx.lifecycle.n_2;

import com.mingle.inbox.api.ConversationCallback;
import com.mingle.inbox.api.ConversationSyncListener;
import com.mingle.inbox.api.InboxListener;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.repository.ConversationManager;
import com.uber.autodispose.e_2;

import java.util.ArrayList;

/**
 * Bound service that wraps a single ConversationManager. Most public calls run on a background
 * scheduler, deliver their results on the scheduler given to x(), and are disposed automatically
 * when the service reaches ON_DESTROY.
 */
public class InboxService extends n_2 implements ConversationSyncListener {

    /**
     * The client is created only in onBind, and only when the binding intent carries extras. Until
     * then it stays null.
     */
    private ConversationManager client;
    private InboxListener listener;
    /**
     * This is a local binder, so callers in the same process get the service object directly
     * through getService().
     */
    private final IBinder binder = new LocalBinder();

    private void addUserToConversation(int conversationId, int userId) throws Exception {
        // The wrapper name and the client method name do not describe the same action. Check the
        // client method before relying on the wrapper name.
        client.canSendMessage2(conversationId, userId);
    }

    private void deleteConversation(int inboxUserId) throws Exception {
        client.deleteConversation(inboxUserId);
    }

    private void leaveConversation(int conversationId) throws Exception {
        client.removeConversationLocally(conversationId);
    }

    private void sendMessage(int conversationId, InboxMessage message) throws Exception {
        // This calls deleteMessage2 on the client even though the wrapper is named sendMessage. Go
        // by the client call, not the name.
        client.deleteMessage2(conversationId, message);
    }

    private void loadMessages(int conversationId,
                              ConversationCallback callback) throws Exception {
        client.fetchConversationWithCallback(conversationId, callback);
    }

    private void loadConversation(int userId,
                                  ConversationCallback callback) throws Exception {
        client.fetchConversationByInboxUserId(userId, callback);
    }

    private void markAsSeen(int conversationId) throws Exception {
        // The markAsSeen path calls fetchLatestMessages on the client. Keep that in mind when
        // tracing what markAsSeenAsync does.
        client.fetchLatestMessages(conversationId);
    }

    private void loadMoreMessages(int conversationId) throws Exception {
        // The two trailing arguments are fixed at 0 and 0L for every call made through this path.
        client.fetchMoreMessages(conversationId, 0, 0L);
    }

    private void refreshConversations() throws Exception {
        client.syncNewConversations();
    }

    private void clearCache() throws Exception {
        // The clearCache path calls loadOlderConversations on the client.
        client.loadOlderConversations();
    }

    private void createConversation(int inboxUserID,
                                    String conversationType,
                                    String conversationName,
                                    String profilePicUrl) throws Exception {
        client.init(inboxUserID, conversationType, conversationName, profilePicUrl);
    }

    private void removeMessage(int conversationId) throws Exception {
        client.leaveConversation2(conversationId);
    }

    private void setUserStatus(int inboxUserId,
                               int isNewStatus) throws Exception {
        client.leaveConversationByUser(inboxUserId, isNewStatus);
    }

    private void updateConversation(InboxConversation conversation) throws Exception {
        client.markConversationSeen(conversation);
    }

    private void insertConversation(InboxConversation conversation) throws Exception {
        client.saveConversation(conversation);
    }

    private void sendMessageWithAttachment(InboxMessage conversation,
                                           int inboxUserId,
                                           String msgJson) throws Exception {
        client.sendMessage(conversation, inboxUserId, msgJson);
    }

    private void addMessageToConversation(InboxConversation conversation,
                                          InboxMessage message) throws Exception {
        client.sendMessageToConversation(conversation, message);
    }

    private void updateMessage(InboxMessage msg) throws Exception {
        client.sendReadFlashMessage2(msg);
    }

    private void saveConversation(InboxConversation conversation) throws Exception {
        client.markConversationReadIfUnread(conversation);
    }

    private void setUserRole(int inboxUserId, int role) throws Exception {
        client.unblockUser2(inboxUserId, role);
    }

    private void updateConversationSettings(InboxConversation conversation) throws Exception {
        client.markConversationViewed(conversation);
    }

    private void clearConversationMessages(InboxConversation conversation) throws Exception {
        client.updateSeenTimes(conversation);
    }

    private void addUsersToConversation(int conversationId,
                                        ArrayList<InboxUser> users,
                                        boolean isServerReady) throws Exception {
        client.updateProfilesForConversation(conversationId, users, isServerReady);
    }

    private void setLeftUsers(ArrayList<Integer> leftUserIds,
                              ArrayList<InboxUser> users) throws Exception {
        client.updateProfilesForConversations(leftUserIds, users);
    }

    private void setConversationMuted(int conversationId, int inboxUserId) throws Exception {
        client.blockUser2(conversationId, inboxUserId);
    }

    public class LocalBinder extends Binder {
        public InboxService getService() {
            return InboxService.this;
        }
    }

    @SuppressWarnings("unchecked")
    public void updateUserStatus(final int conversationId, final int isNewStatus) {
        k.d.b.u(() -> setUserStatus(conversationId, isNewStatus))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void saveConversationAsync(final InboxConversation conversation) {
        k.d.b.u(() -> updateConversation(conversation))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    /**
     * Safe to call before the client exists, and onDestroy relies on that. The getters and other
     * client calls below have no such check and will fail if the service is used before a
     * successful onBind.
     */
    public void unbindClient() {
        if(client != null) {
            client.unbind();
        }
    }

    public void detachClient() {
        if(client != null) {
            client.detach();
        }
    }

    /**
     * There is no null check here, so calling this before onBind has created the client throws a
     * NullPointerException.
     */
    public void refreshUnread() {
        client.refreshUnread();
    }

    @SuppressWarnings("unchecked")
    public void insertConversationAsync(final InboxConversation conversation) {
        k.d.b.u(() -> insertConversation(conversation))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void sendMessageAsync(final InboxMessage message,
                                 final int uid,
                                 final String attachmentPath) {
        k.d.b.u(() -> sendMessageWithAttachment(message, uid, attachmentPath))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void addMessageAsync(final InboxConversation conversation,
                                final InboxMessage message) {
        k.d.b.u(() -> addMessageToConversation(conversation, message))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void updateMessageAsync(final InboxMessage message) {
        k.d.b.u(() -> updateMessage(message))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void saveConversationAsyncNow(final InboxConversation conversation) {
        k.d.b.u(() -> saveConversation(conversation))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    public void setListener(InboxListener listener) {
        this.listener = listener;
    }

    public void setAuthToken(String token) {
        if(client != null) {
            client.setAuthToken(token);
        }
    }

    /**
     * The name does not match the call. This forwards the string to handleSeenEventAsync on the
     * client.
     */
    public void clearAuthToken(String token) {
        client.handleSeenEventAsync(token);
    }

    /**
     * The address string is forwarded to handlePushEvent. Despite the name, it does not change the
     * server address the client was built with.
     */
    public void setServerAddress(String address) {
        client.handlePushEvent(address);
    }

    /**
     * The token string is forwarded to handleMessageDeletedEvent on the client.
     */
    public void setServerToken(String token) {
        client.handleMessageDeletedEvent(token);
    }

    @SuppressWarnings("unchecked")
    public void setUserRoleAsync(final int conversationId, final int role) {
        k.d.b.u(() -> setUserRole(conversationId, role))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void updateConversationAsync(final InboxConversation conversation) {
        k.d.b.u(() -> updateConversationSettings(conversation))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void clearMessagesAsync(final InboxConversation conversation) {
        k.d.b.u(() -> clearConversationMessages(conversation))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void addUsersAsync(final int conversationId,
                              final ArrayList<InboxUser> users,
                              final boolean isServerReady) {
        k.d.b.u(() -> addUsersToConversation(conversationId, users, isServerReady))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void setLeftUsersAsync(final ArrayList<Integer> ids,
                                  final ArrayList<InboxUser> users) {
        k.d.b.u(() -> setLeftUsers(ids, users))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    /**
     * Forwards the client's sync events to the listener. Events that arrive while no listener is
     * set are dropped, not queued.
     */
    @Override
    public void notifyUsersAdded(int conversationId,
                                 ArrayList<Integer> userIds,
                                 boolean isServer) {
        if(listener != null) {
            listener.notifyUsersAdded(conversationId, userIds, isServer);
        }
    }

    @Override
    public void notifyUsersRemoved(ArrayList<Integer> userIds,
                                   ArrayList<Integer> leftUids) {
        if(listener != null) {
            listener.notifyUsersRemoved(userIds, leftUids);
        }
    }

    @SuppressWarnings("unchecked")
    public void muteConversation(final int conversationId, final int inboxUserId) {
        k.d.b.u(() -> setConversationMuted(conversationId, inboxUserId))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void setUnread(final int conversationId, final int isNewStatus) {
        k.d.b.u(() -> addUserToConversation(conversationId, isNewStatus))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void removeConversation(final int inboxUserId) {
        k.d.b.u(() -> deleteConversation(inboxUserId))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void leaveConversationAsync(final int inboxUserId) {
        k.d.b.u(() -> leaveConversation(inboxUserId))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void sendMessageNow(final int uid,
                               final InboxMessage message) {
        k.d.b.u(() -> sendMessage(uid, message))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    /**
     * This is the only async method that routes errors to the caller. Failures go to
     * callback.onError, or are dropped when the callback is null.
     */
    @SuppressWarnings("unchecked")
    public void loadMessagesAsync(final int conversationId,
                                  final ConversationCallback callback) {
        k.d.b.u(() -> loadMessages(conversationId, callback))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .d(() -> {}, throwable -> {
                    if(callback != null) {
                        callback.onError(throwable);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    public void loadConversationAsync(final int uid, final ConversationCallback callback) {
        k.d.b.u(() -> loadConversation(uid, callback))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    public ArrayList<InboxConversation> getConversations() {
        return client.getConversations();
    }

    public InboxUser getConversationUser(InboxConversation conversation) {
        return client.getConversationUser(conversation);
    }

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        // The client is built only on the first bind that carries extras. Later binds reuse it and
        // ignore any new extras.
        if(client == null && intent.getExtras() != null) {
            // A missing IS_STAGING key reads as false, and missing string keys are passed on as
            // null.
            boolean isStaging = intent.getExtras().getBoolean("IS_STAGING");
            String stagingUser = intent.getExtras().getString("STAGING_AUTHORIZATION_USER");
            String stagingPass = intent.getExtras().getString("STAGING_AUTHORIZATION_PASSWORD");
            String serverAddress = intent.getExtras().getString("INBOX_SERVER_ADDRESS");
            String serverToken = intent.getExtras().getString("INBOX_SERVER_TOKEN");
            String serverSalt = intent.getExtras().getString("INBOX_SERVER_SALT");
            client = ConversationManager.getInstance(getApplicationContext(), isStaging, stagingUser,
                    stagingPass, serverAddress, serverToken, serverSalt, this);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        // The client is unbound before the lifecycle reaches ON_DESTROY, and reaching ON_DESTROY
        // is what disposes the pending async work.
        unbindClient();
        super.onDestroy();
    }

    public ArrayList<Integer> getParticipantIds(int conversationId) {
        return client.getParticipantIds(conversationId);
    }

    @SuppressWarnings("unchecked")
    public void markAsSeenAsync(final int conversationId) {
        k.d.b.u(() -> markAsSeen(conversationId))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    public InboxConversation getConversation(int inboxUserId) {
        return client.getConversation(inboxUserId);
    }

    public InboxConversation getConversationById(int uid) {
        return client.getConversationById(uid);
    }

    @SuppressWarnings("unchecked")
    public void resetUnreadAsync(final int conversationId) {
        // This calls loadMoreMessages, which passes fixed zero arguments to fetchMoreMessages.
        // Despite the method name, it does not touch any unread field.
        k.d.b.u(() -> loadMoreMessages(conversationId))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    public InboxUser getUserForConversation(InboxConversation conversation) {
        return client.getUserForConversation(conversation);
    }

    @SuppressWarnings("unchecked")
    public void refreshConversationsAsync() {
        k.d.b.u(this::refreshConversations)
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    public int getUnreadCount() {
        return client.getUnreadCount();
    }

    @SuppressWarnings("unchecked")
    public void clearCacheAsync() {
        k.d.b.u(this::clearCache)
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void createConversationAsync(final int inboxUserID,
                                        final String conversationType,
                                        final String conversationName,
                                        final String profilePicUrl) {
        k.d.b.u(() -> createConversation(inboxUserID, conversationType, conversationName, profilePicUrl))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

    @SuppressWarnings("unchecked")
    public void removeMessageAsync(final int conversationId) {
        k.d.b.u(() -> removeMessage(conversationId))
                .z(k.d.q0.a.b())
                .x(k.d.q0.a.a())
                .g(e_2.a(com.uber.autodispose.android.lifecycle.b.i(this, h_2.a.ON_DESTROY)))
                .c();
    }

}
