/*
 * Holds the data for one home-page module, with plain getters and setters plus a nested enum that
 * maps a template-name string to a fixed set of layout types. The layout is never stored:
 * getModuleType works it out from templateName on each call, so calling setTemplateName is what
 * changes the type a caller sees. Any template name that matches none of the known strings gives
 * Unknown. The local fields and the paging fields (nextDataUrl, productList) are only stored and
 * returned here and take no part in choosing the type.
 */
package com.ralsatix.jiuyuan.model;

import java.util.ArrayList;
import java.util.List;

public class NewHomeModule {
    /**
     * A flag set only through its setter; nothing in this class links it to localLeft or
     * localRight or reads it.
     */
    private boolean localModule;
    private HomeGoodsMeta localLeft;
    private HomeGoodsMeta localRight;

    private String description;
    private String name;
    private String templateName;
    private List<HomeContent> content;
    /**
     * hasSpacing and showName are ints, not booleans, and this class gives no meaning to their
     * values; unset, both read as zero.
     */
    private int hasSpacing;
    private int showName;

    private String nextDataUrl;
    private ArrayList<HomeGoodsMeta> productList;

    /**
     * Each constant keeps its template string in value, but the lookup in getModuleType compares
     * string literals directly and does not read that field.
     */
    public enum ModuleType {
        NewHomeModule1("模板8-1"),
        NewHomeModule2("模板8-2"),
        NewHomeModule3("模板8-3"),
        NewHomeModule4("模板8-4"),
        NewHomeModule5("模板8-5"),
        NewHomeModule6("模板8-6"),
        NewHomeModule7("模板8-7"),
        NewHomeModule8("模板8-8"),
        NewHomeModule9("模板8-9"),
        NewHomeModule10("模板8-10"),
        NewHomeModule11("模板8-11"),
        NewHomeModule12("模板8-12"),
        NewHomeModule13("模板8-13"),
        NewHomeModule14("模板8-14"),
        Unknown("unknown");
        private String value;
        ModuleType(String value) {
            this.value = value;
        }

        /**
         * Returns a hard-coded 15: fourteen template constants plus Unknown. The count does not
         * come from values().length, so it must be kept in step by hand whenever a constant is
         * added or removed.
         */
        public static int size() {
            return 15;
        }

        /**
         * Starts at Unknown and replaces it only on an exact, case-sensitive match. Null, an empty
         * string or an unlisted name such as "模板8-15" all return Unknown. "模板8-10" reaches its own
         * branch and not the "模板8-1" branch, because equals compares the whole string rather than
         * a prefix.
         */
        public static ModuleType getModuleType(String value) {
            ModuleType type = ModuleType.Unknown;
            if ("模板8-1".equals(value)) {
                type = NewHomeModule1;
            } else if ("模板8-2".equals(value)) {
                type = NewHomeModule2;
            }  else if ("模板8-3".equals(value)) {
                type = NewHomeModule3;
            } else if ("模板8-4".equals(value)) {
                type = NewHomeModule4;
            }  else if ("模板8-5".equals(value)) {
                type = NewHomeModule5;
            }  else if ("模板8-6".equals(value)) {
                type = NewHomeModule6;
            } else if ("模板8-7".equals(value)) {
                type = NewHomeModule7;
            }  else if ("模板8-8".equals(value)) {
                type = NewHomeModule8;
            } else if ("模板8-9".equals(value)) {
                type = NewHomeModule9;
            } else if ("模板8-10".equals(value)) {
                type = NewHomeModule10;
            } else if ("模板8-11".equals(value)){
                type = NewHomeModule11;
            }else if ("模板8-12".equals(value)){
                type = NewHomeModule12;
            }else if ("模板8-13".equals(value)){
                type = NewHomeModule13;
            }else if ("模板8-14".equals(value)){
                type = NewHomeModule14;
            }
            return type;
        }
    }

    public boolean isLocalModule() {
        return localModule;
    }

    public void setLocalModule(boolean localModule) {
        this.localModule = localModule;
    }

    /**
     * Worked out again on every call rather than cached. A null templateName gives Unknown,
     * because the literal's equals returns false for null.
     */
    public ModuleType getModuleType() {
        return ModuleType.getModuleType(templateName);
    }

    public HomeGoodsMeta getLocalLeft() {
        return localLeft;
    }

    public void setLocalLeft(HomeGoodsMeta localLeft) {
        this.localLeft = localLeft;
    }

    public HomeGoodsMeta getLocalRight() {
        return localRight;
    }

    public void setLocalRight(HomeGoodsMeta localRight) {
        this.localRight = localRight;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getHasSpacing() {
        return hasSpacing;
    }

    public void setHasSpacing(int hasSpacing) {
        this.hasSpacing = hasSpacing;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShowName() {
        return showName;
    }

    public void setShowName(int showName) {
        this.showName = showName;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public List<HomeContent> getContent() {
        return content;
    }

    public void setContent(List<HomeContent> content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, typed as ArrayList, so changes made by a caller are seen by
     * this module.
     */
    public ArrayList<HomeGoodsMeta> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<HomeGoodsMeta> productList) {
        this.productList = productList;
    }

    public String getNextDataUrl() {
        return nextDataUrl;
    }

    public void setNextDataUrl(String nextDataUrl) {
        this.nextDataUrl = nextDataUrl;
    }
}
