/*
 * Gathers at most one tendril and one meteor piece per frame and draws them through GL. bodies
 * draws each one opaque with depth writes, then corona draws it again additively and clears the
 * queues. Each body is rebuilt into the shared TendrilMesh relative to the camera, copied into one
 * reusable VAO/VBO/IBO set by upload, and drawn with glDrawElements. The plain methods skip the
 * queues: they rebuild the mesh relative to a given origin and emit it as quads into a PoseStack's
 * buffers. load must run first, because draw does nothing while program is null.
 */
package com.drararia.client.mist;

import com.drararia.entity.limitless.LimitlessArena;
import com.drararia.entity.limitless.LimitlessMeteor;
import com.drararia.entity.limitless.LimitlessTendril;
import com.drararia.entity.limitless.TendrilPath;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL32;
import org.lwjgl.system.MemoryUtil;

/** Renders the limitless' tendrils and the meteor piece as swept triangle meshes.

    <p>Each body is a single triangle mesh drawn in one call, either straight through GL
    (an opaque body pass and an additive corona pass) or through a PoseStack's buffers. */
public final class TendrilPass {

    /**
     * lost is a distance along the curve, or -1 for none; TendrilMesh.tendril pinches the radius
     * around it only when it is at least zero.
     */
    private record Wanted(double clock, double seed, double emerged, Vec3 at, double lost) { }
    /**
     * pitch and spin are angles in radians handed to TendrilMesh.piece. heat runs from 0 to 1 and
     * feeds uHeat or the rim colour.
     */
    private record Piece(Vec3 at, double radius, double pitch, double spin, float heat) { }

    /** Only the first of each is kept per frame. */
    private static final List<Wanted> WANTED = new ArrayList<>();
    private static final List<Piece> PIECES = new ArrayList<>();

    /**
     * One mesh serves every body on both routes, so its arrays only hold the body built by the
     * last tendril or piece call.
     */
    private static final TendrilMesh MESH = new TendrilMesh();
    private static MistProgram program;
    /**
     * vao stays 0 until the first upload, which creates all three objects and the native buffers
     * together.
     */
    private static int vao, vbo, ibo;
    private static FloatBuffer vertices;
    private static IntBuffer indices;

    private TendrilPass() { }

    public static void queue(LimitlessTendril tendril, float partialTick) {
        // Later tendrils in the same frame are dropped until forget empties the list.
        if (WANTED.isEmpty()) WANTED.add(wanted(tendril, partialTick));
    }

    public static void queue(LimitlessMeteor meteor, float partialTick) {
        if (PIECES.isEmpty()) PIECES.add(piece(meteor, partialTick));
    }

    private static Wanted wanted(LimitlessTendril tendril, float partialTick) {
        Vec3 at = new Vec3(
                Mth.lerp(partialTick, tendril.xo, tendril.getX()),
                LimitlessArena.FLOOR,
                Mth.lerp(partialTick, tendril.zo, tendril.getZ()));
        // A wound index from lost() is turned into a distance along the curve; otherwise -1 turns
        // the pinch off.
        return new Wanted(tendril.clock(partialTick), tendril.seed(),
                tendril.emerged(partialTick), at,
                tendril.lost() >= 0 ? TendrilPath.along(tendril.lost()) : -1);
    }

    private static Piece piece(LimitlessMeteor meteor, float partialTick) {
        // The radius is floored at 2.0. Note the argument order: the squared spin value fills
        // pitch, and 0.6 times it plus 0.35 fills spin. At age 34, spin = 10 * 10 * 0.0011 = 0.11,
        // so pitch is 0.11, spin is 0.416 and heat is 10 / 30 ≈ 0.33. Heat reaches 1 at age 54.
        float age = meteor.tickCount + partialTick;
        // Once falling, it turns ever faster and heats up over 30 ticks.
        float spin = meteor.falls(age) ? (age - 24f)
                * (age - 24f) * 0.0011f : 0;
        return new Piece(meteor.at(age), Math.max(meteor.thickness(), 2.0f),
                spin, spin * 0.6f + 0.35f,
                meteor.falls(age) ? Math.min((age - 24f) / 30f, 1) : 0);
    }

    /**
     * corona calls this, so bodies must run before corona in a frame; the other way round, bodies
     * finds the queues empty.
     */
    static void forget() {
        WANTED.clear();
        PIECES.clear();
    }

