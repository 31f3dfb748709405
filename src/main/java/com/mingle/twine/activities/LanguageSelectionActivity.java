/*
 * Pairs each language code from the app's resources with its display name by index and checks the
 * row of the language now in use. A tap stores the new code and restarts the app from its
 * launcher.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The language choice that the entry screen opens (extra started_from): the app's languages, each
 * under its own name. The choice is stored (LocaleUtils applies it to every screen) and the app
 * starts again from its launcher in that language.
 */
public class LanguageSelectionActivity extends TwineBaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_language_selection);
        // codes and names share indices, so a row's position picks its code directly.
        List<String> codes = Arrays.asList(getResources().getStringArray(R.array.tw_language_codes));
        List<String> names = new ArrayList<>();
        for (String code : codes) {
            names.add(LocaleUtils.getLanguageName(code));
        }
        ListView list = findViewById(R.id.lvLanguages);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setItemChecked(codes.indexOf(LocaleUtils.getLanguageCode(this)), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            AppPreferences.getInstance().setLanguageCode(this, codes.get(position));
            Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // NEW_TASK with CLEAR_TASK removes every existing screen, so each one is rebuilt in
            // the new language, not just this one.
            startActivity(launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });
    }
}
