/*
 * Exposes the playback and download settings stored in the application's default
 * SharedPreferences, with each setting held as a property delegated to a preference helper bound
 * to one key. The getters and setters forward to those delegates. A listener registered at
 * construction copies new values of STREAM_WIFI_ONLY and DOWNLOADED_ONLY into two MutableLiveData
 * objects, and the LiveData getters also seed those values from storage when called.
 */
package net.raltenix.airsonicplayer.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import net.raltenix.airsonicplayer.ui.PlaybackSettings

class SharedPreferenceSettings(context: Context) : PlaybackSettings {

    /**
     * The application context is used so that this long-lived object does not hold onto a caller's
     * Context, such as an Activity.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    private var transcodeEnabledPref by BooleanPreference(preferences,"TRANSCODE_ENABLED", false)
    private var autoDownloadPinned by BooleanPreference(preferences, "AUTO_DOWNLOAD_PINNED", false)
    private var downloadOnWifiOnly by BooleanPreference(preferences, "DOWNLOAD_WIFI_ONLY", true)
    private var streamOnWifiOnly by BooleanPreference(preferences, "STREAM_WIFI_ONLY", false)
    private var downloadedOnlyPref by BooleanPreference(preferences, "DOWNLOADED_ONLY", false)
    private var shuffleModePref by IntPreference(preferences, "SHUFFLE_MODE", 0)
    /**
     * StringPreference returns its null default until a value is written, so getLatestMediaId and
     * getCurrentUserId can return null.
     */
    private var latestMediaIdPref by StringPreference(preferences, "LATEST_MEDIA_ID", null)
    private var latestMediaPositionPref by LongPreference(preferences, "LATEST_MEDIA_POSITION", 0L)
    private var currentUserIdPref by StringPreference(preferences, "CURRENT_USER_ID", null)
    private var useDarkTheme by BooleanPreference(preferences, "USE_DARK_THEME", false)
    private var latestQueue by StringListPreference(preferences, "LATEST_QUEUE", null)


    private var repeatModePref by IntPreference(preferences, "REPEAT_MODE", 0)
    override fun getRepeatMode() = repeatModePref
    override fun setRepeatMode(repeatMode: Int) { repeatModePref = repeatMode }

    private val downloadedOnlyLiveData = MutableLiveData<Boolean>()
    private val streamWifiOnlyLiveData = MutableLiveData<Boolean>()

    /**
     * The listener is kept in a field because SharedPreferences holds registered listeners only
     * weakly. Keys other than the two with LiveData return early, before any LiveData is touched.
     * The new value is read back through the delegate rather than from the preferences argument.
     */
    private val preferenceListener = object : SharedPreferences.OnSharedPreferenceChangeListener{
        override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
            when(key){
                "STREAM_WIFI_ONLY" -> streamOnWifiOnly
                "DOWNLOADED_ONLY" -> downloadedOnlyPref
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

    /**
     * Kotlin runs this block after the property initializers above, so preferenceListener already
     * exists when it is registered.
     */
    init {
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
    }


    /**
     * Each call writes the stored value into the same MutableLiveData before returning it, so a
     * new observer sees the current setting even if no change has fired. Setting value this way
     * must happen on the main thread.
     */
    override fun getDownloadedOnlyLiveData(): LiveData<Boolean> {
            return downloadedOnlyLiveData.apply { value = isDownloadedOnly }
        }

    /**
     * Follows the same pattern as getDownloadedOnlyLiveData, for STREAM_WIFI_ONLY.
     */
    override fun getStreamOnWifiOnlyLiveData(): LiveData<Boolean> = streamWifiOnlyLiveData.apply { value = isStreamOnWifiOnly }


    override fun getQueue(): List<String>? = latestQueue
    override fun setQueue(value: List<String>?) {
        latestQueue = value
    }

    override fun isAutoDownloadPinned(): Boolean = autoDownloadPinned

    override fun isDownloadOnWifiOnly(): Boolean = downloadOnWifiOnly

    override fun getCurrentUserId(): String? = currentUserIdPref
    override fun setCurrentUserId(value: String?) {currentUserIdPref = value}

    override fun isTranscodeEnabled(): Boolean = transcodeEnabledPref
    override fun setTranscodeEnabled(value: Boolean){transcodeEnabledPref = value}

    override fun getShuffleMode(): Int = shuffleModePref
    override fun setShuffleMode(value: Int) {shuffleModePref = value}

    override fun getLatestMediaId(): String? = latestMediaIdPref
    override fun setLatestMediaId(value: String?) {latestMediaIdPref = value}

    override fun isDownloadedOnly(): Boolean = downloadedOnlyPref
    override fun setDownloadedOnly(downloadedOnly: Boolean) { downloadedOnlyPref = downloadedOnly }

    override fun isStreamOnWifiOnly(): Boolean = streamOnWifiOnly

    override fun isDarkThemeEnabled(): Boolean = useDarkTheme

    override fun getLatestMediaPosition(): Long = latestMediaPositionPref

    override fun setLatestMediaPosition(position: Long) {
        latestMediaPositionPref = position
    }
}
