// Stand-in for Distant Horizons' IDhApiConfigValue (only what this mod calls).
package com.seibel.distanthorizons.api.interfaces.config;

public interface IDhApiConfigValue<T> {
    T getValue();

    void setValue(T newValue);

    void clearValue();
}