    // --- GL state -----------------------------------------------------------------------

    static void load(ResourceManager resources) throws IOException {
        program = MistProgram.load(resources, "tendril.vsh", "tendril.fsh", "fragColor");
    }

    static void delete() {
        if (program != null) {
            program.delete();
            program = null;
        }
    }

    static void bodies(RenderTarget main, Matrix4f viewProj, Vec3 cam, float seconds) {
        draw(main, viewProj, cam, seconds, false);
    }

    static void corona(RenderTarget main, Matrix4f viewProj, Vec3 cam, float seconds) {
        draw(main, viewProj, cam, seconds, true);
        forget();
    }

    private static void draw(RenderTarget main, Matrix4f viewProj, Vec3 cam,
                             float seconds, boolean corona) {
        // Nothing was queued, or the shader never loaded.
        if ((WANTED.isEmpty() && PIECES.isEmpty()) || program == null) return;

        main.bindWrite(false);
        GlStateManager._viewport(0, 0, main.width, main.height);
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.disableCull();
        RenderSystem.colorMask(true, true, true, true);

        // Depth clamping stops the near and far planes from clipping parts of a body close to the
        // camera.
        GL11.glEnable(GL32.GL_DEPTH_CLAMP);

        program.use();
        program.set("uViewProj", viewProj);
        program.set("uTime", seconds);

        for (Wanted w : WANTED) {
            // Positions go in relative to the camera, so uViewProj has to map camera-relative
            // coordinates.
            MESH.tendril(w.clock, w.seed, w.emerged,
                    w.at.x - cam.x, w.at.y - cam.y, w.at.z - cam.z, w.lost);
            upload();
            program.set("uHeat", 0f);
            program.set("uWound", (float) w.lost);
            pass(corona);
        }
        for (Piece p : PIECES) {
            MESH.piece(p.at.x - cam.x, p.at.y - cam.y, p.at.z - cam.z,
                    p.radius, p.pitch, p.spin);
            upload();
            program.set("uHeat", p.heat);
            program.set("uWound", -1f);
            pass(corona);
        }

        GL11.glDisable(GL32.GL_DEPTH_CLAMP);
        GlStateManager._glBindVertexArray(0);
        GlStateManager._glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
    }

