package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for the ConvenientBanner library's CBViewHolderCreator: makes a new Holder for each
 * page the banner shows.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
