package com.drararia.client.mist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Each mist shader source compiles for its stage (glslangValidator: .vsh as vertex, .fsh as fragment). */
class MistShadersTest {

    @Test
    void everyShaderPassesGlslang() throws Exception {
        for (String name : new String[]{"fullscreen.vsh", "march.fsh", "composite.fsh", "tendril.vsh", "tendril.fsh"}) {
            Process p = new ProcessBuilder("glslangValidator", "-S", name.endsWith(".vsh") ? "vert" : "frag",
                    "src/main/resources/assets/drararia/shaders/mist/" + name).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(0, p.waitFor(), name + ":\n" + out);
        }
    }
}
