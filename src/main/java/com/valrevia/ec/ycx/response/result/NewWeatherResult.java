package com.valrevia.ec.ycx.response.result;

/**
 * One AMap live report. weather is Chinese text (晴, 阴, 雨...); temperature is in degrees Celsius.
 */
public class NewWeatherResult {
    private String weather;
    private String temperature;

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }
}
