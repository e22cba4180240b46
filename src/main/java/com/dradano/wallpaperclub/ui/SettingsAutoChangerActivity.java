/*
 * Lets the user change the settings that drive automatic wallpaper changes, and writes each change
 * to PrefManager as soon as it happens. onCreate binds the main views, fills them from the stored
 * values, and only then attaches listeners. Each switch, the spinner, the time picker and both
 * dialogs then store their new value under an ExtraClass key right away, so the dialogs' save
 * buttons only close them. The category checkboxes exist only inside a dialog built on demand.
 * Spinner writes are gated by the userIsInteracting flag, which onUserInteraction sets.
 */
package com.dradano.wallpaperclub.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.thebluealliance.spectrum.SpectrumPalette;
import com.dradano.wallpaperclub.ExtraClass.ExtraClass;
import com.dradano.wallpaperclub.R;
import com.dradano.wallpaperclub.manager.PrefManager;
import com.dradano.wallpaperclub.services.LiveWallpaperService;
import com.dradano.wallpaperclub.ui.dialog.CustomDialog;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;

/**
 * Acts as the click listener for the timed row and as the shared checked-change listener for every
 * category checkbox; both are routed through the view that fired.
 */
public class SettingsAutoChangerActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Settings store read by every setup method and written by every handler; it is created in
     * onCreate before any view is bound, because initView already reads from it.
     */
    private PrefManager prf;

    Switch todayDateStatus, doubleTapToChange, switchWifi, greyScaleSwitch;
    /**
     * These fields stay null until the category dialog is first opened. Each time it opens they
     * are rebound to the new dialog's views, so they always refer to the most recently built
     * dialog.
     */
    CheckBox prefCategoryMostPopular, prefCategoryRandom, prefCategoryEditor, prefCategoryNature, prefCategoryLove,
            prefCategoryCity, prefCategoryAnimals, prefCategoryDark, prefCategoryTechnology, prefCategorySuperBike,
            prefCategorySuperCar, prefCategoryPeople, prefCategoryAbstract, prefCategoryMotivational, prefCategoryCartoon,
            prefCategoryGames, prefCategoryFlowers, prefCategoryMinimalist, prefCategorySports, prefCategoryOthers;

    SpectrumPalette spectrumPalette;
    CardView colorCardCircle;
    RelativeLayout wallpaperCategoriesRelativeLayout, chooseColorRelativeLayout, chooseLiveWallpaper, timedLayout, frequencyLayout;
    Spinner frequencySpinner;
    TextView specificTimeText, liveWallpaperTitle, liveWallpaperText;
    ImageView liveWallpaperStatus;

    /**
     * Hour (0–23) and minute that the time picker starts on, filled in onClick just before the
     * picker is built.
     */
    int mHour;
    int mMinute;

    // bool to avoid firing selection on app boot, we only want the user to be triggering selection
    boolean userIsInteracting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout before initView, which looks up views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_auto_wallpaper);

        // Uses the application context, so the store does not hold a reference to this activity.
        prf = new PrefManager(getApplicationContext());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        getSupportActionBar().setTitle(getResources().getString(R.string.change_wallpaper_automatically_title));
        // Order matters: setValues calls setChecked and setSelection while no listeners are
        // attached, so restoring the stored state does not write it back; initActionListener must
        // run last.
        initView();
        setValues();
        initActionListener();
    }


    /**
     * Builds a fresh category dialog on every open, binds its checkboxes, shows it, and then ticks
     * each box from the stored preferences. Because setIdForCategoryCheckbox has already attached
     * the listeners, any box whose state changes during this sync also calls onCheckedChanged,
     * which stores the value again through its index mapping.
     */
    private void startCategoryDialog() {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_wallpaper_categories);
        // A transparent window background lets the dialog layout's own shape show without the
        // default frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        setIdForCategoryCheckbox(alertDialog);
        alertDialog.show();
        // Width is set to full screen after show(), once the dialog's window is in use; height
        // still follows the content.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Saving only closes the dialog and plays the confirmation animation; every toggle has
        // already been stored by onCheckedChanged, so closing the dialog any other way keeps the
        // same choices.
        alertDialog.findViewById(R.id.buttonSaveCategories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                CustomDialog.lottieDialog(null, view, 1.0f, R.raw.checked_done);
            }
        });
        // Goes through the keys in ExtraClass.prefCategoryList and matches them by their string
        // value. A key with no case here is skipped, and key "prefCategoryEditorPick" drives the
        // prefCategoryEditor box.
        for (String ls : ExtraClass.prefCategoryList) {
            if (prf.getBoolean(ls)) {
                switch (ls) {
                    case "prefCategoryMostPopular":
                        prefCategoryMostPopular.setChecked(true);
                        break;
                    case "prefCategoryRandom":
                        prefCategoryRandom.setChecked(true);
                        break;
                    case "prefCategoryEditorPick":
                        prefCategoryEditor.setChecked(true);
                        break;
                    case "prefCategoryNature":
                        prefCategoryNature.setChecked(true);
                        break;
                    case "prefCategoryLove":
                        prefCategoryLove.setChecked(true);
                        break;
                    case "prefCategoryCity":
                        prefCategoryCity.setChecked(true);
                        break;
                    case "prefCategoryAnimals":
                        prefCategoryAnimals.setChecked(true);
                        break;
                    case "prefCategoryDark":
                        prefCategoryDark.setChecked(true);
                        break;
                    case "prefCategoryTechnology":
                        prefCategoryTechnology.setChecked(true);
                        break;
                    case "prefCategorySuperBike":
                        prefCategorySuperBike.setChecked(true);
                        break;
                    case "prefCategorySuperCar":
                        prefCategorySuperCar.setChecked(true);
                        break;
                    case "prefCategoryPeople":
                        prefCategoryPeople.setChecked(true);
                        break;
                    case "prefCategoryAbstract":
                        prefCategoryAbstract.setChecked(true);
                        break;
                    case "prefCategoryMotivational":
                        prefCategoryMotivational.setChecked(true);
                        break;
                    case "prefCategoryCartoon":
                        prefCategoryCartoon.setChecked(true);
                        break;
                    case "prefCategoryGames":
                        prefCategoryGames.setChecked(true);
                        break;
                    case "prefCategoryFlowers":
                        prefCategoryFlowers.setChecked(true);
                        break;
                    case "prefCategoryMinimalist":
                        prefCategoryMinimalist.setChecked(true);
                        break;
                    case "prefCategorySports":
                        prefCategorySports.setChecked(true);
                        break;
                    case "prefCategoryOthers":
                        prefCategoryOthers.setChecked(true);
                        break;
                }
            } else {
                // Unticks the box explicitly, so the dialog shows the stored false value whatever
                // state the layout gives the checkbox.
                switch (ls) {
                    case "prefCategoryMostPopular":
                        prefCategoryMostPopular.setChecked(false);
                        break;
                    case "prefCategoryRandom":
                        prefCategoryRandom.setChecked(false);
                        break;
                    case "prefCategoryEditorPick":
                        prefCategoryEditor.setChecked(false);
                        break;
                    case "prefCategoryNature":
                        prefCategoryNature.setChecked(false);
                        break;
                    case "prefCategoryLove":
                        prefCategoryLove.setChecked(false);
                        break;
                    case "prefCategoryCity":
                        prefCategoryCity.setChecked(false);
                        break;
                    case "prefCategoryAnimals":
                        prefCategoryAnimals.setChecked(false);
                        break;
                    case "prefCategoryDark":
                        prefCategoryDark.setChecked(false);
                        break;
                    case "prefCategoryTechnology":
                        prefCategoryTechnology.setChecked(false);
                        break;
                    case "prefCategorySuperBike":
                        prefCategorySuperBike.setChecked(false);
                        break;
                    case "prefCategorySuperCar":
                        prefCategorySuperCar.setChecked(false);
                        break;
                    case "prefCategoryPeople":
                        prefCategoryPeople.setChecked(false);
                        break;
                    case "prefCategoryAbstract":
                        prefCategoryAbstract.setChecked(false);
                        break;
                    case "prefCategoryMotivational":
                        prefCategoryMotivational.setChecked(false);
                        break;
                    case "prefCategoryCartoon":
                        prefCategoryCartoon.setChecked(false);
                        break;
                    case "prefCategoryGames":
                        prefCategoryGames.setChecked(false);
                        break;
                    case "prefCategoryFlowers":
                        prefCategoryFlowers.setChecked(false);
                        break;
                    case "prefCategoryMinimalist":
                        prefCategoryMinimalist.setChecked(false);
                        break;
                    case "prefCategorySports":
                        prefCategorySports.setChecked(false);
                        break;
                    case "prefCategoryOthers":
                        prefCategoryOthers.setChecked(false);
                        break;
                }

            }
        }
    }

    /**
     * Opens the date-colour palette dialog, preselects the stored colour, and stores each tap at
     * once.
     */
    private void startDialogColorChoose() {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_color_list);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);

        // The palette is looked up inside the dialog, so it must happen after setContentView on
        // that dialog.
        spectrumPalette = alertDialog.findViewById(R.id.colorPaletteDate);
        spectrumPalette.setSelectedColor(prf.getInt(ExtraClass.prefDateColor));

        // Each colour tap is stored and copied to the preview circle on the main screen at once,
        // so closing without pressing save still keeps the last colour tapped.
        spectrumPalette.setOnColorSelectedListener(new SpectrumPalette.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                prf.setInt(ExtraClass.prefDateColor, color);
                colorCardCircle.setCardBackgroundColor(color);
            }
        });

        alertDialog.show();
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Like the category dialog, saving only closes the dialog and plays the animation, because
        // the colour is already stored.
        alertDialog.findViewById(R.id.buttonSaveColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                CustomDialog.lottieDialog(null, view, 1.0f, R.raw.checked_done);
            }
        });
    }


    /**
     * Binds the twenty category checkboxes of the given dialog and sets this activity as the
     * listener of each. It must run before the sync loop in startCategoryDialog, which uses these
     * fields.
     */
    private void setIdForCategoryCheckbox(Dialog dialog) {
        prefCategoryMostPopular = dialog.findViewById(R.id.categoryMostPopular);
        prefCategoryRandom = dialog.findViewById(R.id.categoryRandom);
        prefCategoryEditor = dialog.findViewById(R.id.categoryEditorPick);
        prefCategoryNature = dialog.findViewById(R.id.categoryNature);
        prefCategoryLove = dialog.findViewById(R.id.categoryLove);
        prefCategoryCity = dialog.findViewById(R.id.categoryCity);
        prefCategoryAnimals = dialog.findViewById(R.id.categoryAnimals);
        prefCategoryDark = dialog.findViewById(R.id.categoryDark);
        prefCategoryTechnology = dialog.findViewById(R.id.categoryTechnology);
        prefCategorySuperBike = dialog.findViewById(R.id.categorySuperBike);
        prefCategorySuperCar = dialog.findViewById(R.id.categorySuperCar);
        prefCategoryPeople = dialog.findViewById(R.id.categoryPeople);
        prefCategoryAbstract = dialog.findViewById(R.id.categoryAbstract);
        prefCategoryMotivational = dialog.findViewById(R.id.categoryMotivational);
        prefCategoryCartoon = dialog.findViewById(R.id.categoryCartoon);
        prefCategoryGames = dialog.findViewById(R.id.categoryGames);
        prefCategoryFlowers = dialog.findViewById(R.id.categoryFlowers);
        prefCategoryMinimalist = dialog.findViewById(R.id.categoryMinimalist);
        prefCategorySports = dialog.findViewById(R.id.categorySports);
        prefCategoryOthers = dialog.findViewById(R.id.categoryOthers);

        // A single shared listener works because onCheckedChanged tells the boxes apart by view
        // id.
        prefCategoryOthers.setOnCheckedChangeListener(this);
        prefCategoryMostPopular.setOnCheckedChangeListener(this);
        prefCategoryRandom.setOnCheckedChangeListener(this);
        prefCategoryEditor.setOnCheckedChangeListener(this);
        prefCategoryNature.setOnCheckedChangeListener(this);
        prefCategoryLove.setOnCheckedChangeListener(this);
        prefCategoryCity.setOnCheckedChangeListener(this);
        prefCategoryAnimals.setOnCheckedChangeListener(this);
        prefCategoryDark.setOnCheckedChangeListener(this);
        prefCategoryTechnology.setOnCheckedChangeListener(this);
        prefCategorySuperBike.setOnCheckedChangeListener(this);
        prefCategorySuperCar.setOnCheckedChangeListener(this);
        prefCategoryPeople.setOnCheckedChangeListener(this);
        prefCategoryAbstract.setOnCheckedChangeListener(this);
        prefCategoryMotivational.setOnCheckedChangeListener(this);
        prefCategoryCartoon.setOnCheckedChangeListener(this);
        prefCategoryGames.setOnCheckedChangeListener(this);
        prefCategoryFlowers.setOnCheckedChangeListener(this);
        prefCategoryMinimalist.setOnCheckedChangeListener(this);
        prefCategorySports.setOnCheckedChangeListener(this);
    }

    /**
     * Binds the main screen views and fills in the colour preview, the live-wallpaper status row
     * and the timed-change text from the current state. It runs only from onCreate.
     */
    public void initView() {
        colorCardCircle = findViewById(R.id.selectedColorCard);
        // Keeps the low 24 bits and formats them as six hex digits. For example, a stored
        // 0x80FF0000 becomes "#FF0000", which parseColor returns fully opaque, so the alpha of the
        // stored colour is never shown here.
        String hexColor = String.format("#%06X", (0xFFFFFF & prf.getInt(ExtraClass.prefDateColor)));
        colorCardCircle.setCardBackgroundColor(Color.parseColor(hexColor));

        liveWallpaperText = findViewById(R.id.liveWallpaperText);
        liveWallpaperTitle = findViewById(R.id.liveWallpaperTitle);

        wallpaperCategoriesRelativeLayout = findViewById(R.id.wallpaperCategoriesRelativeLayout);
        chooseLiveWallpaper = findViewById(R.id.setLiveWallpaperLayout);
        chooseColorRelativeLayout = findViewById(R.id.colorRelativeLayout);
        specificTimeText = findViewById(R.id.specificTimeText);
        timedLayout = findViewById(R.id.relativeLayoutTimed);
        // Only this row uses the activity's own onClick; the other rows get their own listeners in
        // initActionListener.
        timedLayout.setOnClickListener(this);
        frequencyLayout = findViewById(R.id.relativeLayoutFrequency);

        switchWifi = findViewById(R.id.switch_wifi_download);
        greyScaleSwitch = findViewById(R.id.switch_auto_change_greyScale);
        doubleTapToChange = findViewById(R.id.double_tap);
        todayDateStatus = findViewById(R.id.todayDate);
        frequencySpinner = findViewById(R.id.spinner_frequency);




        /*
         * To check if live wallpaper is set
         */
        liveWallpaperStatus = findViewById(R.id.imageLiveWallpaperStatus);

        // WallpaperManager returns null wallpaper info when no live wallpaper is active. The
        // "already set" texts and icon are used only when the active live wallpaper comes from
        // this app's package; otherwise the layout's own texts stay. The check runs only while the
        // screen is being created.
        WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
        if (info != null && info.getPackageName().equals(getPackageName())) {
            liveWallpaperText.setText(getString(R.string.live_wallpaper_already_set_text));
            liveWallpaperTitle.setText(getString(R.string.live_wallpaper_already_set_title));
            liveWallpaperStatus.setImageResource(R.drawable.checked);
        }

        // Hour and minute are stored as strings, and an empty value in either one means no time
        // has been chosen. Stored values are shown unpadded, so 9:05 is shown from "9" and "5".
        if (prf.getString(ExtraClass.prefAutoChangeHour).isEmpty() || prf.getString(ExtraClass.prefAutoChangeMinute).isEmpty()) {
            specificTimeText.setText(R.string.choose_time);
        } else {
            specificTimeText.setText(getString(R.string.currently_set_to_change_at, prf.getString(ExtraClass.prefAutoChangeHour), prf.getString(ExtraClass.prefAutoChangeMinute)));
        }


    }

    /**
     * Attaches all the listeners on the main screen. It must run after initView, which assigns
     * every view used here, and after setValues, so that the restored values are not written back.
     */
    public void initActionListener() {
        wallpaperCategoriesRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCategoryDialog();
            }
        });


        chooseColorRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDialogColorChoose();
            }
        });

        chooseLiveWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the system live-wallpaper chooser to preview this app's
                // LiveWallpaperService directly, instead of showing the full list.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(getApplicationContext(), LiveWallpaperService.class)
                );
                startActivity(intent);
            }

        });

        // This switch and the three below it each store their new state under their own key as
        // soon as they are toggled.
        todayDateStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                prf.setBoolean(ExtraClass.prefTodayDateStatus, isChecked);
            }
        });

        doubleTapToChange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                prf.setBoolean(ExtraClass.prefDoubleTapChange, isChecked);

            }
        });

        greyScaleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                prf.setBoolean(ExtraClass.prefAutoChangeGreyScale, isChecked);
            }
        });


        switchWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                prf.setBoolean(ExtraClass.prefAutoChangeWifiOnlyChange, isChecked);

            }
        });

        // The spinner position is stored as the frequency value. Setting the selection in
        // setValues also calls this listener later, which is why the write is gated.
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // False until the first touch or key event reaches the activity, so the initial
                // selection made while the screen loads is ignored.
                if (userIsInteracting) {
                    // Positions 0–9 are stored unchanged; for example, choosing the fourth entry
                    // stores 3. Any other position stores nothing, but the toast below is still
                    // shown.
                    switch (position) {
                        case 0:
                            prf.setInt(ExtraClass.prefAutoChangeFrequency, 0);
                            break;
                        case 1:
                            prf.setInt(ExtraClass.prefAutoChangeFrequency, 1);
                            break;
                        case 2:
                            prf.setInt(ExtraClass.prefAutoChangeFrequency, 2);
                            break;
                        case 3:
                            prf.setInt(ExtraClass.prefAutoChangeFrequency, 3);
                            break;
                        case 4:
                            prf.setInt(ExtraClass.prefAutoChangeFrequency, 4);
                            break;
                        case 5:
                            prf.setInt(ExtraClass.prefAutoChangeFrequency, 5);
                            break;
                        case 6:
                            prf.setInt(ExtraClass.prefAutoChangeFrequency, 6);
                            break;
                        case 7:
                            prf.setInt(ExtraClass.prefAutoChangeFrequency, 7);
                            break;
                        case 8:
                            prf.setInt(ExtraClass.prefAutoChangeFrequency, 8);
                            break;
                        case 9:
                            prf.setInt(ExtraClass.prefAutoChangeFrequency, 9);
                            break;
                    }
                    // The toast appends the selected entry's label text to the message.
                    Toasty.info(SettingsAutoChangerActivity.this, getString(R.string.wallpaper_will_change_toast) + " " + frequencySpinner.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }


    /**
     * Handles only the timed row. It opens a time picker that starts at the stored time, or at the
     * current time if none is stored, and stores the chosen time.
     */
    @Override
    public void onClick(View v) {
        if (v == timedLayout) {

            // If either part is missing, both hour and minute come from the device clock, so a
            // half-stored time is never mixed with the current time.
            if (prf.getString(ExtraClass.prefAutoChangeHour).isEmpty() || prf.getString(ExtraClass.prefAutoChangeMinute).isEmpty()) {
                Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
            } else {
                // Both values are parsed as decimal ints; onTimeSet always writes them as plain
                // integer strings.
                mHour = Integer.parseInt(prf.getString(ExtraClass.prefAutoChangeHour));
                mMinute = Integer.parseInt(prf.getString(ExtraClass.prefAutoChangeMinute));
            }

            // The last argument asks for a 12-hour display, but hourOfDay still arrives in the
            // 0–23 range and is stored that way; for example, 9 PM is stored as "21".
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                    // Stored without zero padding: 9:05 becomes "9" and "5", and the toast below
                    // reads "9:5".
                    prf.setString(ExtraClass.prefAutoChangeHour, "" + hourOfDay);
                    prf.setString(ExtraClass.prefAutoChangeMinute, "" + minute);
                    CustomDialog.lottieDialog(null, timePicker, 1.0f, R.raw.checked_done);
                    specificTimeText.setText(getString(R.string.currently_set_to_change_at, "" + hourOfDay, "" + minute));
                    Toasty.info(SettingsAutoChangerActivity.this, getString(R.string.wallpaper_will_be_changed) + " " + hourOfDay + ":" + minute, Toast.LENGTH_SHORT).show();
                }
            }, mHour, mMinute, false);
            timePickerDialog.show();
        }
    }

    /**
     * Plays the slide transition as the activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    /**
     * The action bar's up arrow closes the screen with the same transition as the back key. Any
     * other item is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Moves the stored values into the main controls. It is called before initActionListener, so
     * none of these changes triggers a write.
     */
    private void setValues() {
        todayDateStatus.setChecked(prf.getBoolean(ExtraClass.prefTodayDateStatus));
        doubleTapToChange.setChecked(prf.getBoolean(ExtraClass.prefDoubleTapChange));
        greyScaleSwitch.setChecked(prf.getBoolean(ExtraClass.prefAutoChangeGreyScale));
        // The stored random flag decides which scheduling row is shown: the frequency row when it
        // is true, the fixed-time row when it is false. Nothing on this screen changes that flag.
        if (prf.getBoolean(ExtraClass.prefAutoChangeRandom)) {
            frequencyLayout.setVisibility(View.VISIBLE);
            timedLayout.setVisibility(View.GONE);
        } else {
            frequencyLayout.setVisibility(View.GONE);
            timedLayout.setVisibility(View.VISIBLE);
        }
        if (prf.getBoolean(ExtraClass.prefAutoChangeWifiOnlyChange)) {
            switchWifi.setChecked(true);
        } else {
            switchWifi.setChecked(false);
        }
        // A stored frequency of 0–9 selects the spinner entry at that position; for example, 3
        // selects the fourth entry. Any other value leaves the spinner on its default entry.
        switch (prf.getInt(ExtraClass.prefAutoChangeFrequency)) {
            case 0:
                frequencySpinner.setSelection(0);
                break;
            case 1:
                frequencySpinner.setSelection(1);
                break;
            case 2:
                frequencySpinner.setSelection(2);
                break;
            case 3:
                frequencySpinner.setSelection(3);
                break;
            case 4:
                frequencySpinner.setSelection(4);
                break;
            case 5:
                frequencySpinner.setSelection(5);
                break;
            case 6:
                frequencySpinner.setSelection(6);
                break;
            case 7:
                frequencySpinner.setSelection(7);
                break;
            case 8:
                frequencySpinner.setSelection(8);
                break;
            case 9:
                frequencySpinner.setSelection(9);
                break;
        }
    }

    /**
     * The system calls this before each touch or key event reaches the activity. The flag is never
     * reset, so after the first interaction every later spinner selection is stored.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    /**
     * Only the superclass runs here; the live-wallpaper status and the other views are not
     * refreshed when the screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();



    }

    /**
     * Shared handler for all category checkboxes. Each view id is mapped to a fixed position in
     * ExtraClass.prefCategoryList; for example, categoryDark maps to index 18. startCategoryDialog
     * instead finds keys by their string value, so these positions must point to the same keys for
     * a stored choice to show up again. Reordering that list needs matching changes here.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // An id not listed here, such as any view other than a category checkbox, stores nothing.
        switch (compoundButton.getId()) {
            case R.id.categoryAbstract:
                prf.setBoolean(ExtraClass.prefCategoryList.get(3), isChecked);
                break;
            case R.id.categoryAnimals:
                prf.setBoolean(ExtraClass.prefCategoryList.get(4), isChecked);
                break;
            case R.id.categoryCartoon:
                prf.setBoolean(ExtraClass.prefCategoryList.get(14), isChecked);
                break;
            case R.id.categoryCity:
                prf.setBoolean(ExtraClass.prefCategoryList.get(12), isChecked);
                break;
            case R.id.categoryDark:
                prf.setBoolean(ExtraClass.prefCategoryList.get(18), isChecked);
                break;
            case R.id.categoryEditorPick:
                prf.setBoolean(ExtraClass.prefCategoryList.get(9), isChecked);
                break;
            case R.id.categoryFlowers:
                prf.setBoolean(ExtraClass.prefCategoryList.get(19), isChecked);
                break;
            case R.id.categoryGames:
                prf.setBoolean(ExtraClass.prefCategoryList.get(15), isChecked);
                break;
            case R.id.categoryLove:
                prf.setBoolean(ExtraClass.prefCategoryList.get(17), isChecked);
                break;
            case R.id.categoryMinimalist:
                prf.setBoolean(ExtraClass.prefCategoryList.get(16), isChecked);
                break;
            case R.id.categoryMostPopular:
                prf.setBoolean(ExtraClass.prefCategoryList.get(0), isChecked);
                break;
            case R.id.categoryMotivational:
                prf.setBoolean(ExtraClass.prefCategoryList.get(11), isChecked);
                break;
            case R.id.categoryNature:
                prf.setBoolean(ExtraClass.prefCategoryList.get(2), isChecked);
                break;
            case R.id.categoryOthers:
                prf.setBoolean(ExtraClass.prefCategoryList.get(13), isChecked);
                break;
            case R.id.categoryPeople:
                prf.setBoolean(ExtraClass.prefCategoryList.get(10), isChecked);
                break;
            case R.id.categoryRandom:
                prf.setBoolean(ExtraClass.prefCategoryList.get(1), isChecked);
                break;
            case R.id.categorySports:
                prf.setBoolean(ExtraClass.prefCategoryList.get(5), isChecked);
                break;
            case R.id.categorySuperBike:
                prf.setBoolean(ExtraClass.prefCategoryList.get(7), isChecked);
                break;
            case R.id.categorySuperCar:
                prf.setBoolean(ExtraClass.prefCategoryList.get(8), isChecked);
                break;
            case R.id.categoryTechnology:
                prf.setBoolean(ExtraClass.prefCategoryList.get(6), isChecked);
                break;
        }
    }
}
