// Stand-in for Distant Horizons' IDhApiEventInjector (only what this mod calls).
package com.seibel.distanthorizons.api.interfaces.events;

public interface IDhApiEventInjector {
    <T> void bind(Class<T> abstractEvent, T eventImplementation);
}
