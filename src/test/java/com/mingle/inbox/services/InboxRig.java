/*
 * Shared harness for the inbox tests. start() clears the ConversationManager and InboxDatabase
 * singletons, starts local S3, Pusher and chat servers with four users, and subscribes to every
 * EventBus event. bind() or startSession() then create InboxService with the intent extras the app
 * uses, and await() and until() poll for events and conditions. The rig is also the service's
 * InboxListener and records the user lists it is told about. Call start before bind and stop after
 * each test.
 */
package com.mingle.inbox.services;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.mingle.inbox.api.InboxListener;
import com.mingle.inbox.repository.ConversationManager;
import com.mingle.inbox.room.InboxDatabase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import stubs.chat.ChatServer;
import stubs.pusher.PusherServer;
import stubs.s3.S3Server;

/**
 * The stand-in servers (chat, S3, Pusher), the inbox service bound with the extras the app binds it
 * with, and the EventBus events it posts. Users: 1 "Me" (the signed-in user), 2 "Anna", 3 "Ben", 4 "Carl".
 */
public class InboxRig implements InboxListener {
    final S3Server s3 = new S3Server();
    final PusherServer pusher = new PusherServer();
    ChatServer chat;
    InboxService service;
    ServiceController<InboxService> controller;
    /**
     * The EventBus posting thread writes these lists while the test thread polls them, hence
     * copy-on-write lists here and below.
     */
    final List<Object> events = new CopyOnWriteArrayList<>();
    final List<List<Integer>> usersAdded = new CopyOnWriteArrayList<>();
    final List<List<Integer>> usersRemoved = new CopyOnWriteArrayList<>();

    InboxRig start() throws Exception {
        // the manager and the database are process-wide singletons; each test gets new ones
        reset(ConversationManager.class);
        reset(InboxDatabase.class);
        s3.start();
        pusher.start();
        // The chat server gets S3's URL and the Pusher server, so uploads and realtime broadcasts
        // go through the local servers.
        chat = new ChatServer(s3.url()).realtime(pusher).start();
        chat.addUser(1, 501, "Me");
        chat.addUser(2, 502, "Anna");
        chat.addUser(3, 503, "Ben");
        chat.addUser(4, 504, "Carl");
        // stop() unregisters this again; without that, later tests would keep feeding events to
        // this rig through the default bus.
        EventBus.getDefault().register(this);
        return this;
    }

    /** A new process: the service and the manager go, the database file stays. */
    void restart() throws Exception {
        // The database singleton is kept, so the next startSession reads the cache written before.
        // Clearing events means awaits see only the new session's posts.
        controller.destroy();
        reset(ConversationManager.class);
        events.clear();
    }

    /**
     * Throws NoSuchFieldException if the class has no static field named instance.
     */
    private static void reset(Class<?> singleton) throws Exception {
        Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Binds as TwineApplication.bindInboxService does (with ApiConstants' address); the
     * twine.inbox.url property points the service at the chat stand-in.
     */
    InboxService bind() {
        // Set before the service is created so it talks to the local chat server rather than the
        // address in the extras.
        System.setProperty("twine.inbox.url", chat.url());
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(context, InboxService.class);
        intent.putExtra("IS_STAGING", false);
        intent.putExtra("STAGING_AUTHORIZATION_USER", (String) null);
        intent.putExtra("STAGING_AUTHORIZATION_PASSWORD", (String) null);
        intent.putExtra("INBOX_SERVER_ADDRESS", "https://inbox.production.example");
        intent.putExtra("INBOX_SERVER_TOKEN", "server-token");
        intent.putExtra("INBOX_SERVER_SALT", "salt");
        controller = Robolectric.buildService(InboxService.class, intent).create();
        // onBind is called directly on the created service, with no ServiceConnection. The
        // returned binder hands out the instance the tests drive.
        service = ((InboxService.LocalBinder) controller.get().onBind(intent)).getService();
        service.setListener(this);
        return service;
    }

    /** Binds and starts the session of inbox user 1, as the app does once the user is known. */
    InboxService startSession() {
        bind();
        service.createConversationAsync(1, "Me", "https://photos.example/me.jpg", "en");
        await(com.mingle.inbox.model.eventbus.InboxLocalConversationsLoaded.class, e -> true);
        return service;
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** Waits up to 10 s for an event of the type that passes the test, and takes it off the list. */
    <T> T await(Class<T> type, Predicate<T> test) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Scans a snapshot so events added meanwhile don't disturb iteration. The first match
            // wins and is removed, so a second await for the same type finds the next event.
            for (Iterator<Object> it = new ArrayList<>(events).iterator(); it.hasNext(); ) {
                Object event = it.next();
                if (type.isInstance(event) && test.test(type.cast(event))) {
                    events.remove(event);
                    return type.cast(event);
                }
            }
            sleep();
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + events);
    }

    /** Waits up to 10 s for the condition. */
    void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met");
            }
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    void stop() throws Exception {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.destroy();
        }
        chat.shutdown();
        pusher.shutdown();
        s3.shutdown();
    }

    @Override
    public void notifyUsersAdded(int conversationId, ArrayList<Integer> userIds, boolean isSender) {
        List<Integer> call = new ArrayList<>(userIds);
        // Stored as the conversation id followed by the user ids. For example, conversation 7 with
        // users 3 and 1 becomes [7, 3, 1].
        call.add(0, conversationId);
        usersAdded.add(call);
    }

    @Override
    public void notifyUsersRemoved(ArrayList<Integer> conversationIds, ArrayList<Integer> userIds) {
        // Only the conversation ids are kept, and the tests compare against those.
        usersRemoved.add(new ArrayList<>(conversationIds));
    }
}
