/*
 * Lists the names of the current user's channel labels in a multiple-choice list and checks the
 * ones passed in as EXTRA_LABELS. On Done it returns the checked labels. Row positions match
 * indices in labels, which is how checks map back to Label objects.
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
import com.mingle.twine.models.Label;
import com.mingle.twine.models.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the profile's tags from the channel's labels; the chosen ones come back as
 * "EXTRA_LABELS" with RESULT_OK.
 */
public class AddTagActivity extends TwineBaseActivity {
    private static final String EXTRA_LABELS = "EXTRA_LABELS";

    private final List<Label> labels = new ArrayList<>();
    private ActivityItemsSelectionBinding binding;

    @Override
    @SuppressWarnings("unchecked")
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_items_selection);
        User user = UserSessionManager.getInstance().getUser();
        // A missing user, channel setting or label list leaves the list empty, and Done then
        // returns an empty list.
        if (user != null && user.getChannelSetting() != null && user.getChannelSetting().getLabels() != null) {
            labels.addAll(user.getChannelSetting().getLabels());
        }
        List<String> names = new ArrayList<>();
        for (Label label : labels) {
            names.add(label.getName());
        }
        ListView list = binding.listItems;
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Null when the caller passed nothing. Membership uses Label's equals, so passed-in labels
        // are checked only if they compare equal to the channel's labels.
        ArrayList<Label> current = (ArrayList<Label>) getIntent().getSerializableExtra(EXTRA_LABELS);
        for (int i = 0; i < labels.size(); i++) {
            list.setItemChecked(i, current != null && current.contains(labels.get(i)));
        }
        binding.btnDone.setOnClickListener(v -> {
            ArrayList<Label> chosen = new ArrayList<>();
            // Chosen labels keep channel order, not the order in which they were checked.
            for (int i = 0; i < labels.size(); i++) {
                if (list.isItemChecked(i)) {
                    chosen.add(labels.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_LABELS, chosen));
            finish();
        });
    }
}
