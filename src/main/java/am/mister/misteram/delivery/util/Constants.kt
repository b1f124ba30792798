/*
 * Holds the app's shared constants: task status strings, preference keys, numeric codes for
 * courier status and type, ether urgency, interaction mode and order status, locale and currency
 * codes, action names and location timing values. Preference keys and action strings are matched
 * by exact text wherever they are read or sent. Changing one leaves values stored or sent under
 * the old text unreachable.
 */
package am.mister.misteram.delivery.util

object Constants {

    const val TASK_STATUS_ETHER = "ether"
    const val TASK_STATUS_ACTIVE = "active"
    const val TASK_STATUS_ARCHIVE = "archive"

// Private preference tags
    const val PREF_ACCOUNT = "pref_account"
    const val PREF_ACCOUNT_NAME = "pref_account_name"
    const val PREF_ACCOUNT_TOKEN = "pref_account_token"

    const val PREF_USER_LANG = "pref_user_lang"
    const val PREF_USER_LANG_CODE = "pref_user_lang_code"
    const val PREF_AUTH_TOKEN = "pref_auth_token"

    const val PREF_LAST_LOCATION_UPDATE_TIME = "pref_last_location_update_time"
    const val PREF_LAST_KNOWN_LOCATION = "pref_last_known_location"

    /**
     * The key text differs from the constant name, and saved intervals live under this text.
     */
    const val PREF_LOCATION_UPDATE_INTERVAL = "pref_update_interval"

    const val PREF_IS_STANDARD_MODE = "pref_is_standard_mode"

    const val PREF_APP_TOKEN = "pref_app_token"
    const val PREF_TIMEZONE = "pref_timezone"

    const val PREF_IS_REQUESTING_LOCATION_UPDATES = "pref_is_requesting_location_updates"

    const val PREF_AVAILABLE_LANG_COUNT = "pref_available_lang_count"

    const val PREF_CURRENCY_TOKEN = "pref_currency_token"
    const val PREF_CURRENCY = "pref_currency"

    const val PREF_ETHER_TAB = "pref_ether_tab"
    const val PREF_SELECTED_IDS_FILTER = "pref_selected_ids_filter"

    const val COURIER_STATUS_NOT_ACTIVE = 0
    const val COURIER_STATUS_ONLINE = 10
    const val COURIER_STATUS_PAUSE = 20
    const val COURIER_STATUS_OFFLINE = 30

    const val COURIER_TYPE_CAR_DRIVER = 1
    const val COURIER_TYPE_BICYCLIST = 2
    const val COURIER_TYPE_PEDESTRIAN = 3

    const val TASK_ETHER_STATUS_NORMAL = 10
    const val TASK_ETHER_STATUS_MEDIUM = 20
    const val TASK_ETHER_STATUS_URGENTLY = 30

    const val COURIER_INTERACTION_MODE_STANDARD = 1
    const val COURIER_INTERACTION_MODE_AGGREGATOR = 2

    const val ORDER_STATUS_FINISHED = 10
    const val ORDER_STATUS_CANCELED = 20

    const val INTERVAL_ONE_MINUTE = 60

    const val LOCALE_EN = "en"
    const val LOCALE_FR = "fr"
    const val LOCALE_PL = "pl"
    const val LOCALE_RU = "ru"
    const val LOCALE_UK = "uk"

    const val ETHER_FILTER_ALL = -1

    const val CURRENCY_USD = "USD"
    const val CURRENCY_EUR = "EUR"

    const val NOTIFICATION_LEVEL_INFO = "info"
    const val NOTIFICATION_LEVEL_ALERT = "alert"

    /**
     * Held as a String, so it compares against textual error codes, not an Int status.
     */
    const val ERROR_CODE_409 = "409"

    /**
     * View alpha runs from 0 to 1, so these values mean fully opaque and half transparent.
     */
    const val ALPHA_FULL_OPACITY = 1F
    const val ALPHA_HALF_OPACITY = 0.5F

// Actions
    const val ACTION_REFRESH_ORDER = "refresh_order"
    const val ACTION_REFRESH_NOTIFICATIONS = "refresh_notifications"
    /**
     * These two use hyphens, unlike the underscore names around them.
     */
    const val ACTION_CALL_TO_CLIENT = "call-to-client"
    const val ACTION_ACCEPT_ORDER = "accept-by-delivery"
    const val ACTION_NEW_LOCATION = "new_location"

// Location
    const val LOCATION_MIN_INTERVAL = (INTERVAL_ONE_MINUTE * 1000).toLong()
    const val LOCATION_MIN_DISTANCE = 0
    /**
     * 2 * 60 * 1000 = 120000, kept as an Int, unlike the Long interval above.
     */
    const val GPS_CONFIGURE_ALERT_DELAY = 2 * 60 * 1000

    const val FOREGROUND_NOTIFICATION_ID = 101

    const val PERMISSION_LOCATION_CODE = 100

    const val REQUEST_ARCHIVE_TASKS_MAX_LIMIT = 100

}
