/*
 * Holds one node of a category tree and flattens it to a Parcel recursively. writeToParcel writes
 * id, the four strings and then the children, and the Parcel constructor reads them back in that
 * order, rebuilding each child through CREATOR.
 */
package com.ralsatix.jiuyuan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A goods category of the CATEGORY tree. It travels between the category screens as a
 * Parcelable, children included. parentName is set only on the local "全部" entry that
 * CategoryManager puts first among the children.
 */
public class Category implements Parcelable {

    private int id;
    private String categoryName;
    /**
     * Null on every entry the server sends; the copy constructor carries it over.
     */
    private String parentName;
    private String iconUrl;
    // 选中时的图标
    private String iconOnUrl;
    /**
     * Null until set. writeTypedList writes a null list as null and createTypedArrayList reads it
     * back as null, so no list and an empty list stay distinct.
     */
    private ArrayList<Category> childCategories;

    /**
     * Leaves id at 0 and every reference null.
     */
    public Category() {
    }

    public Category(int id, String categoryName) {
        this.id = id;
        this.categoryName = categoryName;
    }

    /**
     * Copies the category itself but not its children, so the copy can be put among the
     * children of the original.
     */
    public Category(Category category) {
        this.id = category.id;
        this.categoryName = category.categoryName;
        this.parentName = category.parentName;
        this.iconUrl = category.iconUrl;
        this.iconOnUrl = category.iconOnUrl;
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping two reads shifts every later
     * field.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        categoryName = in.readString();
        parentName = in.readString();
        iconUrl = in.readString();
        iconOnUrl = in.readString();
        // Recurses through CREATOR, one level of calls for each level of the tree.
        childCategories = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(categoryName);
        dest.writeString(parentName);
        dest.writeString(iconUrl);
        dest.writeString(iconOnUrl);
        // Children go last, after the scalars, matching the read order.
        dest.writeTypedList(childCategories);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconOnUrl() {
        return iconOnUrl;
    }

    public void setIconOnUrl(String iconOnUrl) {
        this.iconOnUrl = iconOnUrl;
    }

    public ArrayList<Category> getChildCategories() {
        return childCategories;
    }

    public void setChildCategories(ArrayList<Category> childCategories) {
        this.childCategories = childCategories;
    }
}
