package com.brivanix.antivitus.antivitusapplication.app.lock.activity;

import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

/**
 * App lock screen: the list of apps to lock, opened once a lock is set.
 */
public class AppListActivity extends UnLockActivity {
}
