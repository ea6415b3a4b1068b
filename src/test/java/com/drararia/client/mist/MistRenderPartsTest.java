package com.drararia.client.mist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.drararia.entity.limitless.TendrilPath;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The mist renderer's parts that need no GL context: each shader source compiles for its stage (glslangValidator: .vsh as vertex, .fsh as fragment), and the tendril mesh is rings of SIDES + 1 vertices centred on its path, pinched to nothing at a wound. */
class MistRenderPartsTest {
    @Test
    void everyShaderPassesGlslang() throws Exception {
        for (String name : new String[]{"fullscreen.vsh", "march.fsh", "composite.fsh", "tendril.vsh", "tendril.fsh"}) {
            Process p = new ProcessBuilder("glslangValidator", "-S", name.endsWith(".vsh") ? "vert" : "frag",
                    "src/main/resources/assets/drararia/shaders/mist/" + name).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(0, p.waitFor(), name + ":\n" + out);
        }
    }

    @Test
    void ringsLieOnThePathAndPinchAtTheWound() {
        TendrilMesh mesh = new TendrilMesh();
        mesh.tendril(40, 0.5, 1.0, 100, 64, -20, 120);
        int perRing = TendrilMesh.SIDES + 1;
        int rings = 178;    // steps of 1.5 up to 40, 2.4 up to 210, 4.4 up to 560
        assertEquals(rings * perRing, mesh.vertexCount);
        assertEquals((rings - 1) * TendrilMesh.SIDES * 6, mesh.indexCount);

        double[] p = new double[3];
        for (int ring = 0; ring < rings; ring++) {
            double[] centre = new double[3];
            for (int k = 0; k < TendrilMesh.SIDES; k++) {
                for (int a = 0; a < 3; a++) {
                    centre[a] += mesh.vertices[(ring * perRing + k) * TendrilMesh.STRIDE + a] / TendrilMesh.SIDES;
                }
            }
            int place = ring * perRing * TendrilMesh.STRIDE;
            double along = mesh.vertices[place + 6];
            TendrilPath.point(along, 40, 0.5, 1.0, p);
            assertEquals(100 + p[0], centre[0], 0.01, "ring " + ring);
            assertEquals(64 - p[1], centre[1], 0.01, "ring " + ring);
            assertEquals(-20 + p[2], centre[2], 0.01, "ring " + ring);
            double radius = mesh.vertices[place + 8];
            if (ring == 0 || Math.abs(along - 120) < 3.5) {
                assertEquals(0, radius, "ring " + ring);
            } else if (Math.abs(along - 120) > 9.5) {
                assertEquals(TendrilPath.radius(along), radius, TendrilPath.radius(along) * 0.036, "ring " + ring);
            }
        }
    }
}
