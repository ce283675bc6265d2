/*
 * Gates Bluetooth work behind runtime permissions, behind location services and fine location
 * below Android 12, and behind a powered-on adapter, then calls the subclass hook
 * bluetoothPermissionGranted on the main thread. A subclass starts the chain with
 * checkBluetoothPermission. Missing grants lead to confirm dialogs that either re-request
 * permissions or open the app's settings page, and coming back from settings re-runs the whole
 * check. Once permissions are in place, an adapter that is off is handled by asking the system to
 * enable it while a 500 ms timer polls isEnabled. The poll, the enable result and onDestroy share
 * the start flag and timer, and cancelTask lets only one of them dispatch per poll.
 */
package team.opay.offline.acquirer.base.base

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.core.app.ActivityCompat
import java.util.Timer
import java.util.TimerTask
import team.opay.offline.acquirer.base.R
import team.opay.offline.acquirer.base.internal.Permissions
import team.opay.offline.acquirer.base.internal.hasPermissions
import team.opay.offline.acquirer.base.internal.launch
import team.opay.offline.acquirer.base.internal.postOnMainThread

/**
 * Every launcher below is registered in a property initializer, so it exists before the fragment
 * is created, as the Activity Result API requires.
 */
abstract class BasePermissionFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId) {

    /**
     * The system service is looked up once, on first access, and its result is kept, including
     * null when there is no Bluetooth manager.
     */
    private val bluetoothAdapterLazy = lazy {
        (fragmentActivity.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    }

    val bluetoothAdapter: BluetoothAdapter? get() = bluetoothAdapterLazy.value

    /**
     * Handles the request issued from the Bluetooth permission dialog.
     */
    private val bluetoothPermissionForResult =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val granted = permissions.filter { it.value } // granted
            // An empty result map makes 0 == 0, so it counts as all granted and moves on to the
            // adapter check.
            val allGranted = granted.keys.size == permissions.size // all granted
            val rejectedPermissionList = permissions.keys - granted.keys
            // For example, with three permissions asked, two granted and the third denied while a
            // rationale would still show, this list holds one item and the dialog below re-issues
            // the request.
            val checkPermissionList = rejectedPermissionList.filter {
                ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, it)
            } // 检测中弹框，这个权限真正缺失

            // These are denials for which no rationale would show, which the code treats as
            // reversible only from settings.
            val permanentlyRejectedList = rejectedPermissionList - checkPermissionList

