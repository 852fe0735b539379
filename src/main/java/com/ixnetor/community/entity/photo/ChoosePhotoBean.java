/*
 * Describes a photo-picking request as a maximum count plus the tip text shown for it, and can be
 * passed between Android components as a Parcelable. Instances are made only through
 * ChoosePhotoBeanBuilder, whose constructor fills in defaults, or rebuilt from a Parcel by
 * CREATOR. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ixnetor.community.entity.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

/**
 * 选择照片信息
 */
public class ChoosePhotoBean implements Parcelable {

    /**
     * 最大选择张数
     */
    private int maxCount;

    /**
     * 最大选择Tips
     */
    private String maxTips;

    /**
     * 组装类
     */
    public static class ChoosePhotoBeanBuilder {
        /**
         * 最大选择张数
         */
        private int maxCount;
        /**
         * 最大选择Tips
         */
        private String maxTips;

        /**
         * Defaults to one photo and builds the tip from two string resources placed around the
         * count, so YzApplication.context must already be set. The tip is not rebuilt by
         * setMaxCount: after setMaxCount(9) it still reads with 1 unless setMaxTips is also
         * called.
         */
        public ChoosePhotoBeanBuilder() {
            maxCount = 1;
            maxTips = YzApplication.context.getString(R.string.max_select) +
                    maxCount + YzApplication.context.getString(R.string.number_picture);
        }

        public ChoosePhotoBeanBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public ChoosePhotoBeanBuilder setMaxTips(String maxTips) {
            this.maxTips = maxTips;
            return this;
        }

        public ChoosePhotoBean build() {
            return new ChoosePhotoBean(this);
        }
    }

    /**
     * The only way to create a new instance besides unparceling, so every bean carries whatever
     * values the builder held at build() time.
     */
    private ChoosePhotoBean(ChoosePhotoBeanBuilder builder) {
        maxTips = builder.maxTips;
        maxCount = builder.maxCount;
    }

    /**
     * Reads maxTips and then maxCount, the same order writeToParcel writes them; swapping either
     * side would misread the parcel.
     */
    protected ChoosePhotoBean(Parcel in) {
        maxTips = in.readString();
        maxCount = in.readInt();
    }

    public String getMaxTips() {
        return maxTips;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(maxTips);
        dest.writeInt(maxCount);
    }

    public static final Creator<ChoosePhotoBean> CREATOR = new Creator<ChoosePhotoBean>() {
        @Override
        public ChoosePhotoBean createFromParcel(Parcel in) {
            return new ChoosePhotoBean(in);
        }

        @Override
        public ChoosePhotoBean[] newArray(int size) {
            return new ChoosePhotoBean[size];
        }
    };
}
