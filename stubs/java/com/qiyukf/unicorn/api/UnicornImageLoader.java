package com.qiyukf.unicorn.api;

/**
 * Stand-in for the customer-service chat SDK's image loader hook; the stand-in shows no images,
 * so it has no members.
 */
public interface UnicornImageLoader {
}
