package com.brivanix.antivitus.antivitusapplication.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base class of all the app's screens.
 */
public class UnLockActivity extends AppCompatActivity {
}
