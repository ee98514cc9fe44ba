package com.Sellerex.WallpaperParallaxNgodingInc.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;

/**
 * Settings of the parallax wallpaper. Its one switch says whether the image moves with the
 * home-screen scroll; LiveWallpaperService reads it from the same preferences.
 */
public class SettingActivity extends AppCompatActivity {

    public static final String PREFS = "parallax_settings";
    public static final String KEY_SCROLL = "scroll";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // On until the user turns it off.
        SwitchCompat scrollSwitch = findViewById(R.id.switchScroll);
        scrollSwitch.setChecked(getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY_SCROLL, true));
        scrollSwitch.setOnCheckedChangeListener((button, checked) ->
                getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_SCROLL, checked).apply());
    }
}
