/*
 * Shows the device's photos and videos in a paged grid, with an album picker and a panel that can
 * be dragged by a handle. onViewCreated attaches GalleryPresenter and starts the album query once
 * storage access is granted. The presenter's cursor reaches onCursorLoaded, which fills
 * AlbumsFragment and picks the first album if none is chosen yet. showAlbum then rebuilds the
 * grid's paged list for that album's bucket. Grid taps go through a throttled stream to Listener,
 * and touches outside the grid pass through onOutsideTouch, which decides whether they drag
 * DragablePhotoLayout.
 */
package com.mingle.twine.gallery.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.innovate.ThaiSocial.R
import com.mingle.sticker.ui.albums.AlbumsFragment
import com.mingle.sticker.utils.StickerDimensionUtils
import com.mingle.sticker.utils.StickerPreferences
import com.mingle.twine.ui.BaseFragment
import com.mingle.twine.binding.PhotoFragmentBinding
import com.mingle.twine.gallery.entity.Album
import com.mingle.twine.gallery.entity.Item
import com.mingle.twine.gallery.ui.adapter.MediaAdapter
import com.mingle.twine.gallery.ui.widget.DragablePhotoLayout
import com.mingle.twine.gallery.ui.widget.GridSpacingDecoration
import com.mingle.twine.media.loader.GalleryPresenter
import com.mingle.twine.utils.DimenUtils
import com.mingle.twine.utils.ViewUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Each implemented callback is wired in onViewCreated or createView: album cursors from the
 * presenter, outside touches from the grid, keyboard-height preference changes, and header clicks.
 */
