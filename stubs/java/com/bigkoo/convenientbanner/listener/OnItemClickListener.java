package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for the ConvenientBanner library's OnItemClickListener: told the position of a
 * clicked page.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
