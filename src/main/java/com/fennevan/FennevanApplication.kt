/*
 * Sets up the shared Preferences once, when the app process creates its Application.
 */
package com.fennevan

import android.app.Application

import com.fennevan.utils.preferences.Preferences

class FennevanApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Preferences.initPreferences(this)
    }
}
