/*
 * Carousel image response whose data is an ArrayList of CarouselImgObj, held by reference so
 * callers share the same list instance.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.CarouselImgObj;

import java.util.ArrayList;

public class QueryMainCarouselImgResponse extends BasicResponse{
    private ArrayList<CarouselImgObj> data;

    public ArrayList<CarouselImgObj> getData() {
        return data;
    }

    public void setData(ArrayList<CarouselImgObj> data) {
        this.data = data;
    }
}
