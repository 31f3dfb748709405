/*
 * Runs one chat screen: it finds or creates the conversation with another inbox user, shows its
 * messages in a RecyclerView, sends text, audio, photo, video, animated-image, ice-break and wave
 * messages, and reacts to inbox events posted on the EventBus. Startup runs in stages: createView
 * attaches the sticker input fragment and starts loadConversation, which waits for the inbox
 * service, resolves the conversation inside an Rx Single and asks whether sending is allowed. The
 * answer arrives as InboxCanSendMessageEvent, becomes sendPermission, and then either rebuilds the
 * adapter or loads the conversation by id. Messages load only once both the conversation and the
 * input bar exist, whichever comes last. Notices, banners, the ice-break panel, the read-receipt
 * button, auto-delete and input enablement are all recomputed from currentUser, conversation and
 * sendPermission after each event, and list redraws are coalesced through scheduleRefresh.
 */
package com.mingle.twine.conversation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.ThaiSocial.R;
import com.mingle.global.http.ErrorLogger;
import com.mingle.global.http.FileUtils;
import com.mingle.global.http.KeyboardHelper;
import com.mingle.inbox.api.ConversationCallback;
import com.mingle.inbox.utils.ConversationHelper;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxGiphyContent;
import com.mingle.inbox.model.InboxMediaInfo;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxPhotoInfo;
import com.mingle.inbox.model.InboxSeenTime;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.net.InboxCanSendMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxDeleteMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetLatestMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetMoreMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadAudioEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadPhotosEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadVideoEvent;
import com.mingle.inbox.model.eventbus.net.NewConversationEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxConversationSeenEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageDeletedEvent;
import com.mingle.inbox.model.response.CanSendMessageResponse;
import com.mingle.inbox.services.InboxService;
import com.mingle.sticker.listener.StickerInputActionHandler;
import com.mingle.sticker.models.GiphyData;
import com.mingle.sticker.models.InputBarData;
import com.mingle.sticker.ui.input.StickerInputFragment;
import com.mingle.sticker.widget.StickerInputBar;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.InboxConversationActivity;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.PlusActivity;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.VerifyPhotoActivity;
import com.mingle.twine.ui.adapters.EndlessScrollListener;
import com.mingle.twine.adapters.IceBreakAdapter;
import com.mingle.twine.adapters.InboxMessageAdapter;
import com.mingle.twine.adapters.inbox.listener.IceBreakListener;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.ChatPromptManager;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.binding.InboxConversationBinding;
import com.mingle.twine.binding.SayHiBannerBinding;
import com.mingle.twine.binding.VerifyPhotoBannerBinding;
import com.mingle.twine.coins.dialog.PreviewDialog;
import com.mingle.twine.coins.dialog.SayHiDialogListener;
import com.mingle.twine.gallery.ui.MediaPreviewActivity;
import com.mingle.twine.gallery.ui.PhotoFragment;
import com.mingle.twine.gallery.ui.adapter.MediaAdapter.MediaSelectedEvent;
import com.mingle.twine.models.AudioMessageModel;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.IceBreakMessage;
import com.mingle.twine.models.PlayerStateModel;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.models.eventbus.OpenMeetEvent;
import com.mingle.twine.models.eventbus.UnblockUserEvent;
import com.mingle.twine.models.eventbus.UserPowerAccountUpdatedEvent;
import com.mingle.twine.models.eventbus.VerificationPhotoEvent;
import com.mingle.twine.models.requests.GetInboxUsersProfile;
import com.mingle.twine.models.response.BaseError;
import com.mingle.twine.net.config.ApiConstants;
import com.mingle.twine.clicks.DebouncedClickListener;
import com.mingle.twine.utils.DialogHelper;
import com.mingle.twine.utils.IceBreakManager;
import com.mingle.twine.utils.ImageLoader;
import com.mingle.twine.utils.StickerAlertDialogs;
import com.mingle.twine.utils.ViewUtils;
import com.mingle.twine.utils.analytics.Analytics;
import com.mingle.twine.utils.audio.AudioPlayerManager;
import com.mingle.twine.utils.audio.AudioPlayerManagerImpl;
import com.mingle.twine.ui.BaseFragment;
import com.mingle.twine.utils.rx.RxUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements the ice-break, sticker input, ice-break message and photo picker callbacks, so those
 * child components call straight back into this fragment; instances come from newInstance or
 * newInstanceForUser.
 */
