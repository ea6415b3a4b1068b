package com.drararia.client.mist;

import com.drararia.entity.limitless.TendrilPath;

/** Builds the tendril as a triangle mesh: rings laid along the analytic curve, projected
    onto a parallel-transported frame so no seam twists. Each vertex carries its place on the
    curve (distance along, angle around, radius). */
public final class TendrilMesh {

    public static final int SIDES = 24;
    public static final int STRIDE = 9;        // pos3, normal3, place3 (along, angle, radius)

    private static final int MOST_RINGS = 220;

    /**
     * SIDES + 1 vertices per ring, and two triangles per side between neighbouring rings.
     */
    public final float[] vertices = new float[MOST_RINGS * (SIDES + 1) * STRIDE];
    public final int[] indices = new int[(MOST_RINGS - 1) * SIDES * 6];
    public int vertexCount;
    public int indexCount;

    private final double[] x = new double[MOST_RINGS];
    private final double[] y = new double[MOST_RINGS];
    private final double[] z = new double[MOST_RINGS];
    private final double[] radius = new double[MOST_RINGS];
    private final double[] along = new double[MOST_RINGS];
    private int rings;

    public void tendril(double clock, double seed, double emerged,
                        double tipX, double floorY, double tipZ, double wound) {
        double[] p = new double[3];
        // Steps of 1.5 below 40, 2.4 below 210, then 4.4 give about 178 rings, under MOST_RINGS.
        rings = 0;

        // Rings are dense near the tip and sparser further along the curve.
        for (double l = 0; l < 560 && rings < MOST_RINGS; l += l < 40 ? 1.5 : l < 210 ? 2.4 : 4.4) {
            TendrilPath.point(l, clock, seed, emerged, p);
            // The tip ring has zero radius; elsewhere the radius ripples by 3.5% with a period of
            // 6.5.
            double r = l == 0 ? 0 : TendrilPath.radius(l)
                    * (1 + 0.035 * Math.cos(l * Math.PI * 2 / 6.5));
            if (wound >= 0) {
                // The radius pinches to zero at the wound: zero within 3.5 of it, full again 9.5
                // away, on a quarter-circle profile. At 6.5 away t is 0.5 and the radius is 0.87
                // of full. A negative wound means none.
                double t = Math.min(Math.max((Math.abs(l - wound) - 3.5) / 6.0, 0), 1);
                r *= Math.sqrt(t * (2 - t));
            }
            ring(tipX + p[0], floorY - p[1], tipZ + p[2], r, l);
        }

        build();
    }

    /** A meteor chunk drawn from the same swept surface. */
    public void piece(double cx, double fy, double cz, double radius, double pitch, double spin) {
        rings = 0;
        double half = radius * 2.3;

        int n = 26;
        for (int i = 0; i <= n; i++) {
            double s = (double) i / n;
            double bend = (s - 0.5) * 1.9;   // the chunk curves over its own length
            double ax = Math.sin(bend) * half * 1.1;
            double ay = (1 - Math.cos(bend)) * half * 1.1 - half * 0.2;
            // Zero at both ends, so the chunk closes to points.
            double spine = radius * 0.78 * Math.pow(Math.sin(Math.PI * Math.min(Math.max(s, 0), 1)), 0.6)
                    * (1.15 - 0.5 * s);

            double rx = ax * Math.cos(spin) - ay * Math.sin(spin);
            double ry = ax * Math.sin(spin) + ay * Math.cos(spin);
            double ty = ry * Math.cos(pitch), tz = ry * Math.sin(pitch);

            ring(cx + rx, fy + ty, cz + tz, spine, s * half * 2.6);
        }
        build();
    }

    /**
     * No bound check here; tendril stops at MOST_RINGS and piece adds 27 rings.
     */
    private void ring(double px, double py, double pz, double r, double l) {
        x[rings] = px; y[rings] = py; z[rings] = pz;
        radius[rings] = r; along[rings] = l;
        rings++;
    }

    private void build() {
        int v = 0;
        final int n = rings;

        // Orthonormal frame {u, w} transported along the spine by parallel transport, so it
        // adds no twist of its own.
        double ux = 0, uy = 1, uz = 0;
        for (int i = 0; i < n; i++) {
            int a = Math.max(i - 1, 0), b = Math.min(i + 1, n - 1);
            double tx = x[b] - x[a], ty = y[b] - y[a], tz = z[b] - z[a];
            double len = Math.max(Math.sqrt(tx * tx + ty * ty + tz * tz), 1e-6);
            tx /= len; ty /= len; tz /= len;

            // Removing the tangent part of the previous u carries it to this ring without turning
            // it about the tangent.
            double dot = ux * tx + uy * ty + uz * tz;
            ux -= tx * dot; uy -= ty * dot; uz -= tz * dot;
            double un = Math.sqrt(ux * ux + uy * uy + uz * uz);
            if (un < 1e-3) {                                 // u ran parallel to the tangent
                ux = 1 - tx * tx; uy = -tx * ty; uz = -tx * tz;
                un = Math.max(Math.sqrt(ux * ux + uy * uy + uz * uz), 1e-6);
            }
            ux /= un; uy /= un; uz /= un;
            double wx = ty * uz - tz * uy;
            double wy = tz * ux - tx * uz;
            double wz = tx * uy - ty * ux;

            // Radius change per unit of spine, over the same span as the tangent; the normal leans
            // back by it as on a cone. With slope 1, tilt is 0.707 and the normal sits 45 degrees
            // off the ring plane.
            double slope = (radius[b] - radius[a]) / len;     // how fast the radius changes along
            double tilt = 1 / Math.sqrt(1 + slope * slope);   // tilt the surface normal to match

            // The last vertex repeats the first position with angle 2π, so the seam has its own
            // place value.
            for (int k = 0; k <= SIDES; k++) {
                double angle = Math.PI * 2 * k / SIDES;
                double c = Math.cos(angle), s = Math.sin(angle);
                double nx = ux * c + wx * s, ny = uy * c + wy * s, nz = uz * c + wz * s;

                vertices[v]     = (float) (x[i] + nx * radius[i]);
                vertices[v + 1] = (float) (y[i] + ny * radius[i]);
                vertices[v + 2] = (float) (z[i] + nz * radius[i]);
                vertices[v + 3] = (float) ((nx - tx * slope) * tilt);
                vertices[v + 4] = (float) ((ny - ty * slope) * tilt);
                vertices[v + 5] = (float) ((nz - tz * slope) * tilt);
                vertices[v + 6] = (float) along[i];
                vertices[v + 7] = (float) angle;
                vertices[v + 8] = (float) radius[i];
                v += STRIDE;
            }
        }
        vertexCount = n * (SIDES + 1);

        int i = 0;
        // Fewer than two rings yield no triangles and an indexCount of 0.
        for (int row = 0; row + 1 < n; row++) {
            for (int k = 0; k < SIDES; k++) {
                int p0 = row * (SIDES + 1) + k;
                int p1 = p0 + SIDES + 1;
                indices[i++] = p0; indices[i++] = p1; indices[i++] = p1 + 1;
                indices[i++] = p0; indices[i++] = p1 + 1; indices[i++] = p0 + 1;
            }
        }
        indexCount = i;
    }
}
