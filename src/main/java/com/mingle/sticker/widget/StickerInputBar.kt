/*
 * A vertical LinearLayout that inflates its own layout and wires each control to an action. Text
 * is sent by the button or, optionally, by the Enter key; gallery and camera clicks go to the
 * handler; audio is recorded with MediaRecorder into the cache; GIFs are searched through a paged
 * Giphy list. The flash switch becomes the flashDuration of each InputBarData it sends, and focus
 * and panel changes are reported as one active flag. A global layout listener saves the keyboard
 * height while the bar is attached. The host must set the handler and the Giphy repository;
 * without them, sends and searches do nothing.
 */
package com.mingle.sticker.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaRecorder
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.mingle.sticker.R
import com.mingle.sticker.adapter.GiphyAdapter
import com.mingle.sticker.data.giphy.GiphyDataSourceFactory
import com.mingle.sticker.data.giphy.GiphyRepository
import com.mingle.sticker.listener.StickerInputActionHandler
import com.mingle.sticker.models.GiphyData
import com.mingle.sticker.models.InputBarData
import com.mingle.sticker.utils.StickerPreferences
import java.io.File
import java.io.FileOutputStream

/**
 * The chat input: a text field with send, buttons for photo, camera, audio and GIFs, a flash
 * (auto-delete) switch, and a Giphy search panel. What the user sends goes to the action handler.
 */
class StickerInputBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val flashView: TextView
    private val galleryView: TextView
    private val cameraView: TextView
    private val gifView: TextView
    private val audioView: TextView
    private val sendView: TextView
    private val editTextMessage: EditText
    private val disabledView: TextView
    private val giphyPanel: View
    private val giphySearch: EditText
    private val giphyList: RecyclerView

    private var fragmentManager: FragmentManager? = null
    private var handler: StickerInputActionHandler? = null
    private var giphyRepository: GiphyRepository? = null
    /**
     * The paged list of the current search. Each search replaces it, and the observer must move
     * with it.
     */
    private var giphyItems: LiveData<PagedList<GiphyData>>? = null
    /**
     * A single observer instance, so it can be removed from the old list when a new search or a
     * detach replaces it.
     */
    private val giphyObserver = Observer<PagedList<GiphyData>> { giphyAdapter.submitList(it) }
    /**
     * Clicks on a GIF go to onGiphyClick.
     */
    private val giphyAdapter = GiphyAdapter(ViewPreloadSizeProvider(), Glide.with(context).asDrawable(), ::onGiphyClick)

    /**
     * Off by default, so Enter does not send until setEnterKeyToSend(true) is called.
     */
    private var enterKeyToSend = false
    /**
     * Default ARGB colors, replaced by the color setters.
     */
    private var iconColor = 0xFF616161.toInt()
    private var activeColor = 0xFF7A45E0.toInt()
    private var flashColor = 0xFFFF7043.toInt()
    private var enableAutoDelete = true
    /**
     * Counts only while enableAutoDelete is true; see getFlashChatDuration.
     */
    private var flashOn = false
    /**
     * The last active state reported, so onInputActiveChanged fires only when it changes.
     */
    private var inputActive = false
    /**
     * Non-null exactly while a recording runs; the audio button and applyColors read it.
     */
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    /**
     * The recording's wall-clock start in milliseconds, used for the duration that is sent.
     */
    private var recordStart = 0L

    /**
     * Held in a field so the same listener instance can be removed on detach.
     */
    private val keyboardWatcher = ViewTreeObserver.OnGlobalLayoutListener { storeKeyboardHeight() }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.sticker_input_bar, this)
        // The layout must contain each of these ids, or construction fails with a
        // NullPointerException.
        flashView = findViewById<TextView>(R.id.sticker_flash)!!
        galleryView = findViewById<TextView>(R.id.sticker_gallery)!!
        cameraView = findViewById<TextView>(R.id.sticker_camera)!!
        gifView = findViewById<TextView>(R.id.sticker_gif)!!
        audioView = findViewById<TextView>(R.id.sticker_audio)!!
        sendView = findViewById<TextView>(R.id.sticker_send)!!
        editTextMessage = findViewById<EditText>(R.id.sticker_message)!!
        disabledView = findViewById<TextView>(R.id.sticker_disabled)!!
        giphyPanel = findViewById<View>(R.id.sticker_giphy_panel)!!
        giphySearch = findViewById<EditText>(R.id.sticker_giphy_search)!!
        giphyList = findViewById<RecyclerView>(R.id.sticker_giphy_list)!!
        giphyList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        giphyList.adapter = giphyAdapter

        sendView.setOnClickListener { sendText() }
        galleryView.setOnClickListener { handler?.onGalleryClick() }
        cameraView.setOnClickListener { handler?.onCameraClick() }
        // Toggles the panel; opening it may start a search.
        gifView.setOnClickListener { showGiphyPanel(!isPanelOpen()) }
        // The same button starts and stops recording, and stopping here sends the clip.
        audioView.setOnClickListener { if (recorder == null) startRecording() else stopRecording(true) }
        flashView.setOnClickListener {
            flashOn = !flashOn
            applyColors()
        }
        editTextMessage.setOnFocusChangeListener { _, _ -> updateActive() }
        // Enter counts as the IME send action or a key-down of Enter. The listener consumes the
        // event only when it sends, so with enterKeyToSend off the editor keeps its default
        // handling.
        editTextMessage.setOnEditorActionListener { _, actionId, event ->
            val enter = actionId == EditorInfo.IME_ACTION_SEND ||
                    (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            if (enter && enterKeyToSend) sendText()
            enter && enterKeyToSend
        }
        // Every edit starts a new paged search and drops the previous list.
        giphySearch.doAfterTextChanged { searchGiphy(it?.toString().orEmpty()) }
        // Applies the default colors before any setter runs.
        applyColors()
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    fun setInputBarActionHandler(handler: StickerInputActionHandler) {
        this.handler = handler
        // If the bar is already attached, onAttachedToWindow has already run, so the handler
        // learns of the flash view now.
        if (isAttachedToWindow) handler.onFlashViewReady(flashView)
    }

    fun setGiphyRepository(repository: GiphyRepository) {
        giphyRepository = repository
    }

    fun setEnterKeyToSend(enterKeyToSend: Boolean) {
        this.enterKeyToSend = enterKeyToSend
        // Keeps the keyboard's action key in step with the Enter behaviour.
        editTextMessage.imeOptions = if (enterKeyToSend) EditorInfo.IME_ACTION_SEND else EditorInfo.IME_ACTION_NONE
    }

    fun setFlashColor(color: Int) {
        flashColor = color
        applyColors()
    }

    fun setIconColor(color: Int) {
        iconColor = color
        applyColors()
    }

    fun setActiveColor(color: Int) {
        activeColor = color
        applyColors()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The Giphy search field and list are not in this list, so they keep their own enabled
        // state.
        listOf(flashView, galleryView, cameraView, gifView, audioView, sendView, editTextMessage)
            .forEach { it.isEnabled = enabled }
    }

    fun setEnableText(enable: Boolean) {
        editTextMessage.visibility = if (enable) VISIBLE else GONE
        sendView.visibility = editTextMessage.visibility
    }

    fun setEnableAudio(enable: Boolean) {
        audioView.visibility = if (enable) VISIBLE else GONE
    }

    fun setEnablePhotoAndVideo(enable: Boolean) {
        galleryView.visibility = if (enable) VISIBLE else GONE
        cameraView.visibility = galleryView.visibility
    }

    fun setEnableAutoDelete(enable: Boolean) {
        enableAutoDelete = enable
        flashView.visibility = if (enable) VISIBLE else GONE
        // Clears flash, so re-enabling later starts with it off.
        if (!enable) flashOn = false
        applyColors()
    }

    /** Whether this chat offers flash (auto-delete) messages. */
    fun getEnableAutoDelete(): Boolean = enableAutoDelete

    /** Seconds a sent message stays after being seen; 0 when flash is off. */
    fun getFlashChatDuration(): Int = if (enableAutoDelete && flashOn) FLASH_DURATION else 0

    /** Shows the message in place of the controls until enableInput. */
    fun disableInput(message: String?) {
        showGiphyPanel(false)
        // Looked up each time; if the layout has no sticker_bar, nothing is hidden.
        findViewById<View>(R.id.sticker_bar)?.visibility = GONE
        disabledView.text = message
        // An empty or null message also hides the notice, leaving the bar blank.
        disabledView.visibility = if (message.isNullOrEmpty()) GONE else VISIBLE
        editTextMessage.clearFocus()
        // Runs after the panel is closed and focus is cleared, so the host hears that the bar went
        // inactive.
        updateActive()
    }

    fun enableInput() {
        findViewById<View>(R.id.sticker_bar)?.visibility = VISIBLE
        // Does not reopen the panel or restore focus.
        disabledView.visibility = GONE
    }

    fun isPanelOpen(): Boolean = giphyPanel.visibility == VISIBLE

    fun getEditTextMessage(): EditText = editTextMessage

    fun clearText() {
        editTextMessage.setText("")
    }

    /** Sends the photo or video the media preview returned. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) return
        // Flash comes from the result's auto_delete extra, not from this bar's switch.
        val flash = if (data.getBooleanExtra("auto_delete", false)) FLASH_DURATION else 0
        val photo = data.getStringExtra("photo_path")
        val video = data.getStringExtra("video_path")
        // A photo wins when both paths are present; with neither, nothing is sent.
        if (!photo.isNullOrEmpty()) {
            // The local path fills both photo fields.
            handler?.onSend(InputBarData(InputBarData.Type.PHOTO, flash, photoUrl = photo, localPhotoPath = photo))
        } else if (!video.isNullOrEmpty()) {
            // The thumbnail is null when no frame can be read; the video is still sent.
            handler?.onSend(InputBarData(InputBarData.Type.VIDEO, flash, videoPath = video,
                videoThumbnail = videoThumbnail(video)))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalLayoutListener(keyboardWatcher)
        handler?.onFlashViewReady(flashView)
    }

    override fun onDetachedFromWindow() {
        // Stops Giphy updates and discards any recording unsent before telling the handler the bar
        // is gone.
        viewTreeObserver.removeOnGlobalLayoutListener(keyboardWatcher)
        giphyItems?.removeObserver(giphyObserver)
        stopRecording(false)
        handler?.onDismiss()
        super.onDetachedFromWindow()
    }

    private fun sendText() {
        // Whitespace-only text sends nothing. The field is not cleared here; see clearText.
        val text = editTextMessage.text?.toString()?.trim().orEmpty()
        if (text.isNotEmpty()) {
            handler?.onSend(InputBarData(InputBarData.Type.TEXT, getFlashChatDuration(), text = text))
        }
    }

    private fun onGiphyClick(giphyData: GiphyData): Int {
        handler?.onGiphySelected(giphyData)
        // A pick closes the panel, which also reports the change in active state.
        showGiphyPanel(false)
        return 0
    }

    private fun showGiphyPanel(show: Boolean) {
        giphyPanel.visibility = if (show) VISIBLE else GONE
        if (show) {
            // Opening the GIF panel asks the host to close its photo picker; the returned flag is
            // ignored.
            handler?.onHidePhotoPicker()
            // Only the first opening loads results; later openings keep the last ones.
            if (giphyItems == null) searchGiphy(giphySearch.text?.toString().orEmpty())
        }
        applyColors()
        updateActive()
    }

    /** An empty query shows trending GIFs. */
    private fun searchGiphy(query: String) {
        // Without a repository no search runs, and the list keeps what it showed.
        val repository = giphyRepository ?: return
        giphyItems?.removeObserver(giphyObserver)
        // observeForever is not tied to a lifecycle, so the observer is removed here and on
        // detach. Queries are trimmed, and 20 items load per page.
        giphyItems = LivePagedListBuilder(GiphyDataSourceFactory(repository, query.trim()), PAGE_SIZE).build()
            .also { it.observeForever(giphyObserver) }
    }

    private fun startRecording() {
        // A fresh cache file for each recording, named by the current milliseconds.
        val file = File(context.cacheDir, "audio_${System.currentTimeMillis()}.m4a")
        try {
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.path)
                // MediaRecorder requires prepare after the source, format, encoder and file are
                // set, and before start.
                prepare()
                start()
            }
            recordFile = file
            recordStart = System.currentTimeMillis()
            // The label switches to stop while recording.
            audioView.setText(R.string.sticker_stop)
        } catch (e: Exception) {
            recorder?.release()
            recorder = null
            // On failure the user sees a toast and the button stays idle.
            handler?.onShowToast(context.getString(R.string.sticker_recording_failed))
        }
        applyColors()
    }

    private fun stopRecording(send: Boolean) {
        val active = recorder ?: return
        // Cleared first, so a second call, such as the one from detach, finds nothing to stop.
        recorder = null
        audioView.setText(R.string.sticker_mic)
        applyColors()
        val stopped = try {
            // stop throws when no valid data was recorded, for example when stopped right after
            // starting; that clip is not sent.
            active.stop()
            true
        } catch (e: RuntimeException) {
            false
        } finally {
            // Released whether or not stop succeeded.
            active.release()
        }
        val file = recordFile ?: return
        if (send && stopped) {
            // Whole seconds, truncated: 4,900 ms sends 4.
            val seconds = ((System.currentTimeMillis() - recordStart) / 1000).toInt()
            handler?.onSend(InputBarData(InputBarData.Type.AUDIO, getFlashChatDuration(),
                audioPath = file.path, audioDuration = seconds))
        }
    }

    private fun videoThumbnail(videoPath: String): String? {
        // MINI_KIND asks for a small frame; the call returns a Bitmap, or null when none can be
        // made.
        @Suppress("DEPRECATION")
        val bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND) ?: return null
        val file = File(context.cacheDir, "thumb_${System.currentTimeMillis()}.jpg")
        // Writes JPEG at quality 85; use closes the stream even if compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        return file.path
    }

    private fun updateActive() {
        // Active means the text field has focus or the GIF panel is open.
        val active = editTextMessage.hasFocus() || isPanelOpen()
        if (active != inputActive) {
            inputActive = active
            handler?.onInputActiveChanged(active)
        }
    }

    private fun applyColors() {
        // The gallery, camera and send icons always take the base color. The GIF, audio and flash
        // icons switch color to show an open panel, a running recording or flash on.
        listOf(galleryView, cameraView, sendView).forEach { it.setTextColor(iconColor) }
        gifView.setTextColor(if (isPanelOpen()) activeColor else iconColor)
        audioView.setTextColor(if (recorder != null) activeColor else iconColor)
        flashView.setTextColor(if (flashOn) flashColor else iconColor)
    }

    /** Stores the soft keyboard's height whenever it shows, for the photo panel to match. */
    private fun storeKeyboardHeight() {
        val frame = Rect()
        rootView.getWindowVisibleDisplayFrame(frame)
        // The keyboard height is the gap between the root view's bottom and the visible frame's
        // bottom.
        val keyboard = rootView.height - frame.bottom
        // Only gaps over 100 dp count as a keyboard. At density 2.625 that is 262.5 px, so a root
        // 2200 px tall whose frame ends at 1400 stores 800.
        if (keyboard > resources.displayMetrics.density * 100) {
            StickerPreferences.getPreferences(context)?.edit()
                ?.putInt(StickerPreferences.KEY_KEYBOARD_HEIGHT, keyboard)?.apply()
        }
    }

    companion object {
        /**
         * Seconds that flash messages last, whether set by the switch or by the media result.
         */
        const val FLASH_DURATION = 10
        private const val PAGE_SIZE = 20
    }
}
