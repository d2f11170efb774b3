/*
 * Holds one level of the category tree: an ad image string and the child entries shown under it.
 * Each ChildrenBean is both Serializable and Parcelable, so it can go into a Bundle.
 */
package com.calvira.oso.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

/**
 * A category level: its header image and its children.
 */
public class ClassfiyBean implements Serializable {

    private List<ChildrenBean> children;
    private String ad;

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public String getAd() {
        return ad;
    }

    /**
     * A category, or a goods entry of the grid (goods_id "0" means a category). Parcelable, as
     * the list goes into Bundles.
     */
    public static class ChildrenBean implements Serializable, Parcelable {

        private int cat_id;
        private String name;
        private String image;
        private String goods_id;

        public int getCat_id() {
            return cat_id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getGoods_id() {
            return goods_id;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match createFromParcel exactly. A Parcel carries no field
            // names, so swapping two writeString calls would silently put name into image.
            dest.writeInt(cat_id);
            dest.writeString(name);
            dest.writeString(image);
            dest.writeString(goods_id);
        }

        public static final Creator<ChildrenBean> CREATOR = new Creator<ChildrenBean>() {
            @Override
            public ChildrenBean createFromParcel(Parcel in) {
                // Builds through the implicit no-arg constructor and sets the private fields
                // directly. The nested Creator can do that because it lives inside ChildrenBean.
                ChildrenBean bean = new ChildrenBean();
                bean.cat_id = in.readInt();
                bean.name = in.readString();
                bean.image = in.readString();
                bean.goods_id = in.readString();
                return bean;
            }

            @Override
            public ChildrenBean[] newArray(int size) {
                return new ChildrenBean[size];
            }
        };
    }
}
