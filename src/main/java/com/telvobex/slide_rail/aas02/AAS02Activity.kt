/*
 * Hosts a tabbed control screen for an AAS02 device reached through the shared SlideRailManager,
 * keeps its state in a BaseViewModel and runs firmware upgrades one axis at a time. onCreate
 * registers with SliderRail2CallbackFilter, waits 500 ms, syncs the device and then posts
 * upgradeCheckTask. That task syncs the repeat and timelapse settings and calls
 * handleUpgrade(false), which compares each axis's device version with the server version.
 * Confirming UpgradeDialog fills viewModel.unUpgradeAxisStack, and requestUpgrade takes one axis
 * from it; the device answers through onReceivedUpgradeRequest, and each finished upload calls
 * requestUpgrade again until the stack is empty. Connection callbacks update the view model and
 * the dialogs on the UI thread, and the isUpgrading and isUpgradingReconnect flags decide whether
 * a dropped link is reconnected quietly, reported to the user or closes the screen.
 */
package com.telvobex.slide_rail.aas02

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ListPopupWindow
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.telvobex.alog.ALog
import com.telvobex.blesliderail.SlideRailManager
import com.telvobex.blesliderail.aas01.connection.UploadStatus
import com.telvobex.blesliderail.aas02.ISlideRailConnection2Callback
import com.telvobex.blesliderail.aas02.device.RowModel
import com.telvobex.blesliderail.common.Constant
import com.telvobex.blesliderail.common.CustomException
import com.telvobex.blesliderail.common.ProductType
import com.telvobex.blesliderail.common.network.CommonNetwork
import com.telvobex.blesliderail.common.network.core.bean.JsonBean
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber
import com.telvobex.blesliderail.common.update.ServiceDownloadHelper
import com.telvobex.slide_rail.R
import com.telvobex.slide_rail.aas01.ui.CurrentDevice
import com.telvobex.slide_rail.aas01.ui.CustomPopupAdapter
import com.telvobex.slide_rail.aas01.ui.CustomPopupData
import com.telvobex.slide_rail.aas01.ui.DialogUtils
import com.telvobex.slide_rail.aas02.ui.dialog.ModelChangedDialog
import com.telvobex.slide_rail.aas02.ui.dialog.UpgradeDialog
import com.telvobex.slide_rail.aas02.ui.view.FragmentAdapter
import com.telvobex.slide_rail.databinding.ActivityMainAas02Binding
import com.telvobex.slide_rail.network.UpgradeHelper
import com.telvobex.slide_rail.tools.RxUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements ISlideRailConnection2Callback, so connection events arrive here through
 * SliderRail2CallbackFilter. Each callback that touches views or the view model wraps its work in
 * runOnUiThread, so it runs on the UI thread whatever thread delivers the event.
 */
class AAS02Activity : AppCompatActivity(), ISlideRailConnection2Callback {

    private lateinit var binding: ActivityMainAas02Binding
    /**
     * The same instance is handed to the view model in onCreate and set to null in onDestroy, so
     * every later dialogUtils?. call does nothing once the screen is gone.
     */
    var dialogUtils: DialogUtils? = null
    private var listPopupWindow: ListPopupWindow? = null
    /**
     * Bound to the main looper in onCreate. It runs upgradeCheckTask and the delayed upgrade and
     * reconnect work, and onDestroy clears it so none of those posts runs on a destroyed activity.
     */
    var mainHandler: Handler? = null

    /**
     * Holds the subscriptions from handleUpgrade, upgradeCheckTask and onReceivedUpgradeRequest.
     * After onDestroy disposes it and sets it to null, any later add through ?. is skipped.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Set when a ROW upgrade is about to drop the link. While it is true, onDisconnected
     * reconnects straight away without a dialog, and onValidated clears it and closes the waiting
     * dialog.
     */
    private val isUpgradingReconnect = AtomicBoolean(false)

    /**
     * True from the start of a firmware upload until it completes or fails. It blocks a second
     * upload and the upgrade check, and it makes the disconnect dialog's confirm button finish the
     * screen instead of reconnecting.
     */
    var isUpgrading = AtomicBoolean(false)

