/*
 * Static app data that GetData.UpdateMsg replaces. mUpdateBean is null until the first answer,
 * while the Vip and the lists start empty, not null.
 */
package com.fensazo.takingphotos;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

import java.util.ArrayList;
import java.util.List;

/**
 * The app data of the last GetData.UpdateMsg() answer.
 */
public class NewContants {
    public static Update mUpdateBean;
    public static Vip mVip = new Vip();
    public static List<Gds> mCharsData = new ArrayList<>();
    public static List<Gds> mVIPGoodsData = new ArrayList<>();
}
