package com.quavoro.qyngcom.bean;

/**
 * The weather report of one place (Weather/Index_v2): wind direction, wind speed, weather text and
 * temperature, each as the text the server sends.
 */
public class WeatherDataViewModel {
    /**
     * 风向
     */
    private String WD;
    /**
     * 风速
     */
    private String WS;
    /**
     * 天气
     */
    private String Weather;
    /**
     * 温度
     */
    private String Temp;

    public String getWD() {
        return WD;
    }

    public void setWD(String WD) {
        this.WD = WD;
    }

    public String getWS() {
        return WS;
    }

    public void setWS(String WS) {
        this.WS = WS;
    }

    public String getWeather() {
        return Weather;
    }

    public void setWeather(String weather) {
        Weather = weather;
    }

    public String getTemp() {
        return Temp;
    }

    public void setTemp(String temp) {
        Temp = temp;
    }
}
