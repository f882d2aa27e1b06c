package com.video.likenewdownloader.activities;

import androidx.fragment.app.FragmentActivity;

/**
 * Host of the app's fragments and adapters, which hold it as their activity.
 */
public class BaseActivity extends FragmentActivity {
}