class PhotoFragment : BaseFragment(), GalleryPresenter.MediaCursorListener,
    DispatchTouchRecyclerView.OutsideTouchHandler,
    SharedPreferences.OnSharedPreferenceChangeListener,
    View.OnClickListener {

    companion object {
        /**
         * Argument keys read back in onAttach; a missing key reads as true.
         */
        private const val KEY_ENABLE_DRAGGING = "KEY_ENABLE_DRAGGING"
        private const val KEY_ENABLE_CAPTURE = "KEY_ENABLE_CAPTURE"
        private const val KEY_ENABLE_PHOTO = "KEY_ENABLE_PHOTO"
        private const val KEY_ENABLE_VIDEO = "KEY_ENABLE_VIDEO"
        /**
         * Serves as both the grid's span count and the spacing decoration's column count, so the
         * two stay in step.
         */
        private const val SPACE = 3
        /**
         * Request code for the storage prompt, matched again in onRequestPermissionsResult.
         */
        private const val REQUEST_STORAGE = 7

        @JvmStatic
        fun newInstance(): PhotoFragment {
            return PhotoFragment()
        }

        /**
         * The options go into the fragment's arguments and are read in onAttach before any view
         * work uses them.
         */
        fun createWithOptions(
            enableDragging: Boolean,
            enableCapture: Boolean,
            enablePhoto: Boolean,
            enableVideo: Boolean
        ): PhotoFragment {
            val fragment = PhotoFragment()

            val args = Bundle()
            args.putBoolean(KEY_ENABLE_DRAGGING, enableDragging)
            args.putBoolean(KEY_ENABLE_CAPTURE, enableCapture)
            args.putBoolean(KEY_ENABLE_PHOTO, enablePhoto)
            args.putBoolean(KEY_ENABLE_VIDEO, enableVideo)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Assigned in createView; calling rotateArrow, hideAlbum or isDragPanelOpen before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PhotoFragmentBinding

    /**
     * Receives grid selections after the 500 ms throttle in onViewCreated; an event whose item is
     * null is reported as onSelectionCleared.
     */
    interface Listener {
        fun onSelectionCleared()
        fun onMediaEvent(event: MediaAdapter.MediaSelectedEvent)
    }

    /**
     * When null, selection events are dropped.
     */
    var listener: Listener? = null
    private var adapter: MediaAdapter? = null
    /**
     * True from a touch that begins inside the handle until ACTION_UP or ACTION_CANCEL; while it
     * is true, events are sent to the drag layout.
     */
    private var dragging: Boolean = false
    private var layoutManager: PhotoGridLayoutManager? = null
    private var albumFragment: AlbumsFragment? = null
    /**
     * Null until the first album is shown; onCursorLoaded uses null to choose a default album, and
     * onResume reloads only when it is set.
     */
    private var album: Album? = null
    /**
     * Last applied keyboard height, so preference changes that keep the same height cause no
     * relayout.
     */
    private var keyboardHeight: Int = 0
    /**
     * Kept so that the previous album's observers can be removed before a new list is observed.
     */
    private var pagedListLiveData: LiveData<PagedList<Item>>? = null

    /**
     * Attached in onViewCreated and destroyed in onDestroyView.
     */
    private val presenter = GalleryPresenter()

    private var enableDragging: Boolean = true
    private var enableCapture: Boolean = true
    private var enablePhoto = true
    private var enableVideo = true

    private var maxSize: Int = 11000

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here because the fragment manager adds the returned root
        // itself.
        binding = PhotoFragmentBinding.inflate(inflater, container, false)
        binding.imageViewThumb.setOnClickListener(this)
        binding.linearLayout.setOnClickListener(this)

        return binding.root
    }

    /**
     * Rotates to an absolute angle over 300 ms; toggleAlbumPanel uses 180 while the album list is
     * open and 0 once it is closed.
     */
    fun rotateArrow(rotated: Float) {
        binding.imageViewPhoto.animate().rotation(rotated).setDuration(300).start()
    }

    /**
     * With dragging off, the panel cannot be minimized, so the host activity gets a back press.
     * Otherwise the album container turns INVISIBLE and keeps its layout space.
     */
    fun hideAlbum() {
        if (!enableDragging) {
            runWithActivity(BackPressAction)
        } else {
            binding.dragablePhotoLayout.minimize()
            binding.containerAlbum.visibility = View.INVISIBLE
            rotateArrow(0f)
        }
    }

    fun isDragPanelOpen() = binding.dragablePhotoLayout.isMinize


    /**
     * Rows are matched by id and redrawn when contentId differs, so an item whose content changed
     * keeps its position but is rebound.
     */
    private class DiffCallback : DiffUtil.ItemCallback<Item>() {

        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem.contentId == newItem.contentId
        }
    }

    /**
     * Runs before createView and onViewCreated, so the adapter and the drag setup see the final
     * options.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val bundle = arguments
        if (bundle != null) {
            enableDragging = bundle.getBoolean(KEY_ENABLE_DRAGGING, true)
            enableCapture = bundle.getBoolean(KEY_ENABLE_CAPTURE, true)

            enablePhoto = bundle.getBoolean(KEY_ENABLE_PHOTO, true)
            enableVideo = bundle.getBoolean(KEY_ENABLE_VIDEO, true)
        }

    }

    /**
     * The thumb closes the whole panel, and the header row only opens or closes the album list.
     */
    override fun onClick(v: View?) {
        if (v == binding.imageViewThumb) {
            hideAlbum()
        } else if (v == binding.linearLayout) {
            toggleAlbumPanel()
        }
    }

    /**
     * Undoes the presenter attach and the preference registration from onViewCreated. Without a
     * context, unregistration is skipped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destroy()
        context?.let { StickerPreferences.getPreferences(it)?.unregisterOnSharedPreferenceChangeListener(this) }
    }

    override fun onReset() {

    }

    /**
     * Rebuilds the paged list each time the fragment resumes, so the grid queries the current
     * album again. Before any album is chosen, loading waits for onCursorLoaded.
     */
    override fun onResume() {
        super.onResume()
        if (album != null) {
            loadMediaWithPermission()
        }
    }

    /**
     * Grid whose vertical scrolling can be turned off while the handle is being dragged, so the
     * list stays still under the finger.
     */
    class PhotoGridLayoutManager(context: Context?, spanCount: Int) :
        GridLayoutManager(context, spanCount) {
        private var scrollingEnabled = true
        fun setScrollingEnabled(scrollingEnabled: Boolean) {
            this.scrollingEnabled = scrollingEnabled
        }

        override fun canScrollVertically(): Boolean {
            return scrollingEnabled && super.canScrollVertically()
        }

        override fun supportsPredictiveItemAnimations(): Boolean {
            return false
        }

        /**
         * Any exception from the layout pass is logged and not rethrown.
         */
        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: Exception) {
                Log.e("Error", "Exception in RecyclerView happens")
            }
        }
    }

    /**
     * Only the keyboard height key matters, and only with dragging on. For example, a root of 1800
     * px and a keyboard of 700 px give a margin of 1100 and a minimum height of 700.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, s: String?) {
        if ("prefs_key_keyboard_height" == s && enableDragging) {
            val keyboardH = StickerDimensionUtils.getKeyboardHeight(context, 0)
            if (keyboardHeight != keyboardH) {
                keyboardHeight = keyboardH
                binding.dragablePhotoLayout.setMargin((binding.root.height - keyboardHeight).toFloat())
                binding.dragablePhotoLayout.minHeight = keyboardHeight.toFloat()
            }
        }
    }

    // Whether the touch lies vertically within the drag handle.
    private fun isEventInHandler(ev: MotionEvent?): Boolean {
        // Both the screen location and rawY are in screen coordinates, so they compare directly.
        // With top 400 and height 48, y from 401 to 448 counts, and y at exactly 400 does not. A
        // null event gives -1.
        val khandleViewLocation = IntArray(2)
        binding.handler.getLocationOnScreen(khandleViewLocation)
        val top = khandleViewLocation[1]
        val bottom = top + binding.handler.measuredHeight
        val y = ev?.rawY?.toInt() ?: -1
        return top + 1 <= y && bottom >= y
    }

    /**
     * The event that starts a drag only turns dragging on and is not forwarded; the layout
     * receives the events after it. An UP inside the handle sets dragging and clears it again, so
     * it returns false. The return value tells the caller whether the event was taken.
     */
    override fun onOutsideTouch(ev: MotionEvent?): Boolean {
        if (!dragging) {
            dragging = isEventInHandler(ev)
            if (dragging) {
                layoutManager?.setScrollingEnabled(false)
            }
        } else {
            binding.dragablePhotoLayout.onTouchEvent(ev)
        }
        if (ev?.action == MotionEvent.ACTION_CANCEL || ev?.action == MotionEvent.ACTION_UP) {
            layoutManager?.setScrollingEnabled(true)
            dragging = false
        }
        return dragging
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before the drag setup below reads the keyboard height, so later changes are
        // not missed.
        StickerPreferences.getPreferences(context)?.registerOnSharedPreferenceChangeListener(this)

        runWithActivity(object : BaseFragment.ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                presenter.attach(activity, this@PhotoFragment)
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Without the permission, the prompt is shown only if the panel is visible; a
                    // hidden panel leaves it to onHiddenChanged.
                    presenter.load(enablePhoto, enableVideo, maxSize)
                } else if (!isHidden) {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE)
                }
            }
        })

        adapter = MediaAdapter(DiffCallback(), binding.dispatchTouchRecyclerView, enableCapture)


        // throttleFirst passes the first event and drops others for 500 ms; taps at 0, 200 and 600
        // ms deliver the ones at 0 and 600. Disposal is tied to the fragment's ON_DESTROY, not to
        // the view's lifecycle.
        adapter?.selectionEvents()?.throttleFirst(500, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.`as`(AutoDispose.autoDisposable<MediaAdapter.MediaSelectedEvent>(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                if (it.item == null) {
                    listener?.onSelectionCleared()
                } else {
                    listener?.onMediaEvent(it)
                }
            }

        // Lets the grid pass touches to onOutsideTouch.
        binding.dispatchTouchRecyclerView.outsideTouchHander = this
        layoutManager = PhotoGridLayoutManager(context, SPACE)
        binding.dispatchTouchRecyclerView.layoutManager = layoutManager
        val spacing = resources.getDimensionPixelSize(R.dimen.media_grid_spacing)

        binding.dispatchTouchRecyclerView.addItemDecoration(GridSpacingDecoration(SPACE, spacing, false))
        binding.dispatchTouchRecyclerView.adapter = adapter


        // Reuses an albums fragment that the child manager already holds, so recreating the view
        // does not add a second one. The lookup and the add use the same tag expression.
        albumFragment = childFragmentManager.findFragmentByTag(AlbumsFragment::javaClass.name) as AlbumsFragment?
        if (albumFragment == null) {
            albumFragment = AlbumsFragment()
            childFragmentManager.beginTransaction().add(R.id.container_album, (albumFragment)!!, AlbumsFragment::javaClass.name).commitAllowingStateLoss()
        }
        // Choosing an album shows it; the position argument is ignored.
        albumFragment?.setListener { album: Album, _: Int ->
            this.showAlbum(album)
        }

        if (enableDragging) {
            binding.handler.bringToFront()
            keyboardHeight = StickerDimensionUtils.getKeyboardHeight(context, 0)
            // First margin is taken from screen metrics before layout has run. For example, 2000
            // px minus a 60 px status bar minus a 700 px keyboard gives 1240.
            val rootHeight = context?.resources?.displayMetrics?.heightPixels ?: 0
            binding.dragablePhotoLayout.setMargin((rootHeight - DimenUtils.getStatusBarHeight(context) - keyboardHeight).toFloat())
            // After layout, the measured root height replaces the screen estimate, for both
            // parentHeight and the margin.
            ViewUtils.addGlobalLayoutListener(binding.root, object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.dragablePhotoLayout.parentHeight = binding.root.height
                    binding.dragablePhotoLayout.setMargin((binding.root.height - keyboardHeight).toFloat())
                }
            })

            // When the panel reports it is not open, the album list is removed from layout and the
            // arrow is reset.
            binding.dragablePhotoLayout.listner = object : DragablePhotoLayout.MinimizeListener {
                override fun onMinimizeChanged(isOpen: Boolean) {
                    if (!isOpen) {
                        binding.containerAlbum.visibility = View.GONE
                        rotateArrow(0f)
                    }
                }
            }
        } else {
            // With dragging off, the handle is hidden and the layout ignores input, so
            // onOutsideTouch never finds a touch inside the handle.
            binding.handler.visibility = View.GONE
            binding.dragablePhotoLayout.isEnabled = false
        }
    }

    /** The chat adds the panel hidden; storage is asked for when it first shows. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val context = context ?: return
        if (!hidden && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE)
        }
    }

    /** Storage granted from the panel's own request: the albums load now. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Requires a non-empty result with every permission granted; an empty result means the
        // prompt was interrupted. The grid itself follows once onCursorLoaded picks an album.
        if (requestCode == REQUEST_STORAGE && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            presenter.load(enablePhoto, enableVideo, maxSize)
        }
    }

    /**
     * Needs the view lifecycle owner, so it must run while the view exists. With no context it
     * does nothing.
     */
    private fun loadMedia() {
        val context = context
        if (context != null) {
            // With no album chosen, the grid falls back to Album.DEFAULT_ID.
            val bucketId: String = album?.getId() ?: Album.DEFAULT_ID
            val factory =
                MediaDataFactory(
                    context.contentResolver, bucketId, enablePhoto, enableVideo, maxSize
                )

            // Without this, a late page from the previous album could replace the new album's list
            // in the adapter.
            pagedListLiveData?.removeObservers(viewLifecycleOwner)
            // Pages of 20 items, with a first load of about 30.
            val liveData = LivePagedListBuilder(
                factory, PagedList.Config.Builder().setPageSize(20).setInitialLoadSizeHint(30).build()
            )
                .build()
            pagedListLiveData = liveData
            liveData.observe(viewLifecycleOwner, Observer<PagedList<Item>> { pagedList ->
                adapter?.submitList(pagedList)
            })
        }
    }

    /**
     * Stateless, so one shared instance serves every hideAlbum call.
     */
    private object BackPressAction : BaseFragment.ActivityAction {
        override fun onActivityReady(activity: FragmentActivity) {
            activity.onBackPressed()
        }

    }

    /**
     * If storage is not granted, nothing loads and no prompt is shown.
     */
    private fun loadMediaWithPermission() {
        runWithActivity(object : BaseFragment.ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    loadMedia()
                }
            }

        })
    }

    /**
     * Besides loading, it slides the album list up by its own height, out of view, and resets the
     * arrow.
     */
    private fun showAlbum(album1: Album) {
        this.album = album1
        binding.tvAlbumName.text = album1.getDisplayName(context)
        loadMediaWithPermission()
        binding.containerAlbum.animate().translationY(-binding.containerAlbum.height.toFloat()).setDuration(300).start()
        rotateArrow(0f)
    }

    /**
     * Hidden list: it is placed one height above and slides down. Visible and resting at 0: it
     * slides up. Visible at any other offset: it slides back down. For example, at height 600 it
     * moves between -600 and 0.
     */
    private fun toggleAlbumPanel() {
        if (binding.containerAlbum.visibility != View.VISIBLE) {
            binding.containerAlbum.visibility = View.VISIBLE
            binding.containerAlbum.translationY = -binding.containerAlbum.height.toFloat()
            binding.containerAlbum.animate().translationY(0f).setDuration(300).start()
            rotateArrow(180f)
        } else {
            if (binding.containerAlbum.translationY == 0f) {
                binding.containerAlbum.animate().translationY(-binding.containerAlbum.height.toFloat()).setDuration(300).start()
                rotateArrow(0f)
            } else {
                binding.containerAlbum.animate().translationY(0f).setDuration(300).start()
                rotateArrow(180f)
            }
        }
    }

    /**
     * A null cursor is ignored, so the albums fragment keeps its previous one.
     */
    private fun setAlbumCursor(cursor: Cursor?) {
        if (cursor != null) {
            albumFragment?.swapCursor(cursor)
        }
    }

    /**
     * Posting to the main looper makes showAlbum run on the main thread whatever thread the
     * presenter calls from. Only the first cursor chooses an album, from row 0; later cursors
     * update the album list only.
     */
    override fun onCursorLoaded(cursor: Cursor?) {
        setAlbumCursor(cursor)
        if (album == null) {
            Handler(Looper.getMainLooper()).post {
                cursor?.moveToPosition(0)
                this.showAlbum(Album.fromCursor(cursor))
            }
        }
    }
}
