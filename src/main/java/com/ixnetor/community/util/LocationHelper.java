/*
 * Resolves the device's country and coordinates. setListener starts a Google Play services
 * connection. Once connected, the last known location is read if location is reported available,
 * and the server is asked for the country using those coordinates, or empty strings when none are
 * known. countryCallback turns the reply into a LocationBean for the listener and then
 * disconnects, clearing both the client and the stored location. A connection failure still sends
 * the country request with empty coordinates. One static instance serves all callers and holds a
 * single listener and the most recently passed context.
 */
package com.ixnetor.community.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationServices;
import com.ixnetor.community.R;
import com.ixnetor.community.entity.LocationBean;
import com.ixnetor.community.entity.MyCountryBean;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.CallHolder;
import com.ixnetor.community.net.HttpCallback;

public class LocationHelper {

    private static LocationHelper appInstance;
    private Location lastLocation;
    /**
     * 获取google客户端对象的入口
     */
    private GoogleApiClient googleApiClient;
    //对外接口
    private LocationListener2 listener;
    private static Context appContext;

    //单例模式
    public static LocationHelper getInstance(Context appContext) {

        // Each call overwrites the static context even when the instance already exists, so
        // connect and the toast use the last caller's context.
        synchronized (LocationHelper.class) {
            if (appInstance == null) {
                appInstance = new LocationHelper();
            }
        }
        LocationHelper.appContext = appContext;
        return appInstance;
    }

    private LocationHelper() {

    }

    /**
     * 当获取了国家和经纬度时，返回结果
     */
    public interface LocationListener2 {
        void onLocation(LocationBean locationBean);

        void onLocationError(String hint);

    }

    /**
     * Replaces any previous listener. The callbacks call the listener without a null check, so it
     * must be set before a lookup can complete.
     */
    public void setListener(LocationListener2 listener) {
        this.listener = listener;
        startLocating();
    }

    private CallHolder locationRequest;

    private HttpCallback<MyCountryBean> countryCallback = new HttpCallback<MyCountryBean>() {

        @Override
        public void onSuccess(MyCountryBean object) {
            handleCountryResult(object);
        }
        public void handleCountryResult(MyCountryBean  countryResultBean){
            LocationBean locationBean = null;
            if (countryResultBean.httpRequestSuccess()) {
                // Coordinates fall back to 0 when no location was obtained. This reads
                // lastLocation before disconnect clears it.
                locationBean = new LocationBean(countryResultBean.getCountry().getCid(), countryResultBean.getCountry().getCcode(), countryResultBean.getCountry().getZhcname(), countryResultBean.getCountry().getEncname(), lastLocation != null ? lastLocation.getLatitude() : 0, lastLocation != null ? lastLocation.getLongitude() : 0);
                listener.onLocation(locationBean);
            } else {
                Logger.logDebug("定位请求失败");
                listener.onLocationError("定位请求失败");
            }
            // Clearing the client here lets the next setListener build a fresh client, because
            // connect only builds one when the field is null.
            disconnect();
        }
        @Override
        public void onFailure(Exception e) {
            listener.onLocationError("我们的服务器获取不到国家代码数据,错误信息为:" + e.getMessage() + "," + e.hashCode());
            disconnect();
        }
    };

    //连接Google Play Service -- > locate --> disconnect
    private void connect() {
        // While a lookup is in progress the client is non-null, so a second setListener only swaps
        // the listener and starts no new request.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(appContext)
                    .addConnectionCallbacks(new ConnectionCallbacks())
                    .addOnConnectionFailedListener(new ConnectionFailedListener())
                    .addApi(LocationServices.API).build();
            googleApiClient.connect();
        }
    }

    private void startLocating() {
        connect();
    }


    private void disconnect() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
            googleApiClient = null;
            Logger.logInfo("----------------mGoogleApiClient 被清除");
        }
        if (lastLocation != null) {
            lastLocation = null;
            Logger.logInfo("----------------mLastLocation 被清除");
        }
    }

    private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

        @Override
        public void onConnected(@Nullable Bundle bundle) {
            // The server request is sent on every branch. Real coordinates are sent only when
            // location is available and a last location exists. Otherwise empty strings are sent,
            // after a GPS notice if location is unavailable.
            LocationAvailability locationAvailability = LocationServices.FusedLocationApi.getLocationAvailability(googleApiClient);
            //定位可用
            if (locationAvailability != null && locationAvailability.isLocationAvailable()) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (lastLocation != null) {
                    //请求国家
                    locationRequest = ApiRequests.getCountryByLocation(lastLocation.getLatitude() + "", lastLocation.getLongitude() + "", countryCallback);
                } else {
                    //申请不到经纬度
                    locationRequest = ApiRequests.getCountryByLocation("", "", countryCallback);
                }
            } else {
                //没有开GPS服务

                ToastUtils.showToast(appContext.getString(R.string.notice_open_gps));
                //没有开GPS，申请不到经纬度
                locationRequest = ApiRequests.getCountryByLocation("", "", countryCallback);
            }
        }

        @Override
        public void onConnectionSuspended(int i) {
            // A suspended connection is reported as an error and the client is discarded.
            listener.onLocationError("google断开");
            disconnect();
        }
    }


    private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            // No error reaches the listener here. The country lookup still runs with empty
            // coordinates, and countryCallback later disconnects.
            locationRequest = ApiRequests.getCountryByLocation("","",countryCallback);
        }
    }


}
