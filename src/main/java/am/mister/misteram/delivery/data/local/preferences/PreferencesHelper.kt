/*
 * Keeps the app's settings and session data in one private SharedPreferences file, with one key
 * per value and a getter and setter for each. Plain values are stored directly. Account, Position
 * and the selected id list are stored as JSON text, written and read with the injected Gson. Every
 * setter writes with apply(), so later reads see the change at once while the disk write finishes
 * in the background. A few methods derive answers from stored values, such as whether to warn
 * about GPS and where the currency symbol goes.
 */
package am.mister.misteram.delivery.data.local.preferences

import am.mister.misteram.delivery.data.model.Account
import am.mister.misteram.delivery.data.model.Position
import am.mister.misteram.delivery.util.Constants

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

/**
 * One injected instance is shared, so every caller reads and writes through the same preferences
 * object.
 */
@Singleton
class PreferencesHelper @Inject
constructor(context: Context, private val gson: Gson) {

    private val pref: SharedPreferences

    init {
        // MODE_PRIVATE limits the file to this app.
        pref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
    }

    fun getAppToken(): String? {
        return pref.getString(PREF_APP_TOKEN, null)
    }

    fun setAppToken(appToken: String?) {
        // Passing null removes the key, so getAppToken then returns null.
        pref.edit().putString(PREF_APP_TOKEN, appToken).apply()
    }

    fun getAuthToken(): String? {
        return pref.getString(PREF_AUTH_TOKEN, null)
    }

    fun setAuthToken(authToken: String?) {
        pref.edit().putString(PREF_AUTH_TOKEN, authToken).apply()
    }

    fun getAccountToken(): String? {
        return pref.getString(PREF_ACCOUNT_TOKEN, null)
    }

    fun setAccountToken(accountToken: String?) {
        pref.edit().putString(PREF_ACCOUNT_TOKEN, accountToken).apply()
    }

    // Returns null when nothing is stored; otherwise parses the stored JSON back into an Account.
    fun getAccount(): Account? {
        val value = pref.getString(PREF_ACCOUNT, null)
        return if (value != null) {
            gson.fromJson<Account>(value, Account::class.java)
        } else null
    }

    // Null removes the key so getAccount returns null; any other account is stored as its Gson
    // JSON.
    fun setAccount(account: Account?) {
        if (account == null) {
            pref.edit().putString(PREF_ACCOUNT, null).apply()
        } else {
            val value = gson.toJson(account)
            pref.edit().putString(PREF_ACCOUNT, value).apply()
        }
    }

    // The stored value is in milliseconds. The default takes Constants.INTERVAL_ONE_MINUTE as
    // seconds and converts it to milliseconds.
    fun getLocationUpdateInterval(): Long {
        return pref.getLong(PREF_UPDATE_INTERVAL, TimeUnit.SECONDS.toMillis(Constants.INTERVAL_ONE_MINUTE.toLong()))
    }

    // Takes seconds and stores milliseconds, matching what getLocationUpdateInterval returns; for
    // example, 30 is stored as 30000.
    fun setLocationUpdateInterval(interval: Long) {
        pref.edit().putLong(PREF_UPDATE_INTERVAL, interval * 1000).apply()
    }

    // 0 means no update time was ever stored, which shouldShowConfigureGpsAlert treats as never
    // updated.
    fun getLastLocationUpdateTime(): Long {
        return pref.getLong(PREF_LAST_LOCATION_UPDATE_TIME, 0L)
    }

    fun setLastLocationUpdateTime(time: Long) {
        pref.edit().putLong(PREF_LAST_LOCATION_UPDATE_TIME, time).apply()
    }

    fun getLastKnownLocation(): Position? {
        val value = pref.getString(PREF_LAST_KNOWN_LOCATION, null)
        return if (value != null) {
            gson.fromJson<Position>(value, Position::class.java)
        } else null
    }

    fun setLastKnownLocation(value: Position?) {
        if (value == null) {
            pref.edit().putString(PREF_LAST_KNOWN_LOCATION, null).apply()
        } else {
            val json = gson.toJson(value)
            pref.edit().putString(PREF_LAST_KNOWN_LOCATION, json).apply()
        }
    }

    fun isShowEtherTab(): Boolean {
        return pref.getBoolean(PREF_ETHER_TAB, false)
    }

    fun setShowEtherTab(isShow: Boolean) {
        pref.edit().putBoolean(PREF_ETHER_TAB, isShow).apply()
    }

    // A missing currency reads as an empty string rather than null.
    fun getCurrency(): String {
        return pref.getString(PREF_CURRENCY, null) ?: ""
    }

    fun setCurrency(value: String) {
        pref.edit().putString(PREF_CURRENCY, value).apply()
    }

    fun getCurrencyToken(): String {
        return pref.getString(PREF_CURRENCY_TOKEN, null) ?: ""
    }

    fun setCurrencyToken(value: String) {
        pref.edit().putString(PREF_CURRENCY_TOKEN, value).apply()
    }

    // Null or empty stored text gives an empty list. Otherwise the JSON array is parsed with a
    // TypeToken so Gson knows the element type; for example, "[3,7]" gives [3, 7].
    fun getSelectedIdsFilter(): List<Int> {
        val value = pref.getString(PREF_SELECTED_IDS_FILTER, null)

        return if (value == null || value.isEmpty()) {
            emptyList<Int>()
        } else gson.fromJson<List<Int>>(value, object : TypeToken<List<Int>>() {

        }.getType())

    }

    // An empty list is stored as "[]", which the getter parses back to an empty list.
    fun setSelectedIdsFilter(list: List<Int>) {
        val value = gson.toJson(list)
        pref.edit().putString(PREF_SELECTED_IDS_FILTER, value).apply()
    }

    fun isRequestingLocationUpdates(): Boolean {
        return pref.getBoolean(PREF_IS_REQUESTING_LOCATION_UPDATES, false)
    }

    fun setRequestingLocationUpdates(value: Boolean) {
        pref.edit().putBoolean(PREF_IS_REQUESTING_LOCATION_UPDATES, value).apply()
    }

    fun getTimezone(): String {
        return pref.getString(PREF_TIMEZONE, null) ?: ""
    }

    fun setTimezone(value: String) {
        pref.edit().putString(PREF_TIMEZONE, value).apply()
    }

    // True when no update time is stored or the last update is more than two whole minutes old.
    // toMinutes truncates: a lastTime 170000 ms before now gives 2 minutes and no alert, while
    // 180000 ms gives 3 and an alert. A lastTime in the future gives a negative difference and no
    // alert.
    fun shouldShowConfigureGpsAlert(): Boolean {
        val now = System.currentTimeMillis()

        val lastTime = getLastLocationUpdateTime()

        return lastTime == 0L || TimeUnit.MILLISECONDS.toMinutes(now - lastTime) > 2
    }

    // Returns a (prefix, suffix) pair. For the CURRENCY_EUR or CURRENCY_USD token, the currency
    // text goes first; for any other token, including an empty one, it goes second. The unused
    // slot holds an empty string.
    fun getCurrencyPair(): Pair<String, String> {
        return if (listOf(Constants.CURRENCY_EUR, Constants.CURRENCY_USD).contains(getCurrencyToken())) {
            Pair(getCurrency(), "")
        } else {
            Pair("", getCurrency())
        }
    }

    fun getUserLangCode(): String? {
        return pref.getString(PREF_USER_LANG_CODE, null)
    }

    fun setUserLangCode(langCode: String?) {
        pref.edit().putString(PREF_USER_LANG_CODE, langCode).apply()
    }

    fun getUserLangLocal(): String? {
        return pref.getString(PREF_USER_LANG, null)
    }

    fun setUserLangLocal(locale: String?) {
        pref.edit().putString(PREF_USER_LANG, locale).apply()
    }

    // Defaults to 1 when no count has been stored.
    fun getLangCount(): Int {
        return pref.getInt(PREF_LANGUAGE_SIZE, 1)
    }

    fun setLangCount(size: Int) {
        pref.edit().putInt(PREF_LANGUAGE_SIZE, size).apply()
    }

    // Reads false until standard mode has been set.
    fun isStandardMode(): Boolean {
        return pref.getBoolean(PREF_STANDARD_MODE, false)
    }

    fun setStandardMode(value: Boolean) {
        pref.edit().putBoolean(PREF_STANDARD_MODE, value).apply()
    }

    fun getAccountName(): String? {
        return pref.getString(PREF_ACCOUNT_NAME, null)
    }

    fun setAccountName(name: String?) {
        pref.edit().putString(PREF_ACCOUNT_NAME, name).apply()
    }

    companion object {

        /**
         * Renaming this file or any key below makes reads look in a different place, so values
         * already stored would read as their defaults.
         */
        private const val PREF_FILE_NAME = "android_mister_am_delivery_pref_file"
        private const val PREF_APP_TOKEN = "pref_app_token"
        private const val PREF_AUTH_TOKEN = "pref_auth_token"
        private const val PREF_ACCOUNT = "pref_account"
        private const val PREF_ACCOUNT_TOKEN = "pref_account_token"

        private const val PREF_UPDATE_INTERVAL = "pref_update_interval"
        private const val PREF_LAST_LOCATION_UPDATE_TIME = "pref_last_location_update_time"
        private const val PREF_LAST_KNOWN_LOCATION = "pref_last_known_location"
        private const val PREF_ETHER_TAB = "pref_ether_tab"
        private const val PREF_CURRENCY = "pref_currency"
        private const val PREF_CURRENCY_TOKEN = "pref_currency_token"
        private const val PREF_SELECTED_IDS_FILTER = "pref_selected_ids_filter"
        private const val PREF_IS_REQUESTING_LOCATION_UPDATES = "pref_is_requesting_location_updates"
        private const val PREF_TIMEZONE = "pref_timezone"
        private const val PREF_USER_LANG = "pref_user_lang"
        private const val PREF_USER_LANG_CODE = "pref_user_lang_code"
        private const val PREF_LANGUAGE_SIZE = "pref_available_lang_count"
        private const val PREF_STANDARD_MODE = "pref_is_standard_mode"
        private const val PREF_ACCOUNT_NAME = "pref_account_name"
    }

}
