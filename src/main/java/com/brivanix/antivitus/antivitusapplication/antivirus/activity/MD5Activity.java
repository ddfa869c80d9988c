package com.brivanix.antivitus.antivitusapplication.antivirus.activity;

import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

/**
 * Virus scan screen, opened from the home screen's scan tile.
 */
public class MD5Activity extends UnLockActivity {
}
