// Stand-in for the monetization library's preference helper.
package app.common.util.extensions.prefs

import android.content.SharedPreferences

object PrefsUtils {
    @JvmStatic
    fun getString(preferences: SharedPreferences, key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue
}
