/*
 * Declares a class with no fields or methods, so it can only be built through the default
 * constructor.
 */
package com.ralsatix.jiuyuan.model;

public class TradeMessage {
}
