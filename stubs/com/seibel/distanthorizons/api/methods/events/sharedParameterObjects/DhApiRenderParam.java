// Stand-in for Distant Horizons' DhApiRenderParam (only what this mod calls).
package com.seibel.distanthorizons.api.methods.events.sharedParameterObjects;

import com.seibel.distanthorizons.api.objects.math.DhApiMat4f;

public class DhApiRenderParam {
    public final float farClipPlane;
    public final DhApiMat4f dhProjectionMatrix;
    public final DhApiMat4f dhModelViewMatrix;

    public DhApiRenderParam(float farClipPlane, DhApiMat4f dhProjectionMatrix, DhApiMat4f dhModelViewMatrix) {
        this.farClipPlane = farClipPlane;
        this.dhProjectionMatrix = dhProjectionMatrix;
        this.dhModelViewMatrix = dhModelViewMatrix;
    }
}
