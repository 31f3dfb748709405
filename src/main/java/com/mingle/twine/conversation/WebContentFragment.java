/*
 * Creates a bare WebView as the fragment's whole view and loads into it the URL that newInstance
 * stored.
 */
package com.mingle.twine.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** Shows the web page at the given address (policy and terms pages). */
public class WebContentFragment extends Fragment {
    private static final String KEY_URL = "url";

    /**
     * The address goes into the arguments bundle, so a re-created fragment loads the same page.
     */
    public static WebContentFragment newInstance(String url) {
        WebContentFragment fragment = new WebContentFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // requireArguments throws if the fragment was created without newInstance's bundle.
        webView.loadUrl(requireArguments().getString(KEY_URL));
        return webView;
    }
}