    /**
     * Created on first use through ViewModelProvider, so the instance belongs to this activity's
     * ViewModelStore and outlives configuration changes.
     */
    private val viewModel: BaseViewModel by lazy { ViewModelProvider(this)[BaseViewModel::class.java] }


    /**
     * Replaces the process-wide RxJava error handler, so errors that no subscriber consumes are
     * logged through ALog instead of going to the default handler, which rethrows them.
     */
    private fun setRxJavaErrorHandler(){
        RxJavaPlugins.setErrorHandler {
            ALog.e(TAG, it.message)
        }
    }


    /**
     * Sets the same immersive flags as onCreate again on every focus change, so the screen goes
     * back to full screen after a dialog or the system bars take focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    @SuppressLint("CheckResult", "MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        binding = ActivityMainAas02Binding.inflate(layoutInflater)
        val rootView = binding.root
        setContentView(rootView)

        // Registered before the device sync starts so that connection events during the sync reach
        // this screen; onDestroy unregisters it.
        SliderRail2CallbackFilter.registerConnectionCallback(this)

        mainHandler = Handler(mainLooper)
        // The view model gets this same DialogUtils, so both of them show and dismiss dialogs
        // through one object.
        dialogUtils = DialogUtils()
        viewModel.dialogUtils = dialogUtils
        // initView needs the view model and dialogUtils, which are set just above.
        initView()

        // Stores the device passed in the launching intent in the CurrentDevice singleton; every
        // reconnect later reads it back from there.
        CurrentDevice.getInstance().readDeviceByIntent(intent)

        ALog.initialize(this)
        ALog.enableLogcat(true)
        // Installed after ALog is initialized, because the handler logs through ALog.
        setRxJavaErrorHandler()

        // The sync dialog opens first. After a 500 ms timer on the io scheduler the device sync
        // runs, and on success upgradeCheckTask, posted to the main handler, closes the dialog. On
        // failure there is only a toast and a log line.
        dialogUtils?.showSyncWaitingDialog(this)
        Observable.timer(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .flatMapSingle {
                SlideRailManager.getInstance().singleSyncDevice_AAS02()
            }
            .subscribe({
                mainHandler?.post(upgradeCheckTask)
            }, {
                RxUtils.showToast(R.string.SyncFailed)
                Log.e(TAG, "onCreate: ${it.message}")
            })

    }

    /**
     * Clears the messages ServiceDownloadHelper still has pending whenever the screen is no longer
     * visible.
     */
    override fun onStop() {
        super.onStop()
        ServiceDownloadHelper.getInstance().removeAllMessage()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Teardown order: the pager adapter is detached, the subscriptions are disposed and the
        // handler callbacks removed, so no upgrade step runs after this point; then the dialogs
        // and the popup close, and the filter registration is removed last.
        binding.viewPager2.adapter = null
        compositeDisposable?.dispose()
        compositeDisposable = null
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
        dialogUtils?.destroyDialog()
        dialogUtils = null
        listPopupWindow?.dismiss()

        SliderRail2CallbackFilter.unregisterConnectionCallback(this)
    }

    /**
     * Drops the AAS02 connection before the normal back handling closes the screen.
     */
    override fun onBackPressed() {
        SlideRailManager.getInstance().disconnect(ProductType.AAS02)
        super.onBackPressed()
    }

