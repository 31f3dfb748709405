package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.binding.ActivityPlusBinding;
import com.mingle.twine.utils.PlusFeaturesProvider;

/** What Plus offers, opened from upsells with the source that led here. */
public class PlusActivity extends TwineBaseActivity {
    private static final String EXTRA_SOURCE = "source";

    public static Intent createIntent(Context context, String source) {
        return new Intent(context, PlusActivity.class).putExtra(EXTRA_SOURCE, source);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        ActivityPlusBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_plus);
        binding.listFeatures.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                PlusFeaturesProvider.getPlusFeatures(this)));
        binding.btnClose.setOnClickListener(v -> finish());
    }
}
