package com.drararia.client;

import com.drararia.block.DraraRiaBlocks;
import com.drararia.block.NiobiumBlock;
import com.drararia.fog.MistFog;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * The client side of the Niobium Block aura: finds the anchors near the
 * camera and renders each one's sphere as a faint translucent shell when the
 * anchor touches the mist.
 */
@EventBusSubscriber(modid = "drararia", value = Dist.CLIENT)
public final class NiobiumAuraRenderer {
	/** Blocks scanned around the camera in each direction for anchors. */
	private static final int SCAN_RADIUS = 28;

	/** Game ticks between anchor scans. */
	private static final int SCAN_INTERVAL = 40;

	/** One live anchor: where it is and how far its sphere reaches. */
	public record Aura(BlockPos pos, int range) {}

	/**
	 * Always replaced with a new list and never modified, so callers of currentAuras() keep a
	 * stable snapshot.
	 */
	private static List<Aura> auras = List.of();
	/**
	 * Far enough in the past that the first qualifying frame scans at once, since time + 1000 ≥
	 * SCAN_INTERVAL.
	 */
	private static long lastScan = -1000L;

	/** Unit sphere, positioned and scaled per aura. */
	private static VertexBuffer sphereBuffer;

	private NiobiumAuraRenderer() {}

	/** The anchors found by the most recent scan (possibly empty). */
	public static List<Aura> currentAuras() {
		return auras;
	}

	/** Returns the first aura whose range covers {@code pos} on every axis, or null if none does. */
	public static Aura auraContaining(Vec3 pos) {
		for (Aura aura : auras) {
			// Chebyshev distance from the block centre, so coverage is a cube. With range 8 at x =
			// 0, it covers x from -7.5 to 8.5.
			double cheb = Math.max(
					Math.abs(aura.pos.getX() + 0.5 - pos.x),
					Math.max(
							Math.abs(aura.pos.getY() + 0.5 - pos.y),
							Math.abs(aura.pos.getZ() + 0.5 - pos.z)));
			// Where anchors overlap, the earliest in scan order wins.
			if (cheb <= aura.range) {
				return aura;
			}
		}
		return null;
	}

	/** The nearest anchor to {@code pos} regardless of whether it covers it. */
	public static Aura nearestAura(Vec3 pos) {
		Aura best = null;
		double bestDist = Double.MAX_VALUE;
		for (Aura aura : auras) {
			// Squared distance is enough for comparing. Returns null on an empty list, and ties
			// keep the earlier anchor.
			double d = pos.distanceToSqr(aura.pos.getX() + 0.5, aura.pos.getY() + 0.5, aura.pos.getZ() + 0.5);
			if (d < bestDist) {
				bestDist = d;
				best = aura;
			}
		}
		return best;
	}

	private static void scan(Level level, Vec3 cam) {
		List<Aura> found = new ArrayList<>();
		BlockPos center = BlockPos.containing(cam);
		// Checks 57³ = 185,193 block states per scan, which is why scans are spaced SCAN_INTERVAL
		// ticks apart.
		for (BlockPos pos : BlockPos.betweenClosed(
				center.offset(-SCAN_RADIUS, -SCAN_RADIUS, -SCAN_RADIUS),
				center.offset(SCAN_RADIUS, SCAN_RADIUS, SCAN_RADIUS))) {
			BlockState state = level.getBlockState(pos);
			if (state.is(DraraRiaBlocks.NIOBIUM_BLOCK.get())) {
				// immutable() is needed because betweenClosed reuses one mutable position across
				// iterations.
				found.add(new Aura(pos.immutable(), NiobiumBlock.auraRange(state)));
			}
		}
		auras = found;
	}

