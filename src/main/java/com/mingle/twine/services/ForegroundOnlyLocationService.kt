/*
 * Gets the device location once through the fused location provider, turns it into a readable
 * place name and saves it for the signed-in user. subscribeToLocationUpdates starts the service,
 * posts FetchingLocationEvent(true), reads the last known location and requests updates. The first
 * update result removes the updates and passes its coordinates to FetchAddressJob.
 * onAddressResolved turns an Address into a TwineLocation, posts it and calls saveLocationForUser,
 * which sends it to the API and then updates preferences and the user. Binding decides foreground
 * mode: the last unbind outside a configuration change starts the foreground notification, and a
 * bind or rebind removes it.
 */
package com.mingle.twine.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.SplashScreenActivity
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.AppPreferences
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.FeedUserFilterChanged
import com.mingle.twine.models.eventbus.FetchingLocationEvent
import com.mingle.twine.models.requests.TwineLocation
import com.mingle.twine.net.jobs.FetchAddressJob
import com.mingle.twine.room.RoomAccess
import com.mingle.twine.utils.TwineSessionManager
import com.mingle.twine.utils.ViewUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.Locale
import java.util.concurrent.TimeUnit


import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class ForegroundOnlyLocationService : Service() {

    /**
     * Set in onConfigurationChanged and cleared in onBind and onRebind. onUnbind reads it so an
     * unbind caused by a configuration change does not start the foreground notification.
     */
    private var changingConfiguration = false

    private lateinit var notificationManager: NotificationManager
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    /**
     * Written both by the last-known-location task and by each update result, and read when the
     * notification text is built.
     */
    private var lastLocation: Location? = null
    /**
     * True only from startForeground in onUnbind until the next bind or rebind. The location
     * callback refreshes the notification only while it is true.
     */
    private var foregroundStarted = false
    private val binder = LocalBinder()

    /**
     * Generates a BIG_TEXT_STYLE Notification that represent latest location.
     */
    private fun generateNotification(location: Location?): Notification {
        Timber.tag(TAG).d("generateNotification()")

        // Main steps for building a BIG_TEXT_STYLE notification:
        //      0. Get data
        //      1. Create Notification Channel for O+
        //      2. Build the BIG_TEXT_STYLE
        //      3. Set up Intent / Pending Intent for notification
        //      4. Build the notification

        // 0. Get data
        val mainNotificationText = location?.toText() ?: getString(R.string.tw_location_unknown)
        val titleText = getString(R.string.tw_app_name)

        // 1. Create Notification Channel for O+ and beyond devices (26+).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // This runs on every build; creating a channel with an id that already exists keeps
            // the existing channel rather than adding a second one.
            val notificationChannel = NotificationChannel(FOREGROUND_CHANNEL_ID, titleText, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // 2. Build the BIG_TEXT_STYLE.
        val bigTextStyle = NotificationCompat.BigTextStyle()
            .bigText(mainNotificationText)
            .setBigContentTitle(titleText)

        // 3. Set up main Intent/Pending Intents for notification.
        val launchActivityIntent = Intent(this, SplashScreenActivity::class.java)

        // This intent targets this service. onStartCommand sees the extra and stops tracking,
        // which gives the notification its stop action.
        val cancelIntent = Intent(this, ForegroundOnlyLocationService::class.java)
        cancelIntent.putExtra(EXTRA_CANCEL_LOCATION_TRACKING_FROM_NOTIFICATION, true)

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent across rebuilds.
        // FLAG_IMMUTABLE stops the receiver from changing the extras.
        val servicePendingIntent = PendingIntent.getService(
            this, 0, cancelIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Opens the splash screen and is used for the first notification action.
        val activityPendingIntent = PendingIntent.getActivity(
            this, 0,
            launchActivityIntent, PendingIntent.FLAG_IMMUTABLE
        )

        // 4. Build the notification.
        val notificationCompatBuilder =
            NotificationCompat.Builder(applicationContext, FOREGROUND_CHANNEL_ID)

        // The same builder output feeds startForeground and the later notify calls. Both use
        // NOTIFICATION_ID, so each location update replaces the shown notification rather than
        // adding a new one.
        return with(notificationCompatBuilder) {
            setStyle(bigTextStyle)
            setContentTitle(titleText)
            setContentText(mainNotificationText)
            setSmallIcon(R.mipmap.tw_app_icon)
            setDefaults(NotificationCompat.DEFAULT_ALL)
            // An ongoing notification cannot be swiped away while the service is in the
            // foreground.
            setOngoing(true)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            addAction(R.drawable.tw_icon_refresh_white, getString(R.string.tw_location_open_app), activityPendingIntent)
            addAction(R.drawable.tw_icon_close_white, getString(R.string.tw_location_stop_receiving), servicePendingIntent)
            build()
        }
    }

    /*
     * Returns the `location` object as a human readable string.
     */
    private fun Location?.toText(): String {
        // With latitude 13.75 and longitude 100.5 this gives "(13.75, 100.5)".
        return if (this != null) {
            "($latitude, $longitude)"
        } else {
            "Unknown location"
        }
    }

    /**
     * A null location does nothing and posts no event. If no Geocoder is present, a toast is shown
     * and the fetching state ends. Otherwise the coordinates go to FetchAddressJob.
     */
    fun fetchAddress(location: Location?) {
        if (location != null) {
            if (!Geocoder.isPresent()) {
                Toast.makeText(applicationContext, R.string.tw_setting_unknown_location, Toast.LENGTH_LONG).show()
                EventBus.getDefault().post(FetchingLocationEvent(false))
                return
            }
            FetchAddressJob.enqueueFetch(location.latitude, location.longitude)
        }
    }

    /**
     * Returns silently, with no event, when fine location permission is missing.
     */
    fun subscribeToLocationUpdates() {
        Timber.tag(TAG).d("subscribeToLocationUpdates()")

        if (PackageManager.PERMISSION_GRANTED
                != ContextCompat.checkSelfPermission(TwineApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            return
        }

        //Trigger background service first
        startService(Intent(applicationContext, ForegroundOnlyLocationService::class.java))

        try {
            // Marks fetching as started before either location request is made.
            EventBus.getDefault().post(FetchingLocationEvent(true))
            // The last known location can give an address before any fresh update arrives. A null
            // result makes fetchAddress do nothing.
            fusedLocationProviderClient
                .lastLocation
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        lastLocation = task.result
                        fetchAddress(lastLocation)
                    }
                }

            // Results arrive on the main looper. The callback set up in onCreate acts on the first
            // result and then removes the updates.
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        } catch (unlikely: SecurityException) {
            Timber.tag(TAG).e("Lost location permissions. Couldn't remove updates. $unlikely")
            EventBus.getDefault().post(FetchingLocationEvent(false))
        }
    }

    /**
     * Removes location updates. A SecurityException is only logged.
     */
    fun unsubscribeToLocationUpdates() {
        Timber.tag(TAG).d("unsubscribeToLocationUpdates()")

        try {
            // Cancels any queued address job before the updates are removed.
            FetchAddressJob.cancelFetch()
            val removeTask = fusedLocationProviderClient.removeLocationUpdates(locationCallback)
            // stopSelf runs only after removal succeeds. If removal fails, the service keeps
            // running and the failure is only logged.
            removeTask.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Timber.tag(TAG).d("Location Callback removed.")
                    stopSelf()
                } else {
                    Timber.tag(TAG).d("Failed to remove Location Callback.")
                }
            }
        } catch (unlikely: SecurityException) {
            Timber.tag(TAG).e("Lost location permissions. Couldn't remove updates. $unlikely")
        }
    }

    /*
     * Binder handed to bound clients so they can reach this service.
     */
    inner class LocalBinder : Binder() {
        /**
         * Lets a bound client call subscribe and unsubscribe directly on this instance.
         */
        val service: ForegroundOnlyLocationService
            get() = this@ForegroundOnlyLocationService
    }

    /**
     * Called when a client binds with this service. The service should cease to be a
     * foreground service when that happens.
     */
    override fun onBind(intent: Intent): IBinder? {
        Timber.tag(TAG).d("onBind()")
        // Passing true also removes the notification. Both flags are reset so the next unbind
        // decides foreground mode afresh.
        stopForeground(true)
        foregroundStarted = false
        changingConfiguration = false
        return binder
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        changingConfiguration = true
    }

    override fun onCreate() {
        Timber.tag(TAG).d("onCreate()")

        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        // Asks for updates every 60 s, at most every 30 s, with high accuracy. Results may be
        // batched for up to 2 minutes, so one result can hold several fixes; lastLocation takes
        // the newest.
        locationRequest = LocationRequest.create().apply {
            setInterval(TimeUnit.SECONDS.toMillis(60))
            setFastestInterval(TimeUnit.SECONDS.toMillis(30))
            setMaxWaitTime(TimeUnit.MINUTES.toMillis(2))

            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)

                // Stored before anything else so the notification and the address lookup see this
                // fix.
                lastLocation = locationResult.lastLocation
                if (foregroundStarted) {
                    // Update notification content if running as a foreground service.
                    notificationManager.notify(
                        NOTIFICATION_ID,
                        generateNotification(lastLocation)
                    )
                }

                // Only the first update is used. Updates are removed before its address is
                // fetched, so the removal's cancelFetch ends only an earlier fetch, not this one,
                // and the service stops itself once that removal succeeds.
                unsubscribeToLocationUpdates()

                fetchAddress(lastLocation)
            }
        }
    }

    override fun onDestroy() {
        Timber.tag(TAG).d("onDestroy()")
    }

    /**
     * Called when a client binds once again with this service, so the service
     * is no longer kept in the foreground.
     */
    override fun onRebind(intent: Intent) {
        Timber.tag(TAG).d("onRebind()")
        stopForeground(true)
        foregroundStarted = false
        changingConfiguration = false
        super.onRebind(intent)


    }

    /**
     * Stops location tracking when started from the notification's cancel action.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Timber.tag(TAG).d("onStartCommand()")

        // getBooleanExtra defaults to false, so the plain start from subscribeToLocationUpdates
        // does nothing here.
        val cancelLocationTrackingFromNotification = intent.getBooleanExtra(
            EXTRA_CANCEL_LOCATION_TRACKING_FROM_NOTIFICATION,
            false
        )

        if (cancelLocationTrackingFromNotification) {
            unsubscribeToLocationUpdates()
            stopSelf()
        }

        // After the process is killed, the service is not recreated until something starts it
        // again.
        return Service.START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent): Boolean {
        Timber.tag(TAG).d("onUnbind()")

        // Called when the last client unbinds from this service. If this method is called
        // due to a configuration change, we do nothing. Otherwise, we make this service a
        // foreground service.
        if (!changingConfiguration) {
            Timber.d("Start foreground service")
            // The notification shows the latest coordinates, or the unknown-location string if
            // nothing has been received yet.
            startForeground(NOTIFICATION_ID, generateNotification(lastLocation))
            foregroundStarted = true
        }
        return true // Ensures onRebind() is called when a client re-binds.
    }

    companion object ForegroundLocationServiceCompanion {

        /**
         * Public key shared by the cancel intent built in generateNotification and the check in
         * onStartCommand.
         */
        const val EXTRA_CANCEL_LOCATION_TRACKING_FROM_NOTIFICATION =
            "com.mingle.extra.CANCEL_LOCATION_TRACKING_FROM_NOTIFICATION"

        /**
         * A fixed id so startForeground and notify replace the same notification.
         */
        private const val NOTIFICATION_ID = 12345678
        private const val FOREGROUND_CHANNEL_ID = "foreground_only_location_channel_01"
        private const val TAG = "LocationService"


        /**
         * Kept in the companion, so it is shared by every service instance. While it is not
         * disposed, saveLocationForUser skips new saves.
         */
        private var fetchDisposable: Disposable? = null

        @JvmStatic
        fun isLocationEnabled(context: Context): Boolean {
            // Returns true if either the GPS or the network provider is on. It does not check
            // location permission.
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

        fun onAddressResolved(address: Address?) {
            if (address != null) {
                // Null fields become empty strings, so later checks can use isEmpty and
                // TwineLocation gets non-null values.
                val fromAddrCountryCode = if (address.countryCode == null) "" else address.countryCode
                var fromAddrCountry = if (address.countryName == null) "" else address.countryName
                val fromAddrAdminArea = if (address.adminArea == null) "" else address.adminArea
                val fromAddrLocality = if (address.locality == null) "" else address.locality
                val fromAddrPostalCode = if (address.postalCode == null) "" else address.postalCode

                // Without a country name the country code is shown instead.
                if (TextUtils.isEmpty(fromAddrCountry)) {
                    fromAddrCountry = fromAddrCountryCode
                }

                // US addresses use city, state and country; for example "Austin", "Texas", "United
                // States" give "Austin, Texas, United States". Other addresses use the city (or
                // the admin area when the city is empty) plus the country; for example an empty
                // city, "Bangkok" and "Thailand" give "Bangkok, Thailand".
                val addressTokens = if ("US".equals(address.countryCode, true)) arrayOf(
                    fromAddrLocality,
                    fromAddrAdminArea,
                    fromAddrCountry
                ) else arrayOf(if (TextUtils.isEmpty(fromAddrLocality)) fromAddrAdminArea else fromAddrLocality, fromAddrCountry)
                val sb = StringBuilder()
                // Empty tokens are skipped. A ", " separator follows each non-empty token except
                // the one at the last index.
                for (i in addressTokens.indices) {
                    val token = addressTokens[i]
                    if (!TextUtils.isEmpty(token)) {
                        if (i < addressTokens.size - 1) {
                            sb.append(token).append(", ")
                        } else {
                            sb.append(token)
                        }
                    }
                }

                val location = TwineLocation(TwineApplication.getInstance())
                location.city = fromAddrLocality
                location.state = fromAddrAdminArea
                location.zipCode = fromAddrPostalCode
                location.countryCode = fromAddrCountryCode
                location.latitude = address.latitude
                location.longitude = address.longitude

                val fullLocation = sb.toString()
                // If every token is empty, the country name, or the country code when the name is
                // missing, becomes the label.
                location.location = if (!TextUtils.isEmpty(fullLocation)) fullLocation else fromAddrCountry

                // Subscribers registered for TwineLocation receive this object.
                EventBus.getDefault().post(location  as Any)
                // Runs after the post, so listeners already have the place before the server call
                // starts.
                saveLocationForUser(location)
            } else {
                // A null address ends the fetching state without saving anything.
                EventBus.getDefault().post(FetchingLocationEvent(false))
            }
        }

        @JvmStatic
        fun requestLocationSettings(activity: Activity) {
            // This separate high-accuracy request is used only to check settings.
            // setAlwaysShow(true) asks for the settings dialog without a "never" choice.
            val locationRequest = LocationRequest.create()
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

            val builder = LocationSettingsRequest.Builder()
            builder.addLocationRequest(locationRequest)
            builder.setAlwaysShow(true)

            val result = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build())
            result.addOnSuccessListener(LocationSettingsSuccessListener)
            result.addOnFailureListener(OnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    // Only a resolvable failure shows the system dialog, and the activity gets
                    // result code 3001. Other failures, and a failure to send the dialog intent,
                    // leave things unchanged.
                    try {
                        // Show the dialog by calling startResolutionForResult().
                        exception.startResolutionForResult(activity, 3001)
                    } catch (sendEx: IntentSender.SendIntentException) {
                        // Ignore the error.
                    }
                }
            })
        }

        @SuppressLint("CheckResult")
        private fun saveLocationForUser(location: TwineLocation) {
            val user = UserSessionManager.getInstance().getUser()
            // With no user, a save already in progress, or a location where hasLocation is false,
            // fetching ends without an API call.
            if (user == null || (fetchDisposable != null && !fetchDisposable!!.isDisposed) || !location.hasLocation()) {
                EventBus.getDefault().post(FetchingLocationEvent(false))
                return
            }

            // The Action runs once the location update call completes. Errors go to
            // FetchErrorConsumer.
            fetchDisposable = ApiManager.getInstance()
                .updateLocation(user.id, location)
                .subscribe(Action {
                    // The country code is copied onto the in-memory user first, so the updateUser
                    // call below sends it.
                    user.countryCode = location.countryCode

                    val appContext = TwineApplication.getInstance()

                    //Save last location name here for later use on other screen
                    AppPreferences.getInstance()
                        .setCountryCode(appContext, location.countryCode)

                    // The stored name is the built label. Otherwise it is the locale's country
                    // name for the code; for example code "TH" gives "Thailand" under an English
                    // default locale.
                    if (!TextUtils.isEmpty(location.location)) {
                        AppPreferences.getInstance().setLocationName(appContext, location.location)
                        user.location = location.location
                    } else {
                        if (location.countryCode != null) {
                            val locale = Locale("", location.countryCode)
                            locale.displayCountry
                            if (!TextUtils.isEmpty(locale.displayCountry)) {
                                AppPreferences.getInstance().setLocationName(appContext, locale.displayCountry)
                                user.location = locale.displayCountry
                            }
                        }
                    }

                    // Fetching ends here, before the optional user update below.
                    EventBus.getDefault().post(FetchingLocationEvent(false))

                    var countries = user.lookingForCountries
                    // Since && binds tighter than ||, the list is replaced when it is null or
                    // holds exactly one code that differs from the new one. For example, ["US"]
                    // with "TH" becomes ["TH"], while ["US", "VN"] with "TH" becomes ["US", "VN",
                    // "TH"].
                    if (countries == null || countries.size == 1 && !ViewUtils.areEqual(countries[0], location.countryCode)) {
                        countries = ArrayList()
                    }
                    if (!countries.contains(location.countryCode)) {
                        countries.add(location.countryCode)
                        user.lookingForCountries = countries

                        // The user is sent to the server only when the country list changed. The
                        // UNBOUND scope ties the subscription to no lifecycle.
                        ApiManager.getInstance().updateUser(user.id, user)
                            .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                            .subscribe(UserSaveConsumer, ThrowableConsumer)
                    }
                }, FetchErrorConsumer)
        }

        /**
         * Called when the location settings check succeeds; nothing else is needed then.
         */
        private object LocationSettingsSuccessListener : OnSuccessListener<LocationSettingsResponse> {
            /**
             * Nothing else is needed when the settings already allow high-accuracy location.
             */
            override fun onSuccess(locationSettingsResponse: LocationSettingsResponse) {

            }
        }

        /**
         * Stores the updated user and notifies that the feed filter changed.
         */
        private object UserSaveConsumer : Consumer<User> {
            /**
             * Stores the server's user and marks the feed filter as changed, both through the
             * event bus and through the session flag.
             */
            override fun accept(user: User) {
                UserSessionManager.getInstance().saveUser(user)
                EventBus.getDefault().post(FeedUserFilterChanged())
                TwineSessionManager.instance.setFeedFilterChanged(true)
            }
        }

        /**
         * Called when updating the user fails.
         */
        private object ThrowableConsumer : Consumer<Throwable> {
            /**
             * A failed user update still ends the fetching state.
             */
            override fun accept(throwable: Throwable) {
                throwable.printStackTrace()
                EventBus.getDefault().post(FetchingLocationEvent(false))
            }
        }

        /**
         * Handles a failed updateLocation call by ending the fetching state. No preference or user
         * field changes in this case.
         */
        private object FetchErrorConsumer : Consumer<Throwable> {
            /**
             * The parameter is nullable here and is not read.
             */
            override fun accept(throwable: Throwable?) {
                EventBus.getDefault().post(FetchingLocationEvent(false))
            }
        }
    }
}
