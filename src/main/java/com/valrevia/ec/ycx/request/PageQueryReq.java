package com.valrevia.ec.ycx.request;

import java.util.List;
import java.util.Map;

/**
 * filter_map keys are "<column>_eq" (or "uid"); sort_list entries hold "column" and "direction".
 * current_page and page_size read 0 when unset.
 */
public class PageQueryReq extends BasicRequest {
    private int current_page;
    private int page_size;
    private Map<String, ?> filter_map;
    private List<Map<String, Object>> sort_list;

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setFilter_map(Map<String, ?> filter_map) {
        this.filter_map = filter_map;
    }

    public void setSort_list(List<Map<String, Object>> sort_list) {
        this.sort_list = sort_list;
    }
}