public class InboxConversationFragment extends BaseFragment
        implements IceBreakListener, StickerInputFragment.StickerInputCallback, IceBreakAdapter.OnMessageClickListener,
                PhotoFragment.Listener {
    /**
     * Inflated in createView and used by nearly every UI method below.
     */
    private InboxConversationBinding binding;
    /**
     * Server id of the conversation; 0 when the screen was opened for a user with no chat yet, and
     * replaced by onSendMessageResult or a conversation load once one exists.
     */
    private int conversationId;
    /**
     * Inbox id of the other user, set only by newInstanceForUser; used to find an existing chat,
     * to check send permission and as the recipient of the first message.
     */
    private int targetInboxUserId;
    /**
     * Fallback display name for getPartnerName when the inbox service has no name for the other
     * participant.
     */
    private String targetName;
    /**
     * Feed profile of the other person from the arguments or setFriendFeedUser; the say-hi button,
     * the notices and the profile banner all stay hidden while it is null.
     */
    private FeedUser friendFeedUser;
    /**
     * Null until an existing conversation is found or created; one with id 0 is never stored here,
     * so null is the test for whether the chat exists yet.
     */
    private InboxConversation conversation;
    /**
     * Holds what inboxService.getOtherUser returns for the conversation; its ids are used for
     * blocking, unblocking and the permission check.
     */
    private InboxUser inboxUser;
    /**
     * Holds what inboxService.getSelfUser returns for the conversation; it becomes the sender
     * object on locally built messages.
     */
    private InboxUser partnerUser;
    /**
     * Created anew by setupAdapter each time the conversation is reloaded; null before that, which
     * several listeners check.
     */
    private InboxMessageAdapter messageAdapter;
    /**
     * Built once on first need in setupIceBreak; later calls reuse it with the messages it was
     * first given.
     */
    private IceBreakAdapter iceBreakAdapter;
    /**
     * Session user captured when the input bar is ready and when the inbox service appears; most
     * permission checks read this copy instead of the session.
     */
    private User currentUser;
    /**
     * Set once by onInputBarCreated; until then the input-related updates are skipped.
     */
    private StickerInputBar inputBar;
    /**
     * Picker kept in the activity's fragment manager under its class name, so it is looked up
     * again instead of added twice.
     */
    private PhotoFragment photoFragment;
    /**
     * Last preview shown by onMediaClick; while it is visible, auto-scrolling and seen refreshes
     * are held back.
     */
    private PreviewDialog previewDialog;

    /**
     * Created in setupListeners once the adapter exists; its onLoadMore callback calls
     * maybeLoadMore.
     */
    private EndlessScrollListener endlessScrollListener;
    /**
     * Set when a load-more result returns no messages, which stops further requests until a later
     * result returns some.
     */
    private boolean hasNoMoreMessages = false;
    /**
     * Mirrors the loading flag of the latest and more-messages events so load-more is not
     * requested twice.
     */
    private boolean isLoadingMore = false;
    /**
     * Guards toggleIceBreak so a tap during the 300 ms slide is ignored; cleared when the message
     * list animation ends.
     */
    private boolean isAnimating = false;
    /**
     * Shared with the adapter for playback; its listener updates each audio row's progress, and it
     * is released in onDestroyView.
     */
    private AudioPlayerManager audioPlayerManager;
    /**
     * Result of the last can-send check or send failure; null until the first
     * InboxCanSendMessageEvent, and while null canSendMessage returns false.
     */
    private SendPermission sendPermission;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment; it queues list refreshes and the delayed seen refresh.
     */
    private final Handler handler = new Handler();
    /**
     * Other user's seen time in milliseconds as of the last refresh or seen event; lets the seen
     * handler redraw both the row that held the old marker and the row with the new one.
     */
    private long lastSeenTime = 0L;

    /**
     * Added to the list in setupAdapter next to the endless listener.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // canScrollVertically(1) is false at the very bottom, so reaching the end dismisses
            // the new-message button.
            if (!recyclerView.canScrollVertically(1)) {
                binding.newMessageButton.setVisibility(View.INVISIBLE);
            }

            // Runs after the check above so the scroll-down button is decided with the new-message
            // button state already updated.
            updateScrollButton();
        }
    };

    /**
     * Re-runs the endless scroll check with zero deltas whenever the list is laid out again, so a
     * load-more can trigger after the content changes without any user scroll.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {
            if (endlessScrollListener != null && binding != null) {
                endlessScrollListener.onScrolled(binding.messageList, 0, 0);
            }
        }
    };

    /**
     * Handles taps on meet messages and on sender avatars in the message list.
     */
    private final InboxMessageAdapter.MessageClickListener messageClickListener =
            new InboxMessageAdapter.MessageClickListener() {
        @Override
        public void onMeetClick(final int position) {
            runWithActivity(fragmentActivity -> {
                if (messageAdapter != null) {
                    // The tapped row is redrawn even when it turns out not to be a meet message.
                    messageAdapter.notifyItemChanged(position);
                    final InboxMessage message = messageAdapter.getMessage(position);
                    if (message != null && message.isMeetMessage()) {
                        // open Meet
                        Intent intent = new Intent(fragmentActivity, MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity instance to
                        // the front and clears the activities above it, instead of stacking a new
                        // one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("source", InboxConversationFragment.class.getSimpleName());
                        startActivity(intent);
                        // Posted right after starting MainActivity; whatever subscribes decides
                        // what opening meet means.
                        EventBus.getDefault()
                                .post(new OpenMeetEvent());
                    }
                }
            });
        }

        @Override
        public void onAvatarClick(View view, int position) {
            if (messageAdapter != null) {
                final InboxMessage message = messageAdapter.getMessage(position);
                if (message != null && message.getSender() != null) {
                    // Opens the profile of that row's sender, not of inboxUser, so each avatar
                    // resolves to its own sender.
                    openProfile(message.getSender());
                }
            }
        }
    };
    /**
     * Long-press menu and media tap handling for list rows.
     */
    private final InboxMessageAdapter.MessageActionListener messageLongClickListener =
            new InboxMessageAdapter.MessageActionListener() {
        @Override
        public void onLongClick(View v, final int position, boolean isSentMessage, boolean isTextMessage) {
            runWithActivity(activity -> {
                final InboxMessage message = messageAdapter.getMessage(position);
                if (message != null) {
                    // Sent text messages get Copy and Delete, other sent messages only Copy,
                    // received text messages go straight to a delete confirmation, and received
                    // non-text messages do nothing.
                    if (isSentMessage && isTextMessage) {
                        String[] menus = new String[] {
                                getString(R.string.tw_copy), getString(R.string.tw_delete)
                        };
                        showMessageMenu(activity, message, menus);
                    } else if (isSentMessage) {
                        final String[] menus = new String[] {
                                getString(R.string.tw_copy)
                        };
                        showMessageMenu(activity, message, menus);
                    } else if (isTextMessage) {
                        confirmDeleteMessage(activity, message);
                    }
                }
            });
        }

        @Override
        public void onMediaClick(View view, final int position, boolean sayHi) {
            // Nothing opens when the inbox service is missing or the position holds no message.
            final InboxService inboxService = TwineApplication.getInstance().getInboxService();
            final InboxMessage message = messageAdapter != null ? messageAdapter.getMessage(position) : null;
            if (inboxService == null || message == null) {
                return;
            }

            // Preview type is chosen in priority order: animated image, plain text, photo, audio,
            // video, then any media URL. Text containing Sticker is excluded here so such messages
            // fall through to the media branches.
            if (message.getGiphyContent() != null && !TextUtils.isEmpty(message.getGiphyContent().getOriginalUrl())) {
                previewDialog = PreviewDialog.forImage(message.getGiphyContent().getOriginalUrl());
            } else if (!TextUtils.isEmpty(message.getText()) && !message.getText().contains("Sticker")) {
                previewDialog = PreviewDialog.forText(message.getText());
            } else {
                // A photo preview needs photo info plus a local path or a URL, and excludes the
                // sticker media type.
                if (message.getPhotoInfo() != null
                        && (!TextUtils.isEmpty(message.getPhotoPath())
                                || !TextUtils.isEmpty(message.getPhotoInfo().getUrl()))
                        && !"sticker".equals(message.getMediaType())) {
                    String path = message.getPhotoInfo().getUrl();
                    if (message.isLocal() && message.getPhotoPath() != null
                            && !TextUtils.isEmpty(message.getPhotoPath())
                            && new File(message.getPhotoPath()).exists()) {
                        path = "file://" + message.getPhotoPath();
                    }

                    previewDialog = PreviewDialog.forImage(path);
                } else if (message.getAudioInfo() != null
                        && (!TextUtils.isEmpty(message.getAudioPath())
                                || !TextUtils.isEmpty(message.getAudioInfo().getUrl()))) {
                    // Same rule for audio: the local path replaces the URL when the message is
                    // local and the file exists; the list position is passed along to the dialog.
                    String path = message.getAudioInfo().getUrl();
                    if (message.isLocal() && !TextUtils.isEmpty(message.getAudioPath())
                            && new File(message.getAudioPath()).exists()) {
                        path = message.getAudioPath();
                    }

                    previewDialog = PreviewDialog.forAudio(path, position);
                } else if (message.getVideoInfo() != null
                        && (!TextUtils.isEmpty(message.getVideoPath())
                                || !TextUtils.isEmpty(message.getVideoInfo().getUrl()))) {
                    // For video, both the thumbnail path and the video path switch to the local
                    // file when it exists.
                    String path = message.getVideoInfo().getThumbnailUrl();
                    String imagePath = message.getVideoInfo().getUrl();
                    if (message.isLocal() && !TextUtils.isEmpty(message.getVideoPath())
                            && new File(message.getVideoPath()).exists()) {
                        path = message.getVideoPath();
                        imagePath = message.getVideoPath();
                    }

                    previewDialog = PreviewDialog.forVideo(message.getId(), message.getTimestamp(), path,
                            imagePath);
                } else if (!TextUtils.isEmpty(message.getMediaUrl())) {
                    previewDialog = PreviewDialog.forImage(message.getMediaUrl());
                }
            }

            // On dismiss, a say-hi preview marks its message read and redraws that row a second
            // later through refreshSeenMessage.
            if (previewDialog != null) {
                previewDialog.setOnDismissListener(() -> {
                    if (sayHi) {
                        markMessageRead(message);
                        // 1000 ms delay; refreshSeenMessage itself does nothing while a preview is
                        // still visible or the list is computing layout.
                        handler.postDelayed(() -> refreshSeenMessage(position), 1000);
                    }
                });
                previewDialog.show(getParentFragmentManager(), PreviewDialog.class.getSimpleName());
            }
        }
    };

    /**
     * Adapter retry callback; resends a failed message through the inbox service.
     */
    private final InboxMessageAdapter.RetryListener messageRetryListener = this::retryMessage;

    /**
     * Callbacks from the sticker input bar, installed in onInputBarReady.
     */
    private final StickerInputActionHandler inputBarHandler = new StickerInputActionHandler() {
        @Override
        public boolean onHidePhotoPicker() {
            if (getActivity() != null) {
                // Returns whether the picker was visible before hiding, so the input bar learns
                // whether a hide actually happened.
                return showPhotoPicker(getActivity(), false);
            }

            return false;
        }

        @Override
        public void onGalleryClick() {
            runWithActivity(activity -> {
                // Ignored while the base activity reports itself busy.
                if (!((TwineBaseActivity) activity).isBusy()) {
                    showPhotoPicker(activity, true);
                }
            });
        }

        @Override
        public void onCameraClick() {
            // let the activity open the camera
            runWithActivity(activity -> {
                final InboxConversationActivity conversationActivity = (InboxConversationActivity) activity;
                // Camera mode 0 with this fragment registered as camera listener; openCamera
                // receives the current auto-delete permission.
                conversationActivity.setCameraMode(0);
                conversationActivity.setCameraListener(InboxConversationFragment.this);
                conversationActivity.openCamera(isAutoDeleteEnabled());
            });
        }

        @Override
        public void onSend(InputBarData inputBarData) {
            if (inputBarData != null) {
                // The message is sent before the input is cleared; buildInputMessage also records
                // the send analytics.
                final InboxMessage message = buildInputMessage(inputBarData);
                sendMessage(message);
                clearInputText();

                // Photo and video sends also close the picker preview.
                if (InputBarData.Type.PHOTO == inputBarData.getType()
                        || InputBarData.Type.VIDEO == inputBarData.getType()) {
                    closePhotoPreview();
                }
            }
        }

        @Override
        public void onGiphySelected(GiphyData giphyData) {
            // A null result means the selection had no image data, and then nothing is sent.
            final InboxMessage message = buildGiphyMessage(giphyData);
            if (message != null) {
                sendMessage(message);
                clearInputText();

                Analytics.trackSendMessage("giphy");
            }
        }

        @Override
        public void onInputActiveChanged(boolean isActive) {
            // While typing, the ice-break panel is hidden; when input goes inactive, the panel and
            // the controls that depend on permission are recomputed, but only once the ice-break
            // adapter exists.
            if (isActive && binding.iceBreakContainer.getVisibility() == View.VISIBLE) {
                hideIceBreakPanel();
            } else if (!isActive && iceBreakAdapter != null) {
                loadIceBreakMessages();
                updateSendButtonVisibility();
                updateInputAutoDelete();
            }

            // Overlay is shown only while input is active.
            binding.inputActiveOverlay.setVisibility(isActive ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onFlashViewReady(View view) {
            runWithActivity(activity -> {
                // The flash tip shows once: it needs auto-delete to be allowed, and the preference
                // is cleared right after the first showing.
                if (AppPreferences.getInstance().shouldShowFlashTip(activity) && isAutoDeleteEnabled()) {
                    StickerAlertDialogs.create(activity, view, null).show();

                    AppPreferences.getInstance().setShowFlashTip(activity, false);
                }
            });
        }

        @Override
        public void onShowToast(String message) {
            runWithActivity(activity -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
        }

        @Override
        public void onDismiss() {
            // ignore
        }
    };

    /**
     * Coalesced list refresh, posted through scheduleRefresh; it returns early once the screen is
     * finishing, detached or without a binding or adapter.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // skip when the screen is already gone
            if (getActivity() == null || getActivity().isFinishing()
                    || !isAdded() || isDetached() || isRemoving()
                    || binding == null || messageAdapter == null) {
                return;
            }

            // RecyclerView refuses adapter notifications during a layout pass, so in that case the
            // refresh is posted again for the next pass of the message loop.
            if (!binding.messageList.isComputingLayout()) {
                messageAdapter.refresh();
                // The profile banner is recomputed on every refresh, so it follows like and match
                // changes.
                updateProfileBanner();
            } else {
                scheduleRefresh();
            }
        }
    };

    /**
     * Opens the profile through ViewUtils with the source label conversation_profile and logs the
     * open.
     */
    private void openProfile(final InboxUser user) {
        runWithActivity(activity -> {
            ViewUtils.openProfile(activity, user.getUserId(), "conversation_profile");
            Analytics.logProfileOpened("conversation");
        });
    }

    /**
     * Builds a local outgoing message from the input bar data; without a conversation, only the
     * sender id from the session user is set, and the conversation id stays unset.
     */
    private InboxMessage buildInputMessage(InputBarData inputBarData) {
        final InboxMessage message = new InboxMessage();
        // With a conversation, the message carries its id, the sender id from currentUser and
        // partnerUser as the sender object.
        if (conversation != null) {
            message.setConversationId(conversation.getId());
            message.setSenderId(currentUser.getInboxUserId());
            message.setSender(partnerUser);
        } else {
            final User currentUser = UserSessionManager.getInstance().getUser();
            if (currentUser != null) {
                message.setSenderId(currentUser.getInboxUserId());
            }
        }

        message.setFlashDuration(inputBarData.getFlashDuration());
        // The local flag makes onMediaClick prefer the on-device file paths for this message.
        message.setLocal(true);

        // Stays null for an unknown input type; analytics then receives null and the message gets
        // no content.
        String messageType = null;
        if (inputBarData.getType() == InputBarData.Type.TEXT) {
            messageType = "text";
            message.setText(inputBarData.getText());
        } else if (inputBarData.getType() == InputBarData.Type.AUDIO) {
            messageType = "audio";
            final InboxMediaInfo mediaInfo = new InboxMediaInfo();
            // The audio path goes into the media info URL field; for photos both the upload URL
            // and the local path are kept.
            mediaInfo.setUrl(inputBarData.getAudioPath());
            message.setAudioInfo(mediaInfo);
            message.setAudioDuration(inputBarData.getAudioDuration());
        } else if (inputBarData.getType() == InputBarData.Type.PHOTO) {
            messageType = "img";
            final InboxPhotoInfo photoInfo = new InboxPhotoInfo();
            photoInfo.setUrl(inputBarData.getPhotoUrl());
            message.setPhotoInfo(photoInfo);
            message.setPhotoPath(inputBarData.getLocalPhotoPath());
        } else if (inputBarData.getType() == InputBarData.Type.VIDEO) {
            messageType = "video";
            final InboxMediaInfo videoInfo = new InboxMediaInfo();
            videoInfo.setUrl(inputBarData.getVideoPath());
            message.setVideoThumbnail(inputBarData.getVideoThumbnail());
            message.setVideoInfo(videoInfo);
        }

        // Tracked for every built message with the type string chosen above.
        Analytics.trackSendMessage(messageType);

        return message;
    }

    /**
     * Returns null when the selection has no images; callers then send nothing.
     */
    private InboxMessage buildGiphyMessage(GiphyData giphyData) {
        if (giphyData == null || giphyData.getImages() == null) {
            return null;
        }

        final InboxMessage message = new InboxMessage();
        if (conversation != null) {
            message.setConversationId(conversation.getId());
            message.setSenderId(currentUser.getInboxUserId());
            message.setSender(partnerUser);
        } else {
            final User currentUser = UserSessionManager.getInstance().getUser();
            if (currentUser != null) {
                message.setSenderId(currentUser.getInboxUserId());
            }
        }

        message.setLocal(true);
        message.setType("giphy");

        final InboxGiphyContent giphyContent = new InboxGiphyContent();
        giphyContent.setId(giphyData.getId());
        // Original and preview URLs are copied only when present; onMediaClick previews the
        // original URL.
        if (giphyData.getImages().getOriginal() != null) {
            giphyContent.setOriginalUrl(giphyData.getImages().getOriginal().getUrl());
        }

        if (giphyData.getImages().getPreview() != null) {
            giphyContent.setPreviewUrl(giphyData.getImages().getPreview().getUrl());
        }

        message.setGiphyContent(giphyContent);

        // Flash duration comes from the bar's current setting and stays unset when there is no
        // bar.
        if (inputBar != null) {
            message.setFlashDuration(inputBar.getFlashChatDuration());
        }

        return message;
    }

    /**
     * Builds the wave reply that the message-created handler sends automatically once a reply
     * reminder clears.
     */
    private InboxMessage buildWaveMessage() {
        final InboxMessage message = new InboxMessage();
        if (conversation != null) {
            message.setConversationId(conversation.getId());
            message.setSenderId(currentUser.getInboxUserId());
            message.setSender(partnerUser);
        } else {
            final User currentUser = UserSessionManager.getInstance().getUser();
            if (currentUser != null) {
                message.setSenderId(currentUser.getInboxUserId());
            }
        }

        message.setLocal(true);
        message.setType("text");
        // The text is a single waving-hand emoji.
        message.setText("👋");

        if (inputBar != null) {
            message.setFlashDuration(inputBar.getFlashChatDuration());
        }

        return message;
    }

    /**
     * Maps the chosen index back to its label and compares it with the copy and delete strings,
     * ignoring case.
     */
    private void onMessageMenuClick(
            final Context context, final String[] menus, final InboxMessage message, final DialogInterface dialog,
            final int id) {
        if (context.getString(R.string.tw_copy).equalsIgnoreCase(menus[id])) {
            ViewUtils.copyToClipboard(context, message.getText());
        } else if (getString(R.string.tw_delete).equalsIgnoreCase(menus[id])) {
            confirmDeleteMessage(context, message);
        }
    }

    /**
     * Empty title; deletion runs only from the confirm callback.
     */
    private void confirmDeleteMessage(final Context context, InboxMessage message) {
        DialogHelper.showConfirmDialog(context, "", getString(R.string.inbox_message_delete),
                view -> deleteMessage(message, view), null);
    }

    /**
     * Rows only exist once setupAdapter built the adapter from a conversation, so conversation is
     * set here; the outcome returns as InboxDeleteMessageEvent.
     */
    private void deleteMessage(InboxMessage message, View view) {
        final InboxService inboxService = TwineApplication.getInstance().getInboxService();
        if (inboxService != null) {
            inboxService.deleteMessage(conversation.getId(), message);
        }
    }

    /**
     * Plain item list with no title; the click handler receives the same menus array so it can map
     * the index back to a label.
     */
    private void showMessageMenu(final Context context, final InboxMessage message, final String[] menus) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(null);
        builder.setItems(menus, (dialog, id) -> onMessageMenuClick(context, menus, message, dialog, id));
        builder.show();
    }

    /**
     * Removing any pending copy first collapses several requests made in one pass of the message
     * loop into one refresh. The current seen time is recorded as well, so the next seen event
     * compares against what this refresh drew.
     */
    private void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
        lastSeenTime = getLastSeenTime();
    }

    /**
     * Order matters: the event bus is registered before anything can post results, the binding
     * must exist before setupStickerBar uses it, and loadConversationEntry starts the asynchronous
     * load last.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerEventBus();

        if (getContext() != null) {
            // The audio manager is created only when a context is available.
            audioPlayerManager = new AudioPlayerManagerImpl(getContext());
        }

        binding = InboxConversationBinding.inflate(inflater, container, false);
        setupStickerBar();
        onBackPressedInit();
        loadConversationEntry();

        // The verify-photo button is wired here; the other buttons are wired in setupListeners
        // once the adapter exists.
        binding.verifyPhotoButton.setOnClickListener(clickListener);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Users with an active power account always get auto-delete; others get it only when they may
     * send and the conversation exists and is matched.
     */
    private boolean isAutoDeleteEnabled() {
        if (currentUser != null && !currentUser.isPowerAccountInactive()) {
            return true;
        } else {
            if (canSendMessage()) {
                return conversation != null && conversation.isMatched();
            } else {
                return false;
            }
        }
    }

    /**
     * Ice-break suggestions apply only where sending is allowed and the chat is missing or not yet
     * matched.
     */
    private boolean shouldShowIceBreak() {
        final boolean notMatched = conversation == null || !conversation.isMatched();
        return canSendMessage() && notMatched;
    }

    /**
     * Guarded because EventBus throws when one subscriber registers twice, and createView can run
     * again on this fragment after onDestroyView.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds the horizontal suggestion list the first time, then on every call slides the panel in
     * after the next layout.
     */
    private void setupIceBreak(final List<IceBreakMessage> iceBreakMessages, FragmentActivity fragmentActivity) {
        // Skipped without a session user, which leaves the adapter null.
        if (iceBreakAdapter == null) {
            final User user = UserSessionManager.getInstance().getUser();
            if (user != null) {
                // The partner's name, not the user's, is the prompt given to the adapter.
                final String corePrompt = getPartnerName();
                iceBreakAdapter = new IceBreakAdapter(corePrompt);
                iceBreakAdapter.setOnMessageClickListener(this);

                final LinearLayoutManager layoutManager = new LinearLayoutManager(fragmentActivity,
                        RecyclerView.HORIZONTAL, false);
                binding.iceBreakList.setLayoutManager(layoutManager);
                binding.iceBreakList.setAdapter(iceBreakAdapter);
                iceBreakAdapter.setMessages(iceBreakMessages);

                // The title uses the session user's name in bold, formatted with Locale.US.
                final String tip = String.format(Locale.US, getString(R.string.tw_ice_break_name), user.getName());
                final SpannableStringBuilder builder = ViewUtils.styleText(tip, Typeface.DEFAULT_BOLD,
                        user.getName());
                binding.iceBreakTitle.setText(builder, TextView.BufferType.SPANNABLE);

                binding.iceBreakToggle.setOnClickListener(this::onToggleIceBreak);
                binding.iceBreakCloseButton.setOnClickListener(this::hideIceBreak);
            }
        }

        // Waits for a layout that gives the list a real height: the container is pushed down by
        // that height, so it starts collapsed, and toggleIceBreak then slides it up to 0. A zero
        // height means no layout yet, so the listener stays registered.
        binding.iceBreakList.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (binding.iceBreakList.getHeight() != 0) {
                    binding.iceBreakList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    binding.iceBreakContainer.setTranslationY(binding.iceBreakList.getHeight());
                    toggleIceBreak();
                }
            }
        });

        // The panel is made visible at once; the slide happens when the layout listener fires.
        showIceBreakButtons();
    }

    /**
     * Hides the panel without animation and puts the message list back at translation 0, undoing
     * any shift from toggleIceBreak.
     */
    private void hideIceBreakPanel() {
        binding.iceBreakCloseButton.setVisibility(View.GONE);
        binding.iceBreakContainer.setVisibility(View.GONE);
        binding.messageList.setTranslationY(0);
    }

    /**
     * Slides the panel down by the list height without hiding it, so the toggle stays tappable;
     * arrow rotation 0 marks the collapsed state.
     */
    private void hideIceBreak(View view) {
        if (binding.iceBreakContainer.getVisibility() == View.VISIBLE) {
            binding.iceBreakContainer.animate().translationY(binding.iceBreakList.getHeight()).setDuration(300)
                    .start();
            binding.iceBreakArrow.animate().rotation(0).setDuration(300).start();
            binding.messageList.animate().translationY(binding.iceBreakList.getHeight()).setDuration(300).start();
        }
    }

    private void showIceBreakButtons() {
        binding.iceBreakCloseButton.setVisibility(View.VISIBLE);
        binding.iceBreakContainer.setVisibility(View.VISIBLE);
    }

    private void onToggleIceBreak(View view) {
        toggleIceBreak();
    }

    /**
     * Translation 0 means expanded, so it collapses by the list height with the arrow at 0; any
     * other value means collapsed, so it expands to 0 with the arrow at 180. The message list
     * moves by the same amount. For example, a 240 px list while expanded sends container and list
     * to 240 and the arrow to 0.
     */
    private void toggleIceBreak() {
        if (isAnimating) {
            return;
        }

        isAnimating = true;
        // Forced visible so the expand animation has content to show.
        binding.iceBreakList.setVisibility(View.VISIBLE);

        int iceBreakTranslateY;
        int rotation;
        if (binding.iceBreakContainer.getTranslationY() == 0) {
            iceBreakTranslateY = binding.iceBreakList.getHeight();
            rotation = 0;
        } else {
            iceBreakTranslateY = 0;
            rotation = 180;
        }

        binding.iceBreakContainer.animate().translationY(iceBreakTranslateY).setDuration(300).start();
        binding.iceBreakArrow.animate().rotation(rotation).setDuration(300).start();
        // isAnimating is cleared only when this animation ends; all three animations share the 300
        // ms duration.
        binding.messageList.animate().translationY(iceBreakTranslateY).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimating = false;
                    }
                }).start();
    }

    /**
     * Only the first bar is accepted; later callbacks are ignored.
     */
    @Override
    public void onInputBarCreated(StickerInputBar bar) {
        if (inputBar == null) {
            runWithActivity(activity -> onInputBarReady(bar, activity));
        }
    }

    /**
     * Configures the bar but leaves it disabled; updateSayHiState enables it once sendPermission
     * allows. If the conversation is already known, messages load now; otherwise loadConversation
     * loads them later.
     */
    private void onInputBarReady(StickerInputBar bar, FragmentActivity activity) {
        inputBar = bar;
        inputBar.setFragmentManager(getChildFragmentManager());
        inputBar.setInputBarActionHandler(inputBarHandler);

        // currentUser is refreshed here as well, since the bar may be ready before the inbox
        // service.
        currentUser = UserSessionManager.getInstance().getUser();
        if (currentUser != null && currentUser.getSettings() != null) {
            inputBar.setEnterKeyToSend(currentUser.getSettings().isEnterToSend());
        }

        inputBar.setFlashColor(ContextCompat.getColor(activity, R.color.colorStickerFlash));
        inputBar.setIconColor(
                ContextCompat.getColor(activity, R.color.tw_inputbar_color_unselected));
        inputBar.setActiveColor(
                ContextCompat.getColor(activity, R.color.tw_primaryColor));
        inputBar.setEnabled(true);
        inputBar.setEnableText(true);
        inputBar.setEnableAudio(true);
        inputBar.setEnablePhotoAndVideo(true);
        // Empty reason: input stays off until permission is known.
        inputBar.disableInput("");

        if (conversation != null) {
            loadConversationMessages();
        }
    }

    /**
     * An ice-break tap sends the chosen text as a new local message and hides the panel.
     */
    @Override
    public void onMessageClick(final IceBreakMessage message, String content) {
        final InboxMessage newMessage = new InboxMessage();
        if (conversation != null) {
            newMessage.setConversationId(conversation.getId());
            if (currentUser != null) {
                newMessage.setSenderId(currentUser.getInboxUserId());
            }
            newMessage.setSender(partnerUser);
        } else {
            final User currentUser = UserSessionManager.getInstance().getUser();
            if (currentUser != null) {
                newMessage.setSenderId(currentUser.getInboxUserId());
            }
        }

        newMessage.setLocal(true);
        newMessage.setText(content);

        sendMessage(newMessage);
        // Analytics records the suggestion id, not the content that was sent.
        Analytics.trackIceBreakSent(message.getId());
        hideIceBreakPanel();
        binding.messageList.setTranslationY(0);
    }

    public InboxConversation getConversation() {
        return conversation;
    }

    public StickerInputBar getInputBar() {
        return inputBar;
    }

    /**
     * Keeps each audio row's progress and played position in step with playback; rows are found by
     * message id and skipped when the id is not in the list (-1).
     */
    private void setupAudioListener() {
        audioPlayerManager.setListener(new AudioPlayerManager.Listener() {
            @Override
            public void onStop(AudioMessageModel stopAudio) {
                int position = messageAdapter.getPosition(stopAudio.getId());
                if (position != -1) {
                    final InboxMessage message = messageAdapter.getMessage(position);
                    if (message != null) {
                        final InboxMediaInfo item = message.getAudioInfo();
                        // A stopped clip resets to 0 so its row shows the start again.
                        item.setProgress(0);
                        item.setPlayedPosition(0);
                        messageAdapter.notifyItemChanged(position, message);
                    }
                }
            }

            @Override
            public void onPlay(AudioMessageModel stopAudio, AudioMessageModel playAudio) {
                // Starting a clip resets the one it replaced, then copies the new clip's progress
                // onto its row.
                if (stopAudio != null) {
                    int stopPosition = messageAdapter.getPosition(stopAudio.getId());
                    if (stopPosition != -1) {
                        final InboxMessage message = messageAdapter.getMessage(stopPosition);
                        if (message != null) {
                            final InboxMediaInfo item = message.getAudioInfo();
                            item.setProgress(0);
                            item.setPlayedPosition(0);
                            messageAdapter.notifyItemChanged(stopPosition, message);
                        }
                    }
                }

                int startPosition = messageAdapter.getPosition(playAudio.getId());
                if (startPosition != -1) {
                    final InboxMessage message = messageAdapter.getMessage(startPosition);
                    if (message != null) {
                        final InboxMediaInfo item = message.getAudioInfo();
                        item.setProgress(playAudio.getProgress());
                        item.setPlayedPosition(playAudio.getPosition());
                        messageAdapter.notifyItemChanged(startPosition, message);
                    }
                }
            }

            @Override
            public void onStateChanged(PlayerStateModel data) {
                // Progress comes from the audio model, while the played position comes from the
                // state model.
                int startPosition = messageAdapter.getPosition(data.getAudio().getId());
                if (startPosition != -1) {
                    final InboxMessage message = messageAdapter.getMessage(startPosition);
                    if (message != null) {
                        final InboxMediaInfo item = message.getAudioInfo();
                        item.setProgress(data.getAudio().getProgress());
                        item.setPlayedPosition(data.getPosition());
                        messageAdapter.notifyItemChanged(startPosition, message);
                    }
                }
            }

            // Playback errors are ignored.
            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * The cast requires the list's layout manager to be a LinearLayoutManager; the endless
     * listener is built from it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        binding.unblockButton.setOnClickListener(clickListener);
        binding.newMessageButton.setOnClickListener(clickListener);
        // read receipt button
        binding.readReceiptButton.setOnClickListener(clickListener);
        binding.sayHiButton.setOnClickListener(clickListener);
        binding.scrollDownButton.setOnClickListener(clickListener);
        // The arguments of onLoadMore are unused; maybeLoadMore applies its own guards.
        endlessScrollListener = new EndlessScrollListener(
                (LinearLayoutManager) binding.messageList.getLayoutManager()) {
            @Override
            public void onLoadMore(int firstVisibleItem, int visibleItemCount) {
                maybeLoadMore();
            }
        };

        binding.messageList.addOnScrollListener(endlessScrollListener);
        binding.messageList.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * One debounced listener (300 passed to DebouncedClickListener) serves all buttons and
     * dispatches by view identity.
     */
    private final View.OnClickListener clickListener = new DebouncedClickListener(300) {
        @Override
        public void onDebouncedClick(View v) {
            if (v == binding.unblockButton) {
                runWithActivity(activity -> {
                    // Unblock needs both a conversation and the other user; the activity tracks,
                    // unblocks and updates block status, in that order, with the user id and the
                    // inbox id.
                    if (conversation != null && inboxUser != null) {
                        final TwineBaseActivity baseActivity = (TwineBaseActivity) activity;
                        baseActivity.trackUnblock(inboxUser.getUserId());
                        baseActivity.unblockUser(inboxUser.getUserId());
                        baseActivity.updateBlockStatus(inboxUser.getUserId(), inboxUser.getId());
                    }
                });
            } else if (v == binding.newMessageButton || v == binding.scrollDownButton) {
                scrollToBottom();
            } else if (v == binding.readReceiptButton) {
                runWithActivity(InboxConversationFragment.this::openReadReceiptPlus);
            } else if (v == binding.verifyPhotoButton) {
                Analytics.trackVerifyPhotoClick();
                runWithActivity(InboxConversationFragment.this::openVerifyPhoto);
            } else if (v == binding.sayHiButton) {
                // friendFeedUser may be null, and then onSayHiClick does nothing.
                onSayHiClick(friendFeedUser);
            }
        }
    };

    /**
     * The read-receipt button opens PlusActivity with the source read_receipt.
     */
    private void openReadReceiptPlus(FragmentActivity activity) {
        final Intent intent = PlusActivity.createIntent(activity, "read_receipt");
        InboxConversationFragment.this.startActivity(intent);
    }

    private void openVerifyPhoto(FragmentActivity activity) {
        InboxConversationFragment.this.startActivity(
                VerifyPhotoActivity.createIntent(activity, VerifyPhotoActivity.Source.CONVERSATION));
    }

    /**
     * Result of inboxService.loadConversation, which onCanSendResult requests when no conversation
     * exists locally.
     */
    private final ConversationCallback conversationLoadCallback = new ConversationCallback() {
        @Override
        public void onSuccess(final InboxConversation inboxConversation) {
            InboxConversationFragment.this.runWithActivity(fragmentActivity -> {
                // State and views are updated inside runOnUiThread, which runs at once on the main
                // thread and posts there otherwise; progress is hidden first.
                fragmentActivity.runOnUiThread(() -> {
                    ((TwineBaseActivity) fragmentActivity).hideProgress();
                    conversation = inboxConversation;
                    conversationId = conversation.getId();
                    final InboxService inboxService = TwineApplication.getInstance().getInboxService();
                    // Same assignment as in loadConversation: partnerUser from getSelfUser,
                    // inboxUser from getOtherUser.
                    partnerUser = inboxService.getSelfUser(conversation);
                    inboxUser = inboxService.getOtherUser(conversation);
                    reloadConversation();
                    binding.messageList.setVisibility(View.VISIBLE);
                    refreshBlockState();
                });
            });
        }

        @Override
        public void onError(final Throwable e) {
            // On failure the screen stays open without a conversation, and notices, ice-break,
            // read-receipt and auto-delete are recomputed for that state; a send then goes through
            // sendFirstMessage.
            InboxConversationFragment.this.runWithActivity(fragmentActivity -> {
                fragmentActivity.runOnUiThread(() -> {
                    ((TwineBaseActivity) fragmentActivity).hideProgress();
                    updateSayHiState();
                    loadIceBreakMessages();
                    updateSendButtonVisibility();
                    updateInputAutoDelete();
                    refreshBlockState();
                });
            });
        }
    };

    /**
     * Rebuilds the adapter and all dependent UI against the current conversation once an activity
     * is available.
     */
    private void reloadConversation() {
        runWithActivity(this::setupAdapter);
    }

    /**
     * A conversation with status left only shows stored messages, with the input disabled and a
     * reason shown; otherwise the latest page is requested and arrives as
     * InboxGetLatestMessageEvent.
     */
    private void loadConversationMessages() {
        if (conversation != null) {
            if ("left".equalsIgnoreCase(conversation.getStatus())) {
                inputBar.disableInput(getString(R.string.tw_inbox_conversation_has_left));
                scheduleRefresh();
                binding.messageList.setVisibility(View.VISIBLE);
            } else {
                final InboxService inboxService = TwineApplication.getInstance().getInboxService();
                if (inboxService != null) {
                    inboxService.loadLatestMessages(conversation.getId());
                }
            }
        }

        // Seen marking and the block state run in both cases.
        markSeenIfNeeded();
        refreshBlockState();
    }

    /**
     * When UserSessionManager reports the other user's id as in its list (isNotInList false),
     * focus and keyboard are dropped and the blocked layout is shown; otherwise it is hidden. Both
     * paths need an input bar.
     */
    private void updateInputFocus(FragmentActivity activity) {
        if (conversation == null) {
            return;
        }

        if (inboxUser != null && !UserSessionManager.getInstance().isNotInList(inboxUser.getUserId())) {
            if (inputBar != null) {
                inputBar.clearFocus();
                KeyboardHelper.hideKeyboard(activity, inputBar.getWindowToken());
                setTipVisibility(true);
                return;
            }
        }

        if (inputBar != null) {
            setTipVisibility(false);
        }
    }

    private void setTipVisibility(boolean show) {
        if (binding != null) {
            binding.blockedLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Requests more only when idle, not exhausted, the list has rows and the first row's view type
     * is not 0.
     */
    private void maybeLoadMore() {
        if (!isLoadingMore && !hasNoMoreMessages && messageAdapter != null
                && messageAdapter.getItemCount() > 0
                && messageAdapter.getItemViewType(0) != 0) {
            setLoadMoreVisible(true);
        }
    }

    /**
     * Both the session user and the feed user must exist.
     */
    private void onSayHiClick(final FeedUser feedUser) {
        final User currentUser = UserSessionManager.getInstance().getUser();
        if (currentUser != null && feedUser != null) {
            runWithActivity(activity -> handleSayHi(currentUser, feedUser, activity));
        }
    }

    /**
     * Users with fewer credits than the say-hi price get the credits dialog. Otherwise the confirm
     * dialog appears only while its counter is below 1, and the counter is raised before showing:
     * at 0 it becomes 1 and the dialog shows, and on later taps the say-hi goes straight to sayHi.
     */
    private void handleSayHi(final User currentUser, final FeedUser feedUser, final FragmentActivity activity) {
        if (currentUser.getCredits() < currentUser.getChannelSetting().getSpendCreditRules().getSayHiCredits()) {
            DialogHelper.showCreditsDialog(activity, "say_hi");
            return;
        }

        if (AppPreferences.getInstance().getDisplaySayHiConfirmDialogTime(activity) < 1) {
            AppPreferences.getInstance().setDisplaySayHiConfirmDialogTime(activity,
                    AppPreferences.getInstance().getDisplaySayHiConfirmDialogTime(activity) + 1);

            SayHiDialogListener.SayHiResultListener listener = new SayHiDialogListener.SayHiResultListener() {
                @Override
                public void onConfirm() {
                    // Confirm sends through the base activity; cancel does nothing.
                    if (activity instanceof TwineBaseActivity) {
                        ((TwineBaseActivity) activity).sayHi(feedUser, getClass().getName());
                    }
                }

                @Override
                public void onCancel() {
                }
            };

            DialogHelper.showSayHiDialog(activity, feedUser, listener);
        } else if (activity instanceof TwineBaseActivity) {
            ((TwineBaseActivity) activity).sayHi(feedUser, getClass().getName());
        }
    }

    /**
     * Expects conversation to be set, as it is for every refresh. The banner is hidden when
     * matched, when there is no feed user, or when neither side has liked; && binds tighter than
     * ||, so the last two checks form one condition. Otherwise the stub is inflated on first use
     * and filled with both circle-cropped photos.
     */
    private void updateProfileBanner() {
        if (conversation.isMatched() || friendFeedUser == null
                || !friendFeedUser.isLikedMe() && !friendFeedUser.isLiked()) {
            if (binding.profileBannerStub.isInflated()) {
                binding.profileBannerStub.getRoot().setVisibility(View.GONE);
            }

            return;
        }

        if (!binding.profileBannerStub.isInflated() && binding.profileBannerStub.getViewStub() != null) {
            binding.profileBannerStub.getViewStub().inflate();
        }

        binding.profileBannerStub.getRoot().setVisibility(View.VISIBLE);

        VerifyPhotoBannerBinding verifyPhotoBannerBinding =
                (VerifyPhotoBannerBinding) binding.profileBannerStub.getBinding();
        // Without a binding the stub holds no data-bound layout, so there is nothing to fill.
        if (verifyPhotoBannerBinding == null) {
            return;
        }

        ImageLoader.with(this)
                .load(currentUser.getPrimaryMediaUrl())
                .placeholder(R.drawable.tw_avatar_placeholder)
                .error(R.drawable.tw_avatar_placeholder)
                .circleCrop()
                .into(verifyPhotoBannerBinding.myPhoto);

        // The partner photo falls back to the primary video's thumbnail; with neither, the view
        // keeps whatever it showed.
        if (friendFeedUser.getPrimaryPhotoObject() != null) {
            ImageLoader.with(this)
                    .load(UserPhoto.largeProfileUrlOrEmpty(friendFeedUser.getPrimaryPhotoObject()))
                    .placeholder(R.drawable.tw_avatar_placeholder)
                    .error(R.drawable.tw_avatar_placeholder)
                    .circleCrop()
                    .into(verifyPhotoBannerBinding.friendPhoto);
        } else if (friendFeedUser.getPrimaryVideoObject() != null) {
            ImageLoader.with(this)
                    .load(UserVideo.largeThumbnailUrlOrEmpty(friendFeedUser.getPrimaryVideoObject()))
                    .placeholder(R.drawable.tw_avatar_placeholder)
                    .error(R.drawable.tw_avatar_placeholder)
                    .circleCrop()
                    .into(verifyPhotoBannerBinding.friendPhoto);
        }
    }

    /**
     * Showing the verify banner logs analytics every time and hides the ice-break panel, so the
     * two never overlap.
     */
    private void updateVerifyBanner(boolean show) {
        if (show) {
            Analytics.trackVerifyPhotoShown("conversation");
            binding.verifyPhotoButton.setVisibility(View.VISIBLE);
            binding.verifyPhotoTitle.setText(getString(R.string.tw_verify_photo_chat_title));
            hideIceBreakPanel();
        } else {
            binding.verifyPhotoButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shared show and hide for the picker, looked up by tag first. Show adds it on first use or
     * just shows it; hide returns whether it was visible before. commitAllowingStateLoss lets the
     * change commit even after the state was saved.
     */
    private boolean showPhotoPicker(FragmentActivity fragmentActivity, boolean show) {
        final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // find by tag
        photoFragment = (PhotoFragment) fragmentManager.findFragmentByTag(PhotoFragment.class.getName());

        if (photoFragment == null) {
            photoFragment = PhotoFragment.newInstance();
        }

        photoFragment.setListener(this);

        if (show) {
            if (!photoFragment.isAdded()) {
                fragmentManager.beginTransaction()
                        .add(R.id.photo_fragment, photoFragment,
                                PhotoFragment.class.getName())
                        .show(photoFragment)
                        .commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().show(photoFragment).commitAllowingStateLoss();
            }

            return true;
        } else {
            final boolean isPickerShowing = photoFragment.isVisible();

            if (photoFragment.isAdded()) {
                fragmentManager.beginTransaction().hide(photoFragment).commitAllowingStateLoss();
            }

            return isPickerShowing;
        }
    }

    /**
     * Adds the picker hidden at startup so later show calls only toggle visibility.
     */
    private void initPhotoFragment(FragmentActivity fragmentActivity) {
        final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // find by tag
        photoFragment = (PhotoFragment) fragmentManager.findFragmentByTag(PhotoFragment.class.getName());

        if (photoFragment == null) {
            photoFragment = PhotoFragment.newInstance();
        }

        if (!photoFragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .add(R.id.photo_fragment, photoFragment,
                            PhotoFragment.class.getName())
                    .hide(photoFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Prepares the photo picker through initPhotoFragment once an activity is available.
     */
    private void onBackPressedInit() {
        runWithActivity(this::initPhotoFragment);
    }

    /**
     * Public for the host; returns true when the album was hidden, which happens only while the
     * drag panel is closed.
     */
    public boolean closePhotoPreview() {
        if (photoFragment != null && photoFragment.isAdded()
                && !(photoFragment.isDragPanelOpen())) {
            photoFragment.hideAlbum();
            return true;
        }

        return false;
    }

    /**
     * Enables or disables input on the bar; disabling passes an empty reason.
     */
    private void setStickerInputFocus(boolean hasFocus) {
        if (hasFocus) {
            if (inputBar != null) {
                inputBar.enableInput();
            }
        } else {
            if (inputBar != null) {
                inputBar.disableInput("");
            }
        }
    }

    /**
     * Clearing the picker selection goes back to the camera path.
     */
    @Override
    public void onSelectionCleared() {
        inputBarHandler.onCameraClick();
    }

    /**
     * Request code 0 comes from openMediaPreview; only successful results are passed to the input
     * bar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (inputBar != null) {
                inputBar.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Reads both argument sets; the keys the chosen factory did not set fall back to 0 or null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            conversationId = args.getInt("conversation_id", 0);

            targetInboxUserId = args.getInt("target_inbox_user_id", 0);
            targetName = args.getString("target_name");

            friendFeedUser = (FeedUser) args.getSerializable("friend_feed_user");
        }
    }

    /**
     * Teardown mirrors createView: it unsubscribes first so no event touches views being
     * destroyed, then releases audio, drops any queued refresh and detaches the layout listener.
     */
    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        audioPlayerManager.release();
        handler.removeCallbacks(refreshRunnable);
        if (binding != null) {
            binding.messageList.removeOnLayoutChangeListener(layoutChangeListener);
        }

        super.onDestroyView();
    }

    /**
     * When the user can't send and has just been verified, the verified-partner requirement is
     * removed; canSend turns true only if no other error remains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final VerificationPhotoEvent event) {
        if (!canSendMessage() && event.getResult() != null && event.getResult().isVerified()) {
            if (sendPermission != null) {
                sendPermission.clearVerifiedPartnerRequirement();
            }

            updateSayHiState();
            loadIceBreakMessages();
            updateInputAutoDelete();
            updateSendButtonVisibility();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InboxCanSendMessageEvent event) {
        // Forwards the permission check result with its conversation id, response and error.
        onCanSendResult(event.getConversationId(), event.getResponse(), event.getError());
    }

    /**
     * A power account change drops the reminders for an active account and recomputes the
     * dependent UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final UserPowerAccountUpdatedEvent event) {
        if (sendPermission != null) {
            sendPermission.clearRemindersFor(currentUser);
        }

        updateSayHiState();
        loadIceBreakMessages();
        updateInputAutoDelete();
        updateSendButtonVisibility();
    }

    /**
     * Needs an activity for dialogs and progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InboxSendMessageEvent event) {
        runWithActivity(activity -> onSendMessageResult(event, activity));
    }

    /**
     * Only a successful delete in this conversation refreshes; while the list computes layout, the
     * refresh is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InboxDeleteMessageEvent event) {
        if (conversation == null || (event.getConversationId() != conversation.getId())
                || !event.getStatus().equalsIgnoreCase("success")) {
            return;
        }

        if (!binding.messageList.isComputingLayout()) {
            scheduleRefresh();
        }

        updateSendButtonVisibility();
        loadIceBreakMessages();
        updateInputAutoDelete();
    }

    /**
     * Same handling as the delete result, without a status check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InboxMessageDeletedEvent event) {
        if (conversation == null || (event.getConversationId() != conversation.getId())) {
            return;
        }

        if (!binding.messageList.isComputingLayout()) {
            scheduleRefresh();
        }

        updateSendButtonVisibility();
        loadIceBreakMessages();
        updateInputAutoDelete();
    }

    /**
     * A new message in this chat: mark it seen when in foreground, refresh, and decide whether the
     * list follows the bottom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InboxMessageCreatedEvent event) {
        if (conversation == null || (event.getConversationId() != conversation.getId())) {
            return;
        }

        // Seen is marked only while the app is in the foreground.
        if (ConversationHelper.hasUnseenMessages(conversation) && TwineApplication.getInstance().isAppInForeground()) {
            // mark conversation seen
            markConversationRead();
            conversation.setSeen(true);
        }

        if (!binding.messageList.isComputingLayout()) {
            scheduleRefresh();
        }

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) binding.messageList
                .getLayoutManager();
        if (linearLayoutManager != null) {
            // Rows below the last visible one, captured before the refresh adds the message. With
            // 50 rows and the last visible at 47 this is 3, so the list follows the new message;
            // at 40 it is 10, and the new-message button shows instead.
            final int surplusItemsCountBelow = linearLayoutManager.getItemCount()
                    - linearLayoutManager.findLastVisibleItemPosition();
            // Adapter count before the refresh; the pre-draw listener waits until it grows.
            final int itemCount = messageAdapter.getItemCount();

            ViewTreeObserver vto = binding.messageList.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // new item was added
                    if (messageAdapter.getItemCount() > itemCount) {
                        // Removed only once the count has grown; until then onPreDraw returns true
                        // so frames still draw.
                        binding.messageList.getViewTreeObserver().removeOnPreDrawListener(this);

                        // While a preview is open the list never scrolls; the button announces the
                        // message instead.
                        if (previewDialog != null && previewDialog.isVisible()) {
                            binding.newMessageButton.setVisibility(View.VISIBLE);
                            binding.scrollDownButton.setVisibility(View.GONE);
                        } else if (surplusItemsCountBelow <= 3) {
                            if (binding.messageList.canScrollVertically(1)) {
                                binding.messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                            }
                        } else {
                            binding.scrollDownButton.setVisibility(View.GONE);
                            binding.newMessageButton.setVisibility(View.VISIBLE);
                        }
                    }

                    return true;
                }
            });
        }

        updateSendButtonVisibility();
        loadIceBreakMessages();
        updateInputAutoDelete();

        // A reminder state is cleared only once the matched system message exists. If the user had
        // been asked to reply and clearing leaves canSend true, a wave goes back automatically.
        if (sendPermission != null
                && (sendPermission.needsReplyReminder() || sendPermission.hasSentReminder())
                && hasMatchedMessage()) {
            // Read before clearReminders removes the error.
            final boolean reminded = sendPermission.needsReplyReminder();
            sendPermission.clearReminders();

            if (reminded && sendPermission.canSend()) {
                // send a wave back
                final InboxMessage message = buildWaveMessage();
                sendMessage(message);
            }
        }

        // Runs last so the notices reflect the cleared reminders.
        updateSayHiState();
    }

    /**
     * Failed video upload in this chat: toast, drop the local message and refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InboxUploadVideoEvent event) {
        if (conversation == null || conversation.getId() != event.getConversationId() || event.getMessage() == null
                || !event.getStatus().equalsIgnoreCase("failed")) {
            return;
        }

        runWithActivity(activity -> onUploadVideoFailed(event, activity));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InboxUploadPhotosEvent event) {
        if (conversation == null || conversation.getId() != event.getConversationId() || event.getMessage() == null
                || !event.getStatus().equalsIgnoreCase("failed")) {
            return;
        }

        runWithActivity(activity -> onUploadPhotosFailed(event, activity));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InboxUploadAudioEvent event) {
        if (conversation == null || conversation.getId() != event.getConversationId() || event.getMessage() == null
                || !event.getStatus().equalsIgnoreCase("failed")) {
            return;
        }

        runWithActivity(activity -> onUploadAudioFailed(event, activity));
    }

    /**
     * Latest-page result: refresh only on success, but the loading state and dependent UI update
     * in every case and the list is made visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxGetLatestMessageEvent event) {
        if (conversation != null && conversation.getId() == event.getConversationId()) {
            if (event.getStatus().equalsIgnoreCase("success")) {
                scheduleRefresh();
            }

            isLoadingMore = event.isLoading();
            loadIceBreakMessages();
            updateSendButtonVisibility();
            updateInputAutoDelete();
            binding.messageList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty page marks the history as exhausted, a non-empty one re-enables loading. The
     * spinner fades out for any such event, even one for another conversation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxGetMoreMessageEvent event) {
        if (conversation != null && event.getConversationId() == conversation.getId()) {
            if (event.getStatus().equalsIgnoreCase("success")) {
                scheduleRefresh();
            }

            isLoadingMore = event.isLoading();

            if (ViewUtils.isEmpty(event.getMessages())) {
                hasNoMoreMessages = true;
            } else {
                hasNoMoreMessages = false;
            }
        }

        if (binding != null) {
            binding.loadMoreProgress.animate().alpha(0.f).setDuration(200).start();
        }
    }

    /**
     * Only successful unblocks refresh the block layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnblockUserEvent event) {
        if (event.getStatus().equalsIgnoreCase("unblock_user_success")) {
            refreshBlockState();
        }
    }

    /**
     * Redraws the rows whose timestamp equals the new or the previous seen time, scanning from the
     * newest. checkSeenSize is 2 when a previous time exists, else 1, and the scan stops after
     * that many matches. With previous 1000 and new 2000 two rows are redrawn, moving the marker.
     * A user whose power account is inactive gets 0, so nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxConversationSeenEvent event) {
        if (conversation == null
                || conversation.getId() != event.getConversationId()
                || messageAdapter == null
                || conversation.getSeenTimes() == null) {
            return;
        }

        final long lastSeenTime = getLastSeenTime();
        if (lastSeenTime <= 0) {
            return;
        }

        int checkSeenSize = (this.lastSeenTime > 0 ? 2 : 1);
        for (int position = messageAdapter.getItemCount() - 1; position >= 0; position--) {
            final InboxMessage message = messageAdapter.getMessage(position);
            if (message != null
                    && (message.getTimestamp() == lastSeenTime || message.getTimestamp() == this.lastSeenTime)) {
                messageAdapter.notifyItemChanged(position);

                checkSeenSize--;
                if (checkSeenSize <= 0) {
                    break;
                }
            }
        }

        // Stored so the next event knows which row to clear.
        this.lastSeenTime = lastSeenTime;
    }

    /**
     * Block state and seen status are rechecked whenever the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshBlockState();
        markSeenIfNeeded();
    }

    /**
     * A seen conversation is saved and closed in the service when the screen stops; an unseen one
     * is left as is.
     */
    @Override
    public void onStop() {
        final InboxService inboxService = TwineApplication.getInstance().getInboxService();
        if (inboxService != null) {
            if (conversation != null && conversation.isSeen()) {
                inboxService.saveConversation(conversation);
                inboxService.closeConversation(conversation);
            }
        }

        super.onStop();
    }

    /**
     * Returns 0 without a session user or when its power account is inactive; otherwise the first
     * seen entry of another user, converted by InboxMessage.toMillis, or 0 if none. Expects the
     * conversation and its seen times to be set.
     */
    private long getLastSeenTime() {
        final User currentUser = UserSessionManager.getInstance().getUser();
        if (currentUser == null || currentUser.isPowerAccountInactive()) {
            return 0;
        }

        for (InboxSeenTime seenTime : conversation.getSeenTimes()) {
            if (seenTime != null && seenTime.getUserId() != currentUser.getInboxUserId()) {
                return InboxMessage.toMillis(seenTime.getSeenAt());
            }
        }

        return 0;
    }

    /**
     * Handles NewConversationEvent once an activity is available.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEvent(NewConversationEvent event) {
        runWithActivity(activity -> onNewConversation(event, activity));
    }

    /**
     * Progress is hidden in all cases. With a conversation, a matching id only refreshes. Without
     * one, the event counts only when its id equals conversationId, which onSendMessageResult
     * stores after a successful first send; a failed status or missing service closes the screen,
     * otherwise the conversation is loaded and adopted in onConversationCreated.
     */
    private void onNewConversation(NewConversationEvent event, FragmentActivity activity) {
        ((TwineBaseActivity) activity).hideProgress();
        if (conversation != null) {
            if (conversation.getId() == event.getConversationId()) {
                scheduleRefresh();
            }
        } else if (event.getConversationId() == conversationId) {
            // can load conversation
            final InboxService inboxService = TwineApplication.getInstance().getInboxService();
            if (inboxService == null || !("success".equalsIgnoreCase(event.getStatus()))) {
                activity.finish();
                return;
            }

            // Disposed at ON_DESTROY so the result never reaches a destroyed fragment.
            Single.fromCallable(() -> loadConversationFromService(inboxService))
                    .compose(RxUtils.applySchedulers())
                    // loading async
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                            InboxConversationFragment.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            conversation -> onConversationCreated(inboxService, conversation),
                            ErrorLogger::log);
        }
    }

    /**
     * Never returns null: a missing conversation becomes an empty one, because an RxJava Single
     * cannot emit null.
     */
    private InboxConversation loadConversationFromService(InboxService inboxService) throws Exception {
        InboxConversation conversation = inboxService.getConversation(conversationId);

        if (conversation == null) {
            conversation = new InboxConversation();
        }

        return conversation;
    }

    /**
     * The empty placeholder (id 0) is ignored.
     */
    private void onConversationCreated(final InboxService inboxService, final InboxConversation c) throws Exception {
        if (c == null || c.getId() == 0) {
            return;
        }

        this.conversation = c;
        conversationId = conversation.getId();
        partnerUser = inboxService.getSelfUser(conversation);
        inboxUser = inboxService.getOtherUser(conversation);
        reloadConversation();
        refreshBlockState();
        binding.messageList.setVisibility(View.VISIBLE);
    }

    @SuppressLint("CheckResult")
    private void loadConversationEntry() {
        runWithActivity(this::loadConversation);
    }

    /**
     * One-shot wait for the inbox service: the observer removes itself at the first non-null
     * value. The lookup tries the conversation id, then an existing chat with targetInboxUserId,
     * then an empty placeholder. The screen closes without a session user, or when a conversation
     * exists but either participant is missing.
     */
    private void loadConversation(final FragmentActivity activity) {
        TwineApplication.getInstance().getInboxServiceLiveData().observe(this, new Observer<InboxService>() {
            @Override
            public void onChanged(InboxService inboxService) {
                if (inboxService == null) {
                    return;
                }

                TwineApplication.getInstance().getInboxServiceLiveData().removeObserver(this);
                currentUser = UserSessionManager.getInstance().getUser();

                addDisposable(Single.fromCallable(() -> {
                    // create if necessary
                    InboxConversation c = inboxService.getConversation(conversationId);
                    if (c == null) {
                        c = inboxService.getConversationWithUser(targetInboxUserId);
                        if (c == null) {
                            c = new InboxConversation();
                        }
                    }

                    return c;
                }).compose(RxUtils.applySchedulers()).subscribe(c -> {
                    // A placeholder with id 0 means no chat yet, so conversation stays null and a
                    // first send creates one.
                    conversation = c.getId() == 0 ? null : c;
                    partnerUser = inboxService.getSelfUser(conversation);
                    inboxUser = inboxService.getOtherUser(conversation);
                    if (currentUser == null || (
                    // not init conversation -> no partner user
                    conversation != null
                            && (partnerUser == null || inboxUser == null))) {
                        activity.finish();
                        return;
                    }

                    final int currentUserId = currentUser.getInboxUserId();
                    // Permission is checked against targetInboxUserId for a new chat, otherwise
                    // against the other participant's id; the answer returns as
                    // InboxCanSendMessageEvent.
                    final int targetId = conversation == null ? targetInboxUserId : inboxUser.getId();

                    ((InboxConversationActivity) activity).showProgress(false);

                    inboxService.checkCanSendMessage(currentUserId, targetId);

                    // If the input bar is not ready yet, onInputBarReady loads the messages
                    // instead.
                    if (inputBar != null) {
                        loadConversationMessages();
                    }
                }, ErrorLogger::log));
            }
        });
    }

    /**
     * Opens an existing conversation by id.
     */
    public static InboxConversationFragment newInstance(final int conversationId, final FeedUser friendFeedUser) {
        InboxConversationFragment fragment = new InboxConversationFragment();
        Bundle args = new Bundle();
        args.putInt("conversation_id", conversationId);
        args.putSerializable("friend_feed_user", friendFeedUser);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Opens the chat with a user by inbox id; conversationId stays 0 until a chat is found or
     * created.
     */
    public static InboxConversationFragment newInstanceForUser(final int targetInboxUserId, final String targetName,
            final FeedUser friendFeedUser) {
        InboxConversationFragment fragment = new InboxConversationFragment();
        Bundle args = new Bundle();
        args.putInt("target_inbox_user_id", targetInboxUserId);
        args.putString("target_name", targetName);
        args.putSerializable("friend_feed_user", friendFeedUser);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Attaches the input fragment in the child fragment manager and runs the transaction at once,
     * so it is attached before createView returns. The keyboard layout callback re-lays out the
     * ice-break panel while the keyboard animates.
     */
    private void setupStickerBar() {
        final StickerInputFragment stickerInputFragment =
                StickerInputFragment.newInstance(this, ApiConstants.SECRET_TOKEN);

        final FragmentManager childFragmentManager = getChildFragmentManager();

        childFragmentManager.beginTransaction()
                .replace(R.id.inputbar_holder_frame, stickerInputFragment)
                .commitAllowingStateLoss();

        // make the transaction visible before continuing
        childFragmentManager.executePendingTransactions();

        binding.keyboardLayout
                .setListener(this::requestLayoutIfVisible);
    }

    private void requestLayoutIfVisible(boolean animating) {
        if (animating && binding.iceBreakContainer.getVisibility() == View.VISIBLE) {
            binding.iceBreakContainer.requestLayout();
        }
    }

    /**
     * Needs both sendPermission and friendFeedUser. Three notice states: a sent reminder shows the
     * say-hi notice when neither side has liked; a pending reply shows the received notice and
     * hides the verify banner; otherwise only the verify banner may show.
     */
    private void updateSayHiState() {
        if (sendPermission == null || friendFeedUser == null) {
            return;
        }

        if (sendPermission.hasSentReminder()) {
            updateSayHiNotice(friendFeedUser == null ||
                    !(friendFeedUser.isLikedMe()
                            || friendFeedUser.isLiked()));
            updateReceivedNotice(false);
            updateVerifyBanner(sendPermission.requiresVerifiedPartner());
        } else if (sendPermission.needsReplyReminder()) {
            updateSayHiNotice(false);
            updateReceivedNotice(true);
            updateVerifyBanner(false);
        } else {
            updateSayHiNotice(false);
            updateReceivedNotice(false);
            updateVerifyBanner(sendPermission.requiresVerifiedPartner());
        }

        // The input is enabled or disabled to match the send permission each time the notice state
        // is recomputed. A left conversation keeps its input disabled.
        if (conversation != null && "left".equalsIgnoreCase(conversation.getStatus())) {
            if (inputBar != null) {
                inputBar.disableInput(getString(R.string.tw_inbox_conversation_has_left));
            }
        } else {
            setStickerInputFocus(canSendMessage());
        }
    }

    /**
     * Hides the panel first, then shows it again only when ice-break applies and the input panel
     * is closed. Cached suggestions from IceBreakManager are used directly; otherwise they are
     * fetched, with the subscription disposed at ON_DESTROY.
     */
    private void loadIceBreakMessages() {
        hideIceBreakPanel();
        if (shouldShowIceBreak()) {
            if (inputBar == null || !inputBar.isPanelOpen()) {
                if (IceBreakManager.getInstance().getMessages().size() > 0) {
                    showIceBreakMessages(IceBreakManager.getInstance().getMessages());
                } else {
                    ApiManager.getInstance().getIceBreakMessages()
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                                    this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(this::showIceBreakMessages, ErrorLogger::log);
                }
            }
        }
    }

    /**
     * The read-receipt button shows only for a user whose power account is inactive, while the
     * blocked layout is hidden, when the current user sent the conversation's last message, and
     * when no reply reminder, verified-partner requirement or missing-account error applies. If
     * the partner wrote last, it stays hidden.
     */
    private void updateSendButtonVisibility() {
        boolean showSend = false;
        if (currentUser != null && currentUser.isPowerAccountInactive() && binding != null
                && binding.blockedLayout.getVisibility() != View.VISIBLE) {
            showSend = true;
            if (conversation == null || ViewUtils.isEmpty(conversation.getMessages())) {
                showSend = false;
            } else {
                final InboxMessage message = conversation.getMessages().get(conversation.getMessages().size() - 1);
                if (message == null || message.getSender() == null
                        || message.getSender().getId() != currentUser.getInboxUserId()) {
                    showSend = false;
                }
            }

            if (sendPermission != null
                    && (sendPermission.needsReplyReminder() || sendPermission.requiresVerifiedPartner()
                            || sendPermission.isAccountNotFound())) {
                showSend = false;
            }
        }

        if (binding != null) {
            binding.readReceiptButton.setVisibility(showSend ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * False without a session user or a permission result, or when the account was not found. An
     * inactive power account also needs canSend; an active one may send regardless of it.
     */
    private boolean canSendMessage() {
        if (currentUser == null || sendPermission == null
                || sendPermission.isAccountNotFound()) {
            return false;
        }

        if (currentUser.isPowerAccountInactive() && !sendPermission.canSend()) {
            return false;
        }

        return true;
    }

    /**
     * Inflates the banner stub on first use; the text uses the male pronouns only for the gender
     * male, and any other value uses the female ones.
     */
    private void updateSayHiNotice(boolean show) {
        if (show) {
            if (!binding.sayHiNoticeStub.isInflated() && binding.sayHiNoticeStub.getViewStub() != null) {
                binding.sayHiNoticeStub.getViewStub().inflate();
            }

            binding.sayHiNoticeStub.getRoot().setVisibility(View.VISIBLE);
            SayHiBannerBinding sayHiBannerBinding = (SayHiBannerBinding) binding.sayHiNoticeStub.getBinding();
            if (sayHiBannerBinding != null && friendFeedUser != null) {
                if ("male".equalsIgnoreCase(friendFeedUser.getGender())) {
                    sayHiBannerBinding.noticeText.setText(String.format(Locale.US,
                            getString(R.string.tw_remind_inbox_notice_sent),
                            getString(R.string.tw_say_hi_confirm_dialog_he),
                            getString(R.string.tw_gender_he)));
                } else {
                    sayHiBannerBinding.noticeText.setText(String.format(Locale.US,
                            getString(R.string.tw_remind_inbox_notice_sent),
                            getString(R.string.tw_say_hi_confirm_dialog_she),
                            getString(R.string.tw_gender_she)));
                }
            }
        } else {
            if (binding.sayHiNoticeStub.isInflated()) {
                binding.sayHiNoticeStub.getRoot().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The received notice names the partner, with the pronoun chosen the same way; without a feed
     * user the previous text stays, but the layout still shows.
     */
    private void updateReceivedNotice(boolean show) {
        if (show) {
            if (friendFeedUser != null) {
                String pronoun = "male".equalsIgnoreCase(friendFeedUser.getGender())
                        ? getString(R.string.tw_say_hi_confirm_dialog_he)
                        : getString(R.string.tw_say_hi_confirm_dialog_she);
                binding.receivedNoticeText.setText(String.format(
                        Locale.US,
                        getString(R.string.tw_remind_inbox_notice_received),
                        getPartnerName(),
                        pronoun));
            }

            binding.receivedNoticeLayout.setVisibility(View.VISIBLE);
        } else {
            binding.receivedNoticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Name of the other participant, else targetName, else empty; a null conversation is passed
     * straight to getOtherUser.
     */
    private String getPartnerName() {
        final InboxService inboxService = TwineApplication.getInstance().getInboxService();
        String name = "";
        if (inboxService != null) {
            final InboxUser partner = inboxService.getOtherUser(conversation);
            name = partner == null ? "" : partner.getName();
        }

        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(targetName)) {
            name = targetName;
        }

        return name;
    }

    /**
     * Both scroll buttons are hidden even when there is nothing to scroll to.
     */
    private void scrollToBottom() {
        binding.newMessageButton.setVisibility(View.INVISIBLE);
        binding.scrollDownButton.setVisibility(View.GONE);

        // default scroll to last position
        if (messageAdapter == null || binding.messageList.getLayoutManager() == null) {
            return;
        }

        if (messageAdapter.getItemCount() > 0) {
            // Jumps to the last row without animation.
            binding.messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    /**
     * Public entry for the host to supply the feed user later; the notices are recomputed at once.
     */
    public void setFriendFeedUser(final FeedUser userInfo) {
        friendFeedUser = userInfo;
        updateSayHiState();
    }

    /**
     * Needs an activity for the keyboard helper.
     */
    private void refreshBlockState() {
        runWithActivity(this::updateInputFocus);
    }

    /**
     * A match is detected by a system row (null sender) whose text equals the fixed English match
     * sentence, ignoring case.
     */
    private boolean hasMatchedMessage() {
        final ArrayList<InboxMessage> messages = conversation.getMessages();
        if (!ViewUtils.isEmpty(messages)) {
            for (InboxMessage inboxMessage : messages) {
                if (inboxMessage.getSender() == null
                        && "You two have been matched!".equalsIgnoreCase(inboxMessage.getText())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Shows the scroll-down button when more than 10 rows lie below the last visible one and the
     * new-message button is not visible. With 100 rows, last visible 85 (below 90) shows it and 92
     * hides it.
     */
    private void updateScrollButton() {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) binding.messageList
                .getLayoutManager();
        if (layoutManager != null && binding.newMessageButton.getVisibility() != View.VISIBLE) {
            final int lastItemIndex = layoutManager.findLastVisibleItemPosition();
            final boolean hiddenNewMessage = lastItemIndex < layoutManager.getItemCount() - 10;

            if (hiddenNewMessage) {
                binding.scrollDownButton.setVisibility(View.VISIBLE);
            } else {
                binding.scrollDownButton.setVisibility(View.GONE);
            }
        } else {
            binding.scrollDownButton.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the next page only when the conversation already has messages, then fades the
     * spinner to the requested alpha; the result returns as InboxGetMoreMessageEvent.
     */
    private void setLoadMoreVisible(boolean show) {
        final InboxService inboxService = TwineApplication.getInstance().getInboxService();
        if (inboxService != null) {
            if (conversation != null && conversation.getMessages().size() > 0) {
                inboxService.loadMoreMessages(conversation.getId());
            }
        }

        binding.loadMoreProgress.animate().alpha(show ? 1.f : 0.f).setDuration(200).start();
    }

    /**
     * Pushes the current auto-delete permission to the input bar.
     */
    private void updateInputAutoDelete() {
        if (inputBar != null) {
            inputBar.setEnableAutoDelete(isAutoDeleteEnabled());
        }
    }

    /**
     * Public so the preview dismiss callback can post it; while a preview is visible or the list
     * is in layout, even the dependent controls are left as they are.
     */
    public void refreshSeenMessage(int position) {
        if (binding.messageList.isComputingLayout()
                || (previewDialog != null && previewDialog.isVisible())) {
            return;
        }

        refreshMessageAt(position);
    }

    /**
     * Out-of-range positions and messages without auto-delete only update the dependent controls.
     * An auto-delete row is redrawn along with the nearest earlier row whose view type is not 3.
     * Position 5, with rows 4 and 3 of type 3 and row 2 of another type, redraws 5 and 2.
     */
    private void refreshMessageAt(int position) {
        final RecyclerView.Adapter<?> adapter = messageAdapter;
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            updateSendButtonVisibility();
            loadIceBreakMessages();
            updateInputAutoDelete();
            return;
        }

        final InboxMessage seenMessage = messageAdapter.getMessage(position);
        if (seenMessage == null
                || conversation == null
                || conversation.getMessages() == null
                || !seenMessage.isAutoDelete()) {
            updateSendButtonVisibility();
            loadIceBreakMessages();
            updateInputAutoDelete();
            return;
        }

        messageAdapter.notifyItemChanged(position);

        // also refresh the closest earlier item whose view type is not 3
        for (int i = position - 1; i >= 0; --i) {
            final int viewType = messageAdapter.getItemViewType(i);
            if (viewType != 3) {
                messageAdapter.notifyItemChanged(i);
                break;
            }
        }

        updateSendButtonVisibility();
        loadIceBreakMessages();
        updateInputAutoDelete();
    }

    /**
     * Skipped when no activity is attached.
     */
    private void showIceBreakMessages(List<IceBreakMessage> iceBreakMessages) {
        runWithActivity(activity -> setupIceBreak(iceBreakMessages, activity));
    }

    /**
     * Opens the conversation in the service, builds a fresh adapter with all row callbacks and
     * redraws. It also fills the power-account banner with the partner's name while the fragment
     * is added, wires the buttons, jumps to the bottom and recomputes all dependent controls.
     */
    private void setupAdapter(FragmentActivity fragmentActivity) {
        final InboxService inboxService = TwineApplication.getInstance()
                .getInboxService();
        if (inboxService != null) {
            inboxService.openConversation(conversation);
        }

        setupAudioListener();
        messageAdapter = new InboxMessageAdapter(
                audioPlayerManager,
                fragmentActivity,
                currentUser,
                conversation,
                messageClickListener,
                messageLongClickListener, this, messageRetryListener);
        binding.messageList
                .setAdapter(messageAdapter);
        binding.messageList
                .addOnScrollListener(scrollListener);

        scheduleRefresh();

        // Starts the stale-participant check described at scrollToBottomIfNeeded.
        scrollToBottomIfNeeded();
        if (inboxUser != null && !TextUtils.isEmpty(inboxUser.getName())) {
            final String banner = String.format(Locale.US, getString(R.string.tw_plus_power_account_conversation),
                    inboxUser.getName());
            if (isAdded()) {
                final SpannableStringBuilder builder = ViewUtils.styleText(banner, null, inboxUser.getName());
                binding.powerAccountText.setText(builder, TextView.BufferType.SPANNABLE);
            }
        }

        setupListeners();
        scrollToBottom();

        updateSayHiState();
        loadIceBreakMessages();
        updateSendButtonVisibility();
        updateInputAutoDelete();
    }

    /**
     * Raw list from the profile request; only non-empty results are merged into the conversation's
     * users.
     */
    private void onUsersLoaded(ArrayList users) throws Exception {
        if (ViewUtils.isEmpty(users) == false) {
            TwineApplication.getInstance().getInboxService().addUsersAsync(conversation.getId(), users, false);
        }
    }

    /**
     * Refreshes participant profiles when any one was updated more than 1800 × 1000 ms (30
     * minutes) ago or has no photo; the first such user is enough. getUpdatedAt is compared with
     * System.currentTimeMillis, so it is treated as milliseconds.
     */
    @SuppressLint("CheckResult")
    private void scrollToBottomIfNeeded() {
        if (conversation == null) {
            return;
        }

        boolean needLoadLatestUser = false;

        for (int i = 0; i < conversation.getUsers().size(); i++) {
            if ((System.currentTimeMillis() - conversation.getUsers().get(i).getUpdatedAt() > 1800 * 1000)
                    || TextUtils.isEmpty(conversation.getUsers().get(i).getPhoto())) {
                needLoadLatestUser = true;
                // just check 1 item
                break;
            }
        }

        if (needLoadLatestUser) {
            final Single<ArrayList> single = Single
                    .fromCallable(this::fetchUsers);
            single.compose(RxUtils.applySchedulers())
                    // loading async
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                            InboxConversationFragment.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            this::onUsersLoaded,
                            ErrorLogger::log);
        }
    }

    /**
     * Blocks inside the Single's callable until the profile request finishes; without a service it
     * returns an empty list.
     */
    private ArrayList fetchUsers() throws Exception {
        final InboxService inboxService = TwineApplication.getInstance().getInboxService();
        if (inboxService != null) {
            return ApiManager.getInstance().getInboxUsersProfile(new GetInboxUsersProfile(TwineApplication.getInstance(), inboxService.getParticipantIds(conversation.getId()))).blockingGet();
        }

        return new ArrayList(0);
    }

    /**
     * Turns the permission check into sendPermission. A non-HTTP error, or an HTTP error whose
     * parsed type is not account_is_not_found, toasts the message and closes the screen;
     * account_is_not_found becomes a synthetic refusal. Then an existing conversation is reloaded,
     * otherwise it is fetched by id with conversationLoadCallback.
     */
    private void onCanSendResult(int conversationId, CanSendMessageResponse response, Throwable throwable) {
        if (response != null) {
            sendPermission = new SendPermission(response);
        } else {
            if (throwable != null) {
                if (!(throwable instanceof HttpException)) {
                    runWithActivity(activity -> {
                        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        activity.finish();
                    });
                    return;
                }

                final HttpException httpException = (HttpException) throwable;
                final Response errorResponse = httpException.response();
                final ResponseBody responseBody = errorResponse == null ? null : errorResponse.errorBody();

                final BaseError baseError = TwineApplication.getInstance().getRetrofitHelper().parseBaseError(responseBody);
                if (baseError == null
                        || !"account_is_not_found".equals(baseError.getErrorType())) {
                    runWithActivity(activity -> {
                        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        activity.finish();
                    });
                    return;
                }

                // Synthetic response with canSend false and that single error, so
                // isAccountNotFound holds and canSendMessage returns false.
                final CanSendMessageResponse canSend = new CanSendMessageResponse();
                canSend.setCanSend(false);
                final ArrayList<String> errors = new ArrayList<>(Collections.singletonList("account_is_not_found"));
                canSend.setErrors(errors);
                sendPermission = new SendPermission(canSend);
            }
        }

        if (conversation != null) {
            // check conversation
            final FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) fragmentActivity).hideProgress();
            }

            reloadConversation();
            refreshBlockState();
        } else {
            // can load conversation
            final InboxService inboxService = TwineApplication.getInstance().getInboxService();
            if (inboxService != null) {
                inboxService.loadConversation(conversationId, conversationLoadCallback);
            }
        }
    }

    /**
     * Skipped when the service is missing or nothing is unseen; otherwise marks the conversation
     * read and sets its seen flag, which onStop uses to save and close it.
     */
    private void markSeenIfNeeded() {
        if (TwineApplication.getInstance().getInboxService() == null
                || ConversationHelper.hasUnseenMessages(conversation) == false) {
            return;
        }

        markConversationRead();
        conversation.setSeen(true);
    }

    /**
     * Marks the conversation seen and persists it in the service.
     */
    private void markConversationRead() {
        final InboxService inboxService = TwineApplication.getInstance().getInboxService();
        if (inboxService != null) {
            inboxService.markSeen(conversation);
            inboxService.saveConversation(conversation);
        }
    }

    /**
     * Only an unread message (seenAt 0) gets the current time and is updated in the service.
     */
    private void markMessageRead(final InboxMessage message) {
        final InboxService inboxService = TwineApplication.getInstance().getInboxService();
        if (inboxService != null && message.getSeenAt() == 0) {
            message.setSeenAt(System.currentTimeMillis());
            message.setSeen(true);
            inboxService.updateMessage(message);
        }
    }

    /**
     * Appended locally before sending so the row appears at once; the last message time follows
     * it.
     */
    private void addMessageToConversation(final InboxMessage newMessage) {
        conversation.getMessages().add(newMessage);
        conversation.setLastMessageCreatedAt(newMessage.getCreatedAt());

        if (!binding.messageList.isComputingLayout()) {
            scheduleRefresh();
        }

        scrollToBottom();
    }

    /**
     * Oversized media is refused before anything is shown. With a conversation, the message is
     * appended, counted for the chat prompt and sent; without one, progress shows and
     * sendFirstMessage addresses targetInboxUserId, with the result coming back as
     * InboxSendMessageEvent.
     */
    private void sendMessage(final InboxMessage message) {
        if (!validateFileSizes(message)) {
            return;
        }

        final InboxService inboxService = TwineApplication.getInstance().getInboxService();
        if (inboxService != null) {
            if (conversation != null) {
                addMessageToConversation(message);
                checkChatPrompt();
                inboxService.sendMessage(conversation, message);
                updateSendButtonVisibility();
                hideIceBreakPanel();
            } else {
                final User currentUser = UserSessionManager.getInstance().getUser();
                if (currentUser != null) {
                    runWithActivity(activity -> ((TwineBaseActivity) activity).showProgress(false));
                    checkChatPrompt();
                    inboxService.sendFirstMessage(message, targetInboxUserId, currentUser.getName());
                    hideIceBreakPanel();
                }
            }
        }
    }

    /**
     * Records that a message was sent before asking whether to show the prompt.
     */
    private void checkChatPrompt() {
        ChatPromptManager.getInstance().setMessageSent(TwineApplication.getInstance(), true);
        if (ChatPromptManager.getInstance().shouldShowPrompt(TwineApplication.getInstance())
                && (getActivity() instanceof TwineBaseActivity)) {
            ((TwineBaseActivity) getActivity()).showPrompt();
        }
    }

    /**
     * Resends with the current conversation.
     */
    private void retryMessage(final InboxMessage message) {
        final InboxService inboxService = TwineApplication.getInstance().getInboxService();
        if (inboxService != null) {
            inboxService.sendMessage(conversation, message);
        }
    }

    /**
     * Clears only when the bar has its edit text.
     */
    private void clearInputText() {
        if (inputBar != null && inputBar.getEditTextMessage() != null) {
            inputBar.clearText();
        }
    }

    /**
     * Upload failure: toast, drop the local message from the conversation and refresh; photo and
     * audio failures below follow the same steps.
     */
    private void onUploadVideoFailed(final InboxUploadVideoEvent uploadVideoEvent, FragmentActivity activity) {
        Toast.makeText(activity, activity.getString(R.string.inbox_message_send_failed),
                Toast.LENGTH_SHORT).show();
        conversation.getMessages().remove(uploadVideoEvent.getMessage());
        scheduleRefresh();
    }

    private void onUploadPhotosFailed(final InboxUploadPhotosEvent uploadPhotosEvent, FragmentActivity activity) {
        Toast.makeText(activity, activity.getString(R.string.inbox_message_send_failed),
                Toast.LENGTH_SHORT).show();
        conversation.getMessages().remove(uploadPhotosEvent.getMessage());
        scheduleRefresh();
    }

    private void onUploadAudioFailed(final InboxUploadAudioEvent uploadAudioEvent, FragmentActivity activity) {
        Toast.makeText(activity, activity.getString(R.string.inbox_message_send_failed),
                Toast.LENGTH_SHORT).show();
        conversation.getMessages().remove(uploadAudioEvent.getMessage());
        scheduleRefresh();
    }

    /**
     * Existing chat: any result for it refreshes and jumps to the bottom; a failure also hides
     * progress, shows the error and rebuilds sendPermission from the error code. New chat: success
     * stores the new id so NewConversationEvent can match it, and failure is handled like the case
     * above.
     */
    private void onSendMessageResult(InboxSendMessageEvent sendMessageEvent, FragmentActivity activity) {
        if (!sendMessageEvent.isNewConversation()) {
            if (conversation != null && sendMessageEvent.getConversationId() == conversation.getId()) {
                scheduleRefresh();
                scrollToBottom();
                scheduleRefresh();
                if ("failed".equalsIgnoreCase(sendMessageEvent.getStatus())) {
                    ((TwineBaseActivity) activity).hideProgress();
                    final Throwable error = sendMessageEvent.getError();
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        DialogHelper.showError(activity, error.getMessage(), null);
                    }

                    if (!TextUtils.isEmpty(sendMessageEvent.getErrorCode())) {
                        // A code outside the reminder and verification codes yields a permission
                        // with no errors.
                        sendPermission = SendPermission.fromError(sendMessageEvent.getErrorCode());
                    }

                    updateSayHiState();
                    updateSendButtonVisibility();
                }
            }
        } else if ("success".equalsIgnoreCase(sendMessageEvent.getStatus())) {
            conversationId = sendMessageEvent.getConversationId();
        } else {
            ((TwineBaseActivity) activity).hideProgress();
            final Throwable error = sendMessageEvent.getError();
            if (error != null) {
                DialogHelper.showError(activity, error.getMessage(), null);
            }

            if (!TextUtils.isEmpty(sendMessageEvent.getErrorCode())) {
                sendPermission = SendPermission.fromError(sendMessageEvent.getErrorCode());
            }

            updateSayHiState();
            updateSendButtonVisibility();
        }
    }

    /**
     * Photo paths pass without a check. Videos above 25 × 1024 × 1024 = 26,214,400 bytes and audio
     * above 5 × 1024 × 1024 = 5,242,880 bytes are refused with a toast. File.length returns 0 for
     * a missing file, so such a path passes.
     */
    private boolean validateFileSizes(InboxMessage message) {
        if (!TextUtils.isEmpty(message.getPhotoPath())) {
            // photos have no size limit
            return true;
        }

        if (!TextUtils.isEmpty(message.getVideoPath())) {
            final File file = new File(message.getVideoPath());
            // 25MB
            final long allowSize = 25 * 1024 * 1024;
            if (file.length() > allowSize) {
                runWithActivity(activity -> Toast
                        .makeText(activity,
                                activity.getString(R.string.global_maximum_file_size_is_mb, 25),
                                Toast.LENGTH_LONG)
                        .show());
                return false;
            }

            return true;
        }

        if (!TextUtils.isEmpty(message.getAudioPath())) {
            final File file = new File(message.getAudioPath());
            // 5MB
            final long allowSize = 5 * 1024 * 1024;
            if (file.length() > allowSize) {
                runWithActivity(activity -> Toast
                        .makeText(activity,
                                activity.getString(R.string.global_maximum_file_size_is_mb, 5),
                                Toast.LENGTH_LONG)
                        .show());
                return false;
            }
        }

        return true;
    }

    // Media select
    @Override
    public void onMediaEvent(MediaSelectedEvent event) {
        runWithActivity(activity -> openMediaPreview(event, activity));
    }

    /**
     * Items without a uri are ignored. Only one of photo_path and video_path is set, from the
     * item's content uri. Auto-delete is offered when there is no input bar or the bar has it
     * enabled, and the result returns through onActivityResult with request code 0.
     */
    private void openMediaPreview(MediaSelectedEvent event, final FragmentActivity fragmentActivity) {
        if (event.item == null || event.item.uri == null) {
            return;
        }

        final Intent intent = new Intent(fragmentActivity, MediaPreviewActivity.class);
        // get path
        final String photoPath = event.item.isImage()
                ? FileUtils.getPath(fragmentActivity, event.item.getContentUri()) : null;
        final String videoPath = event.item.isVideo()
                ? FileUtils.getPath(fragmentActivity, event.item.getContentUri()) : null;
        intent.putExtra("photo_path", photoPath);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("enable_auto_delete", inputBar == null || inputBar.getEnableAutoDelete());
        startActivityForResult(intent, 0);
    }

    /**
     * Wraps the can-send response: its errors list holds the reasons for refusal, and the clear
     * methods edit that list in place and reset canSend.
     */
    private static class SendPermission {
        private final CanSendMessageResponse response;

        SendPermission(final CanSendMessageResponse response) {
            this.response = response;
        }

        /**
         * False when there is no response.
         */
        private boolean canSend() {
            return response != null && response.isCanSend();
        }

        /**
         * A known code gives canSend false with that code as the only error; any other code gives
         * an empty error list, with canSend left at the new response's default.
         */
        static SendPermission fromError(String status) {
            final CanSendMessageResponse response = new CanSendMessageResponse();
            final ArrayList<String> reminds = new ArrayList<>();

            if ("already_sent_reminded_request".equalsIgnoreCase(status)
                    || "need_to_reply_reminded_request".equalsIgnoreCase(status)
                    || "require_verified_partner".equalsIgnoreCase(status)) {
                response.setCanSend(false);
                reminds.add(status);
            }

            response.setErrors(reminds);
            return new SendPermission(response);
        }

        private boolean isAccountNotFound() {
            return response != null
                    && response.getErrors() != null
                    && response.getErrors().contains("account_is_not_found");
        }

        private boolean needsReplyReminder() {
            return response != null
                    && response.getErrors() != null
                    && response.getErrors().contains("need_to_reply_reminded_request");
        }

        private boolean requiresVerifiedPartner() {
            return response != null
                    && response.getErrors() != null
                    && response.getErrors().contains("require_verified_partner");
        }

        // Just check for sent remind
        private boolean hasSentReminder() {
            return response != null
                    && response.getErrors() != null
                    && response.getErrors().contains("already_sent_reminded_request");
        }

        /**
         * Removes both reminder codes; canSend becomes true only if no errors remain. A reply
         * reminder plus a verified-partner requirement leaves the latter, so canSend stays false.
         */
        private void clearReminders() {
            if (response != null) {
                final ArrayList<String> reminds = response.getErrors();
                if (reminds != null) {
                    reminds.remove("already_sent_reminded_request");
                    reminds.remove("need_to_reply_reminded_request");
                }

                response.setCanSend(ViewUtils.isEmpty(reminds));
            }
        }

        /**
         * Removes only the verified-partner code, with the same canSend rule.
         */
        private void clearVerifiedPartnerRequirement() {
            if (response != null) {
                final ArrayList<String> reminds = response.getErrors();
                if (reminds != null) {
                    reminds.remove("require_verified_partner");
                }

                response.setCanSend(ViewUtils.isEmpty(reminds));
            }
        }

        /**
         * Applies the same edits as clearReminders, but only for a user whose power account is
         * active.
         */
        private void clearRemindersFor(final User user) {
            if (user == null || user.isPowerAccountInactive()) {
                return;
            }

            final ArrayList<String> reminds = response.getErrors();
            if (reminds != null) {
                reminds.remove("already_sent_reminded_request");
                reminds.remove("need_to_reply_reminded_request");
            }

            response.setCanSend(ViewUtils.isEmpty(reminds));
        }
    }
}
