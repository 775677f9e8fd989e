/*
 * Bundles two independent lists for display, Goods under guessProduct and CartBanner under
 * shoppingCartBanner; accessors pass references through unchanged and apply no null or empty
 * handling.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

public class CartAdInfo {
    private List<Goods> guessProduct;
    private List<CartBanner> shoppingCartBanner;

    public List<Goods> getGuessProduct() {
        return guessProduct;
    }

    public void setGuessProduct(List<Goods> guessProduct) {
        this.guessProduct = guessProduct;
    }

    public List<CartBanner> getShoppingCartBanner() {
        return shoppingCartBanner;
    }

    public void setShoppingCartBanner(List<CartBanner> shoppingCartBanner) {
        this.shoppingCartBanner = shoppingCartBanner;
    }
}
