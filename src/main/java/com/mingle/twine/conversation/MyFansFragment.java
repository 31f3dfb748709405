package com.mingle.twine.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.ui.BaseFragment;

/**
 * The main screen's My Fans tab, laid out as the fans screen. Its list (ui/layout/MyFansLayout) is
 * not in the build yet, so a refresh has nothing to reload.
 */
public class MyFansFragment extends BaseFragment {

    @Override
    protected View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_my_fans, container, false).getRoot();
    }

    public void refresh() {
    }

    public void onReenter() {
        refresh();
    }
}
