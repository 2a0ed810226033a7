package com.fensazo.takingphotos;

import com.gtdev5.geetolsdk.mylibrary.beans.Contract;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

import java.util.List;
import java.util.Map;

/**
 * The app data that the backend sends and DataSaveUtils keeps: the member's Vip, the VIP plans (gds),
 * the character packs (chars), the switches (swt, code to 1 or 0) and the rest.
 */
public class Update {
    private Vip vip;
    private User user;
    private Contract contract;
    private String share_url;
    private List<Gds> gds;
    private List<Gds> chars;
    private Map<String, Integer> swt;
    private String wxid;

    public Vip getVip() {
        return vip;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Contract getContract() {
        return contract;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<Gds> getGds() {
        return gds;
    }

    public List<Gds> getChars() {
        return chars;
    }

    public Map<String, Integer> getSwt() {
        return swt;
    }

    public String getWxid() {
        return wxid;
    }
}
