/*
 * Runs Robolectric tests that drive checkBluetoothPermission on a fragment through each way it can
 * reach the bluetoothPermissionGranted callback. The first path shows a dialog and then requests
 * the two Bluetooth permissions. The second path calls back at once when the permissions are
 * granted and the adapter is on. The third path asks the system to enable the adapter. The fourth
 * path, below API 31, sends the user to location settings. Each test prepares the shadow adapter,
 * permissions and services, and delivers any result by hand. Each test then idles the main looper
 * and checks that the callback ran exactly once, on the main thread.
 */
package team.opay.offline.acquirer.base

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import team.opay.offline.acquirer.base.base.BasePermissionFragment
import team.opay.offline.acquirer.base.base.CorpDialogFragment

class BluetoothPage : BasePermissionFragment(R.layout.layout_row_text_group) {
    /**
     * Records the thread of every callback, so comparing it with a one-element list of the main
     * thread catches a missing call, a repeated call and a call from another thread.
     */
    val grantedOn = mutableListOf<Thread>()

    override fun bluetoothPermissionGranted() {
        grantedOn += Thread.currentThread()
    }
}

@RunWith(RobolectricTestRunner::class)
class PermissionTest {

    /**
     * JUnit creates a new test instance per method, so each test gets a fresh activity and page.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val page = BluetoothPage().also {
        // commitNow attaches the page synchronously, so it has a view and a child fragment manager
        // before any test calls checkBluetoothPermission.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }
    private val adapter = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    /**
     * assertArrayEquals compares in order, so the request must list SCAN before CONNECT.
     */
    private val bluetooth = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)

    @Test
    fun missingPermissionShowsADialogWhosePositiveRequestsItThenCallsBack() {
        shadowOf(adapter).setEnabled(true)
        page.checkBluetoothPermission()
        idleMain()
        // single() fails on zero or several children, so the dialog must be the page's only child
        // fragment.
        val dialog = page.childFragmentManager.fragments.single() as CorpDialogFragment
        val binding = CommonFragmentDialogBinding.bind(dialog.requireView())
        // Passing the text as the message shows the actual dialog text if the prefix check fails.
        assertTrue(binding.contentText.text.toString(), binding.contentText.text.startsWith("Till needs Bluetooth"))

        binding.confirmButton.performClick()
        idleMain()
        // The shadow activity records the request, so the page's permission request goes through
        // its host activity.
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(bluetooth, request.requestedPermissions)

        // Both results are 0, which is PackageManager.PERMISSION_GRANTED, delivered through the
        // activity callback that forwards to fragments.
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, bluetooth, intArrayOf(0, 0))
        idleMain()
        assertEquals(listOf(Looper.getMainLooper().thread), page.grantedOn)
    }

    @Test
    fun grantedWithTheAdapterOnCallsBackOnceOnTheMainThread() {
        shadowOf(activity.application).grantPermissions(*bluetooth)
        shadowOf(adapter).setEnabled(true)

        page.checkBluetoothPermission()
        idleMain()

        assertEquals(listOf(Looper.getMainLooper().thread), page.grantedOn)
    }

    @Test
    fun adapterOffAsksToEnableItThenCallsBackOnceItIsOn() {
        shadowOf(activity.application).grantPermissions(*bluetooth)
        shadowOf(adapter).setEnabled(false)
        val enable = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // Registers an activity for the enable intent so that it resolves in the shadow package
        // manager.
        shadowOf(activity.packageManager).addResolveInfoForIntent(enable, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "android"; name = "EnableBluetooth" }
        })

        page.checkBluetoothPermission()
        idleMain()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        // Nothing is reported while the adapter is still off.
        assertTrue(page.grantedOn.isEmpty())

        // The adapter is switched on before the result arrives, so any check made on the result
        // sees it enabled.
        shadowOf(adapter).setEnabled(true)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        // The loop never exits early; it keeps idling for the full 3 s, so a callback posted late
        // from another thread still runs and a second callback would show up as a duplicate.
        val deadline = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < deadline) {
            idleMain()
            Thread.sleep(20)
        }
        assertEquals(listOf(Looper.getMainLooper().thread), page.grantedOn)
    }

    @Test
    fun belowApi31LocationServicesOffAsksToTurnThemOnThenCallsBack() {
        // API 30 (R) selects the pre-31 path; the finally block resets SDK_INT so other tests in
        // the same JVM do not inherit it.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            val location = shadowOf(activity.getSystemService(LocationManager::class.java))
            location.setLocationEnabled(false)
            shadowOf(adapter).setEnabled(true)
            page.checkBluetoothPermission()
            idleMain()
            val dialog = page.childFragmentManager.fragments.single() as CorpDialogFragment
            CommonFragmentDialogBinding.bind(dialog.requireView()).confirmButton.performClick()
            idleMain()
            val settings = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)

            location.setLocationEnabled(true)
            // Only fine location is granted here; on this path the callback is expected without
            // BLUETOOTH_SCAN or BLUETOOTH_CONNECT.
            shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
            idleMain()
            assertEquals(listOf(Looper.getMainLooper().thread), page.grantedOn)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
    }
}
