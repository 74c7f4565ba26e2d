package com.lorvono;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that switch their pages as support fragments.
 */
public class FragmentHostActivity extends AppCompatActivity {
}
