/*
 * What to show sits in three argument strings (image, text, media) that the factory methods fill,
 * and onCreateView shows only the views whose string is non-empty. A tap anywhere closes the
 * dialog, and the dismiss listener, if set, is told afterwards.
 */
package com.mingle.twine.coins.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.mingle.twine.binding.DialogFlashMessagePreviewBinding;

/** Full-screen preview of one chat message: an image, a text, a voice message or a video. */
public class PreviewDialog extends DialogFragment {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener onDismissListener;

    /**
     * Kept in the arguments Bundle, which the framework restores when it re-creates the fragment,
     * unlike plain fields.
     */
    private static PreviewDialog create(String image, String text, String media) {
        final PreviewDialog dialog = new PreviewDialog();
        final Bundle args = new Bundle();
        args.putString("image", image);
        args.putString("text", text);
        args.putString("media", media);
        dialog.setArguments(args);
        return dialog;
    }

    public static PreviewDialog forImage(String url) {
        return create(url, null, null);
    }

    public static PreviewDialog forText(String text) {
        return create(null, text, null);
    }

    /**
     * The audio path travels in the media slot and is played by the same view as a video.
     */
    public static PreviewDialog forAudio(String path, int position) {
        return create(null, null, path);
    }

    /**
     * The thumbnail goes in the image slot and the video path in the media slot, so both views
     * show.
     */
    public static PreviewDialog forVideo(long messageId, long timestamp, String thumbnail, String videoPath) {
        return create(thumbnail, null, videoPath);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final DialogFlashMessagePreviewBinding binding = DialogFlashMessagePreviewBinding.inflate(inflater, container, false);
        // requireArguments throws if none were set, so the dialog must come from one of the
        // factories.
        final Bundle args = requireArguments();
        final String image = args.getString("image");
        final String text = args.getString("text");
        final String media = args.getString("media");
        // TextUtils.isEmpty is true for null too, so a slot a factory left null hides its view.
        binding.previewImage.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this).load(image).into(binding.previewImage);
        }
        binding.previewText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        binding.previewText.setText(text);
        binding.previewMedia.setVisibility(TextUtils.isEmpty(media) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(media)) {
            // Playback starts at once, as soon as the view is built.
            binding.previewMedia.setVideoPath(media);
            binding.previewMedia.start();
        }
        binding.getRoot().setOnClickListener(v -> dismissAllowingStateLoss());
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first so the dialog finishes closing before the listener runs; with no
        // listener set nothing else happens.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
