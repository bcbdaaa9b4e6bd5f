/*
 * Holds one dropdown entry: a display name plus its value as text; the int constructor turns 5
 * into "5".
 */
package com.telrenex.storesettleandstock.dialog;

/**
 * 下拉列表项的Item
 *
 */
public class BasePopupItem {

    /* 名称*/
    public String name;
    /* 值*/
    public String value;

    public BasePopupItem() {
    }

    public BasePopupItem(String name, int value) {
        this.name = name;
        this.value = String.valueOf(value);
    }

    public BasePopupItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