    private fun initView() {
        viewModel.powerPercent.observe(this) {
            // For example, a value of 80 shows "80%" and sets the battery icon's progress to 80.
            binding.powerPercentageTv.text = "$it%"
            binding.batteryIcon.setProgress(it)
        }

        binding.backBtn.setOnClickListener {
            // isUserDisconnect is set before the disconnect so that onDisconnected only saves and
            // skips both the reconnect and the dialog. finish then runs 1000 ms later.
            viewModel.isUserDisconnect = true
            SlideRailManager.getInstance().disconnect(ProductType.AAS02)
            RxUtils.runInMainThread({ finish() }, 1000)
        }

        binding.popMenu.setOnClickListener {
            createMoreOptionsMenu(binding.popMenu)
        }


        val viewPager2 = binding.viewPager2
        // The adapter gets the shared view model, so every tab's fragment works on the same state.
        viewPager2.adapter = FragmentAdapter(supportFragmentManager, lifecycle, viewModel)
        viewPager2.isUserInputEnabled = false // 关闭左右滑动

        // When a tab is left while its model data has changed, a dialog asks the user what to do.
        // Confirm clears that tab's data; cancel selects the tab being left again, which fires
        // this listener once more and stores that tab's index through onTabSelected.
        binding.navTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewModel.setLastSelectIndex(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (viewModel.isModelChanged(tab.position)) {
                    ModelChangedDialog(object : ModelChangedDialog.ModelChangedDialogListener {
                        override fun onConfirm() {
                            viewModel.clearModelData(tab.position)
                            RxUtils.showToast(R.string.删除完成)
                        }

                        override fun onCancel() {
                            binding.navTab.selectTab(binding.navTab.getTabAt(tab.position))
                        }
                    }).show(supportFragmentManager, "ModelChangedDialog")
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        val navTab = binding.navTab
        // Each tab's title is the string resource at the same position in viewModel.titles.
        // attach() has to run before the selectTab call below, because the tabs only exist after
        // the mediator fills them in.
        TabLayoutMediator(navTab, viewPager2) { tab, i ->
            val title = viewModel.titles[i]
            tab.setText(getString(title))
        }.attach()

        // Restores the tab that was selected last time, using the index the view model keeps.
        val localSelectIndex = viewModel.getLocalSelectIndex()
        Log.d(TAG, "navTab.selectTab initView: $localSelectIndex")
        navTab.selectTab(navTab.getTabAt(localSelectIndex))

    }

    private fun createMoreOptionsMenu(view: View) {
        // A new popup is built on every click and replaces the field, so onDestroy dismisses only
        // the latest one.
        listPopupWindow = ListPopupWindow(this)

        val list = ArrayList<CustomPopupData>()
        list.add(CustomPopupData(R.mipmap.log_iocn, R.string.log))
        list.add(
            CustomPopupData(
                R.mipmap.update_icon,
                R.string.固件升级
            )
        )
        list.add(
            CustomPopupData(
                R.mipmap.app_version_icon,
                R.string.APP版本
            )
        )

        val customPopupAdapter = CustomPopupAdapter(list)
        listPopupWindow?.apply {
            setAdapter(customPopupAdapter)
            anchorView = view
            setDropDownGravity(Gravity.BOTTOM)
            // The width is a fixed 650 pixels; the height follows the three entries.
            width = 650
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            setBackgroundDrawable(getDrawable(R.drawable.popupwindow_bg))
            // The action is chosen by comparing the clicked item's id with string resource ids.
            // The per-axis branches request a single-axis upgrade directly, and the ROW branch
            // first sets the reconnect flag and shows the waiting dialog, as requestUpgrade does.
            // Any other id throws IllegalStateException, and the popup is dismissed after the
            // action.
            setOnItemClickListener { _, itemView, _, id ->
                when (id.toInt()) {
                    R.string.F轴升级 -> {
                        SlideRailManager.getInstance()
                            .requestUpgrade_AAS02(JointNumber.FOCUS.value)
                    }

                    R.string.Z轴升级 -> {
                        SlideRailManager.getInstance().requestUpgrade_AAS02(JointNumber.ZOOM.value)
                    }

                    R.string.R轴升级 -> {
                        runOnUiThread {
                            isUpgradingReconnect.set(true)
                            dialogUtils?.showWaitingDialog(
                                this@AAS02Activity,
                                getString(R.string.等待设备中)
                            )
                            SlideRailManager.getInstance().requestUpgrade_AAS02(JointNumber.ROW.value)
                        }
                    }

                    R.string.P轴升级 -> {
                        SlideRailManager.getInstance().requestUpgrade_AAS02(JointNumber.PITCH.value)
                    }

                    R.string.T轴升级 -> {
                        SlideRailManager.getInstance().requestUpgrade_AAS02(JointNumber.TRACK.value)
                    }

                    R.string.log -> shareLog()
                    R.string.APP版本 -> showAppVersion()
                    R.string.固件升级 -> handleUpgrade(true)
                    else -> {
                        throw IllegalStateException("Unexpected value: $itemView")
                    }
                }
                dismiss()
            }
            show()
            // The popup's ListView exists only while it is showing, so the divider can be set only
            // after show().
            if (isShowing) {
                listView?.apply {
                    divider = getDrawable(R.drawable.divider2)
                }
            }
        }

    }

    @SuppressLint("UseRequireInsteadOfGet", "SetTextI18n")
    private fun shareLog() {
        // Without storage permission, both storage permissions are requested with request code 100
        // and nothing is shared on this tap.
        if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                100
            )
            return
        }
        val logfileList = ALog.logfileList(this)
        if (logfileList.isEmpty()) {
            RxUtils.showToast(R.string.暂无日志)
            return
        }
        // Shares the last file in the list; with three log files that is index 2.
        ALog.shareLog(this, logfileList[logfileList.size - 1])
    }

