package com.ralsatix.jiuyuan.model;

/**
 * One banner of the cart page (CartAdInfo.shoppingCartBanner). No caller reads a field of it yet.
 */
public class CartBanner {
}
