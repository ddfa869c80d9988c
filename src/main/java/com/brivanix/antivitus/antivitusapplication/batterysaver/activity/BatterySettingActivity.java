package com.brivanix.antivitus.antivitusapplication.batterysaver.activity;

import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

/**
 * Battery saver settings, opened from the battery screen's menu.
 */
public class BatterySettingActivity extends UnLockActivity {
}