    @SuppressLint("CheckResult")
    internal fun handleUpgrade(isUserCheck: Boolean) {
        run {
            if (!isUserCheck) {
                dialogUtils?.showWaitingDialog(this, getString(R.string.版本检测中))
            }
            CommonNetwork.getInstance().isConnectValidNetWork()
                .doOnError { Log.e(TAG, "handleUpgrade: ${it.message}") }
                .onErrorReturn { false }
                .concatMap {
                    if (!it) {
                        Single.error(Throwable("no valid network"))
                    } else {
                        RxUtils.runInMainThread({
                            if (isUserCheck) {
                                dialogUtils?.showWaitingDialog(
                                    this,
                                    getString(R.string.版本检测中)
                                )
                            }
                        })
                        // Emits one Triple for each axis that can be upgraded: the axis number,
                        // the version on the device and the server's JsonBean.
                        UpgradeHelper.getEnableUpgradeAxisInfo()
                    }
                }
                .map { axisList ->
                    for (triple in axisList) {
                        Log.d(
                            TAG,
                            "getEnableUpgradeAxisInfo handleUpgrade: $triple"
                        )
                    }
                    isAlreadyLatestAxisList(axisList)
                }
                .subscribe({
                    dialogUtils?.dismissWaitingDialog()
                    val (isAlreadyLatest, axisInfo) = it
                    // An empty axis list shows nothing. A user check always shows the dialog, even
                    // when everything is current, while an automatic check shows it only when some
                    // axis has a newer server version.
                    if (axisInfo.isNotEmpty()) {
                        if (isUserCheck) {
                            showVersionDialog(
                                axisInfo,
                                isAlreadyLatest,
                                this
                            )
                        } else {
                            if (!isAlreadyLatest) {
                                showVersionDialog(
                                    axisInfo,
                                    false,
                                    this
                                )
                            }
                        }
                    }
                }, {
                    Log.e(TAG, "handleUpgrade: ${it.message}")
                    dialogUtils?.dismissWaitingDialog()
                    RxUtils.showToast(R.string.网络异常)
                })
                .let { compositeDisposable?.add(it) }
        }
    }

    /**
     * Starts from true and turns false if any axis's device version is below its serverVersion.
     * Device 3 with server 4 gives false, and an empty list gives true. The list is returned
     * unchanged next to the flag.
     */
    private fun isAlreadyLatestAxisList(
        axisInfoList: List<Triple<Int, Int, JsonBean>>
    ): Pair<Boolean, List<Triple<Int, Int, JsonBean>>> {
        var isAlreadyLatest = true
        axisInfoList.forEach {
            val deviceVersion = it.second
            val serviceVersionJsonBean = it.third
            if (deviceVersion < serviceVersionJsonBean.serverVersion) isAlreadyLatest = false
        }
        return isAlreadyLatest to axisInfoList

    }

