// Stand-in for the gtdev5 app SDK (not served by any registry here): a goods entry (VIP plan or character pack).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Gds {
    private int gid;
    private String name, price, original, xwprice, payway, value;

    public int getGid() { return gid; }
    public void setGid(int gid) { this.gid = gid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getOriginal() { return original; }
    public void setOriginal(String original) { this.original = original; }
    public String getXwprice() { return xwprice; }
    public void setXwprice(String xwprice) { this.xwprice = xwprice; }
    public String getPayway() { return payway; }
    public void setPayway(String payway) { this.payway = payway; }
    public void setValue(String value) { this.value = value; }
}
