// Stand-in for Distant Horizons' DhApi (only what this mod calls): its settings and event binding, reached only when -Dfml.mods names distanthorizons; nothing renders here, so bound events are kept but never fired.
package com.seibel.distanthorizons.api;

import com.seibel.distanthorizons.api.enums.rendering.EDhApiFogColorMode;
import com.seibel.distanthorizons.api.enums.rendering.EDhApiTransparency;
import com.seibel.distanthorizons.api.enums.worldGeneration.EDhApiGeneratorPlan;
import com.seibel.distanthorizons.api.interfaces.config.IDhApiConfig;
import com.seibel.distanthorizons.api.interfaces.config.IDhApiConfigValue;
import com.seibel.distanthorizons.api.interfaces.config.both.IDhApiWorldGenerationConfig;
import com.seibel.distanthorizons.api.interfaces.config.client.IDhApiFogConfig;
import com.seibel.distanthorizons.api.interfaces.config.client.IDhApiGraphicsConfig;
import com.seibel.distanthorizons.api.interfaces.events.IDhApiEventInjector;
import com.seibel.distanthorizons.api.interfaces.render.IDhApiRenderProxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DhApi {
    public static final IDhApiEventInjector events = new IDhApiEventInjector() {
        private final Map<Class<?>, List<Object>> bound = new HashMap<>();

        @Override
        public <T> void bind(Class<T> abstractEvent, T eventImplementation) {
            bound.computeIfAbsent(abstractEvent, type -> new ArrayList<>()).add(eventImplementation);
        }
    };

    private DhApi() {
    }

    public static String getModVersion() {
        // Returns a fixed value here, where Distant Horizons returns its own installed version.
        return "";
    }

    public static final class Delayed {
        /**
         * Built at class load here, whereas Distant Horizons assigns it only once its own start-up
         * has run.
         */
        public static IDhApiConfig configs = configs();
        /**
         * Never assigned in this stub, so it stays null; Distant Horizons sets it once it has
         * started.
         */
        public static IDhApiRenderProxy renderProxy;

        private Delayed() {
        }

        private static IDhApiConfig configs() {
            Value<Integer> chunkRenderDistance = new Value<>(128);
            Value<EDhApiFogColorMode> fogColor = new Value<>(EDhApiFogColorMode.USE_DEFAULT_FOG_COLOR);
            Value<EDhApiTransparency> transparency = new Value<>(EDhApiTransparency.COMPLETE);
            Value<EDhApiGeneratorPlan> generatorPlan = new Value<>(EDhApiGeneratorPlan.SURFACE_THEN_CHUNKS);
            IDhApiFogConfig fog = () -> fogColor;
            IDhApiWorldGenerationConfig worldGenerator = () -> generatorPlan;
            IDhApiGraphicsConfig graphics = new IDhApiGraphicsConfig() {
                @Override
                public IDhApiConfigValue<Integer> chunkRenderDistance() {
                    return chunkRenderDistance;
                }

                @Override
                public IDhApiFogConfig fog() {
                    return fog;
                }

                @Override
                public IDhApiConfigValue<EDhApiTransparency> transparency() {
                    return transparency;
                }
            };
            return new IDhApiConfig() {
                @Override
                public IDhApiGraphicsConfig graphics() {
                    return graphics;
                }

                @Override
                public IDhApiWorldGenerationConfig worldGenerator() {
                    return worldGenerator;
                }
            };
        }
    }

    // A setting: the player's own value until a mod sets one through the API, and again once that is cleared.
    private static final class Value<T> implements IDhApiConfigValue<T> {
        private final T own;
        private T set;

        Value(T own) {
            this.own = own;
        }

        @Override
        public T getValue() {
            return set != null ? set : own;
        }

        @Override
        public void setValue(T newValue) {
            set = newValue;
        }

        @Override
        public void clearValue() {
            set = null;
        }
    }
}
