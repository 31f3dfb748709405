/*
 * Shows a vertically paged feed of videos from FeedViewModel and keeps an overlay bound to the
 * owner of the current page: name, age, location, verified badge, like icon and say-hi badge. It
 * also offers like, say-hi, message, profile, block, report and upload actions. onViewCreated
 * creates the view model and calls setupViews, which builds the adapter and listeners, before it
 * observes the model's LiveData. A video-list update either replaces the adapter (refresh) or
 * passes new items to the existing one. A page change shows the selected VideoFragment, rebinds
 * the owner and asks for more videos near the end. Most actions run through runWithActivity, read
 * the video at viewpager.currentItem from the adapter and hand off to BaseTwineActivity, while
 * uploads leave through the camera and return in onActivityResult.
 */
package com.mingle.twine.conversation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.innovate.ThaiSocial.R
import com.mingle.global.http.ArrayUtils
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.TwineBaseActivity as BaseTwineActivity
import com.mingle.twine.activities.InboxConversationActivity
import com.mingle.twine.adapters.VideoPagerAdapter
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.AppPreferences
import com.mingle.twine.api.UserSessionManager as UserDataManager
import com.mingle.twine.binding.VideosFragmentBinding
import com.mingle.twine.coins.dialog.FlagOptionDialog
import com.mingle.twine.coins.dialog.SayHiDialogListener
import com.mingle.twine.fans.FeedViewModel
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.FeedVideo
import com.mingle.twine.models.VideoUser
import com.mingle.twine.models.eventbus.SayHiUpEvent
import com.mingle.twine.utils.ClickListener
import com.mingle.twine.utils.DialogHelper
import com.mingle.twine.utils.DimenUtils
import com.mingle.twine.utils.ImageLoader
import com.mingle.twine.utils.TwineSessionManager
import com.mingle.twine.utils.ViewStyleUtils
import com.mingle.twine.utils.ViewUtils
import com.mingle.twine.utils.analytics.Analytics
import com.mingle.twine.views.customviews.VerticalViewPager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.File
import java.util.Calendar
import java.util.Locale
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException

