// Stand-in for Distant Horizons' DhApi (only what this mod calls).
package com.seibel.distanthorizons.api;

import com.seibel.distanthorizons.api.interfaces.config.IDhApiConfig;
import com.seibel.distanthorizons.api.interfaces.events.IDhApiEventInjector;
import com.seibel.distanthorizons.api.interfaces.render.IDhApiRenderProxy;

// Distant Horizons is not installed in this host: nothing is bound and nothing is ready.
public final class DhApi {
    public static final IDhApiEventInjector events = new IDhApiEventInjector() {
        @Override
        public <T> void bind(Class<T> abstractEvent, T eventImplementation) {
            throw new IllegalStateException("Distant Horizons is not installed");
        }
    };

    private DhApi() {
    }

    public static String getModVersion() {
        return "";
    }

    public static final class Delayed {
        public static IDhApiConfig configs;
        public static IDhApiRenderProxy renderProxy;

        private Delayed() {
        }
    }
}
