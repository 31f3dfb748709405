/*
 * Drives the member's profile screen through Robolectric to add photos from the camera or the
 * gallery, change the primary photo, delete one and retry an upload left in Room. Results are
 * checked on the signed-in account on the REST server and in the bytes S3 stores. Before each test
 * signIn gives the account, sets up WorkManager, empties FileProvider's cached folders, starts the
 * providers and grants camera, storage and audio permissions. Screens pass results to each other
 * by explicit receiveResult calls, and Member.await polls until the server state or the views
 * catch up.
 */
package com.mingle.twine.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.AppLaunch;
import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.CameraActivity;
import com.mingle.twine.activities.GalleryActivity;
import com.mingle.twine.activities.MyProfileActivity;
import com.mingle.twine.gallery.ui.MediaPreviewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubs.rest.UserStore;

/** The member's own photos and videos: added through the camera or the gallery, made primary, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMediaTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The signed-in account as the REST server holds it; tests read and change its photos and
     * primaryPhotoId directly.
     */
    private UserStore.Account anna;

    @BeforeClass
    public static void startServers() throws Exception {
        CoreTestSupport.rest();
    }

    @Before
    public void signIn() throws Exception {
        anna = Member.signIn();
        CoreTestSupport.initWorkManager();
        // FileProvider keeps each authority's folders for the process; every test has new ones
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        AppLaunch.startProviders();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Encodes a 30 by 40 bitmap as JPEG at quality 90; the exact bytes are later compared with
     * what S3 stores, so the upload path must send the file unchanged.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The profile screen with its add-photo choice opened and the given source tapped; returns the request it started. */
    private static ShadowActivity.IntentForResult addPhotoFrom(MyProfileActivity screen, int source) {
        screen.findViewById(R.id.btnAddPhoto).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list item at position source is clicked; the tests below use 0 for the camera and 1
        // for the gallery.
        choice.getListView().performItemClick(null, source, source);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private void awaitPhotoOnS3(byte[] bytes) throws Exception {
        // Waits until the account has exactly one photo and it is approved, then checks S3 holds
        // these bytes under that photo's key.
        Member.await(() -> anna.photos.size() == 1 && "approved".equals(anna.photos.get(0).get("photo_status")));
        assertArrayEquals(bytes, CoreTestSupport.s3().stored((String) anna.photos.get(0).get("key")));
    }

    @Test
    public void aPhotoFromTheCameraReachesS3AndTheProfile() throws Exception {
        MyProfileActivity screen = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        ShadowActivity.IntentForResult camera = addPhotoFrom(screen, 0);
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The profile must start the camera screen for a result with request code 3002.
        assertEquals(3002, camera.requestCode);

        // the system's capture app writes the photo where it is told, and answers OK
        Activity cameraScreen = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
        // The camera screen in turn asks the system for an image capture, naming the output
        // location in EXTRA_OUTPUT.
        ShadowActivity.IntentForResult capture = shadowOf(cameraScreen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        byte[] photo = jpeg();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written into the cache's camera folder under the output URI's last path
        // segment, where the camera screen expects the capture.
        Files.write(new File(new File(app.getCacheDir(), "camera"), output.getLastPathSegment()).toPath(), photo);
        // The capture result carries no data, since the photo is already at the output location;
        // the camera screen must then finish with OK.
        shadowOf(cameraScreen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(cameraScreen).getResultCode());

        // The camera screen's result is handed back to the profile, which starts the upload.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, shadowOf(cameraScreen).getResultIntent());
        awaitPhotoOnS3(photo);
    }

    @Test
    public void aPhotoPickedInTheGalleryReachesS3AndTheProfile() throws Exception {
        // A photo file is registered with its MIME type so the gallery lists exactly one item.
        MediaStoreRig.start();
        byte[] photo = jpeg();
        File file = new File(app.getCacheDir(), "beach.jpg");
        Files.write(file.toPath(), photo);
        MediaStoreRig.add(file, "image/jpeg");

        MyProfileActivity screen = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = addPhotoFrom(screen, 1);
        assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the device is turned while the picker shows
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, pick.intent).setup().recreate().get();
        RecyclerView grid = gallery.findViewById(R.id.recyclerview);
        // After recreation the grid must still show the single photo, both in the adapter and as
        // one laid-out child.
        Member.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();

        Intent preview = null;
        // Polls for up to 5 seconds, idling the main looper each pass, until the gallery has
        // started the preview screen.
        for (long end = System.currentTimeMillis() + 5000; preview == null && System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadowOf(gallery).getNextStartedActivityForResult();
            preview = started == null ? null : started.intent;
        }
        assertEquals(MediaPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the picked file's absolute path as its photo_path extra.
        assertEquals(file.getAbsolutePath(), preview.getStringExtra("photo_path"));
        Activity previewScreen = Robolectric.buildActivity(MediaPreviewActivity.class, preview).setup().get();
        // Send sets the preview's result, which is handed to the gallery and then the gallery's
        // result to the profile, in the order the screens would return.
        previewScreen.findViewById(R.id.btnSend).performClick();
        shadowOf(gallery).receiveResult(preview, Activity.RESULT_OK, shadowOf(previewScreen).getResultIntent());

        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        awaitPhotoOnS3(photo);
    }

    @Test
    public void aPhotoIsMadePrimaryAndAnotherDeletedWhileNoUploadRuns() throws Exception {
        // Two approved photos with ids derived from the account id, for example 70 and 71 when
        // anna.id is 7; the first becomes primary.
        for (int id : new int[]{anna.id * 10, anna.id * 10 + 1}) {
            Map<String, Object> photo = new java.util.HashMap<>();
            photo.put("id", id);
            photo.put("photo_status", "approved");
            anna.photos.add(photo);
        }
        anna.primaryPhotoId = anna.id * 10;
        MyProfileActivity screen = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvMedia);
        Member.await(() -> list.getChildCount() == 2);
        // The primary photo's row hides its primary button.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btnPrimary).getVisibility());
        // Tapping primary on the second row must change the server's primaryPhotoId, after which
        // the first row shows its primary button again.
        list.getChildAt(1).findViewById(R.id.btnPrimary).performClick();
        Member.await(() -> anna.primaryPhotoId == anna.id * 10 + 1);
        Member.await(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.btnPrimary).getVisibility() == View.VISIBLE);

        // Deleting the first row must leave one photo both on the server and in the list.
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        Member.await(() -> anna.photos.size() == 1 && list.getChildCount() == 1);

        // the retry prompt's path: the profile opens only while no upload runs
        TwineApplication.getInstance().setInitialized(true);
        // While initialized is true the profile shows the upload-waiting message and starts no
        // screen; with it false the same call starts the profile screen.
        screen.openProfileIfIdle();
        assertEquals(screen.getString(R.string.tw_setting_upload_waiting_message), Member.shownMessage());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        TwineApplication.getInstance().setInitialized(false);
        screen.openProfileIfIdle();
        assertEquals(MyProfileActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUploadLeftStoredIsRetriedFromTheProfile() throws Exception {
        byte[] photo = jpeg();
        File file = new File(app.getCacheDir(), "left.jpg");
        Files.write(file.toPath(), photo);
        com.mingle.twine.models.requests.UploadMedia request = new com.mingle.twine.models.requests.UploadMedia(app);
        request.setName("left.jpg");
        request.setFileType("image/jpeg");
        request.setFileSize(file.length());
        com.mingle.twine.models.response.amazons3.S3PhotoResponse form =
                CoreTestSupport.await(com.mingle.twine.api.ApiManager.getInstance().requestUploadPhoto(request)).values().get(0);
        // the app stopped before the upload ran: its row is still stored
        com.mingle.twine.models.FileUploadData left = new com.mingle.twine.models.FileUploadData();
        // The row copies the server's upload form (id, name, pre-signed posts) and the local path.
        left.setType(0);
        left.setId(form.getPhoto().getId());
        left.setFilename(form.getPhoto().getName());
        left.setLocalPath(file.getPath());
        left.setS3PreSignedPosts(form.getPreSignedPost());
        // The row is inserted straight into Room with no job enqueued, as if the app had stopped
        // before uploading.
        com.mingle.twine.room.TwineRoomDatabase.getInstance(app).twineDao().insertFileUpload(left);

        MyProfileActivity screen = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        View retry = screen.findViewById(R.id.btnRetry);
        // The profile must find the stored row and show its retry button; tapping it must send the
        // file to S3.
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        awaitPhotoOnS3(photo);
    }
}
