/*
 * Ad networks, each with the name reported as the revenue network.
 */
package app.gallery.permission

enum class AdNetwork(val type: String) {
    ADMOB("AdMob"),
    APPLOVIN("AppLovin")
}
