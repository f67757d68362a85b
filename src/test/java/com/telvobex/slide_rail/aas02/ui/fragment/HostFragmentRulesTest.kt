/*
 * Puts HostFragment into a bare AppCompatActivity whose view model was set up beforehand, then
 * reads the start button and the manual controls through their view states. A selected start
 * button is the unavailable state, as the first test's name and asserts show. The first test
 * changes the view model after the view exists and reads the button after each change. The second
 * sets a running mode first and only then builds the view, so the locked controls must come from
 * the state found at creation.
 */
package com.telvobex.slide_rail.aas02.ui.fragment

import androidx.appcompat.app.AppCompatActivity
import com.telvobex.slide_rail.R
import com.telvobex.slide_rail.aas02.BaseViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Host tab's start button and manual controls, without a rail. */
@RunWith(RobolectricTestRunner::class)
class HostFragmentRulesTest {

    private fun hostTab(vm: BaseViewModel): HostFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app's theme is set before the fragment is added, so the fragment's views inflate
        // with it.
        activity.setTheme(R.style.Theme_SlideRail)
        val f = HostFragment(vm)
        // commitNow makes the fragment's view exist when this returns, so requireView works at
        // once.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        return f
    }

    @Test
    fun startStaysUnavailableUntilBIsSet() {
        // The tab opened after the sync: step motor on, no A/B yet.
        val vm = BaseViewModel()
        vm.setStepMotor(true)
        val start = hostTab(vm).requireView().findViewById<android.view.View>(R.id.startOpBtn)
        // Selected means unavailable here: the step motor is on, but neither point is set.
        assertTrue(start.isSelected)
        vm.setAFlag(true)
        vm.setBFlag(true)
        assertFalse(start.isSelected)
        // A run that ends leaves start available while B is set and the step motor on.
        vm.updateCurrentOperatingMode(true, false, false)
        vm.updateCurrentOperatingMode(false, false, false)
        assertFalse(start.isSelected)
        vm.setStepMotor(false)
        vm.updateCurrentOperatingMode(true, false, false)
        vm.updateCurrentOperatingMode(false, false, false)
        // With the step motor off, the same run end leaves start unavailable again.
        assertTrue(start.isSelected)
    }

    @Test
    fun controlsStayLockedWhenTheTabOpensDuringARun() {
        // The host run is under way, the other two modes idle, when the tab's view is made.
        val vm = BaseViewModel()
        vm.setStepMotor(true)
        vm.setFocusEnable(true)
        vm.setPitchEnable(true)
        vm.updateCurrentOperatingMode(true, false, false)
        // The run began before this view was made, so the view never saw a mode change, only the
        // state at creation.
        val root = hostTab(vm).requireView()
        val ids = listOf(R.id.motorOpBtn, R.id.trackForwardBtn, R.id.trackBackBtn, R.id.centerDpad, R.id.leftTopBtn, R.id.rightTopBtn)
        assertTrue(ids.none { root.findViewById<android.view.View>(it).isEnabled })
    }
}
