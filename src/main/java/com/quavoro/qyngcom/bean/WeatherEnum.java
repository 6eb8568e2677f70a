/*
 * Maps each weather constant, named by a Chinese weather word, to a drawable resource id that
 * getIcon returns for display.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.R;

public enum WeatherEnum {
    晴(R.drawable.ic_weather_ic_sunny), 雪(R.drawable.ic_weather_ic_snow), 雹(R.drawable.ic_weather_ic_hail), 雨(R.drawable.ic_weather_ic_rain),
    雾(R.drawable.ic_weather_ic_fog), 霾(R.drawable.ic_weather_ic_smog), 雨加雪(R.drawable.ic_weather_ic_sleet), 云(R.drawable.ic_weather_ic_cloudy),
    /**
     * 未知天气 reuses the cloudy drawable, so an unknown weather shows the same icon as 云.
     */
    阴(R.drawable.ic_weather_ic_overcast), 未知天气(R.drawable.ic_weather_ic_cloudy),;
    int icon;

    WeatherEnum(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Each enum constant is one shared instance, so a change here alters what every later getIcon
     * call on that constant returns.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

}