    /**
     * The three server error codes show the network toast and DEVICE_TIME_OUT the timeout toast.
     * Any other code shows nothing.
     */
    internal fun handleErrorCode(errorCode: Int) {
        // Run on the UI thread because it is called from Rx error paths as well as from the UI.
        runOnUiThread {
            when (errorCode) {
                Constant.SERVICE_ERROR_JSON, Constant.SERVICE_ERROR_DIR, Constant.SERVICE_ERROR_BIN -> {
                    Toast.makeText(
                        this,
                        "code:$errorCode\n${getString(R.string.网络异常)}",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                Constant.DEVICE_TIME_OUT -> {
                    Toast.makeText(
                        this,
                        "code:$errorCode\n${getString(R.string.连接超时)}",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
        }
    }

    /**
     * True only when the language code is "zh", whatever the region. apply logs the code and
     * returns the same string for the comparison.
     */
    private fun isCN(): Boolean = Locale.getDefault().language.apply {
        Log.d(TAG, "isCN: $this")
    } == "zh"

    private fun showVersionDialog(
        versionList: List<Triple<Int, Int, JsonBean>>,
        alreadyLatest: Boolean,
        context: Context
    ) {
        // Builds one block per axis: the axis name, the current and latest versions written
        // through toVersionString, and the description in Chinese or English. A blank line
        // separates the blocks.
        var message = ""
        for (triple in versionList) {
            val axisName = JointNumber.getInstance(triple.first).name
            val axisStr = context.getString(R.string.轴)
            val currentVersion = context.getString(R.string.当前固件版本)
            val deviceVersion = triple.second.toVersionString()
            val latestVersion = context.getString(R.string.最新固件版本)
            val serviceVersion = triple.third.serverVersion.toVersionString()
            val newFeature =
                if (isCN()) triple.third.getFirmwareDescCN() else triple.third.getFirmwareDescEN()
            message += "$axisName $axisStr\n" +
                    "$currentVersion:${deviceVersion}\n" +
                    "$latestVersion:${serviceVersion}\n" +
                    "$newFeature\n\n"
            Log.d(TAG, "showVersionDialog: $message")
        }
        UpgradeDialog(message, alreadyLatest, object : UpgradeDialog.UpgradeDialogClickListener {
            // Clears the stack and adds the axes in list order with addLast. requestUpgrade takes
            // them with removeLast, so the last listed axis goes first: ROW then PITCH in the list
            // means PITCH is upgraded before ROW.
            override fun onConfirm() {
                with(viewModel) {
                    unUpgradeAxisStack.clear()
                    versionList.forEach {
                        val axis = it.first
                        val deviceVersion = it.second
                        val serviceVersionInfo = it.third
                        Log.d(
                            TAG,
                            "showVersionDialog: axis - $axis deviceVersion - $deviceVersion serviceVersionInfo - $serviceVersionInfo"
                        )
                        unUpgradeAxisStack.addLast(it.first)
                    }
                    requestUpgrade()
                }
            }

            override fun onCancel() {

            }
        }).show(supportFragmentManager, "UpgradeDialog")
    }

    /**
     * Stops any running host, repeat or timelapse mode before upgrading and waits 50 ms after the
     * stop command; only the first flag that is running, checked in that order, is acted on. Each
     * call starts one axis's upgrade, and the next call comes from the upload completing in
     * onReceivedUpgradeRequest.
     */
    private fun requestUpgrade() {
        var delay: Long = 0
        if (viewModel.hostModeRunningFlag.value == true) {
            SlideRailManager.getInstance().cancelABPosition_AAS02()
            delay = 50
        } else if (viewModel.repeatModeRunningFlag.value == true) {
            SlideRailManager.getInstance().stopRepetitiveMode_AAS02()
            delay = 50
        } else if (viewModel.timeLapseModeRunningFlag.value == true) {
            SlideRailManager.getInstance().stopLapseTimeMode_AAS02()
            delay = 50
        }
        mainHandler?.postDelayed({
            try {
                val axis = viewModel.unUpgradeAxisStack.removeLast()
                // The ROW upgrade makes the link drop. The flag and the filter's notice are set
                // before the request: the filter keeps the drop from this screen and reconnects,
                // and onValidated then closes the waiting dialog.
                if (axis == JointNumber.ROW.value) {
                    isUpgradingReconnect.set(true)
                    SliderRail2CallbackFilter.notifyUpgradingReconnect()
                    dialogUtils?.showWaitingDialog(
                        this@AAS02Activity,
                        getString(R.string.等待设备中)
                    )
                }
                SlideRailManager.getInstance().requestUpgrade_AAS02(axis)
            } catch (e: NoSuchElementException) {
                Log.d(
                    TAG,
                    "onReceivedUpgradeRequest: 所有待升级轴升级结束"
                )
            }
        }, delay)
    }

    private fun showAppVersion() {
        dialogUtils?.showAPPVersionDialog(this)
    }

    override fun onValidated() {
        // The waiting dialog closes only when the link came back after a ROW upgrade; otherwise
        // the event is ignored.
        runOnUiThread {
            if (isUpgradingReconnect.get()) {
                isUpgradingReconnect.set(false)
                dialogUtils?.dismissWaitingDialog()
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onDisconnected() {
        runOnUiThread {
            // Saves the view model on every disconnect before deciding what to do. A disconnect
            // the user started stops here, an expected ROW-upgrade drop reconnects to the same
            // device at once, and any other drop opens the disconnect dialog.
            viewModel.save()
            if (!viewModel.isUserDisconnect) {
                if (isUpgradingReconnect.get()) {
                    val device = CurrentDevice.getInstance().device
                    SlideRailManager.getInstance().tryConnection(device)
                } else {
                    dialogUtils?.showDisConnectDialog(
                        this,
                        object : DialogUtils.OnClickCallback {

                            override fun onConfirmed() {
                                if (isUpgrading.get()) {
                                    finish()
                                } else {
                                    val device = CurrentDevice.getInstance().device
                                    dialogUtils?.showWaitingDialog(
                                        this@AAS02Activity,
                                        getString(R.string.正在重连中)
                                    )
                                    dialogUtils?.dismissSyncWaitingDialog()
                                    dialogUtils?.dismissWaitingDialog()

                                    // The device is bound to the filter before connecting. The
                                    // callback registered below removes itself after its first
                                    // connect or disconnect event, so each confirm press handles
                                    // exactly one reconnect attempt.
                                    SliderRail2CallbackFilter.bindDevice(device)
                                    SlideRailManager.getInstance().tryConnection(device)
                                    SlideRailManager.getInstance().registerConnection2Callback(
                                        object :
                                            ISlideRailConnection2Callback {
                                            override fun onConnected() {
                                                // After 200 ms the device is synced again, the list
                                                // of axes still to upgrade is reloaded and
                                                // upgradeCheckTask is posted, the same way as after
                                                // the first sync in onCreate.
                                                mainHandler?.postDelayed({

                                                    dialogUtils?.showSyncWaitingDialog(this@AAS02Activity)
                                                    SlideRailManager.getInstance()
                                                        .singleSyncDevice_AAS02().subscribe({
                                                            viewModel.readUnUpgradeAxis()
                                                            mainHandler?.post(upgradeCheckTask)
                                                        }, {
                                                            RxUtils.showToast(R.string.SyncFailed)
                                                            Log.e(TAG, "onCreate: ${it.message}")
                                                        })
                                                    CurrentDevice.resetTryCount()
                                                    dialogUtils?.dismissDisConnectDialog()
                                                    dialogUtils?.dismissWaitingDialog()

                                                    SlideRailManager.getInstance()
                                                        .unregisterConnection2Callback(this)

                                                }, 200)
                                            }


                                            override fun onDisconnected() {
                                                mainHandler?.postDelayed({
                                                    SlideRailManager.getInstance().disconnect()

                                                    // The count goes up on each failed attempt. A
                                                    // failure that leaves getReConnectedCount above 1,
                                                    // for example going from 1 to 2, closes the screen;
                                                    // a failure that leaves it lower only shows a toast,
                                                    // so the user can confirm again.
                                                    CurrentDevice.increaseTryCount()
                                                    if (CurrentDevice.getReConnectedCount() > 1) {
                                                        // 返回页面,不再联网重连
                                                        RxUtils.showToast(R.string.第二次重连失败)
                                                        finish()
                                                    } else {
                                                        RxUtils.showToast(R.string.第一次重连失败)
                                                    }
                                                    dialogUtils?.dismissWaitingDialog()
                                                    SlideRailManager.getInstance()
                                                        .unregisterConnection2Callback(this)
                                                }, 200)
                                            }

                                        })
                                }
                            }

                            override fun onCancel() {

                            }


                            // Closing the dialog drops the link, releases the second connection
                            // and closes the screen.
                            override fun onClose() {
                                SlideRailManager.getInstance().disconnect()
                                SlideRailManager.getInstance().releaseConnection2()
                                dialogUtils?.dismissWaitingDialog()
                                finish()
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onRssiChanged(rssi: Int) {
        runOnUiThread {
            ALog.d(TAG, "onRssiChanged: $rssi")
            // The Bluetooth icon follows every RSSI update.
            binding.bluetoothView.updateByRssi(rssi)
        }
    }

    override fun onJointModelRefreshed(jointNumber: JointNumber?, model: Any) {
        if (jointNumber == JointNumber.ROW) {
            runOnUiThread {
                // Only ROW refreshes are handled, and model is assumed to be a RowModel.
                val rowModel = model as RowModel
                viewModel.setPowerOn(rowModel.isPowerOn)
                viewModel.setHallLimit(rowModel.hallLimit)
                viewModel.setPowerPercent(rowModel.powerPercent)
                viewModel.setLoop(rowModel.isLoopMode)
                viewModel.setStepMotor(rowModel.isStepMotorEnable)
                viewModel.setWorkTime(rowModel.timeLapseWorkedTime)
                viewModel.setPhotoAmount(rowModel.photoAmount)
                viewModel.setTrackEnable(rowModel.isTrackEnable)
                viewModel.setPitchEnable(rowModel.isPitchEnable)
                viewModel.setFocusEnable(rowModel.isFocusEnable)
                viewModel.setZoomEnable(rowModel.isZoomEnable)
                with(rowModel) {
                    viewModel.updateCurrentOperatingMode(
                        isRequestAB,
                        isRepetitiveMode,
                        isTimeLapseMode
                    )
                }
                viewModel.setAFlag(rowModel.isSetAFlag)
                viewModel.setBFlag(rowModel.isSetBFlag)
                // The device value is divided by 1000 as a float, so 2500 becomes 2.5.
                viewModel.setExposureTime(rowModel.exposureTime / 1000f)
                viewModel.setPhotoTime(rowModel.photoTime)
            }
        }
    }

    /**
     * Does nothing while an upload runs. The steps run strictly one after another through
     * concatMap: the boot-mode check on all sub-axes, the repeat settings sync, then the timelapse
     * settings sync. An axis in boot mode fails the chain, the sync dialog closes and the plain
     * error is logged; a CustomException shows its code through handleErrorCode instead.
     */
    private val upgradeCheckTask = Runnable {
        if (!isUpgrading.get()) {
            SlideRailManager.getInstance().allSubAxisList.apply {
                UpgradeHelper.isAxisInBoot(this)
                    .concatMap {
                        if (it) {
                            return@concatMap Single.error(Throwable("some axis is in boot mode"))
                        } else {
                            return@concatMap SlideRailManager.getInstance()
                                .rxSyncRepeatSettingInfo_AAS02()
                        }
                    }
                    .concatMap {
                        RxUtils.runInMainThread({
                            viewModel.setRepeatIndex(it.repeatIndex)
                            viewModel.updateRepeatKeys(it.repeatIndex, it.repeatKeysInfo)
                            // Copies each repeat key by index, replacing the view model's entry at
                            // the same position.
                            it.repeatKeysInfo.forEachIndexed { i, k -> viewModel.keyframesModelList[i] = k }
                        })
                        SlideRailManager.getInstance().rxSyncTimelapseSettingInfo_AAS02()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        viewModel.setTimelapseIndex(it.timelapseIndex)
                        viewModel.updateTimelapseKeys(it.timelapseIndex, it.timelapseKeysInfo)
                        dialogUtils?.dismissSyncWaitingDialog()
                        // The automatic version check starts only after both settings have been
                        // synced.
                        handleUpgrade(false)
                    }, {
                        dialogUtils?.dismissSyncWaitingDialog()
                        if (it is CustomException) {
                            handleErrorCode(it.code())
                        } else {
                            ALog.i(TAG, it.message)
                        }
                    })
                    .let { compositeDisposable?.add(it) }

            }
        }
    }

    /**
     * Ignored while an upload is already running. It cancels any pending upgradeCheckTask, closes
     * the other dialogs and uploads the firmware for versionCode; the progress dialog stays hidden
     * until updateProgressDialog gets START.
     */
    override fun onReceivedUpgradeRequest(versionCode: Int) {
        runOnUiThread {
            if (!isUpgrading.get()) {
                mainHandler?.removeCallbacks(upgradeCheckTask)
                isUpgrading.set(true)
                dialogUtils?.dismissWaitingDialog()
                dialogUtils?.dismissSyncWaitingDialog()
                RxUtils.showToast("Received upgrade request, versionCode:$versionCode")
                val progressDialog = ProgressDialog(this)
                progressDialog.apply {
                    setTitle(getString(R.string.upgrading))
                    setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                    setCancelable(false)
                    max = 100
                }
                compositeDisposable?.add(
                    SlideRailManager.getInstance().rxUploadFirmwareFile_AAS02(versionCode, 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            updateProgressDialog(it, progressDialog)
                        }
                        .doOnError {
                            ALog.e(
                                TAG,
                                "target device-$versionCode upgrade failed. ${it.message}"
                            )
                            // On failure the reason is shown in the dialog, which closes after 1
                            // s. The flag is cleared, and the remaining axes are not continued.
                            // Since subscribe() has no error consumer, the error also reaches the
                            // handler from setRxJavaErrorHandler, which logs it.
                            if (it is CustomException) {
                                handleErrorCode(it.code())
                            }
                            progressDialog.setMessage(getString(R.string.升级失败及原因) + it.message)
                            RxUtils.runInMainThread({ progressDialog.dismiss() }, 1000)
                            isUpgrading.set(false)
                        }
                        .doOnComplete {
                            Log.d(TAG, "target device-$versionCode upgrade success.")
                            progressDialog.dismiss()
                            isUpgrading.set(false)
                            // On success, the entry equal to versionCode is removed if present,
                            // and requestUpgrade runs again while any axis remains.
                            with(viewModel.unUpgradeAxisStack) {
                                if (isNotEmpty()) {
                                    remove(versionCode)
                                }
                                if (isNotEmpty()) {
                                    requestUpgrade()
                                }
                            }
                        }
                        .subscribe()
                )
            }
        }
    }

    internal fun updateProgressDialog(
        uploadStatus: UploadStatus,
        dialog: ProgressDialog
    ) {
        runOnUiThread {
            when (uploadStatus.status) {
                UploadStatus.PREPARING -> {
                    ALog.d(TAG, "Preparing upgrade...")
                }

                // The progress dialog becomes visible only when START arrives, not when it is
                // created.
                UploadStatus.START -> {
                    ALog.d(TAG, "Start upgrade...")
                    dialog.show()
                }

                // The dialog's max and progress use the raw counts, while the message shows a
                // whole-number percentage: 37 of 120 gives 3700 / 120 = 30%.
                UploadStatus.UPLOADING -> {
                    dialog.apply {
                        max = uploadStatus.totalCount
                        progress = uploadStatus.uploadedCount
                        setMessage("Progress: ${uploadStatus.uploadedCount * 100 / uploadStatus.totalCount}%")
                    }
                }

                UploadStatus.UPLOADED -> {
                    ALog.d(TAG, "Upload success, start upgrade...")
                }
            }
        }
    }

    override fun onError(code: Int, msg: String) {

    }


    companion object {
        private const val TAG = "AAS02Activity"
    }
}
