package am.mister.misteram.delivery

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Preference rules the main screen and its task cards rest on. */
class PreferencesTest : CourierScreenTest() {

    @Test
    fun configureGpsAlertOnlyAfterMoreThanTwoWholeMinutesWithoutPosition() {
        assertTrue(prefs.shouldShowConfigureGpsAlert()) // no position yet
        val now = System.currentTimeMillis()
        prefs.setLastLocationUpdateTime(now - 179_000)
        assertFalse(prefs.shouldShowConfigureGpsAlert())
        prefs.setLastLocationUpdateTime(now - 180_000)
        assertTrue(prefs.shouldShowConfigureGpsAlert())
    }

    @Test
    fun accountInfoSetsCurrencySideAndMode() {
        // PLN follows the amount; the standard-mode flag is off in aggregator mode.
        signInWithAccount("anna")
        assertEquals("" to "zł", prefs.getCurrencyPair())
        assertFalse(prefs.isStandardMode())
        assertTrue(prefs.isShowEtherTab())

        // EUR (and USD) go before the amount; interaction mode 1 is standard mode.
        signInWithAccount("bohdan", "bohdan123")
        assertEquals("€" to "", prefs.getCurrencyPair())
        assertTrue(prefs.isStandardMode())
        assertEquals("UTC", prefs.getTimezone())
    }
}
