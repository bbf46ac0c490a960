/*
 * Selects the sizing and drawing path BeBanner uses for a banner.
 */
package xyz.be.core.ui.core.ui.banner

enum class BannerType {
    BANNER_PAD_HOME,
    BANNER_IN_TRIP,
}
