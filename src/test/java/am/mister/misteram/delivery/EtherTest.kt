/*
 * Checks the main screen's ether tab and the repository behaviour under it. openEther signs anna
 * in, moves the main pager to the ether tab and keeps the fragment; page() then moves the inner
 * pager to the list, map or filter page. Actions on those pages (refresh, assign from a row, tap a
 * marker, send a filter) are checked against the list, the markers, saved preferences and the
 * active tasks. The last test drives the view model directly to see an offline courier's refresh
 * fail.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.ether.EtherBaseViewModel
import am.mister.misteram.delivery.ui.ether.EtherFragment
import am.mister.misteram.delivery.ui.ether.filter.FilterEtherFragment
import am.mister.misteram.delivery.ui.ether.list.EtherListFragment
import am.mister.misteram.delivery.ui.ether.map.MapEtherFragment
import am.mister.misteram.delivery.ui.main.MainActivity
import am.mister.misteram.delivery.ui.task.list.active.ActiveTaskListAdapter
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.here.android.mpa.mapping.MapMarker
import com.here.android.mpa.mapping.MapView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import kotlin.math.pow

/** The ether tab of the main screen (list, map, filter) and the repository rules it rests on. */
class EtherTest : TaskScreenTest() {

    /**
     * Set only by openEther, so each UI test must call it before using these fields.
     */
    private lateinit var main: MainActivity
    private lateinit var ether: EtherFragment

    /** Signs anna in and opens the main screen on its ether tab. */
    private fun openEther() {
        signInWithAccount()
        main = launchMain()
        // Index 2 of the main pager is the ether tab.
        main.findViewById<ViewPager>(R.id.mainViewPager).currentItem = 2
        // waitFor moves the clock a frame at a time so the pager gets its layout passes and
        // creates the fragment.
        waitFor("ether tab") { main.supportFragmentManager.fragments.any { it is EtherFragment } }
        ether = main.supportFragmentManager.fragments.filterIsInstance<EtherFragment>().single()
    }