	/** A small latitude/longitude sphere of quads, built once and reused. */
	private static VertexBuffer getSphere() {
		if (sphereBuffer == null) {
			BufferBuilder buffer = Tesselator.getInstance()
					.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
			int latBands = 12;
			int lonBands = 24;
			for (int lat = 0; lat < latBands; lat++) {
				// Theta runs pole to pole over 0..π, and y = cos(theta), so every vertex lies on
				// the radius-1 sphere. This gives 12 × 24 = 288 quads.
				float t0 = (float) Math.PI * lat / latBands;
				float t1 = (float) Math.PI * (lat + 1) / latBands;
				for (int lon = 0; lon < lonBands; lon++) {
					float phi0 = (float) (2.0D * Math.PI) * lon / lonBands;
					float phi1 = (float) (2.0D * Math.PI) * (lon + 1) / lonBands;
					addVertex(buffer, t0, phi0);
					addVertex(buffer, t1, phi0);
					addVertex(buffer, t1, phi1);
					addVertex(buffer, t0, phi1);
				}
			}
			sphereBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
			sphereBuffer.bind();
			sphereBuffer.upload(buffer.buildOrThrow());
			VertexBuffer.unbind();
		}
		return sphereBuffer;
	}

	private static void addVertex(BufferBuilder buffer, float theta, float phi) {
		buffer.addVertex(Mth.sin(theta) * Mth.cos(phi), Mth.cos(theta), Mth.sin(theta) * Mth.sin(phi))
				.setColor(1.0F, 1.0F, 1.0F, 1.0F);
	}

	@SubscribeEvent
	public static void onRenderLevelStage(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
			return;
		}

		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null || mc.level.dimension() != Level.OVERWORLD) {
			return;
		}

		Vec3 cam = event.getCamera().getPosition();
		long time = mc.level.getGameTime();

		// Only scan while the camera is low enough to be near the mist.
		boolean nearMist = cam.y < 68.0;
		// Clearing the list stops stale shells and lookups after climbing. lastScan is kept, so
		// coming back down within 40 ticks leaves the list empty until the next interval.
		if (!nearMist) {
			if (!auras.isEmpty()) {
				auras = List.of();
			}
			return;
		}

		if (time - lastScan >= SCAN_INTERVAL || time < lastScan) {
			lastScan = time;
			scan(mc.level, cam);
		}
		if (auras.isEmpty()) {
			return;
		}

		float partialTick = mc.getTimer().getGameTimeDeltaPartialTick(false);
		// Alpha swings between 0.14 and 0.30, one cycle every ≈105 ticks.
		float pulse = 0.22F + 0.08F * Mth.sin((time + partialTick) * 0.06F);

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// Culling is off so the shell's inner faces still show when the camera is inside a sphere.
		RenderSystem.disableCull();
		// Depth writes are off so one translucent shell doesn't hide another or later geometry.
		RenderSystem.depthMask(false);

		// Draw the shells without fog; the previous fog range is restored afterwards.
		float fogStart = RenderSystem.getShaderFogStart();
		float fogEnd = RenderSystem.getShaderFogEnd();
		// Pushing both fog bounds to the float maximum keeps every distance inside the fog-free
		// range.
		RenderSystem.setShaderFogStart(Float.MAX_VALUE);
		RenderSystem.setShaderFogEnd(Float.MAX_VALUE);

		VertexBuffer sphere = getSphere();
		var modelView = event.getModelViewMatrix();
		var projection = event.getProjectionMatrix();

		sphere.bind();
		for (Aura aura : auras) {
			// Only draw the shell of anchors that touch the mist.
			if (!MistFog.isTouchingMist(mc.level, aura.pos)) {
				continue;
			}

			RenderSystem.setShaderColor(0.55F, 0.78F, 0.95F, pulse);
			// The model-view matrix is camera-relative, so the offset is taken from the camera.
			// Scaling the unit sphere by range makes its radius equal the aura range.
			var matrix = new Matrix4f(modelView)
					.translate(
							(float) (aura.pos.getX() + 0.5 - cam.x),
							(float) (aura.pos.getY() + 0.5 - cam.y),
							(float) (aura.pos.getZ() + 0.5 - cam.z))
					.scale(aura.range);
			sphere.drawWithShader(matrix, projection, GameRenderer.getPositionColorShader());
		}
		VertexBuffer.unbind();

		// Each state change above is undone here; skipping any would leak into later rendering
		// this frame.
		RenderSystem.setShaderFogStart(fogStart);
		RenderSystem.setShaderFogEnd(fogEnd);
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.depthMask(true);
		RenderSystem.enableCull();
		RenderSystem.disableBlend();
	}
}
