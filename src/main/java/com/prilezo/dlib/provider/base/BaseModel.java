/*
 * Empty marker interface that table models such as BookModel extend.
 */
package com.prilezo.dlib.provider.base;

public interface BaseModel {
}
