// Stand-in for the gtdev5 app SDK (not served by any registry here): the contact (QQ) number.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Contract {
    private String num;

    public String getNum() { return num; }
}
