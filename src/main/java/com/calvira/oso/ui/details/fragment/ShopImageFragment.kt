package com.calvira.oso.ui.details.fragment

/**
 * The description page of the goods-details screens: ShopImageGroupFragment already has this API.
 */
typealias ShopImageFragment = ShopImageGroupFragment
