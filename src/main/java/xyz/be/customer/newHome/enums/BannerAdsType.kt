/*
 * Three fixed banner ad kinds, declared in order ADS_1 to ADS_3.
 */
package xyz.be.customer.newHome.enums

enum class BannerAdsType {
    ADS_1,
    ADS_2,
    ADS_3
}
