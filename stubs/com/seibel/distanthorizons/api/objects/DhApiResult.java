// Stand-in for Distant Horizons' DhApiResult (only what this mod calls).
package com.seibel.distanthorizons.api.objects;

public class DhApiResult<T> {
    public final boolean success;
    public final T payload;

    public DhApiResult(boolean success, T payload) {
        this.success = success;
        this.payload = payload;
    }
}