    /** One body: opaque with depth writes, or for the corona additive without them. */
    private static void pass(boolean corona) {
        if (corona) {
            RenderSystem.enableBlend();
            // Colour is added onto what is already there, and destination alpha is kept. With
            // depth writes off, the shell is still tested against the body's depth under LEQUAL
            // but does not hide itself.
            RenderSystem.blendFuncSeparate(GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ZERO, GL11.GL_ONE);
            RenderSystem.depthMask(false);
        } else {
            RenderSystem.disableBlend();
            RenderSystem.depthMask(true);
        }
        program.set("uShell", corona ? 1.0f : 0.0f);
        GL11.glDrawElements(GL11.GL_TRIANGLES, MESH.indexCount, GL11.GL_UNSIGNED_INT, 0L);

        // Depth writes are turned back on and blending off, so later rendering finds the default
        // state.
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    private static void upload() {
        if (vao == 0) {
            vao = GlStateManager._glGenVertexArrays();
            vbo = GlStateManager._glGenBuffers();
            ibo = GlStateManager._glGenBuffers();
            // The native buffers are sized to the mesh's full arrays, so any ring count fits
            // without reallocating.
            vertices = MemoryUtil.memAllocFloat(MESH.vertices.length);
            indices = MemoryUtil.memAllocInt(MESH.indices.length);
        }
        GlStateManager._glBindVertexArray(vao);

        GlStateManager._glBindBuffer(GL15.GL_ARRAY_BUFFER, vbo);
        // After clear, put and flip, the limit equals the used length, so glBufferData uploads
        // only the current body.
        vertices.clear();
        vertices.put(MESH.vertices, 0, MESH.vertexCount * TendrilMesh.STRIDE).flip();
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, vertices, GL15.GL_STREAM_DRAW);

        GlStateManager._glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, ibo);
        indices.clear();
        indices.put(MESH.indices, 0, MESH.indexCount).flip();
        GL15.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, indices, GL15.GL_STREAM_DRAW);

        // Attributes are matched by name in the program; missing ones are skipped.
        int[] sizes = {3, 3, 3};
        String[] names = {"aPos", "aNormal", "aPlace"};
        int offset = 0;
        // offset counts floats, so aNormal starts at byte 12 and aPlace at byte 24 within a
        // 36-byte stride. offset still advances when an attribute is missing, so the later ones
        // keep their place.
        for (int i = 0; i < names.length; i++) {
            int loc = GL20.glGetAttribLocation(program.id, names[i]);
            if (loc >= 0) {
                GL20.glEnableVertexAttribArray(loc);
                GL20.glVertexAttribPointer(loc, sizes[i], GL11.GL_FLOAT, false,
                        TendrilMesh.STRIDE * 4, (long) offset * 4);
            }
            offset += sizes[i];
        }
    }

    // --- The same bodies through a PoseStack's own buffer -------------------------------
    // A dark body first, then a faint rim grown slightly outward along the normals.

    public static void plain(LimitlessTendril tendril, float partialTick, Vec3 origin,
                             Vec3 cam, PoseStack pose, MultiBufferSource buffers) {
        Wanted w = wanted(tendril, partialTick);
        MESH.tendril(w.clock, w.seed, w.emerged, w.at.x - origin.x, w.at.y - origin.y,
                w.at.z - origin.z, w.lost);
        // This is the tendril, so heat is 0 and the rim keeps its cool colour.
        emit(origin, cam, pose, buffers, 0f);
    }

    public static void plain(LimitlessMeteor meteor, float partialTick, Vec3 origin,
                             Vec3 cam, PoseStack pose, MultiBufferSource buffers) {
        Piece p = piece(meteor, partialTick);
        MESH.piece(p.at.x - origin.x, p.at.y - origin.y, p.at.z - origin.z,
                p.radius, p.pitch, p.spin);
        emit(origin, cam, pose, buffers, p.heat);
    }

    private static void emit(Vec3 origin, Vec3 cam, PoseStack pose,
                             MultiBufferSource buffers, float heat) {
        // The first pass writes a near-black opaque body. The second writes the rim over it.
        Matrix4f m = pose.last().pose();
        for (int pass = 0; pass < 2; pass++) {
            VertexConsumer out = buffers.getBuffer(pass == 0 ? RenderType.debugQuads()
                    : RenderType.lightning());
            // Each group of six indices is one quad (p0,p1,p1+1 and p0,p1+1,p0+1). Corners 0, 1, 2
            // and 5 pick p0, p1, p1+1 and p0+1, which go round the quad in order.
            for (int q = 0; q < MESH.indexCount; q += 6) {
                int[] corner = {0, 1, 2, 5};
                for (int k : corner) {
                    int v = MESH.indices[q + k] * TendrilMesh.STRIDE;
                    float[] a = MESH.vertices;
                    // The rim pass pushes each vertex 0.02 out along its stored normal.
                    float grow = pass == 0 ? 0 : 0.02f;
                    float x = a[v] + a[v + 3] * grow;
                    float y = a[v + 1] + a[v + 4] * grow;
                    float z = a[v + 2] + a[v + 5] * grow;

                    if (pass == 0) {
                        out.addVertex(m, x, y, z).setColor(0.01f, 0.008f, 0.018f, 1f);
                        continue;
                    }
                    // Vertices are relative to origin, so taking origin away from cam puts the
                    // camera in the same frame.
                    Vec3 view = new Vec3(cam.x - origin.x - x, cam.y - origin.y - y,
                            cam.z - origin.z - z).normalize();
                    float ndv = (float) Math.abs(view.x * a[v + 3] + view.y * a[v + 4]
                            + view.z * a[v + 5]);
                    // ndv is 1 facing the camera and 0 edge-on, so the rim is brightest along the
                    // silhouette. Edge-on at along 0 gives 0.5; at along 230 it falls to 0.5 *
                    // e^-1 ≈ 0.18.
                    float rim = (float) Math.pow(1 - ndv, 2.6) * 0.5f
                            * (float) Math.exp(-a[v + 6] / 230.0);

                    // heat 0 gives (0.62, 0.30, 0.90) and heat 1 gives (1.0, 0.60, 0.35), each
                    // scaled by rim.
                    out.addVertex(m, x, y, z).setColor(
                            Mth.lerp(heat, 0.62f, 1.0f) * rim,
                            Mth.lerp(heat, 0.30f, 0.60f) * rim,
                            Mth.lerp(heat, 0.90f, 0.35f) * rim, 1f);
                }
            }
        }
    }
}
