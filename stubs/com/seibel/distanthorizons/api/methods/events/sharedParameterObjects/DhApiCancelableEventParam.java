// Stand-in for Distant Horizons' DhApiCancelableEventParam (only what this mod calls).
package com.seibel.distanthorizons.api.methods.events.sharedParameterObjects;

public class DhApiCancelableEventParam<T> {
    public final T value;

    public DhApiCancelableEventParam(T value) {
        this.value = value;
    }
}
