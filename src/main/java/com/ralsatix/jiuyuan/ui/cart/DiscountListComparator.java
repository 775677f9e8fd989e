/*
 * Orders discount tiers ascending by their getFull threshold, which the tier scans in CartItemView
 * rely on.
 */
package com.ralsatix.jiuyuan.ui.cart;

import com.ralsatix.jiuyuan.model.CategoryDiscountItem;

import java.util.Comparator;

public class DiscountListComparator implements Comparator<CategoryDiscountItem> {
    @Override
    public int compare(CategoryDiscountItem item1, CategoryDiscountItem item2) {
        return Double.compare(item1.getFull(), item2.getFull());
    }
}
