package com.dradano.wallpaperclub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;


import com.dradano.wallpaperclub.ExtraClass.ExtraClass;
import com.dradano.wallpaperclub.R;
import com.dradano.wallpaperclub.manager.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsAutoChangerActivityTest {

    private final PrefManager prf = new PrefManager(RuntimeEnvironment.getApplication());

    private SettingsAutoChangerActivity open() {
        return Robolectric.setupActivity(SettingsAutoChangerActivity.class);
    }

    @Test
    public void opensWithStoredValues() {
        prf.setBoolean(ExtraClass.prefAutoChangeRandom, true);
        prf.setInt(ExtraClass.prefAutoChangeFrequency, 4);
        prf.setBoolean(ExtraClass.prefAutoChangeGreyScale, true);
        prf.setBoolean(ExtraClass.prefAutoChangeWifiOnlyChange, true);
        prf.setInt(ExtraClass.prefDateColor, 0xFF2196F3);
        SettingsAutoChangerActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutFrequency).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayoutTimed).getVisibility());
        assertEquals(4, ((Spinner) activity.findViewById(R.id.spinner_frequency)).getSelectedItemPosition());
        assertTrue(((Switch) activity.findViewById(R.id.switch_auto_change_greyScale)).isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.switch_wifi_download)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.todayDate)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.double_tap)).isChecked());
        assertEquals(0xFF2196F3, ((CardView) activity.findViewById(R.id.selectedColorCard)).getCardBackgroundColor().getDefaultColor());
        assertEquals(activity.getString(R.string.change_wallpaper_automatically_title), activity.getSupportActionBar().getTitle());

        prf.setBoolean(ExtraClass.prefAutoChangeRandom, false);
        prf.setString(ExtraClass.prefAutoChangeHour, "7");
        prf.setString(ExtraClass.prefAutoChangeMinute, "30");
        activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayoutFrequency).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutTimed).getVisibility());
        assertEquals("currently set to change at 7:30", ((TextView) activity.findViewById(R.id.specificTimeText)).getText().toString());
    }
}
