/*
 * Marks which shop club form input a value belongs to: goods type or name.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.model

enum class ShopInputType {
    GOODS_TYPE,
    NAME
}
