/*
 * Holds the string fields of one card transaction record. These are a united key, a card number,
 * the tj-prefixed fields for codes, city, date, time, amount, flow value, balance after the trade
 * and terminal, and two further groups of display fields that each start with a component name.
 * Every value, including amounts, balances and counts, is a String, so callers parse numbers
 * themselves. Each field has one setter and one getter that store or return the value without
 * checks.
 */
package com.valrevia.ec.ycx.bean;

/**
 * 说明: 普票订单bean类
 */

public class InvoiceOrderObj {
    /**
     * unitedkey and tjcardno are stored exactly as given, like every other field here.
     */
    private String unitedkey;
    private String tjcardno;

    private String titletjtxncode;     //票面交易代码
    private String tjsubtxncode;       //显示交易代码
    private String tjcity;                //城市代码
    private String tjdate;                 //日期
    private String tjtime;                 //交易时间 时分秒
    /**
     * The amount and balance are strings in whatever format they are supplied in; no parsing,
     * rounding or currency handling happens in this class.
     */
    private String tjamt;                 //交易金额
    private String tjtxnvalue;          //交易流水值
    private String tjaftbal;              //交易后余额
    private String tjposid;               //交易终端机号

    /**
     * This second group pairs a method name with a line and station unit name and a settlement
     * year-month and time. These are separate fields, not derived from tjdate or tjtime above, so
     * setting one group leaves the other unchanged.
     */
    private String componentname1;       //交易方式
    private String unitname;               //线路号 站点号
    private String tjsettdate;            //交易日期 年月
    private String tjcentime;             //交易时间 时分秒

    /**
     * componentname2 is independent of componentname1; the third group holds its own method name,
     * count and trade date.
     */
    private String componentname2;       //交易方式
    /**
     * A count held as text. Compare it as a number only after parsing, because as strings "10"
     * sorts before "9".
     */
    private String tjcdcnt;                 //交易次数
    private String tradetime;              //交易日期

    public void setUnitedkey(String unitedkey) {
        this.unitedkey = unitedkey;
    }

    public String getUnitedkey() {
        return unitedkey;
    }

    public void setTjcardno(String tjcardno) {
        this.tjcardno = tjcardno;
    }

    public String getTjcardno() {
        return tjcardno;
    }

    public void setTitletjtxncode(String titletjtxncode) {
        this.titletjtxncode = titletjtxncode;
    }

    public String getTitletjtxncode() {
        return titletjtxncode;
    }

    public void setTjsubtxncode(String tjsubtxncode) {
        this.tjsubtxncode = tjsubtxncode;
    }

    public String getTjsubtxncode() {
        return tjsubtxncode;
    }

    public void setTjcity(String tjcity) {
        this.tjcity = tjcity;
    }

    public String getTjcity() {
        return tjcity;
    }

    public void setTjdate(String tjdate) {
        this.tjdate = tjdate;
    }

    public String getTjdate() {
        return tjdate;
    }

    public void setTjtime(String tjtime) {
        this.tjtime = tjtime;
    }

    public String getTjtime() {
        return tjtime;
    }

    public void setTjamt(String tjamt) {
        this.tjamt = tjamt;
    }

    public String getTjamt() {
        return tjamt;
    }

    public void setTjtxnvalue(String tjtxnvalue) {
        this.tjtxnvalue = tjtxnvalue;
    }

    public String getTjtxnvalue() {
        return tjtxnvalue;
    }

    public void setTjaftbal(String tjaftbal) {
        this.tjaftbal = tjaftbal;
    }

    public String getTjaftbal() {
        return tjaftbal;
    }

    public void setTjposid(String tjposid) {
        this.tjposid = tjposid;
    }

    public String getTjposid() {
        return tjposid;
    }

    public void setComponentname1(String componentname1) {
        this.componentname1 = componentname1;
    }

    public String getComponentname1() {
        return componentname1;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setTjsettdate(String tjsettdate) {
        this.tjsettdate = tjsettdate;
    }

    public String getTjsettdate() {
        return tjsettdate;
    }

    public void setTjcentime(String tjcentime) {
        this.tjcentime = tjcentime;
    }

    public String getTjcentime() {
        return tjcentime;
    }

    public void setComponentname2(String componentname2) {
        this.componentname2 = componentname2;
    }

    public String getComponentname2() {
        return componentname2;
    }

    public void setTjcdcnt(String tjcdcnt) {
        this.tjcdcnt = tjcdcnt;
    }

    public String getTjcdcnt() {
        return tjcdcnt;
    }

    public void setTradetime(String tradetime) {
        this.tradetime = tradetime;
    }

    public String getTradetime() {
        return tradetime;
    }
}
