// Stand-in for Distant Horizons' DhApiMat4f (only what this mod calls).
package com.seibel.distanthorizons.api.objects.math;

public class DhApiMat4f {
    public float m00, m01, m02, m03;
    public float m10, m11, m12, m13;
    public float m20, m21, m22, m23;
    public float m30, m31, m32, m33;
}
