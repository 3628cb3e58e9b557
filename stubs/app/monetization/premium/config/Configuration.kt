// Stand-in for the monetization library's remote configuration: fixed defaults given by the app.
package app.monetization.premium.config

import android.app.Activity

class Configuration(@JvmField val appConfig: AppConfig) {

    class AppConfig(
        val mainActivityClass: Class<out Activity>,
        val rateAppLink: String,
        val privacyPolicyUrl: String,
        val rateOnExit: Boolean = true,
        val rateMode: RateMode = RateMode.VALIDATE_INTENT
    )

    /** Ordinal 0 never asks for a rating on exit, 1 always does, 2 only after a positive answer. */
    enum class RateMode { NONE, ALL, VALIDATE_INTENT }

    class Key<T>(val name: String, internal val read: (AppConfig) -> T)

    fun <T> get(key: Key<T>): T = key.read(appConfig)

    fun <E : Enum<E>> getEnum(key: Key<E>): E = key.read(appConfig)

    companion object {
        @JvmField val RATE_ON_EXIT = Key("rate_on_exit") { it.rateOnExit }
        @JvmField val RATE_MODE = Key("rate_mode") { it.rateMode }
        @JvmField val RATE_APP_LINK = Key("rate_app_link") { it.rateAppLink }
        @JvmField val PRIVACY_POLICY_URL = Key("privacy_policy_url") { it.privacyPolicyUrl }
    }
}