            // When both kinds of denial are present, the re-askable one wins and the user is asked
            // again rather than sent to settings.
            if (allGranted) {
                checkBluetoothOpenedStatus()
            } else if (checkPermissionList.isNotEmpty()) {
                showBluetoothPermissionFailedFragment(false)
            } else if (permanentlyRejectedList.isNotEmpty()) {
                // x权限被拒绝需要去设置中重新开启
                showBluetoothPermissionFailedFragment(true)
            }
        }

    /**
     * Only RESULT_OK dispatches here, and only if it stops the poll first, so the callback comes
     * once. A refusal leaves the polling timer running until the adapter turns on or the fragment
     * is destroyed.
     */
    private val requestOpenBluetoothForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK && cancelTask()) {
            bluetoothPermissionDispatcher ()
        }
    }
    /**
     * Handles the request issued from the location dialog, and an all-granted result goes on to
     * the adapter check.
     */
    private val locationPermissionForResult =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val granted = permissions.filter { it.value } // granted
            val allGranted = granted.keys.size == permissions.size // all granted
            val rejectedPermissionList = permissions.keys - granted.keys
            val checkPermissionList = rejectedPermissionList.filter {
                ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, it)
            } // 检测中弹框，这个权限真正缺失

            val permanentlyRejectedList = rejectedPermissionList - checkPermissionList

            if (allGranted) {
                checkBluetoothOpenedStatus()
            } else if (checkPermissionList.isNotEmpty()) {
                // Both kinds of refusal here lead to the settings-page dialog, not to a fresh
                // request.
                showLocationFailedDialog(true)
            } else if (permanentlyRejectedList.isNotEmpty()) {
                // x权限被拒绝需要去设置中重新开启
                showLocationFailedDialog(true)
            }
        }

    /**
     * With showSetting true, confirm opens this app's settings page. With false, the message names
     * the app and confirm re-requests Permissions.BLUETOOTH.
     */
    private fun showBluetoothPermissionFailedFragment(showSetting: Boolean) {
        if (showSetting) {
            val fragment = CorpDialogFragment.newInstance(
                DialogInfo(
                    title = "",
                    message = getString(R.string.common_check_bluetooth_permission_failed),
                    confirm = getString(R.string.common_confirm),
                    cancel = getString(R.string.common_cancel)
                )
            )
            fragment.positive = {
                runCatching {
                    // runCatching swallows a failure to start settings. On return,
                    // bluetoothStartActivityForResult re-runs the check.
                    launch(bluetoothStartActivityForResult, getAppSettingsIntent())
                }
            }
            showDialogFragment(fragment)
        } else {
            val fragment = CorpDialogFragment.newInstance(
                DialogInfo(
                    title = "",
                    message = String.format(getString(R.string.common_check_bluetooth_permission_title), getAppName(appContext)),
                    confirm = getString(R.string.common_confirm),
                    cancel = getString(R.string.common_cancel)
                )
            )
            fragment.positive = {
                bluetoothPermissionForResult.launch(Permissions.BLUETOOTH)
            }
            showDialogFragment(fragment)
        }
    }

    /**
     * The result code is ignored because changes made in settings only show up by checking again,
     * so the chain restarts from checkBluetoothPermission.
     */
    private val bluetoothStartActivityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            checkBluetoothPermission()
        }

    /**
     * Same two dialog shapes as the Bluetooth one, used on the path below Android 12.
     */
    private fun showLocationFailedDialog(showSetting: Boolean) {
        if (showSetting) {
            val fragment = CorpDialogFragment.newInstance(
                DialogInfo(
                    title = "",
                    message = getString(R.string.common_check_location_permission_failed),
                    confirm = getString(R.string.common_confirm),
                    cancel = getString(R.string.common_cancel)
                )
            )
            fragment.positive = {
                runCatching {
                    launch(bluetoothStartActivityForResult, getAppSettingsIntent())
                }
            }
            showDialogFragment(fragment)
        } else {
            val fragment = CorpDialogFragment.newInstance(
                DialogInfo(
                    title = "",
                    message = String.format(getString(R.string.common_check_permission_title), getAppName(appContext)),
                    confirm = getString(R.string.common_confirm),
                    cancel = getString(R.string.common_cancel)
                )
            )
            fragment.positive = {
                locationPermissionForResult.launch(Permissions.BLUETOOTH)
            }
            showDialogFragment(fragment)
        }
    }

    // Opens this app's details page in the system settings
    private fun getAppSettingsIntent(): Intent {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The package scheme makes the system open this exact app's details page.
        intent.data = Uri.fromParts("package", appContext.packageName, null)
        return intent
    }

    /**
     * An adapter that is already on dispatches at once without the timer. A null adapter or a
     * disabled one goes to openBluetooth.
     */
    private fun checkBluetoothOpenedStatus() {
        if (bluetoothAdapter?.isEnabled == true) {
            bluetoothPermissionDispatcher()
        } else {
            openBluetooth()
        }
    }

    /**
     * Created on demand and dropped in cancelTask, because a cancelled Timer cannot schedule
     * again.
     */
    private var timer: Timer? = null
    /**
     * True while a poll runs. It keeps repeated openBluetooth calls from stacking timer tasks, and
     * cancelTask tests it.
     */
    private var start = false

    @SuppressLint("MissingPermission")
    private fun openBluetooth() {
        if (!start) {
            start = true
            if (timer == null) {
                timer = Timer()
            }
            // Tasks run on the Timer's own thread, first at 0 ms and then every 500 ms. If the
            // user turns Bluetooth on at 1.2 s, the 1.5 s tick sees it.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // Requiring cancelTask to succeed means that, between this poll and the enable
                    // result, only the first to notice dispatches.
                    if (bluetoothAdapter?.isEnabled == true && cancelTask()) {
                        bluetoothPermissionDispatcher()
                    }
                }
            }, 0, 500)
        }

       
        // Runs on every call, even when a poll was already running. Without the permission, the
        // poll keeps going while the dialog is shown.
        if (hasBluetoothPermission()) {
            try {
                val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // When no activity handles the enable request, the adapter is switched on directly
                // and the running poll notices the change.
                if (intent.resolveActivity(fragmentActivity.packageManager) != null) {
                    launch(requestOpenBluetoothForResult, intent)
                } else {
                    bluetoothAdapter?.enable()
                }
            } catch (e: Exception) {
                // Any exception while building or launching the request falls back to the same
                // direct enable.
                bluetoothAdapter?.enable()
            }
        } else {
            showBluetoothPermissionFailedFragment(false)
        }
    }

    /**
     * Called on the main thread once every gate passes. It can run again each time
     * checkBluetoothPermission succeeds.
     */
    abstract fun bluetoothPermissionGranted ()

    /**
     * Only a running poll is torn down, and only then does it return true. It is called from
     * onDestroy, the enable result and the timer task itself, and a second call does nothing.
     */
    @Synchronized
    private fun cancelTask(): Boolean {
        if (start) {
            start = false
            timer?.cancel()
            timer?.purge()
            timer = null
            return true
        }
        return false
    }

    private fun bluetoothPermissionDispatcher() {
        // The timer task calls this from its background thread, so the hook is posted to the main
        // thread, where fragment UI work is allowed.
        postOnMainThread {
            bluetoothPermissionGranted ()
        }
    }

    /**
     * Entry point for subclasses. From Android 12 (S) the Bluetooth runtime permissions decide;
     * below that, location services must be on and fine location granted.
     */
    fun checkBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (hasPermissions(fragmentActivity, *Permissions.BLUETOOTH)) {
                checkBluetoothOpenedStatus()
            } else {
                showBluetoothPermissionFailedFragment(false)
            }
        } else {
            if (appContext.isLocationEnable()) {
                if (hasPermissions(fragmentActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    checkBluetoothOpenedStatus()
                } else {
                    showLocationFailedDialog(false)
                }
            } else {
                // Location services are off. Confirm opens location settings and re-checks on
                // return, while cancel finishes the host activity.
                val fragment =
                    CorpDialogFragment.newInstance(DialogInfo(title = "", message = getString(R.string.common_vendor_check_gps), confirm = getString(R.string.common_confirm), cancel = getString(R.string.common_cancel)))
                fragment.positive = {
                    runCatching {
                        launch(bluetoothStartActivityForResult, getLocationIntent())
                    }
                }
                fragment.negative = {
                    fragmentActivity.finish()
                }
                showDialogFragment(fragment)
            }
        }
    }

    /**
     * Same rules as checkBluetoothPermission but with no dialogs. openBluetooth uses it before
     * asking to enable the adapter.
     */
    fun hasBluetoothPermission(): Boolean {
        var hasPermission = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            hasPermission = hasPermissions(fragmentActivity, *Permissions.BLUETOOTH)
        } else {
            if (appContext.isLocationEnable()) {
                if (hasPermissions(fragmentActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    hasPermission = true
                }
            }
        }
        return hasPermission
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a poll that is still running, for example after a refused enable request, so the
        // timer thread does not call the hook after the fragment is gone.
        cancelTask()
    }
}
