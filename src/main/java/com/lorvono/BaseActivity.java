package com.lorvono;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that bring their own v7 Toolbar.
 */
public class BaseActivity extends AppCompatActivity {
}
