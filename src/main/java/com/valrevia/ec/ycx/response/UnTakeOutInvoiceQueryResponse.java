/*
 * Models a response whose payload is two levels deep: the outer data holds a code and message plus
 * an inner data record of string fields. The payload fields named data are public and have no
 * accessors, so callers read the record as response.data.data, while code and message go through
 * getters and setters. Every record value is kept as a String, so any numeric or date handling is
 * left to the caller.
 */
package com.valrevia.ec.ycx.response;

public class UnTakeOutInvoiceQueryResponse extends BasicResponse {
    /**
     * Public with no getter or setter, unlike the other members; it stays null until something
     * assigns it, so check it before reaching into data.data.
     */
    public UnInvoiceData data;

    /**
     * Static, so instances can be built without an enclosing response object, which lets it be
     * created and filled on its own.
     */
    public static class UnInvoiceData {
        /**
         * code and message are reachable only through the accessors below; they carry no parsing
         * or validation and stay null until set.
         */
        private String code;
        private String message;
        /**
         * Holds the single record of this payload; like the outer field it is public, has no
         * accessors and is null until assigned.
         */
        public FinalUnInvoiceData data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Flat holder of sixteen String fields with a getter and setter for each; no conversion
         * happens, so a value is returned exactly as it was set, and null when never set.
         */
        public static class FinalUnInvoiceData {
            private String tjdate;
            private String tjtime;
            private String tjamt;
            private String tjaftbal;
            private String tjcardno;
            private String tjposid;
            private String tjtxnvalue;
            private String tjsubtxncode;
            private String tradeTime;
            private String tjcdcnt;
            private String tjcity;
            private String unitname;
            private String componentname1;
            private String componentname2;
            private String tjcentime;
            private String titletjtxncode;

            /**
             * Accessors follow no field order; each getter and setter pair touches only its own
             * field, with no side effects.
             */
            public String getTitletjtxncode() {
                return titletjtxncode;
            }

            public void setTitletjtxncode(String titletjtxncode) {
                this.titletjtxncode = titletjtxncode;
            }

            public String getTjaftbal() {
                return tjaftbal;
            }

            public void setTjaftbal(String tjaftbal) {
                this.tjaftbal = tjaftbal;
            }

            public String getTjcdcnt() {
                return tjcdcnt;
            }

            public void setTjcdcnt(String tjcdcnt) {
                this.tjcdcnt = tjcdcnt;
            }

            public String getUnitname() {
                return unitname;
            }

            public void setUnitname(String unitname) {
                this.unitname = unitname;
            }

            public String getTjtime() {
                return tjtime;
            }

            public void setTjtime(String tjtime) {
                this.tjtime = tjtime;
            }

            public String getTjposid() {
                return tjposid;
            }

            public void setTjposid(String tjposid) {
                this.tjposid = tjposid;
            }

            public String getTradeTime() {
                return tradeTime;
            }

            public void setTradeTime(String tradeTime) {
                this.tradeTime = tradeTime;
            }

            public String getComponentname2() {
                return componentname2;
            }

            public void setComponentname2(String componentname2) {
                this.componentname2 = componentname2;
            }

            public String getComponentname1() {
                return componentname1;
            }

            public void setComponentname1(String componentname1) {
                this.componentname1 = componentname1;
            }

            public String getTjcentime() {
                return tjcentime;
            }

            public void setTjcentime(String tjcentime) {
                this.tjcentime = tjcentime;
            }

            public String getTjtxnvalue() {
                return tjtxnvalue;
            }

            public void setTjtxnvalue(String tjtxnvalue) {
                this.tjtxnvalue = tjtxnvalue;
            }

            public String getTjcardno() {
                return tjcardno;
            }

            public void setTjcardno(String tjcardno) {
                this.tjcardno = tjcardno;
            }

            public String getTjcity() {
                return tjcity;
            }

            public void setTjcity(String tjcity) {
                this.tjcity = tjcity;
            }

            public String getTjdate() {
                return tjdate;
            }

            public void setTjdate(String tjdate) {
                this.tjdate = tjdate;
            }

            public String getTjsubtxncode() {
                return tjsubtxncode;
            }

            public void setTjsubtxncode(String tjsubtxncode) {
                this.tjsubtxncode = tjsubtxncode;
            }

            public String getTjamt() {
                return tjamt;
            }

            public void setTjamt(String tjamt) {
                this.tjamt = tjamt;
            }
        }
    }
}
