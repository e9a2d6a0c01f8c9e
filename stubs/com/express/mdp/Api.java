package com.express.mdp;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;

import unnamed.GpsTracker;

/**
 * Stand-in for the express MDP tracking SDK's entry point: a small working replacement, not the
 * library's code. Starting hands over to GpsTracker.startTracking (its JSON answer is returned);
 * stopping stops the GpsService started for the last activity.
 */
public class Api {

    public static String startLocationService(AppCompatActivity activity, String driverCode, Callback callback)
            throws JSONException {
        return GpsTracker.startTracking(activity, driverCode, callback);
    }

    public static void stopLocationService() {
        AppCompatActivity activity = GpsTracker.activity;
        if (activity != null) {
            activity.stopService(new Intent(activity, GpsService.class));
        }
    }
}
