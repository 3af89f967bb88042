/*
 * Supplies the plug-in list for Embrace.init and owns one Planet, created with the object and
 * returned by planet().
 */
package com.elrevik.invasion.component;

import android.app.Application;

import com.elrevik.invasion.Planet;
import com.elrevik.invasion.plugin.EnhancePlugin;

import java.util.List;

/**
 * Names the plug-ins that {@link com.elrevik.invasion.Embrace} loads.
 */
public abstract class BaseElm {

    private final Planet planet = new Planet();

    public abstract List<EnhancePlugin<?>> plugins(Application app);

    public Planet planet() {
        return planet;
    }
}
