/*
 * Holds one app-wide EncryptedPreferences instance. prefs stays null until initPreferences
 * receives a Context.
 */
package com.fennevan.utils.preferences

import android.content.Context

class Preferences {
    companion object {
        var prefs: EncryptedPreferences? = null
        fun initPreferences(context: Context) { prefs = EncryptedPreferences(context) }
    }
}
