// Stand-in for the gtdev5 app SDK (not served by any registry here): membership expiry time and character count.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Vip {
    private String time;
    private int count;

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
