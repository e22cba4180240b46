/*
 * Drives SettingsAutoChangerActivity under Robolectric and checks each control against the
 * "wallpaperclub" preferences. It covers values shown on open, the key each switch writes,
 * frequency, the time picker, the category and colour dialogs, the live wallpaper row and the
 * closing transition. The open helper idles the main looper after setup so that posted work has
 * run before any view is checked. The key counts assume each test starts with empty preferences.
 */
package com.dradano.wallpaperclub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;


import com.airbnb.lottie.LottieAnimationView;
import com.dradano.wallpaperclub.ExtraClass.ExtraClass;
import com.dradano.wallpaperclub.R;
import com.dradano.wallpaperclub.manager.PrefManager;
import com.dradano.wallpaperclub.services.LiveWallpaperService;
import com.thebluealliance.spectrum.internal.ColorItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsAutoChangerActivityTest {

    /**
     * Uses the application context, so it reads and writes the same file the activity uses.
     */
    private final PrefManager prf = new PrefManager(RuntimeEnvironment.getApplication());

    private SettingsAutoChangerActivity open() {
        SettingsAutoChangerActivity activity = Robolectric.setupActivity(SettingsAutoChangerActivity.class);
        // Runs main-thread work posted during setup before the test inspects any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void touch(SettingsAutoChangerActivity activity) {
        // Stands for a real user touch. frequencyIsStoredOnlyOnTheUsersChoice shows that a spinner
        // change is stored only after one.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** The "checked" animation dialog is showing, then closes itself at the end of its animation. */
    private static void assertAnimationPlaysAndCloses() {
        // Expects CustomDialog's layout, a LottieAnimationView as the content's first child, and
        // an animation that ends within two seconds of looper time.
        Dialog animation = ShadowDialog.getLatestDialog();
        assertTrue(animation.isShowing());
        assertTrue(((ViewGroup) animation.findViewById(android.R.id.content)).getChildAt(0) instanceof LottieAnimationView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(animation.isShowing());
    }

    @Test
    public void opensWithStoredValues() {
        prf.setBoolean(ExtraClass.prefAutoChangeRandom, true);
        // The stored index 4 must come back as the spinner's selected position.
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
        // Keys never written must read false through PrefManager's default.
        assertFalse(((Switch) activity.findViewById(R.id.todayDate)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.double_tap)).isChecked());
        assertEquals(0xFF2196F3, ((CardView) activity.findViewById(R.id.selectedColorCard)).getCardBackgroundColor().getDefaultColor());
        assertEquals(activity.getString(R.string.change_wallpaper_automatically_title), activity.getSupportActionBar().getTitle());

        // With random mode off, the timed row replaces the frequency row, and the hour and minute
        // strings are joined as stored, so "7" and "30" give "7:30".
        prf.setBoolean(ExtraClass.prefAutoChangeRandom, false);
        prf.setString(ExtraClass.prefAutoChangeHour, "7");
        prf.setString(ExtraClass.prefAutoChangeMinute, "30");
        activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayoutFrequency).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutTimed).getVisibility());
        assertEquals("currently set to change at 7:30", ((TextView) activity.findViewById(R.id.specificTimeText)).getText().toString());
    }

    @Test
    public void switchesWriteTheirOwnKeysAndOpeningWritesNothing() {
        prf.setBoolean(ExtraClass.prefAutoChangeGreyScale, true);
        SettingsAutoChangerActivity activity = open();
        // Only the greyscale key written above may exist, which shows that opening stores no
        // defaults.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("wallpaperclub", 0).getAll().size());
        int[] ids = {R.id.todayDate, R.id.double_tap, R.id.switch_auto_change_greyScale, R.id.switch_wifi_download};
        String[] keys = {ExtraClass.prefTodayDateStatus, ExtraClass.prefDoubleTapChange, ExtraClass.prefAutoChangeGreyScale, ExtraClass.prefAutoChangeWifiOnlyChange};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            for (int j = 0; j < keys.length; j++) {
                // Expects switch i and every earlier switch to be on, except greyscale (j == 2),
                // which started true and flips to false once clicked. After i=1 the values are
                // true, true, true, false; after i=2 they are true, true, false, false.
                assertEquals(keys[j], j <= i ^ j == 2, prf.getBoolean(keys[j]));
            }
        }
    }

    @Test
    public void frequencyIsStoredOnlyOnTheUsersChoice() {
        prf.setBoolean(ExtraClass.prefAutoChangeRandom, true);
        prf.setInt(ExtraClass.prefAutoChangeFrequency, 2);
        SettingsAutoChangerActivity activity = open();
        Spinner spinner = activity.findViewById(R.id.spinner_frequency);
        // A selection made in code with no preceding touch must neither be stored nor shown as a
        // toast.
        spinner.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prf.getInt(ExtraClass.prefAutoChangeFrequency));
        assertNull(ShadowToast.getLatestToast());

        // After a touch, the next selection is stored as its index and a toast names the interval.
        touch(activity);
        spinner.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, prf.getInt(ExtraClass.prefAutoChangeFrequency));
        assertEquals("Wallpaper will change every day", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specificTimeOpensAtStoredTimeOrNowAndStoresThePick() {
        SettingsAutoChangerActivity activity = open();
        // With no stored time, the picker opens at the current time. Reading the clock before and
        // after the click lets the check pass even when a minute boundary falls in between.
        Calendar before = Calendar.getInstance();
        activity.findViewById(R.id.relativeLayoutTimed).performClick();
        ShadowTimePickerDialog picker = shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog());
        Calendar after = Calendar.getInstance();
        int picked = picker.getHourOfDay() * 60 + picker.getMinute();
        assertTrue(picked == before.get(Calendar.HOUR_OF_DAY) * 60 + before.get(Calendar.MINUTE)
                || picked == after.get(Calendar.HOUR_OF_DAY) * 60 + after.get(Calendar.MINUTE));

        prf.setString(ExtraClass.prefAutoChangeHour, "21");
        prf.setString(ExtraClass.prefAutoChangeMinute, "45");
        activity.findViewById(R.id.relativeLayoutTimed).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(21, shadowOf(dialog).getHourOfDay());
        assertEquals(45, shadowOf(dialog).getMinute());
        // Hour and minute are stored without zero padding, so 9 and 5 become "9" and "5" and the
        // text reads "9:5".
        dialog.updateTime(9, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("9", prf.getString(ExtraClass.prefAutoChangeHour));
        assertEquals("5", prf.getString(ExtraClass.prefAutoChangeMinute));
        assertEquals("currently set to change at 9:5", ((TextView) activity.findViewById(R.id.specificTimeText)).getText().toString());
        assertEquals("Wallpaper will be changed at 9:5", ShadowToast.getTextOfLatestToast());
        assertAnimationPlaysAndCloses();
    }

    @Test
    public void categoriesDialogShowsAndWritesEachBoxOwnKey() {
        prf.setBoolean("prefCategoryEditorPick", true);
        prf.setBoolean("prefCategoryDark", true);
        SettingsAutoChangerActivity activity = open();
        activity.findViewById(R.id.wallpaperCategoriesRelativeLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each key maps to the checkbox id "category" plus the key without its prefix, for example
        // prefCategorySuperCar to categorySuperCar. Each click writes the flipped value at once,
        // before Save is pressed.
        for (String key : ExtraClass.prefCategoryList) {
            CheckBox box = dialog.findViewById(activity.getResources().getIdentifier(
                    "category" + key.substring("prefCategory".length()), "id", activity.getPackageName()));
            boolean ticked = key.equals("prefCategoryEditorPick") || key.equals("prefCategoryDark");
            assertEquals(key, ticked, box.isChecked());
            box.performClick();
            assertEquals(key, !ticked, prf.getBoolean(key));
        }
        ((CheckBox) dialog.findViewById(R.id.categoryCity)).performClick();
        dialog.findViewById(R.id.buttonSaveCategories).performClick();
        // Save must close the dialog and then show the self-closing checked animation.
        assertFalse(dialog.isShowing());
        assertAnimationPlaysAndCloses();

        activity.findViewById(R.id.wallpaperCategoriesRelativeLayout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertFalse(((CheckBox) dialog.findViewById(R.id.categoryCity)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.categoryDark)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.categoryFlowers)).isChecked());
    }

    @Test
    public void dateColourPaletteOpensAtStoredColourAndStoresThePick() {
        prf.setInt(ExtraClass.prefDateColor, 0xFFF44336);
        SettingsAutoChangerActivity activity = open();
        activity.findViewById(R.id.colorRelativeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the palette's items by reflection. Exactly one item, the one holding the stored
        // colour, may be marked selected.
        List<ColorItem> items = ReflectionHelpers.getField(dialog.findViewById(R.id.colorPaletteDate), "mItems");
        assertEquals(8, items.size());
        for (ColorItem item : items) {
            int color = ReflectionHelpers.getField(item, "mColor");
            assertEquals(color == 0xFFF44336, (boolean) ReflectionHelpers.getField(item, "mIsSelected"));
        }
        // The sixth item is expected to hold 0xFF2196F3. Picking it stores the colour and updates
        // the preview card before Save is pressed.
        items.get(5).performClick();
        assertEquals(0xFF2196F3, prf.getInt(ExtraClass.prefDateColor));
        assertEquals(0xFF2196F3, ((CardView) activity.findViewById(R.id.selectedColorCard)).getCardBackgroundColor().getDefaultColor());
        dialog.findViewById(R.id.buttonSaveColor).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void liveWallpaperRowOpensTheChooserForThisAppsService() {
        SettingsAutoChangerActivity activity = open();
        activity.findViewById(R.id.setLiveWallpaperLayout).performClick();
        // The row must open the system live wallpaper chooser with this app's service preselected
        // as the component.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void backAndUpCloseWithTheSlideTransition() {
        SettingsAutoChangerActivity back = open();
        // Back and the home button (checked next) must both finish with slide_enter and slide_exit
        // as the pending transition.
        back.onBackPressed();
        SettingsAutoChangerActivity up = open();
        assertTrue(up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        for (SettingsAutoChangerActivity activity : new SettingsAutoChangerActivity[] {back, up}) {
            assertTrue(activity.isFinishing());
            assertEquals(R.anim.slide_enter, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.slide_exit, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        }
    }

    @Test
    public void showsWhenThisAppsLiveWallpaperIsActive() {
        SettingsAutoChangerActivity activity = open();
        assertEquals(activity.getString(R.string.live_wallpaper_title), ((TextView) activity.findViewById(R.id.liveWallpaperTitle)).getText().toString());
        // While another live wallpaper or none is active, the status image stays empty.
        assertNull(((ImageView) activity.findViewById(R.id.imageLiveWallpaperStatus)).getDrawable());

        // Setting the wallpaper component needs SET_WALLPAPER_COMPONENT, so it is granted first to
        // make this service the active one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(activity).setWallpaperComponent(new ComponentName(activity, LiveWallpaperService.class));
        // Reopened, the activity must see its own service as active and switch its title, text and
        // icon.
        activity = open();
        assertEquals(activity.getString(R.string.live_wallpaper_already_set_title), ((TextView) activity.findViewById(R.id.liveWallpaperTitle)).getText().toString());
        assertEquals(activity.getString(R.string.live_wallpaper_already_set_text), ((TextView) activity.findViewById(R.id.liveWallpaperText)).getText().toString());
        assertEquals(R.drawable.checked, shadowOf(((ImageView) activity.findViewById(R.id.imageLiveWallpaperStatus)).getDrawable()).getCreatedFromResId());
    }
}