    /** Selects the ether tab's page [index] and returns its fragment. */
    private inline fun <reified T : Fragment> page(index: Int): T {
        ether.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = index
        // The reified type lets the wait match only a fragment of the requested page whose view
        // has been created.
        waitFor("ether page $index") { ether.childFragmentManager.fragments.any { it is T && it.view != null } }
        return ether.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun rows(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Order ids in adapter order, so callers can assert both the contents and the sequence.
     */
    private fun listed(list: EtherListFragment): List<Int?> {
        val adapter = rows(list).adapter as ActiveTaskListAdapter
        return (0 until adapter.itemCount).map { adapter.getItem(it).orderId }
    }

    @Test
    fun refreshMenuBringsTheEtherTasks() {
        openEther()
        val list = page<EtherListFragment>(0)
        val progress = ether.requireView().findViewById<View>(R.id.layoutProgress)
        waitFor("first load") { progress.visibility == View.GONE && listed(list).isNotEmpty() }

        shadowOf(main).clickMenuItem(R.id.action_refresh)
        // Checked right after the click, before the looper runs, so the progress view must be
        // shown as soon as the menu item is handled.
        assertEquals(View.VISIBLE, progress.visibility)
        waitFor("refresh") { progress.visibility == View.GONE }
        assertEquals(listOf(3001, 3002, 3003, 3004), listed(list))
    }

    @Test
    fun listAssignsATaskAndAlertsWhenAnotherCourierTookIt() {
        openEther()
        val list = page<EtherListFragment>(0)
        waitFor("ether list") { listed(list).size == 4 }
        // Scrolls the row into place and waits for its view holder, because only rows laid out on
        // screen can be clicked.
        fun assign(orderId: Int) {
            val position = listed(list).indexOf(orderId)
            rows(list).scrollToPosition(position)
            waitFor("row of $orderId") { rows(list).findViewHolderForAdapterPosition(position) != null }
            rows(list).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.btnAction).performClick()
        }

        assign(3001)
        // A successful assign refreshes the ether list, and the taken order leaves it.
        waitFor("assigned and refreshed") { 3001 !in listed(list) }
        refreshActive { tasks -> tasks.any { it.orderId == 3001 } }

        assign(3003)
        // For 3003 the server answers that the order is already taken, and the screen shows that
        // as a dialog instead of a silent failure.
        dialogShowing("This order has already been taken by another courier.")
    }

    @Test
    fun mapShowsMarkersByStatusAndAssignsTheTappedOne() {
        openEther()
        val mapView = page<MapEtherFragment>(1).requireView().findViewById<MapView>(R.id.mapView)
        // Only visible markers count, so hidden ones left on the map are ignored.
        fun markers() = mapView.map.mapObjects.filterIsInstance<MapMarker>().filter { it.isVisible }
        waitFor("markers") { markers().size == 4 }
        // A set of triples keeps 3003 and 3004 apart even though they share coordinates, because
        // their icons differ.
        assertEquals(setOf(
            Triple(52.2319, 21.0067, R.drawable.ic_marker_green),  // 3001, pickup in 8 min
            Triple(52.2337, 21.0185, R.drawable.ic_marker_yellow), // 3002, in 25 min
            Triple(52.2211, 20.9812, R.drawable.ic_marker_green),  // 3003, in 15 min
            Triple(52.2211, 20.9812, R.drawable.ic_marker_red)     // 3004, in 50 min
        ), markers().map { Triple(it.coordinate.latitude, it.coordinate.longitude, it.icon.imageResource) }.toSet())

        // A tap where the map view projects 3002's marker.
        val marker = markers().single { it.coordinate.latitude == 52.2337 }.coordinate
        val map = mapView.map
        // At zoom z the map is 256·2^z pixels wide for 360 degrees; at zoom 14 that is 360 /
        // 4194304, about 8.58e-5 degrees per pixel.
        val degreesPerPixel = 360.0 / (256.0 * 2.0.pow(map.zoomLevel))
        val x = (mapView.width / 2.0 + (marker.longitude - map.center.longitude) / degreesPerPixel).toFloat()
        // Screen y grows downward while latitude grows northward, hence the minus. At zoom 14, a
        // marker 0.001 degrees north of the centre lands about 11.7 px above the middle.
        val y = (mapView.height / 2.0 - (marker.latitude - map.center.latitude) / degreesPerPixel).toFloat()
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        // A down and an up at the same point make a tap, which the map turns into a marker
        // selection.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))

        confirm(dialogShowing("Choose the minutes until you arrive.\nThe restaurant is told."))
        waitFor("answered") { markers().none { it.coordinate.latitude == 52.2337 } }
        refreshActive { tasks -> tasks.any { it.orderId == 3002 } }
    }

    @Test
    fun filterListsTheAddressesAndSendsTheChosenOnes() {
        // A filter id is saved before the screen opens, so the filter page must show it ticked.
        prefs.setSelectedIdsFilter(listOf(1))
        openEther()
        val filter = page<FilterEtherFragment>(2)
        fun boxes() = rows(filter).let { r -> (0 until r.childCount).map { r.getChildAt(it).findViewById<CheckBox>(R.id.checkbox) } }
        waitFor("addresses") { boxes().size == 4 }
        assertEquals(listOf("All", "Pizzeria Napoli", "Sushi Bar Koi", "Burger Point"), boxes().map { it.text.toString() })
        // The saved id 1 shows as the first address ticked, and "All" stays unticked.
        assertEquals(listOf(false, true, false, false), boxes().map { it.isChecked })

        // The saved tick stays among what is sent.
        boxes()[2].performClick()
        filter.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals(listOf(1, 2), app.component.preferencesHelper().getSelectedIdsFilter())
        // Confirming sends the filter and returns the inner pager to the list page.
        assertEquals(0, ether.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
        val list = ether.childFragmentManager.fragments.filterIsInstance<EtherListFragment>().single()
        waitFor("filtered list") { listed(list) == listOf(3001, 3002) }
    }

    @Test
    fun etherRefreshWhenNotOnlineAnswersAnErrorAndDropsTheStoredTasks() {
        signInWithAccount()
        // Built directly with the application, with no screen, so only the repository's rules are
        // exercised.
        val viewModel = EtherBaseViewModel(app)
        val stored = app.component.dataRepository().getEtherTasks()
        viewModel.updateEtherTask()
        await(stored, "anna's ether tasks") { it.size == 4 }

        // bohdan's account is offline, so its ether refresh is refused.
        signInWithAccount("bohdan", "bohdan123")
        viewModel.updateEtherTask()
        assertEquals(ResponseStatus.ERROR, viewModel.resultUpdate.value!!.responseStatus)
        assertEquals("Status not online", viewModel.resultUpdate.value!!.message)
        // The refusal also clears the ether tasks anna had stored, and the same LiveData reports
        // the empty list.
        await(stored, "no ether tasks") { it.isEmpty() }
    }
}
