/*
 * Lists the user's photos and then videos in one RecyclerView, drawn first from the cached session
 * user and then from the server on every resume. Each row can make its item primary or delete it.
 * A deletion edits the adapter's user at once and writes it back to the session, while a primary
 * change reloads from the server after success. Every reload or deletion stores the user through
 * UserSessionManager and calls triggerRefresh.
 */
package com.mingle.twine.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.ThaiSocial.R;
import com.mingle.global.http.ErrorLogger;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.binding.ActivityMyProfileBinding;
import com.mingle.twine.binding.LayoutMediaItemBinding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserMedia;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.net.jobs.MediaUploadJob;
import com.mingle.twine.room.RoomAccess;
import com.mingle.twine.utils.ImageLoader;
import com.mingle.twine.utils.TwineSessionManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in member's photos and videos: add one through the camera or the gallery (both
 * answer request 3002, which TwineBaseActivity uploads), delete one, make one primary, and
 * retry the uploads still stored when none is running.
 */
public class MyProfileActivity extends TwineBaseActivity {
    private ActivityMyProfileBinding binding;
    /**
     * The adapter also holds the user shown, which delete edits and writes back.
     */
    private final MediaAdapter adapter = new MediaAdapter();

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_profile);
        binding.rvMedia.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMedia.setAdapter(adapter);
        binding.btnAddPhoto.setOnClickListener(v -> chooseSource(false));
        binding.btnAddVideo.setOnClickListener(v -> chooseSource(true));
        // Restarts the stored uploads by hand; the button hides at once, and onResume decides its
        // visibility again next time.
        binding.btnRetry.setOnClickListener(v -> {
            MediaUploadJob.startProcessing();
            binding.btnRetry.setVisibility(View.GONE);
        });
        showMedia(UserSessionManager.getInstance().getUser());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown only when stored uploads remain and none is running.
        binding.btnRetry.setVisibility(!TwineApplication.getInstance().isUploadInProgress()
                && !RoomAccess.Companion.getFileUploads().isEmpty() ? View.VISIBLE : View.GONE);
        // Runs on every resume, including the return from the camera or the gallery, so the list
        // reflects the server's state.
        reload();
    }

    private void chooseSource(boolean video) {
        new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{getString(R.string.tw_my_profile_camera), getString(R.string.tw_my_profile_gallery)},
                        (dialog, which) -> {
                            // Row 0 is the camera and row 1 the gallery; the camera mode is 1 for
                            // video and 0 for a photo.
                            if (which == 0) {
                                openCamera(video ? 1 : 0, false);
                            } else {
                                startActivityForResult(GalleryActivity.newIntent(this, !video, video, false), 3002);
                            }
                        })
                .show();
    }

    /** The member as the server has it now. */
    private void reload() {
        // Without a session user there is no id to ask for, so nothing is loaded.
        User user = UserSessionManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        ApiManager.getInstance().reloadUserInfo(user.getId(), new Base(this).toParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fresh -> {
                    // The fresh user replaces the session copy in memory and in storage before the
                    // list is redrawn.
                    UserSessionManager.getInstance().setUser(fresh);
                    UserSessionManager.getInstance().saveUser(fresh);
                    TwineSessionManager.getInstance().triggerRefresh();
                    // The session is updated even for a closing screen; only the redraw is
                    // skipped.
                    if (!isFinishing()) {
                        showMedia(fresh);
                    }
                }, ErrorLogger::logError);
    }

    private void showMedia(User user) {
        // Photos come before videos, so with n photos, positions 0 to n-1 are photos.
        List<UserMedia> media = new ArrayList<>();
        if (user != null && user.getPhotos() != null) {
            media.addAll(user.getPhotos());
        }
        if (user != null && user.getVideos() != null) {
            media.addAll(user.getVideos());
        }
        adapter.user = user;
        adapter.media = media;
        adapter.notifyDataSetChanged();
        // The empty text shows when the user is null or has neither photos nor videos.
        binding.tvEmpty.setVisibility(media.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only a bound row can call this, and rows exist only when showMedia was given a user with
     * that media list, so adapter.user and the list are non-null here.
     */
    private void delete(UserMedia item) {
        if (item instanceof UserPhoto) {
            ApiManager.getInstance().deletePhoto(item.getId(), new Base(this).toParams());
            // The item leaves the local list without waiting for the server, so its row disappears
            // at once.
            adapter.user.getPhotos().remove(item);
        } else {
            ApiManager.getInstance().deleteVideo(item.getId(), new Base(this).toParams());
            adapter.user.getVideos().remove(item);
        }
        UserSessionManager.getInstance().setUser(adapter.user);
        UserSessionManager.getInstance().saveUser(adapter.user);
        TwineSessionManager.getInstance().triggerRefresh();
        showMedia(adapter.user);
    }

    /**
     * After the server accepts, reload fetches the user again, so the primary label moves to the
     * new item.
     */
    private void makePrimary(UserMedia item) {
        (item instanceof UserPhoto
                ? ApiManager.getInstance().makePhotoPrimary(item.getId(), new Base(this))
                : ApiManager.getInstance().makeVideoPrimary(item.getId(), new Base(this)))
                .subscribe(this::reload, ErrorLogger::logError);
    }

    private class MediaAdapter extends RecyclerView.Adapter<MediaHolder> {
        private User user;
        private List<UserMedia> media = new ArrayList<>();

        @NonNull
        @Override
        public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MediaHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_media_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
            UserMedia item = media.get(position);
            boolean photo = item instanceof UserPhoto;
            String status = photo ? ((UserPhoto) item).getPhotoStatus() : ((UserVideo) item).getVideoStatus();
            // Photos and videos are checked against separate primary ids; for example, a photo
            // with id 5 when getPrimaryPhotoId is 5 shows the primary label and hides the primary
            // button.
            boolean primary = user != null && item.getId() == (photo ? user.getPrimaryPhotoId() : user.getPrimaryVideoId());
            ImageLoader.with(MyProfileActivity.this)
                    .load(photo ? UserPhoto.mediumProfileUrlOrEmpty((UserPhoto) item) : UserVideo.largeThumbnailUrlOrEmpty((UserVideo) item))
                    .into(holder.binding.ivMedia);
            // A non-primary item shows nothing when approved and the pending text for any other
            // status, including null.
            holder.binding.tvStatus.setText(primary ? getString(R.string.tw_my_profile_primary)
                    : "approved".equals(status) ? "" : getString(R.string.tw_my_profile_pending));
            // Only approved, non-primary items can be made primary.
            holder.binding.btnPrimary.setVisibility(!primary && "approved".equals(status) ? View.VISIBLE : View.GONE);
            holder.binding.btnPrimary.setOnClickListener(v -> makePrimary(item));
            holder.binding.btnDelete.setOnClickListener(v -> delete(item));
        }

        @Override
        public int getItemCount() {
            return media.size();
        }
    }

    private static class MediaHolder extends RecyclerView.ViewHolder {
        final LayoutMediaItemBinding binding;

        MediaHolder(LayoutMediaItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
