package com.express.mdp.gps;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for the express MDP tracking SDK's tracker context: a small working replacement, not
 * the library's code. The tracking service's Context plus the driver being tracked.
 */
public class TrackingContext extends ContextWrapper {

    public String driverCode;

    public TrackingContext(Context base, String driverCode) {
        super(base);
        this.driverCode = driverCode;
    }
}
