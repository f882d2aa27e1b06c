/*
 * Gives subclasses a preferences handle and their host activity, both set in onAttach; they are
 * null before attach, and a host that is not a BaseActivity makes the cast throw.
 */
package com.video.likenewdownloader.fragments;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.video.likenewdownloader.activities.BaseActivity;
import com.video.likenewdownloader.managers.PreferencesManager;

public class BaseFragment extends Fragment {
    public PreferencesManager mPreferencesManager;
    protected BaseActivity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mActivity = (BaseActivity) context;
        this.mPreferencesManager = PreferencesManager.getInstance(context);
    }
}
