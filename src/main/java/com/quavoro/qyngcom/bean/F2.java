/*
 * Holds one day of forecast data: day and night weather text, pictures, temperatures, wind
 * direction and power, sunrise-sunset text and the date as Strings, with an int weekday. Its
 * thirteen fields match F1 and F3 one for one, only declared in a different order, so values can
 * be copied between them by name. Setters store their argument unchanged, null included.
 */
package com.quavoro.qyngcom.bean;

public class F2 {
    // 天气情况
    private String day_weather;
    // 夜间天气情况
    private String night_weather;
    /**
     * Picture value for the daytime weather, held as an unchecked String.
     */
    private String day_weather_pic;
    /**
     * Night counterpart of day_weather_pic, also unchecked.
     */
    private String night_weather_pic;
    // 白天风向
    private String day_wind_direction;
    // 白天风力
    private String day_wind_power;
    // 夜间风向
    private String night_wind_direction;
    // 夜间风力
    private String night_wind_power;

    // 日期
    private String day;

    /**
     * The one int field; it stays 0 until setWeekday is called, so 0 also means unset.
     */
    private int weekday;
    // 白天温度
    private String day_air_temperature;
    // 夜间温度
    private String night_air_temperature;
    // 日出日落时间
    private String sun_begin_end;

    /**
     * The date is text, so sorting or date arithmetic needs a parse first.
     */
    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return this.day;
    }

    /**
     * Temperatures are Strings, so comparing them as numbers needs a parse that fails on
     * non-numeric text.
     */
    public void setDay_air_temperature(String day_air_temperature) {
        this.day_air_temperature = day_air_temperature;
    }

    public String getDay_air_temperature() {
        return this.day_air_temperature;
    }

    public void setDay_weather(String day_weather) {
        this.day_weather = day_weather;
    }

    public String getDay_weather() {
        return this.day_weather;
    }

    public void setDay_weather_pic(String day_weather_pic) {
        this.day_weather_pic = day_weather_pic;
    }

    public String getDay_weather_pic() {
        return this.day_weather_pic;
    }

    public void setDay_wind_direction(String day_wind_direction) {
        this.day_wind_direction = day_wind_direction;
    }

    public String getDay_wind_direction() {
        return this.day_wind_direction;
    }

    /**
     * Wind power is kept as text, not a number, exactly as set.
     */
    public void setDay_wind_power(String day_wind_power) {
        this.day_wind_power = day_wind_power;
    }

    public String getDay_wind_power() {
        return this.day_wind_power;
    }

    public void setNight_air_temperature(String night_air_temperature) {
        this.night_air_temperature = night_air_temperature;
    }

    public String getNight_air_temperature() {
        return this.night_air_temperature;
    }

    public void setNight_weather(String night_weather) {
        this.night_weather = night_weather;
    }

    public String getNight_weather() {
        return this.night_weather;
    }

    public void setNight_weather_pic(String night_weather_pic) {
        this.night_weather_pic = night_weather_pic;
    }

    public String getNight_weather_pic() {
        return this.night_weather_pic;
    }

    public void setNight_wind_direction(String night_wind_direction) {
        this.night_wind_direction = night_wind_direction;
    }

    public String getNight_wind_direction() {
        return this.night_wind_direction;
    }

    public void setNight_wind_power(String night_wind_power) {
        this.night_wind_power = night_wind_power;
    }

    public String getNight_wind_power() {
        return this.night_wind_power;
    }

    /**
     * Sunrise and sunset share this single String; the caller splits them if needed.
     */
    public void setSun_begin_end(String sun_begin_end) {
        this.sun_begin_end = sun_begin_end;
    }

    public String getSun_begin_end() {
        return this.sun_begin_end;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getWeekday() {
        return this.weekday;
    }

}
