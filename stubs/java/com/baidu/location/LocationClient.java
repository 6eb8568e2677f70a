package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's client, written from the app's calls. It is the device:
 * once started, it reports a fix to every registered listener, posted to the main looper, and
 * again every scan span while started if the span is 1000 ms or more. The fix is the configured
 * place (JVM properties, see DevicePlace: location.lat, location.lng, location.radius,
 * location.satellites, location.direction, location.province, location.city, location.district,
 * location.address, location.fail): a GPS fix with the configured satellites when the options use
 * GPS, else a network fix with none; address parts only when the options ask for the address.
 * With location.fail=true every fix fails (type 167, no position, no address).
 */
public final class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = fix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation fix() {
        BDLocation location = new BDLocation();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        if (DevicePlace.fail()) {
            location.locType = BDLocation.TypeServerError;
            location.latitude = Double.MIN_VALUE;
            location.longitude = Double.MIN_VALUE;
            return location;
        }
        boolean gps = option.usesGps();
        location.locType = gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        location.satelliteNumber = gps ? DevicePlace.satellites() : 0;
        location.latitude = DevicePlace.lat();
        location.longitude = DevicePlace.lng();
        location.radius = DevicePlace.radius();
        location.direction = DevicePlace.direction();
        if (option.isNeedAddress) {
            location.addrStr = DevicePlace.address();
            location.province = DevicePlace.province();
            location.city = DevicePlace.city();
            location.district = DevicePlace.district();
        }
        return location;
    }
}
