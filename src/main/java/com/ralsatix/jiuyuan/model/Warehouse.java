/*
 * Serializable record of a shipping warehouse: its id and name, plus its free-shipping rule held
 * as two plain ints.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * 发货仓库及其满件免邮活动。
 */
public class Warehouse implements Serializable {

    private static final long serialVersionUID = 450762988341430816L;

    private String id;
    private String name;
    /**
     * Stored as an int flag, not a boolean; freeCount is kept separately, and nothing here ties it
     * to this flag.
     */
    private int isFree;// 1 有满件免邮活动
    private int freeCount;// 满多少件免邮

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }
}
