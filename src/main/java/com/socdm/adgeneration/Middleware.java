/*
 * Values for AdView.setMiddleware; AdView starts with none.
 */
package com.socdm.adgeneration;

public enum Middleware {
    none,
    other,
    unity,
    titanium,
    cocos2dx
}
