/*
 * Converts the register DTO into the domain model and then into UI selection types. Every null
 * field becomes an empty string or list, and null list entries are dropped, so later code needs no
 * null checks.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.model

import xyz.be.data.remote.dto.ShopClubRegisterDataDTO
import xyz.be.model.shop.club.register.ShopClubRegisterData
import xyz.be.model.shop.club.register.ShopRegisterCategoryOption

internal fun ShopClubRegisterDataDTO.CategoryOption.toShopRegisterCategoryOption():
        ShopRegisterCategoryOption =
    ShopRegisterCategoryOption(
        key = key.orEmpty(),
        description = description.orEmpty(),
        icon = icon.orEmpty(),
    )

/**
 * Both option lists use the same mapper, skipping null entries; for example, categoryOptions [null, option(key "a",
 * description null)] yields one option with key "a".
 */
internal fun ShopClubRegisterDataDTO.toShopClubRegisterData(): ShopClubRegisterData =
    ShopClubRegisterData(
        categoryOptions = categoryOptions
            .orEmpty()
            .filterIsInstance<ShopClubRegisterDataDTO.CategoryOption>().map { option -> option.toShopRegisterCategoryOption() },
        headerImg = headerImg.orEmpty(),
        orderFrequencyOptions = orderFrequencyOptions
            .orEmpty()
            .filterIsInstance<ShopClubRegisterDataDTO.CategoryOption>().map { option -> option.toShopRegisterCategoryOption() },
    )

/**
 * description becomes name, and the caller supplies selected because the domain option carries no
 * selection flag.
 */
internal fun ShopRegisterCategoryOption.toOrderPerDays(selected: Boolean): SellerClubType.OrderPerDays =
    SellerClubType.OrderPerDays(
        key = key,
        name = description,
        isSelected = selected,
    )

/**
 * Like toOrderPerDays, but it also carries icon over.
 */
internal fun ShopRegisterCategoryOption.toGoodsType(selected: Boolean): SellerClubType.GoodsType =
    SellerClubType.GoodsType(
        key = key,
        name = description,
        icon = icon,
        isSelected = selected,
    )
