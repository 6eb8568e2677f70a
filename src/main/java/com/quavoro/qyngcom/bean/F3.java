/*
 * Holds one day of forecast values, thirteen fields in all: twelve Strings for date, day and night
 * weather, pictures, temperatures, wind and sunrise-sunset text, and an int weekday. Unlike F1 and
 * F2 it carries no field comments, but its fields and accessors match theirs by name. Nothing is
 * parsed or checked; each setter stores its argument as given.
 */
package com.quavoro.qyngcom.bean;

public class F3 {
    /**
     * Date as text; ordering by date needs a parse first.
     */
    private String day;
    /**
     * Day and night temperatures are Strings, so numeric use needs a parse that fails on
     * non-numeric text.
     */
    private String day_air_temperature;
    private String day_weather;
    /**
     * Picture values for day and night sit beside the weather text with no format check.
     */
    private String day_weather_pic;
    private String day_wind_direction;
    /**
     * Wind power is text too, stored exactly as given.
     */
    private String day_wind_power;
    private String night_air_temperature;
    private String night_weather;
    private String night_weather_pic;
    private String night_wind_direction;
    private String night_wind_power;
    /**
     * One String covers both sunrise and sunset; splitting is left to callers.
     */
    private String sun_begin_end;
    /**
     * The only primitive field; 0 until setWeekday runs, so 0 and unset look the same.
     */
    private int weekday;

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return this.day;
    }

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
