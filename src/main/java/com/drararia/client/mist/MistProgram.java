package com.drararia.client.mist;

import com.mojang.blaze3d.platform.GlStateManager;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.system.MemoryStack;

/**
 * One linked GLSL program of the mist passes, built straight through GL from the sources under
 * {@code assets/drararia/shaders/mist/}. Uniform locations are looked up once by name and
 * cached; a name the program lacks (or that the driver optimised away) is ignored by the setters.
 */
final class MistProgram {
    private static final String DIRECTORY = "shaders/mist/";

    /** The GL program object, for attribute lookups by the caller. */
    final int id;
    /** Name to location, including -1 for names the program lacks, so each is looked up once. */
    private final Object2IntOpenHashMap<String> locations = new Object2IntOpenHashMap<>();

    private MistProgram(int id) {
        this.id = id;
    }

    /**
     * Compiles and links {@code vsh} and {@code fsh}. Fragment output {@code fragOutputs[i]} is
     * bound to location i before linking, so it lands in draw buffer i of the bound framebuffer.
     *
     * @throws IOException if a source is missing, or a stage fails to compile or link
     */
    static MistProgram load(ResourceManager resources, String vsh, String fsh, String... fragOutputs)
            throws IOException {
        // Both sources are read before any GL object exists, so a missing file leaks nothing.
        String vertexSource = read(resources, vsh);
        String fragmentSource = read(resources, fsh);
        int vertex = compile(GL20.GL_VERTEX_SHADER, vertexSource, vsh);
        int fragment;
        try {
            fragment = compile(GL20.GL_FRAGMENT_SHADER, fragmentSource, fsh);
        } catch (IOException e) {
            GL20.glDeleteShader(vertex);
            throw e;
        }
        int program = GL20.glCreateProgram();
        GL20.glAttachShader(program, vertex);
        GL20.glAttachShader(program, fragment);
        // Output locations only take effect at link time, so they are bound first.
        for (int i = 0; i < fragOutputs.length; i++) {
            GL30.glBindFragDataLocation(program, i, fragOutputs[i]);
        }
        GL20.glLinkProgram(program);
        // The linked program keeps its own copy of the code, so the stages can go now.
        GL20.glDetachShader(program, vertex);
        GL20.glDetachShader(program, fragment);
        GL20.glDeleteShader(vertex);
        GL20.glDeleteShader(fragment);
        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetProgramInfoLog(program);
            GL20.glDeleteProgram(program);
            throw new IOException("Mist program " + vsh + " + " + fsh + " failed to link: " + log);
        }
        return new MistProgram(program);
    }

    private static String read(ResourceManager resources, String name) throws IOException {
        try (InputStream in = resources.open(ResourceLocation.fromNamespaceAndPath("drararia", DIRECTORY + name))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int compile(int type, String source, String name) throws IOException {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetShaderInfoLog(shader);
            GL20.glDeleteShader(shader);
            throw new IOException("Mist shader " + name + " failed to compile: " + log);
        }
        return shader;
    }

    /** Binds the program; the setters below need it bound, since they write the current program. */
    void use() {
        GlStateManager._glUseProgram(id);
    }

    void delete() {
        GL20.glDeleteProgram(id);
        locations.clear();
    }

    private int location(String name) {
        // computeIfAbsent caches the -1 of an unknown name too, so it is not asked for every frame.
        return locations.computeIfAbsent(name, (String key) -> GL20.glGetUniformLocation(id, key));
    }

    /** Ints and samplers: a sampler takes the number of its texture unit. */
    void set(String name, int value) {
        int location = location(name);
        if (location >= 0) {
            GL20.glUniform1i(location, value);
        }
    }

    void set(String name, float value) {
        int location = location(name);
        if (location >= 0) {
            GL20.glUniform1f(location, value);
        }
    }

    void set(String name, int x, int y) {
        int location = location(name);
        if (location >= 0) {
            GL20.glUniform2i(location, x, y);
        }
    }

    void set(String name, float x, float y) {
        int location = location(name);
        if (location >= 0) {
            GL20.glUniform2f(location, x, y);
        }
    }

    void set(String name, float x, float y, float z) {
        int location = location(name);
        if (location >= 0) {
            GL20.glUniform3f(location, x, y, z);
        }
    }

    void set(String name, float x, float y, float z, float w) {
        int location = location(name);
        if (location >= 0) {
            GL20.glUniform4f(location, x, y, z, w);
        }
    }

    void set(String name, Vector3f value) {
        set(name, value.x, value.y, value.z);
    }

    void set(String name, Matrix4f value) {
        int location = location(name);
        if (location < 0) {
            return;
        }
        // Column-major, as GL expects, so no transpose is needed.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            FloatBuffer buffer = stack.mallocFloat(16);
            value.get(buffer);
            GL20.glUniformMatrix4fv(location, false, buffer);
        }
    }
}
