package com.brivanix.antivitus.antivitusapplication.photo.lock.activity;

import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

/**
 * Private image vault, opened once a lock is set.
 */
public class PhotoVaultActivity extends UnLockActivity {
}
