/*
 * Checks how AAS01Activity handles rail reports of A/B points, without the Host harness. The test
 * builds the activity directly and feeds it Joint1Model reports, idling the main looper after each
 * so posted UI work runs. It then reads the A and B positions from the MainUIDataManager singleton
 * and the icon the A/B button was given.
 */
package com.telvobex.slide_rail.aas01;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import com.telvobex.blesliderail.aas01.device.Joint1Model;
import com.telvobex.slide_rail.R;
import com.telvobex.slide_rail.aas01.ui.CurrentDevice;
import com.telvobex.slide_rail.aas01.ui.MainUIDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A/B points reported by the rail reach the data manager (clamped to the rail) and the A/B
 * button's next step.
 */
@RunWith(RobolectricTestRunner.class)
public class AAS01ABBarTest {

    /**
     * Only the A/B flags and positions change from one report to the next; every other argument is
     * fixed.
     */
    private static Joint1Model report(boolean aSet, float a, boolean bSet, float b) {
        return new Joint1Model(100, 1, false, false, false, false, false, false, false,
                0.5f, a, b, 80, false, false, aSet, bSet, 0, 0, 0, 0, 0, false);
    }

    @Test
    public void stationsFromTheRailShowOnTheBarClampedToTheRail() {
        // The activity needs a device in its intent, so a remote device with a fixed address is
        // set on the CurrentDevice singleton and written into the intent.
        CurrentDevice.getInstance().setCurrentDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AAS01Activity.class);
        CurrentDevice.getInstance().putCurrentDeviceToIntent(intent);
        AAS01Activity activity = Robolectric.buildActivity(AAS01Activity.class, intent).setup().get();
        ImageButton ab = activity.findViewById(R.id.AB_point_btn);

        activity.onJoint1ModelRefreshed(report(true, 0.25f, true, 1.3f));
        // The report's UI changes are posted, so the main looper is idled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.25f, MainUIDataManager.getInstance().getPosition_A(), 0f);
        // B of 1.3 is clamped to 1, the end of the rail.
        assertEquals(1f, MainUIDataManager.getInstance().getPosition_B(), 0f);
        // With both points set, the button shows the delete icon, since its next step is to cancel
        // them.
        assertEquals(R.mipmap.delete_icon, shadowOf(ab.getDrawable()).getCreatedFromResId());

        activity.onJoint1ModelRefreshed(report(true, -0.2f, false, 0f));
        shadowOf(Looper.getMainLooper()).idle();
        // A of -0.2 is clamped to 0; with only A set, the button offers B next.
        assertEquals(0f, MainUIDataManager.getInstance().getPosition_A(), 0f);
        assertEquals(R.mipmap.b_icon, shadowOf(ab.getDrawable()).getCreatedFromResId());

        activity.onJoint1ModelRefreshed(report(false, 0f, false, 0f));
        shadowOf(Looper.getMainLooper()).idle();
        // With neither point set, the button offers A again.
        assertEquals(R.mipmap.a_icon, shadowOf(ab.getDrawable()).getCreatedFromResId());
    }
}
