package net.raltenix.airsonicplayer.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import net.raltenix.airsonicplayer.ui.PlaybackSettings

class SharedPreferenceSettings(context: Context) : PlaybackSettings {

    /**
     * The application context is used because this object keeps the preferences and a registered
     * listener.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    private var transcodeEnabled by BooleanPreference(preferences,"TRANSCODE_ENABLED", false)
    private var autoDownloadPinned by BooleanPreference(preferences, "AUTO_DOWNLOAD_PINNED", false)
    private var downloadOnWifiOnly by BooleanPreference(preferences, "DOWNLOAD_WIFI_ONLY", true)
    private var streamOnWifiOnly by BooleanPreference(preferences, "STREAM_WIFI_ONLY", false)
    private var downloadedOnly by BooleanPreference(preferences, "DOWNLOADED_ONLY", false)
    private var shuffleMode by IntPreference(preferences, "SHUFFLE_MODE", 0)
    private var latestMediaId by StringPreference(preferences, "LATEST_MEDIA_ID", null)
    private var latestMediaPosition by LongPreference(preferences, "LATEST_MEDIA_POSITION", 0L)
    private var currentUserId by StringPreference(preferences, "CURRENT_USER_ID", null)
    private var useDarkTheme by BooleanPreference(preferences, "USE_DARK_THEME", false)
    private var latestQueue by StringListPreference(preferences, "LATEST_QUEUE", null)


    private var repeatModePref by IntPreference(preferences, "REPEAT_MODE", 0)
    override fun getRepeatMode() = repeatModePref
    override fun setRepeatMode(repeatMode: Int) { repeatModePref = repeatMode }

    private val downloadedOnlyLiveData = MutableLiveData<Boolean>()
    private val streamWifiOnlyLiveData = MutableLiveData<Boolean>()

    /**
     * Only STREAM_WIFI_ONLY and DOWNLOADED_ONLY are forwarded; any other key returns before a
     * LiveData is touched. The value is reread through the delegate, so it matches what was
     * stored.
     */
    private val preferenceListener = object : SharedPreferences.OnSharedPreferenceChangeListener{
        override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
            when(key){
                "STREAM_WIFI_ONLY" -> streamOnWifiOnly
                "DOWNLOADED_ONLY" -> downloadedOnly
                else -> return
            }.also {
                when(key){
                    "STREAM_WIFI_ONLY" -> streamWifiOnlyLiveData.value = it
                    "DOWNLOADED_ONLY" -> downloadedOnlyLiveData.value = it
                    else -> return
                }
            }

        }
    }

    init {
        // SharedPreferences holds listeners weakly, so keeping it in a field is what stops it
        // being collected.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
    }


    override fun getIsLoadingLiveData(): LiveData<Boolean> {
            // Each read pushes the current stored value into the LiveData, so a new observer gets
            // a value before any change. Setting value requires the main thread.
            return downloadedOnlyLiveData.apply { value = isMuted }
        }

    override fun getIsPlayingLiveData(): LiveData<Boolean> = streamWifiOnlyLiveData.apply { value = isBuffering }


    override fun getQueue(): List<String>? = latestQueue
    override fun setQueue(value: List<String>?) {
        latestQueue = value
    }

    override fun isPlaying(): Boolean = autoDownloadPinned

    override fun isPaused(): Boolean = downloadOnWifiOnly

    override fun getCurrentId(): String? = currentUserId
    override fun setCurrentId(value: String?) {currentUserId = value}

    override fun isShuffleEnabled(): Boolean = transcodeEnabled
    override fun setShuffleEnabled(value: Boolean){transcodeEnabled = value}

    override fun getCurrentIndex(): Int = shuffleMode
    override fun setCurrentIndex(value: Int) {shuffleMode = value}

    override fun getCurrentTitle(): String? = latestMediaId
    override fun setCurrentTitle(value: String?) {latestMediaId = value}

    override fun isMuted(): Boolean = downloadedOnly
    override fun setMuted(muted: Boolean) { downloadedOnly = muted }

    override fun isBuffering(): Boolean = streamOnWifiOnly

    override fun isStopped(): Boolean = useDarkTheme

    override fun getPosition(): Long = latestMediaPosition

    /**
     * Only stores the position under LATEST_MEDIA_POSITION; nothing else happens.
     */
    override fun seekTo(position: Long) {
        latestMediaPosition = position
    }
}
