/*
 * Holds a device's model, IMEI and brand together with an Apdu object that carries four strings,
 * apdu_00 to apdu_03. All of them are set and read through plain accessors that do no checks.
 */
package com.valrevia.ec.ycx.bean;

/**
 * 说明: 手机端需要访问watchphone接口时传入的参数
 */
public class WatchPhoneObj {

    private String model;
    private String imei;
    private String brand;
    /**
     * Null until setData is called.
     */
    private Apdu data;

    /**
     * Apdu is an inner class, not a static one, so each instance needs an enclosing WatchPhoneObj
     * and is created as outer.new Apdu(). Its fields are package-private and are also exposed
     * through the accessors.
     */
    public class Apdu{
        String apdu_00;
        String apdu_01;
        String apdu_02;
        String apdu_03;

        public String getApdu_00() {
            return apdu_00;
        }

        public void setApdu_00(String apdu_00) {
            this.apdu_00 = apdu_00;
        }

        public String getApdu_01() {
            return apdu_01;
        }

        public void setApdu_01(String apdu_01) {
            this.apdu_01 = apdu_01;
        }

        public String getApdu_02() {
            return apdu_02;
        }

        public void setApdu_02(String apdu_02) {
            this.apdu_02 = apdu_02;
        }

        public String getApdu_03() {
            return apdu_03;
        }

        public void setApdu_03(String apdu_03) {
            this.apdu_03 = apdu_03;
        }
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Apdu getData() {
        return data;
    }

    public void setData(Apdu data) {
        this.data = data;
    }
}
