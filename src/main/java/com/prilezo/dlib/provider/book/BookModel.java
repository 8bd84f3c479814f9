package com.prilezo.dlib.provider.book;

import android.support.annotation.Nullable;

import com.prilezo.dlib.provider.base.BaseModel;

/**
 * Model for the {@code book} table.
 */
public interface BookModel extends BaseModel {

    /**
     * Get the {@code title} value.
     * Can be {@code null}.
     */
    @Nullable
    String getTitle();

    /**
     * Get the {@code request} value.
     * Can be {@code null}.
     */
    @Nullable
    String getRequest();

    /**
     * Get the {@code booklink} value.
     * Can be {@code null}.
     */
    @Nullable
    String getBooklink();

    /**
     * Get the {@code dateborrow} value.
     * Can be {@code null}.
     */
    @Nullable
    String getDateborrow();

    /**
     * Get the {@code nameLib} value.
     * Can be {@code null}.
     */
    @Nullable
    String getNamelib();

    /**
     * Get the {@code dateReturn} value.
     * Can be {@code null}.
     */
    @Nullable
    String getDatereturn();

    /**
     * Get the {@code borrowed} value.
     * Can be {@code null}.
     */
    @Nullable
    String getBorrowed();

    /**
     * Get the {@code returned} value.
     * Can be {@code null}.
     */
    @Nullable
    String getReturned();

    /**
     * Get the {@code imagethumb} value.
     * Can be {@code null}.
     */
    @Nullable
    String getImagethumb();

    /**
     * Get the {@code author} value.
     * Can be {@code null}.
     */
    @Nullable
    String getAuthor();

    /**
     * Get the {@code bookcode} value.
     * Can be {@code null}.
     */
    @Nullable
    String getBookcode();
}
