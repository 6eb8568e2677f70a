/*
 * Snapshot of current weather: air quality, humidity, temperature with its time, condition text
 * with an icon, and wind direction and power, each kept as a string in a private field.
 */
package com.quavoro.qyngcom.bean;

public class Now {
	/**
	 * Every value is text, including numbers such as the temperature and humidity. Any comparison
	 * or math therefore needs a parse, plus a check for null or non-numeric input.
	 */
	private String aqi;				//空气质量
	private String sd;				//湿度
	private String temperature;		//温度
	private String temperature_time;//温度时间
	private String weather;			//天气
	private String weather_pic;		//天气图标
	private String wind_direction;	//风向
	private String wind_power;		//风力
	
	public void setAqi(String aqi) {
		this.aqi = aqi;
	}
	public String getAqi() {
		return aqi;
	}
	
	public void setSd(String sd) {
		this.sd = sd;
	}
	public String getSd() {
		return sd;
	}
	
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getTemperature() {
		return temperature;
	}
	
	public void setTemperature_time(String temperature_time) {
		this.temperature_time = temperature_time;
	}
	public String getTemperature_time() {
		return temperature_time;
	}
	
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public String getWeather() {
		return weather;
	}
	
	public void setWeather_pic(String weather_pic) {
		this.weather_pic = weather_pic;
	}
	public String getWeather_pic() {
		return weather_pic;
	}
	
	public void setWind_direction(String wind_direction) {
		this.wind_direction = wind_direction;
	}
	public String getWind_direction() {
		return wind_direction;
	}
	
	public void setWind_power(String wind_power) {
		this.wind_power = wind_power;
	}
	public String getWind_power() {
		return wind_power;
	}
}
