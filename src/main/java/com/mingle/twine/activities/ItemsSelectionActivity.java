/*
 * Fills two parallel lists, stored values and shown labels, from the channel settings or the
 * device's language codes, according to the type extra. The labels appear in a single- or
 * multiple-choice list with the current choice checked. Done reads the checked rows back by index
 * into values and returns them under the result key for that type, together with the type itself.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.binding.ActivityItemsSelectionBinding;
import com.mingle.twine.models.ChannelSettings;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.LocaleUtils;
import com.mingle.twine.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Picks one profile attribute from the channel's options: gender (type 0), religion (1),
 * ethnicity (6), or several spoken languages (7). Done returns the choice with RESULT_OK.
 */
public class ItemsSelectionActivity extends TwineBaseActivity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CURRENT_GENDER = "current_gender";
    public static final String EXTRA_CURRENT_RELIGION = "current_religion";
    public static final String EXTRA_CURRENT_RELIGION_SERIOUSNESS = "current_religion_seriousness";
    public static final String EXTRA_CURRENT_ETHNICITY = "current_ethnicity";
    public static final String EXTRA_CURRENT_USER_SPEAK_LANGUAGES = "current_user_speak_languages";
    public static final String EXTRA_NEW_GENDER = "new_gender";
    public static final String EXTRA_NEW_RELIGION = "new_religion";
    public static final String EXTRA_NEW_RELIGION_SERIOUSNESS = "new_religion_seriousness";
    public static final String EXTRA_NEW_ETHNICITY = "new_ethnicity";
    public static final String EXTRA_NEW_USER_SPEAK_LANGUAGES = "new_user_speak_languages";

    /**
     * values and labels are always filled together by add, so index i in either list is row i of
     * the ListView.
     */
    private final List<String> values = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private ActivityItemsSelectionBinding binding;
    private int type;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_items_selection);
        // An unknown or missing type, -1 by default, matches no branch and leaves the list empty;
        // done then returns only the type.
        type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        User user = UserSessionManager.getInstance().getUser();
        ChannelSettings settings = user == null ? null : user.getChannelSetting();
        List<String> current = new ArrayList<>();
        // Type 0 needs channel settings with genders; otherwise the list stays empty.
        if (type == 0 && settings != null && settings.getAvailableGenders() != null) {
            for (String gender : settings.getAvailableGenders()) {
                add(gender, ViewUtils.formatGender(gender));
            }
            // Only one current value applies here, and a null extra matches nothing.
            current.add(getIntent().getStringExtra(EXTRA_CURRENT_GENDER));
        } else if ((type == 1 || type == 6) && settings != null) {
            // Religions and ethnicities share one path; a null option list gives an empty list,
            // but the current value is still recorded.
            List<ChannelSettings.Option> options = type == 1 ? settings.getReligions() : settings.getEthnicities();
            if (options != null) {
                for (ChannelSettings.Option option : options) {
                    add(option.getValue(), option.getDisplayValue());
                }
            }
            current.add(getIntent().getStringExtra(type == 1 ? EXTRA_CURRENT_RELIGION : EXTRA_CURRENT_ETHNICITY));
        } else if (type == 7) {
            // Every language code that Locale reports becomes a row, named by LocaleUtils.
            for (String code : Locale.getISOLanguages()) {
                add(code, LocaleUtils.getLanguageName(code));
            }
            List<String> spoken = getIntent().getStringArrayListExtra(EXTRA_CURRENT_USER_SPEAK_LANGUAGES);
            // A missing extra means no languages are spoken yet, so no row is checked.
            current.addAll(spoken == null ? Arrays.asList() : spoken);
        }
        ListView list = binding.listItems;
        list.setChoiceMode(type == 7 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, type == 7 ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, labels));
        // Matching ignores case, so a current value "Male" checks the row for "male".
        for (int i = 0; i < values.size(); i++) {
            list.setItemChecked(i, containsIgnoreCase(current, values.get(i)));
        }
        binding.btnDone.setOnClickListener(v -> done());
    }

    private void add(String value, String label) {
        values.add(value);
        labels.add(label);
    }

    /**
     * Null items in the list are skipped, and a null value matches nothing, since
     * equalsIgnoreCase(null) is false.
     */
    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String item : list) {
            if (item != null && item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rows are read in list order, so for type 7 the returned languages follow the list, not the
     * order in which they were ticked.
     */
    private void done() {
        ArrayList<String> chosen = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            if (binding.listItems.isItemChecked(i)) {
                chosen.add(values.get(i));
            }
        }
        Intent data = new Intent().putExtra(EXTRA_TYPE, type);
        // Type 7 always returns a list, which is empty when every language is unticked.
        if (type == 7) {
            data.putStringArrayListExtra(EXTRA_NEW_USER_SPEAK_LANGUAGES, chosen);
        } else if (!chosen.isEmpty()) {
            String value = chosen.get(0);
            if (type == 0) {
                data.putExtra(EXTRA_NEW_GENDER, value);
            } else if (type == 1) {
                data.putExtra(EXTRA_NEW_RELIGION, value);
                // The seriousness is not chosen on this screen; the caller's value is handed back
                // unchanged.
                data.putExtra(EXTRA_NEW_RELIGION_SERIOUSNESS, getIntent().getStringExtra(EXTRA_CURRENT_RELIGION_SERIOUSNESS));
            } else {
                // Type 6 is the only other type that can fill the list, so only ethnicity arrives
                // here.
                data.putExtra(EXTRA_NEW_ETHNICITY, value);
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