class VideosFragment : BaseEditFragment(), VerticalViewPager.OnPageChangeListener,
    View.OnClickListener, VideoFragment.VideoFeedListener, FlagOptionDialog.OptionListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Sent as the "screen" value in every like and say-hi request built by buildVideoParams.
     */
    private val screenName = "feed_video"
    /**
     * Registered on the activity before the camera opens; onActivityResult ignores any result that
     * does not carry this code.
     */
    private val requestCode = 1234

    /**
     * Assigned in onViewCreated, so refreshFeed, onRefresh, pauseCurrentPage and the page
     * callbacks throw UninitializedPropertyAccessException if they run before then.
     */
    private lateinit var viewModel: FeedViewModel
    private lateinit var binding: VideosFragmentBinding
    /**
     * Built in setupViews and swapped for a fresh instance whenever a refresh result arrives;
     * while it is null, the action handlers that depend on it do nothing.
     */
    private var adapter: VideoPagerAdapter? = null
    /**
     * Routes clicks by view id; any click that arrives before the adapter exists is dropped.
     */
    private val clickListener = object : ClickListener() {
        override fun onViewClick(view: View) {
            adapter?.let {
                when (view.id) {
                    R.id.btnUpload,
                    R.id.fabUpload -> startUpload()
                    R.id.fabHi -> sayHi()
                    R.id.fabLike -> likeVideo()
                    R.id.fabMessage -> openConversation()
                    R.id.imageViewProfile -> {
                        openProfile()
                    }
                }
            }
        }
    }

    /**
     * Used only to interpret the touch stream on fabHi.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * Loaded once in setupViews and started by playHiAnimation.
     */
    private lateinit var hiAnimation: Animation

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment host attaches the returned root itself.
        binding = VideosFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Builds the extra request fields for a video; the video must have an id, because the !!
     * throws on null. For example, id 42 gives {video_id=42, screen=feed_video}.
     */
    private fun buildVideoParams(video: FeedVideo): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        params["video_id"] = video.id!!
        params["screen"] = screenName
        return params
    }

    /**
     * The fabHi touch listener handles every touch without calling performClick, which is what the
     * suppressed lint check reports.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        ViewStyleUtils.applyStyle(
            context,
            binding.layoutRoot,
            R.drawable.tw_videos_background
        )
        hiAnimation = AnimationUtils.loadAnimation(
            context,
            R.anim.sayhi_fullscreen_anim
        )
        // A swipe-down calls onRefresh, which asks the view model for a forced reload.
        binding.swipeLayout.setOnRefreshListener(this)
        binding.btnMore.setOnClickListener(this)
        binding.textTutorialUpload.setOnClickListener(this)
        // While the blur overlay is visible, it swallows all touches, so the pager beneath cannot
        // be swiped or tapped.
        binding.layoutBlurry.root.setOnTouchListener(NoOpTouchListener)
        binding.layoutBlurry.btnUnblur.setOnClickListener(this)

        // The tutorial string is styled so that "Stand Out!" appears bold; if styleText returns
        // null, the view keeps its layout text.
        val formatTip = getString(R.string.tw_video_upload_tutorial)
        val builder =
            ViewUtils.styleText(
                formatTip,
                Typeface.DEFAULT_BOLD,
                "Stand Out!"
            )

        builder?.let {
            binding.textTutorialUpload.setText(it, TextView.BufferType.SPANNABLE)
        }

        binding.viewpager.setOnPageChangeListener(this)
        // childFragmentManager makes the page fragments children of this fragment, so they follow
        // its lifecycle.
        adapter = VideoPagerAdapter(childFragmentManager)
        binding.viewpager.setAdapter(adapter)
        binding.fabLike.setOnClickListener(clickListener)
        binding.fabHi.setOnClickListener(clickListener)
        binding.fabMessage.setOnClickListener(clickListener)
        binding.fabUpload.setOnClickListener(clickListener)
        binding.imageViewProfile.setOnClickListener(clickListener)

        // btnUpload and fabUpload both lead to startUpload.
        binding.btnUpload.setOnClickListener(clickListener)

        val application = TwineApplication.getInstance()
        val gestureListener = object : GestureDetector.OnGestureListener {
            override fun onShowPress(e: MotionEvent) {
            }

            // Only a quick tap says hi. With long press enabled, a press held long enough becomes
            // a long press, GestureDetector then skips onSingleTapUp, and onLongPress does
            // nothing.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                sayHi()
                return false
            }

            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                return false
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent) {
            }

        }
        // The detector uses the application context, so it holds no reference to the activity.
        gestureDetector = GestureDetector(application, gestureListener)
        gestureDetector?.setIsLongpressEnabled(true)

        // Each event goes to the detector first; up and cancel events are broadcast as
        // SayHiUpEvent. Move events are posted sticky, so a subscriber that registers later still
        // receives the latest one. Returning true consumes every event, which means fabHi's own
        // click handling never runs and say-hi comes only from the detector's tap.
        binding.fabHi.setOnTouchListener { v, event ->
            gestureDetector?.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_UP ||
                event.action == MotionEvent.ACTION_CANCEL
            ) {
                EventBus.getDefault().post(SayHiUpEvent(event))
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                EventBus.getDefault().postSticky(event)
            }
            true
        }
    }

    /**
     * Pull-to-refresh is allowed only on the first page: currentItem 0 enables it and 3 disables
     * it.
     */
    private fun updateSwipeLayout() {
        val position = binding.viewpager.currentItem
        binding.swipeLayout.isEnabled = position <= 0
    }

    /**
     * Opens a chat with the owner of the current video through a temporary FeedUser. Only id,
     * inbox id and name are copied, so primaryMediaUrl, gender and isVerified reach launch with
     * FeedUser's defaults. With no video or owner, launch still runs, using a user whose fields
     * are all defaults.
     */
    private fun openConversation() {
        runWithActivity(object : ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                val user = FeedUser()
                var video = adapter?.getVideo(binding.viewpager.currentItem)
                video?.user?.let {
                    user.id = it.id
                    user.isTempObject = true
                    user.inboxUserId = it.inboxUserId
                    user.name = it.name
                }

                InboxConversationActivity.launch(
                    activity as BaseTwineActivity?,
                    user.id,
                    user.inboxUserId,
                    user.name,
                    user.primaryMediaUrl,
                    user.gender,
                    user.isVerified,
                    true,
                    "videos"
                )
            }
        })
    }

    /**
     * Does nothing when the current page has no video or no owner.
     */
    private fun openProfile() {
        runWithActivity(object : ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                val video = adapter?.getVideo(binding.viewpager.currentItem)
                val user = video?.user
                user?.let {
                    ViewUtils.openProfile(activity, user.id, "videos_profile")
                    Analytics.logScreen("videos")
                }

            }
        })
    }

    /**
     * Builds a temporary user with only an id (0 when the owner is missing) and passes this
     * fragment as the menu's listener, which lets confirmBlockUser and the report callbacks come
     * back here.
     */
    private fun openUserMenu() {
        runWithActivity(object : ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                val currentIndex = binding.viewpager.currentItem
                adapter?.let { adapter ->
                    val video = adapter.getVideo(currentIndex)
                    video?.let {
                        val user = FeedUser()
                        user.id = it.user?.id ?: 0
                        user.isTempObject = true
                        DialogHelper.showUserMenu(activity, user, this@VideosFragment)
                    }
                }
            }
        })
    }

    /**
     * Confirming unblocks the user first and then updates the stored block status; there is no
     * action for the negative button.
     */
    private fun showUnblockPrompt(activity: BaseTwineActivity, user: FeedUser) {
        DialogHelper.showConfirmDialog(
            activity,
            "",
            getString(R.string.tw_unblock_required),
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    activity.unblockUser(user.id)
                    activity.updateBlockStatus(user.id, user.inboxUserId)
                }
            },
            null
        )
    }

    /**
     * A null value counts as not empty, so the content is shown.
     */
    private fun updateEmptyState(isEmpty: Boolean?) {
        binding.layoutEmpty.visibility = if (isEmpty == true) View.VISIBLE else View.GONE
        binding.layoutContent.visibility = if (isEmpty == true) View.GONE else View.VISIBLE
    }

    /**
     * Reached from reportUser's HTTP error path with the response body, or null when there is no
     * response.
     */
    override fun showReportFailure(errorBody: ResponseBody?, feedUser: FeedUser) {
        runWithActivity(object : ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                TwineSessionManager.getInstance()
                    .handleReportError(activity, errorBody, feedUser)
            }
        })
    }

    /**
     * Age is the current calendar year minus the birth year, with no birthday check, so someone
     * whose birthday is still to come this year shows one year too old. Locale.US keeps the digits
     * ASCII. A null or empty location falls back to the unknown-location text.
     */
    private fun bindVideoInfo(location: String?, user: VideoUser) {
        val calendar = Calendar.getInstance()
        val age = calendar.get(Calendar.YEAR) - user.yearOfBirth
        binding.imgVerified.visibility = if (user.isVerified) View.VISIBLE else View.GONE
        binding.textNameAge.text = String.format(Locale.US, "%s, %d", user.name, age)
        val requestBuilder = ImageLoader.with(this)
            .load(user.profile_photo_url)
            .placeholder(R.drawable.tw_profile_placeholder)
        requestBuilder.into(binding.imageViewProfile)

        if (!TextUtils.isEmpty(location)) {
            binding.textLocation.text = location
        } else {
            binding.textLocation.text = getString(R.string.tw_setting_unknown_location)
        }
    }

    /**
     * Defers to the view model, which decides whether a reload is needed.
     */
    fun refreshFeed() {
        runWithActivity(object : ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                viewModel.reloadIfNeeded()
            }
        })
    }

    /**
     * Likes the owner of the current video. Nothing happens when there is no owner, when the owner
     * is already liked or when no session user exists. A user without a primary photo gets the
     * retry screen instead. A blocked owner gets the unblock prompt and is not liked.
     */
    fun likeVideo() {
        runWithActivity(object : ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                adapter?.let { adapter ->
                    val video = adapter.getVideo(binding.viewpager.currentItem)
                    video?.let {
                        // This return, like the others inside this block, leaves onActivityReady,
                        // not likeVideo.
                        val user = video.user ?: return
                        user.isTempObject = true
                        if (user.isLiked) {
                            return
                        }

                        val currentUser = UserDataManager.getInstance().user
                        currentUser?.let {
                            if (it.hasPrimaryMedia()) {
                                if (ArrayUtils.contains(currentUser.blockedUserIds, user.id)) {
                                    showUnblockPrompt(activity as BaseTwineActivity, user)
                                    return
                                }
                                Analytics.currentScreen = "videos"
                                Analytics.logEvent("like_in_videos_feed")
                                val params = buildVideoParams(video)
                                (activity as BaseTwineActivity).likeUserWithParams(
                                    video.user,
                                    params,
                                    true,
                                    "ALL_SCREEN"
                                )
                                // The icon switches as soon as the request is sent, without
                                // waiting for its result.
                                binding.fabLike.setImageResource(R.drawable.tw_ic_notification_like)
                            } else {
                                (activity as BaseTwineActivity).showRetryFragment()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Says hi to the owner of the current video once several checks pass. The session user needs a
     * primary photo, or the retry screen appears. They need enough credits for the channel's
     * say-hi price, or the credits dialog opens; for example, 5 credits against a price of 10
     * fails. A blocked owner gets an unblock prompt. Otherwise the request goes out, behind a
     * confirm dialog on first use only.
     */
    fun sayHi() {
        runWithActivity(object : ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                adapter?.let { adapter ->
                    val video = adapter.getVideo(binding.viewpager.currentItem)
                    video?.let {
                        video.user?.let { user ->
                            user.isTempObject = true
                            val currentUser = UserDataManager.getInstance().user
                            currentUser?.let {
                                if (it.hasPrimaryMedia()) {
                                    val credits = it.credits
                                    val settings = it.channelSetting
                                    val rules = settings.spendCreditRules
                                    val required = rules.sayHiCredits

                                    // Equal credits are enough: 10 against a price of 10 passes.
                                    if (credits >= required) {
                                        val params = buildVideoParams(video)
                                        if (ArrayUtils.contains(
                                                it.blockedUserIds,
                                                user.id
                                            )
                                        ) {
                                            DialogHelper.showConfirmDialog(
                                                activity,
                                                "",
                                                getString(R.string.tw_unblock_required),
                                                object : View.OnClickListener {
                                                    override fun onClick(view: View?) {
                                                        (activity as BaseTwineActivity).unblockUser(
                                                            user.id
                                                        )
                                                        (activity as BaseTwineActivity).updateBlockStatus(
                                                            user.id,
                                                            user.inboxUserId
                                                        )
                                                    }
                                                },
                                                null
                                            )
                                        } else {
                                            val appPreferences = AppPreferences.getInstance()
                                            val displayTime =
                                                appPreferences.getDisplaySayHiConfirmDialogTime(
                                                    activity
                                                )
                                            // The stored counter starts below 1 and is raised
                                            // before the dialog opens. So the confirm dialog
                                            // appears only once, and every later say-hi goes
                                            // straight to sayHiToUser.
                                            if (displayTime < 1) {
                                                appPreferences.setDisplaySayHiConfirmDialogTime(
                                                    activity,
                                                    displayTime + 1
                                                )
                                                DialogHelper.showSayHiDialog(
                                                    activity,
                                                    user,
                                                    object : SayHiDialogListener.SayHiResultListener {
                                                        override fun onConfirm() {
                                                            sayHiToUser(user, params)
                                                        }

                                                        override fun onCancel() {

                                                        }
                                                    })
                                            } else {
                                                sayHiToUser(user, params)
                                            }
                                        }
                                    } else {
                                        DialogHelper.showCreditsDialog(activity, "say_hi")
                                    }
                                } else {
                                    (activity as BaseTwineActivity).showRetryFragment()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * The request is sent only when the host activity is a BaseTwineActivity. The animation and
     * like icon depend only on isUnderLimit for this user, so they can play even when nothing was
     * sent.
     */
    fun sayHiToUser(
        feedUser: FeedUser,
        params: Map<String, Any>
    ) {
        Analytics.currentScreen = "videos"
        if (activity is BaseTwineActivity) {
            Analytics.logEvent("say_hi_in_videos_feed")
            (activity as BaseTwineActivity).sayHiWithParams(feedUser, params, "ALL_SCREEN")
        }

        if (UserDataManager.getInstance()
                .isUnderLimit(feedUser.id)
        ) {
            binding.hiAnimationView.playAnimation()
            playHiAnimation()
            binding.fabLike.setImageResource(R.drawable.tw_ic_notification_like)
        }
    }

    /**
     * Hides the tutorial and registers requestCode and this fragment as the camera target before
     * opening the camera, so the captured video comes back to onActivityResult.
     */
    private fun startUpload() {
        runWithActivity(object : ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                updateUploadTutorial(false)
                if (activity is BaseTwineActivity) {
                    activity.setCameraRequestCode(requestCode)
                    activity.setCameraTargetFragment(this@VideosFragment)
                    activity.openCamera(
                        1,
                        false
                    )
                }
            }
        })
    }

    /**
     * Starts the animation only when the badge is hidden, so a repeated say-hi does not restart
     * it. The badge stays visible until bindVideoOwner resets it for another page.
     */
    private fun playHiAnimation() {
        if (binding.hiAnimationParent.visibility == View.GONE) {
            binding.hiAnimationParent.visibility = View.VISIBLE
            binding.hiAnimationParent.startAnimation(hiAnimation)
        }
    }

    /**
     * Re-applies the current index on the pager, then asks the adapter for that page's fragment
     * and tells it to show. The cast throws if the adapter returns something other than a
     * Fragment.
     */
    fun showCurrentPage() {
        adapter?.let { adapter ->
            val currentIndex = binding.viewpager.currentItem
            binding.viewpager.setCurrentItem(
                currentIndex,
                false,
                0,
                false
            )
            val fragment = adapter.instantiateItem(
                binding.viewpager,
                currentIndex
            ) as Fragment
            if (fragment is VideoFragment) {
                fragment.showPage()
            }
        }
    }

    /**
     * Runs only when the search-hidden value is exactly false; a null (not yet set) or true value
     * skips the pause.
     */
    fun pauseCurrentPage() {
        adapter?.let { adapter ->
            if (viewModel.getSearchHidden().value == false) {
                val currentIndex = binding.viewpager.currentItem
                if (currentIndex >= 0) {
                    val fragment = adapter.instantiateItem(
                        binding.viewpager,
                        currentIndex
                    ) as Fragment
                    if (fragment is VideoFragment) {
                        fragment.pausePage()
                    }
                    binding.viewpager.setCurrentItem(
                        currentIndex,
                        false,
                        0,
                        false
                    )
                }
            }
        }
    }

    /**
     * Showing the overlay disables pull-to-refresh and re-shows the current page behind it. Hiding
     * it enables refresh on any page; updateSwipeLayout limits refresh to the first page again on
     * the next page change or list update.
     */
    private fun setBlurryLayoutVisible(visible: Boolean) {
        if (!visible) {
            binding.layoutBlurry.root.visibility = View.GONE
            binding.swipeLayout.isEnabled = true
        } else {
            binding.layoutBlurry.root.visibility = View.VISIBLE
            binding.swipeLayout.isEnabled = false
            showCurrentPage()
        }
    }

    /**
     * This fragment is passed to the dialog as its listener.
     */
    override fun onNeedUnlock() {
        runWithActivity(object : ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                DialogHelper.showNeedUnlockDialog(activity, this@VideosFragment)
            }
        })
    }

    /**
     * The like icon is on when the owner is liked, has been said hi to or is a match of the
     * session user; the hi badge shows only for a said-hi owner. With no session user, both keep
     * their old state, yet name, age and location are still rebound. With no owner, nothing
     * changes.
     */
    private fun bindVideoOwner(video: FeedVideo) {
        video.user?.let {
            UserDataManager.getInstance().user?.let { current ->
                if (it.isLiked || it.isSaidHi ||
                    current.hasMatchId(it.id)
                ) {
                    binding.fabLike.setImageResource(R.drawable.tw_ic_notification_like)
                } else {
                    binding.fabLike.setImageResource(R.drawable.tw_ic_like_off)
                }

                if (it.isSaidHi) {
                    binding.hiAnimationParent.visibility = View.VISIBLE
                } else {
                    binding.hiAnimationParent.visibility = View.GONE
                }
            }
            bindVideoInfo(video.location, it)
        }
    }

    override fun onRefresh() {
        // true marks this as a refresh, which the list observer handles by rebuilding the adapter.
        viewModel.loadVideos(true)
    }

    override fun onLoadError(success: Boolean, errorMessage: String) {

    }

    override fun onRequestError(success: Boolean, errorMessage: String) {
    }

    override fun onDeleteError(
        success: Boolean,
        errorMessage: String
    ) {
        // An error is shown only for a failure that has a non-empty message.
        if (!success && errorMessage.isNotEmpty()) {
            DialogHelper.showError(activity, errorMessage, null)
        }
    }

    override fun onUpdateError(
        success: Boolean,
        errorMessage: String
    ) {
        if (!success && errorMessage.isNotEmpty()) {
            DialogHelper.showError(activity, errorMessage, null)
        }
    }

    /**
     * The tutorial shows only when updateShow is true and the session has not yet shown it, or
     * when there is no session. Showing it marks the session, so it appears once per session
     * object. A false or null value hides it.
     */
    fun updateUploadTutorial(updateShow: Boolean?) {
        runWithActivity(object : ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                var show = false
                if (updateShow == true) {
                    TwineSessionManager.getInstance().session.let {
                        show = if (it != null) !it.hasShowVideoTutorial else true
                    }
                }

                if (show) {
                    TwineSessionManager.getInstance().session.let {
                        it?.hasShowVideoTutorial = true
                    }
                }

                binding.textTutorialUpload.visibility =
                    if (show)
                        View.VISIBLE
                    else
                        View.GONE
            }
        })
    }

    override fun onActivityResult(
        reqCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(reqCode, resultCode, data)
        // Continues only for this fragment's camera request, a successful result and a non-empty
        // video_path extra.
        if (reqCode == requestCode && resultCode == Activity.RESULT_OK
            && data != null && data.getStringExtra("video_path") != null
            && "" != data.getStringExtra("video_path")
        ) {
            val coverUrl = data.getStringExtra("file_name")
            val videoUrl = data.getStringExtra("video_path")!!
            // 25 MB upload limit
            if (File(videoUrl).length() > 26214400) {
                Toast.makeText(
                    context,
                    getString(R.string.global_maximum_file_size_is_mb, 25),
                    Toast.LENGTH_LONG
                ).show()
                return
            }

            // The cover name may be null; the upload is run through the application context, not
            // this fragment.
            TwineSessionManager.getInstance()
                .uploadVideo(TwineApplication.getInstance(), coverUrl, videoUrl)
        }
    }

    override fun onClick(view: View) {
        if (view == binding.btnMore) {
            openUserMenu()
        } else if (view == binding.textTutorialUpload) {
            updateUploadTutorial(false)
        } else if (view == binding.layoutBlurry.btnUnblur) {
            // Unblurring requires a logged-in user, because the !! throws when there is none.
            val currentUser = UserDataManager.getInstance().user!!
            loadUserById(currentUser.id, false)
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageScrollStateChanged(state: Int) {
        // Starting to drag between videos hides the upload tutorial.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            updateUploadTutorial(false)
        }
    }

    /**
     * Called for each newly selected page: it logs a page view and updates refresh permission. It
     * then tells the page to show, rebinds the owner overlay and may ask for more videos.
     */
    override fun onPageSelected(position: Int) {

        Analytics.logPageView()

        updateSwipeLayout()

        // This shows the newly selected page, so playback starts on it.
        adapter?.let { adapter ->
            val fragment = adapter.instantiateItem(binding.viewpager, position) as Fragment
            if (fragment is VideoFragment) {
                fragment.showPage()
            }
        }
        adapter?.let { adapter ->
            val video = adapter.getVideo(position)
            video?.let {
                bindVideoOwner(video)
            }

        }
        adapter?.let { adapter ->
            // Load more when the user nears the end of the list
            if (position >= adapter.count - 2) {
                viewModel.loadVideos()
            }
        }

    }

    /**
     * The order matters: setupViews must create the adapter before any observer uses it.
     * syncSearchHidden runs last, so its result reaches the overlay observer registered just
     * above.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(FeedViewModel::class.java)
        setupViews()

        // The loading state doubles as the signal to show the upload tutorial.
        viewModel.getLoadingState().observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(show: Boolean?) {
                updateUploadTutorial(show)
            }
        })

        // This value is read as an empty flag: true shows the empty layout.
        viewModel.getVideoLoading().observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(isEmpty: Boolean?) {
                updateEmptyState(isEmpty)
            }
        })

        // When the view model reports an interaction with a user, the overlay is rebound only if
        // that user owns the video on the current page.
        viewModel.getInteractedUserId().observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(userId: Int?) {

                val currentIndex = binding.viewpager.currentItem

                updateSwipeLayout()

                if (currentIndex >= 0) {
                    adapter?.let { adapter ->
                        val video = adapter.getVideo(currentIndex)
                        video?.let {
                            if (video.user?.id == userId) {
                                bindVideoOwner(video)
                            }
                        }
                    }
                }
            }
        })

        viewModel.getVideoList().observe(viewLifecycleOwner, object : Observer<FeedViewModel.VideoListState?> {
            override fun onChanged(feedListState: FeedViewModel.VideoListState?) {
                runWithActivity(object : ActivityAction {
                    override fun onActivityReady(activity: FragmentActivity) {
                        // The index is read before any adapter swap, so the pager returns to the
                        // same position after new data arrives.
                        val currentIndex = binding.viewpager.currentItem

                        // A refresh replaces the adapter entirely; setting null first detaches the
                        // old adapter before the new one is attached. Other updates pass the list
                        // to the existing adapter.
                        if (feedListState?.isRefresh == true) {
                            Analytics.logPageView()
                            adapter =
                                VideoPagerAdapter(childFragmentManager)
                            binding.viewpager.setAdapter(null)
                            binding.viewpager.setAdapter(adapter)
                            adapter?.setVideos(feedListState.videos)
                        } else {
                            adapter?.setVideos(feedListState?.videos)
                        }

                        binding.viewpager.setCurrentItem(currentIndex)

                        updateSwipeLayout()

                        if (currentIndex >= 0) {
                            adapter?.let { adapter ->
                                val video = adapter.getVideo(currentIndex)
                                video?.let {
                                    bindVideoOwner(video)
                                }
                            }

                        }
                    }
                })
            }

        })

        // This value is read as a loading flag. True shows the progress bar and hides the empty
        // and content layouts. False or null hides the progress bar and makes both layouts
        // visible, which overrides what updateEmptyState set.
        viewModel.getHasMore().observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(isLoading: Boolean?) {
                binding.progress.visibility = if (isLoading == true)
                    View.VISIBLE
                else
                    View.GONE

                binding.layoutEmpty.visibility = if (isLoading == true)
                    View.GONE
                else
                    View.VISIBLE
                binding.layoutContent.visibility = if (isLoading == true)
                    View.GONE
                else
                    View.VISIBLE

                if (isLoading == false) {
                    Analytics.logPageView()
                }
            }
        })

        viewModel.getRefreshing().observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(isRefreshing: Boolean?) {
                // A null value counts as not refreshing.
                binding.swipeLayout.isRefreshing = isRefreshing ?: false
            }
        })

        viewModel.getSearchHidden().observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(isVisible: Boolean?) {
                // A null value hides the blur overlay.
                setBlurryLayoutVisible(isVisible ?: false)
            }
        })

        viewModel.syncSearchHidden()
    }

    /**
     * Toggles the block on the owner of the current video, using id 0 when there is no owner. If
     * the user is already blocked, the confirm unblocks them. Otherwise the confirm blocks: with
     * an existing inbox thread, it leaves that conversation and blocks; without one, it blocks and
     * caches the block locally.
     */
    override fun confirmBlockUser() {
        runWithActivity(object : ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                val user = UserDataManager.getInstance().user
                val feedUser = FeedUser()
                val currentIndex = binding.viewpager.currentItem
                feedUser.id = adapter?.getVideo(currentIndex)?.user?.id ?: 0
                feedUser.inboxUserId =
                    adapter?.getVideo(currentIndex)?.user?.inboxUserId ?: 0
                feedUser.isTempObject = true

                if (ArrayUtils.contains(user?.blockedUserIds, feedUser.id)) {
                    DialogHelper.showConfirmDialog(
                        activity,
                        "",
                        getString(R.string.tw_confirm_unblock_user),
                        object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                (activity as BaseTwineActivity).unblockUser(feedUser.id)
                                (activity as BaseTwineActivity).updateBlockStatus(
                                    feedUser.id,
                                    feedUser.inboxUserId
                                )
                            }
                        }, null
                    )
                } else {
                    DialogHelper.showConfirmDialog(
                        activity,
                        "",
                        getString(R.string.tw_confirm_block_user),
                        object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val application =
                                    activity.application as TwineApplication
                                val thread = application
                                    .inboxService
                                    .getConversationById(feedUser.inboxUserId)
                                if (thread != null) {
                                    (activity as BaseTwineActivity).leaveConversationAndBlock(
                                        feedUser.id,
                                        feedUser.inboxUserId
                                    )
                                } else {
                                    (activity as BaseTwineActivity).blockUser(
                                        feedUser.id,
                                        feedUser.inboxUserId
                                    )
                                    (activity as BaseTwineActivity).cacheBlockedUser(
                                        feedUser.id,
                                        feedUser.inboxUserId
                                    )
                                }
                            }
                        }, null
                    )
                }
            }
        })

    }

    /**
     * The option index is not used; a null reason means no report is sent.
     */
    override fun onOptionSelected(index: Int, reasonText: String?) {
        val feedUser = FeedUser()
        val currentIndex = binding.viewpager.currentItem
        feedUser.id = adapter?.getVideo(currentIndex)?.user?.id ?: 0
        feedUser.isTempObject = true

        reasonText?.let { reportUser(feedUser, it) }
    }

    /**
     * Flags the user through the API while a progress indicator shows. The subscription is
     * disposed at ON_DESTROY, so neither callback runs after the fragment is destroyed. On
     * success, the user is added to the local blocked list and a snackbar appears 80dp up. An HTTP
     * error passes its error body to showReportFailure, and any other error shows a generic
     * failure.
     */
    override fun reportUser(feedUser: FeedUser, reasonText: String?) {

        runWithActivity(object : ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                // A null reason is tracked as "none" but sent to the API as null.
                Analytics.trackReportReason(if (reasonText != null) reasonText else "none")
                (activity as BaseTwineActivity).showProgress(false)
                ApiManager.getInstance().flagUser(feedUser.id, reasonText)
                    .`as`(
                        AutoDispose.autoDisposable<Any>(
                            AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)
                        )
                    )
                    .subscribe(object : Action {

                        override fun run() {
                            (activity as BaseTwineActivity).hideProgress()
                            UserDataManager.getInstance().addToBlockedList(feedUser)
                            DialogHelper.showSnackbar(
                                activity,
                                getString(R.string.tw_flag_success),
                                DimenUtils.dpToPx(activity, 80),
                                0
                            )
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(throwable: Throwable) {
                            (activity as BaseTwineActivity).hideProgress()
                            if (throwable is HttpException) {
                                val exception =
                                    throwable as HttpException
                                val response =
                                    exception.response()
                                showReportFailure(
                                    if (response != null) response.errorBody() else null,
                                    feedUser
                                )

                            } else {
                                DialogHelper.showError(
                                    activity, getString(R.string.tw_report_failed), null
                                )
                            }
                        }
                    })
            }
        })
    }
}
