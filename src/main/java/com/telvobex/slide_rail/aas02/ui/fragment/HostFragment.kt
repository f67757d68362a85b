/*
 * Runs the AAS02 A-B position screen. Taps on the A and B spots and the delete, camera and start
 * buttons send commands to the SlideRailManager singleton. Observers on the shared BaseViewModel's
 * flagA, flagB, isStepMotor and hostModeRunningFlag redraw the spots and the start button. The
 * binding is created in onCreateView and must exist before onViewCreated wires the listeners and
 * observers. The click handlers never redraw the spots themselves; that happens only in the
 * observers.
 */
package com.telvobex.slide_rail.aas02.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.telvobex.alog.ALog
import com.telvobex.blesliderail.SlideRailManager
import com.telvobex.slide_rail.R
import com.telvobex.slide_rail.aas02.BaseViewModel
import com.telvobex.slide_rail.aas02.SnackBarUtil
import com.telvobex.slide_rail.databinding.FragmentHostNewBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

// Re-created by the system without its view model, it takes its activity's.
class HostFragment(viewModel: BaseViewModel? = null) : BaseFragment() {
    /**
     * Lazy, so requireActivity runs only on first use, after the fragment is attached; a call
     * before attachment would throw.
     */
    private val viewModel: BaseViewModel by lazy { viewModel ?: ViewModelProvider(requireActivity())[BaseViewModel::class.java] }
    private lateinit var mBinding: FragmentHostNewBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mBinding = FragmentHostNewBinding.inflate(layoutInflater)
        handleCommonClickEvent(mBinding.root,viewModel)
        // Starts selected; the observers then clear it only when flagB and isStepMotor are both
        // true.
        mBinding.startOpBtn.isSelected = true
        return mBinding.root
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = mBinding

        binding.aView.setOnClickListener {
            // A spot that is already selected sends no command when tapped again.
            if (!binding.aView.isSelected) {
                SlideRailManager.getInstance().setAPosition_AAS02()
            }
        }
        binding.bView.setOnClickListener {
            if (!binding.bView.isSelected) {
                SlideRailManager.getInstance().setBPosition_AAS02()
            }
        }

        binding.deleteSpotBtn.setOnClickListener { SlideRailManager.getInstance().cancelABPosition_AAS02() }

        binding.cameraBtn.setOnClickListener {
            SlideRailManager.getInstance().photoTake_AAS02(true)
        }

        binding.startOpBtn.setOnClickListener {
            // Only an explicit false stops here, so a null isStepMotor, flagA or flagB lets the
            // tap through.
            if (viewModel.isStepMotor.value == false) return@setOnClickListener
            if (viewModel.flagA.value == false || viewModel.flagB.value == false) {
                SnackBarUtil.show(binding.root, R.string.必须设置ab两点才能运行)
                return@setOnClickListener
            }
            // While the mode runs, the same button pauses it instead of starting it.
            if (viewModel.hostModeRunningFlag.value == true) {
                SlideRailManager.getInstance().pauseABPositionMode_AAS02()
                viewModel.dialogUtils?.showWaitingDialog(
                    requireActivity(),getString(R.string.暂停中)
                )
                // The dialog closes after a fixed 1000 ms whatever the rail replies. The returned
                // Disposable is not kept, which is why CheckResult is suppressed.
                AndroidSchedulers.mainThread()
                    .scheduleDirect({
                        viewModel.dialogUtils?.dismissWaitingDialog()
                    }, 1000, TimeUnit.MILLISECONDS)
                return@setOnClickListener
            }
            SlideRailManager.getInstance().startABPositionMode_AAS02()
        }


        // For example, flagA true locks A and lets B be set, while false makes A settable and
        // hides B.
        viewModel.flagA.observe(viewLifecycleOwner) {
            if (it) {
                switchSpotViewStatus(binding.aView, SPOTVIEW_STATUS_UNCLICKABLE)
                switchSpotViewStatus(binding.bView, SPOTVIEW_STATUS_CLICKABLE)
            } else {
                switchSpotViewStatus(binding.aView, SPOTVIEW_STATUS_CLICKABLE)
                switchSpotViewStatus(binding.bView, SPOTVIEW_STATUS_INVISIBLE)
            }
        }

        viewModel.flagB.observe(viewLifecycleOwner) {
            ALog.d(TAG ,"onViewCreated flagB: $it")

            // flagB true sets both spots to UNCLICKABLE, overriding whatever the flagA observer set.
            if (it) {
                switchSpotViewStatus(binding.aView, SPOTVIEW_STATUS_UNCLICKABLE)
                switchSpotViewStatus(binding.bView, SPOTVIEW_STATUS_UNCLICKABLE)
            }
            // For example, flagB true with isStepMotor true gives false; flagB true with
            // isStepMotor false or null gives true.
            if (it && viewModel.isStepMotor.value == true) {
                binding.startOpBtn.isSelected = false
            } else {
                binding.startOpBtn.isSelected = true
            }
        }

        viewModel.isStepMotor.observe(viewLifecycleOwner) {
            if (it) {
                // This applies the same rule as the flagB observer, so the result does not depend
                // on which value changes last.
                binding.startOpBtn.isSelected = viewModel.flagB.value != true
            } else {
                binding.startOpBtn.isSelected = true
            }
        }

        viewModel.hostModeRunningFlag.observe(viewLifecycleOwner){
            // The !! throws if a null value is ever posted.
            binding.startOpBtn.switchState(it!!)
            binding.startOpBtn.isSelected = !(viewModel.flagB.value == true && viewModel.isStepMotor.value == true)
            // While running, the spots and delete are disabled, so the A-B points cannot change
            // mid-run.
            binding.deleteSpotBtn.isEnabled = !it
            binding.aView.isEnabled = !it
            binding.bView.isEnabled = !it
        }
    }
}
