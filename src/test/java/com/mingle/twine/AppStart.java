/*
 * Starts every local server, launches the app and reports the screen it reaches. servers wires the
 * servers together before the test: S3's address goes to REST and chat, and chat gets the Pusher
 * server and the REST member store. Their addresses go into system properties. NATIVE graphics
 * mode makes drawing produce real pixels, and the qualifier fixes the screen size the screenshot
 * has.
 */
package com.mingle.twine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.mingle.twine.net.callback.ConnectionHandler;

import java.io.File;
import java.io.FileOutputStream;

import stubs.chat.ChatServer;
import stubs.giphy.GiphyServer;
import stubs.pusher.PusherServer;
import stubs.rest.RestServer;
import stubs.s3.S3Server;

/**
 * The start command (see the README): starts the stand-in servers, starts the app from its
 * launcher as Android does, prints what the screen it reaches shows and writes a screenshot to
 * target/start-screen.png. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {
    /** The REST, S3, chat, Pusher and Giphy stand-ins, their addresses where the app reads them. */
    @BeforeClass
    public static void servers() throws Exception {
        // S3 starts first because REST and chat both need its address.
        S3Server s3 = new S3Server().start();
        RestServer rest = AppLaunch.startServers();
        rest.setS3BaseUrl(s3.url());
        PusherServer pusher = new PusherServer().start();
        // The chat server is handed the REST server's member store, so both know the same members.
        ChatServer chat = new ChatServer(s3.url()).realtime(pusher).members(rest.store).start();
        System.setProperty("twine.inbox.url", chat.url());
        // The realtime host is given as host:port on the loopback address.
        System.setProperty(ConnectionHandler.HOST_PROPERTY, "127.0.0.1:" + pusher.port());
        System.setProperty(GiphyServer.URL_PROPERTY, new GiphyServer().start().url());
    }

    @Test
    public void start() throws Exception {
        Activity screen = AppLaunch.launch(new Intent());
        // The entry screen shows its content once the stand-in has answered the onboarding call.
        AppLaunch.idleUntil(() -> !AppLaunch.visibleText(screen).isEmpty(), 5000);
        // idleUntil's result is ignored: the report is printed even if the screen is still blank
        // after five seconds.
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println(AppLaunch.visibleText(screen));

        View root = screen.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this relies on the decor view having
        // been laid out by the launch.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target directory must
        // already exist or the stream cannot be opened.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
