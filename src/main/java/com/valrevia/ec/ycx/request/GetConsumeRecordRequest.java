/*
 * Carries paging and filter values: page size, page number, query time and card number. All four
 * are strings, stored without checks and null until set.
 */
package com.valrevia.ec.ycx.request;

public class GetConsumeRecordRequest extends BasicRequest {
    /**
     * These fields have package-private access, unlike the private fields of the other request
     * classes, so same-package code can read them directly.
     */
    String page_size;

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    String page;

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    String query_time;

    public void setQuery_time(String query_time) {
        this.query_time = query_time;
    }

    public String getQuery_time() {
        return query_time;
    }

    String szt_card_no;

    public void setSzt_card_no(String szt_card_no) {
        this.szt_card_no = szt_card_no;
    }

    public String getSzt_card_no() {
        return szt_card_no;
    }

}
