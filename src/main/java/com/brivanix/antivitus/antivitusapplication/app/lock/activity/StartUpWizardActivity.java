package com.brivanix.antivitus.antivitusapplication.app.lock.activity;

import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

/**
 * Lock setup wizard, opened with the extra "from" (applock or imagelock) until a lock is set.
 */
public class StartUpWizardActivity extends UnLockActivity {
}
