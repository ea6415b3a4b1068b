#version 150

// Raymarches the mist, the Veil band and the passage gas from the camera to whatever the scene
// drew, into the reduced-resolution targets of MistVolumeRenderer.
//   fragColor: mist colour, premultiplied by its coverage, and the coverage in alpha.
//   fragDist:  x = coverage-weighted distance of the mist, y = distance to the scene (1e5 for
//              sky), for the composite's depth-aware upsampling.
// All positions are relative to the camera; the uCam* values are the camera's coordinates
// wrapped to each texture's tile, so the wrapped textures line up with the world.

uniform sampler3D uNoise;      // R base shape, G erosion detail; tiles in all three axes
uniform sampler2D uBasin;      // sea mask of a 512-block window, wrapped, with mips
uniform sampler3D uDry;        // dry cells of a 128-block window, wrapped; depth is y from uMinY to 44
uniform sampler2D uDepth;      // scene depth
uniform sampler2D uPassage;    // gas columns of a 512-block window: R cover, G height * cover / 510
uniform sampler2D uDhDepth;    // Distant Horizons depth, when uDhActive

uniform mat4 uInvViewProj;
uniform ivec2 uTarget;
uniform int uMaxSteps;
uniform float uMarchDist;
uniform float uFarPlane;

uniform int uDhActive;
uniform int uDhReverseZ;
uniform int uDhZeroToOne;
uniform mat4 uDhInvViewProj;
uniform float uDhFar;

uniform int uInside;
uniform float uInsideFar;
uniform vec3 uInsideSurf;
uniform vec3 uInsideDeep;

uniform vec3 uCamNoise;        // wrapped at 768
uniform vec2 uCamFar;          // wrapped at 49152
uniform vec2 uCamBasin;        // wrapped at 512
uniform vec2 uCamDry;          // wrapped at 128
uniform vec2 uCamPassage;      // wrapped at 512
uniform float uCamY;

uniform float uMinY;
uniform float uSurface;
uniform float uDenseTop;
uniform float uBillow;
uniform vec3 uWind;
uniform float uBasinReach;
uniform float uDryReach;
uniform float uBandSigma;
uniform float uBodySigma;
uniform float uBillowSigma;
uniform float uLightAbsorb;

uniform int uVeil;
uniform float uVeilGlow;
uniform float uVeilTop;
uniform float uVeilBottom;
uniform vec3 uVeilDrift;
uniform float uTime;
uniform int uCosmicSky;
uniform float uLoom;
uniform vec4 uArena;           // x, z relative to the camera, radius, strength 0..1

uniform float uPassageReach;   // 0 when no passages are marched
uniform float uPassFlow;

uniform vec4 uAuras[8];        // centre relative to the camera, range
uniform int uAuraCount;

uniform vec3 uSunDir;
uniform vec3 uSunColor;
uniform vec3 uSkyColor;
uniform vec3 uDeepColor;
uniform vec3 uToxicTint;
uniform float uToxic;

uniform vec3 uFogColor;
uniform float uFogStart;
uniform float uFogEnd;
uniform int uFogShape;         // 1 cylinder, 0 sphere

out vec4 fragColor;
out vec4 fragDist;

// 768 blocks hold exactly 8 noise tiles and 49152 hold 4 far tiles, so the wrapped camera
// coordinates never show a seam.
const float NOISE_TILE = 96.0;
const float FAR_TILE = 12288.0;
const float SKY = 1e5;

float hash(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}

vec3 unproject(mat4 inverse, vec2 uv, float ndcZ) {
    vec4 p = inverse * vec4(uv * 2.0 - 1.0, ndcZ, 1.0);
    return p.xyz / p.w;
}

// Distance to what the scene (or Distant Horizons behind it) drew here; SKY where nothing was.
float sceneDistance(vec2 uv) {
    float depth = texture(uDepth, uv).r;
    if (depth < 1.0) {
        return length(unproject(uInvViewProj, uv, depth * 2.0 - 1.0));
    }
    if (uDhActive == 1) {
        float d = texture(uDhDepth, uv).r;
        // An empty pixel still holds the clear depth: 0 under reverse Z, 1 otherwise.
        bool empty = uDhReverseZ == 1 ? d <= 0.0 : d >= 1.0;
        if (!empty) {
            float ndcZ = uDhZeroToOne == 1 ? d : d * 2.0 - 1.0;
            return min(length(unproject(uDhInvViewProj, uv, ndcZ)), uDhFar);
        }
    }
    return SKY;
}

// 1 over the sea basins, 0 over land. Past the reach the window's texels belong to chunks on
// the far side, so only its coarsest mip, the window's average, is trusted there.
float seaMask(vec2 rel) {
    vec2 uv = (uCamBasin + rel) / 512.0;
    float near = texture(uBasin, uv).r;
    float far = textureLod(uBasin, uv, 9.0).r;
    return mix(near, far, smoothstep(uBasinReach * 0.85, uBasinReach, length(rel)));
}

// 1 in a dry cell, where the mist has been cleared away.
float dryMask(vec3 rel, float y) {
    if (max(abs(rel.x), abs(rel.z)) > uDryReach || y < uMinY || y >= uSurface) {
        return 0.0;
    }
    vec3 uvw = vec3((uCamDry + rel.xz) / 128.0, (y - uMinY) / (uSurface - uMinY));
    return texture(uDry, uvw).r;
}

// The auras of niobium blocks hold the mist off: 0 well inside one, 1 outside all.
float auraClear(vec3 rel) {
    float keep = 1.0;
    for (int i = 0; i < uAuraCount; i++) {
        float range = uAuras[i].w;
        keep *= smoothstep(range * 0.85, range, length(rel - uAuras[i].xyz));
    }
    return keep;
}

// Light reaching a point of the mist: sun and sky from above, absorbed on the way down from the
// top, giving way to the deep colour far below it.
vec3 mistLight(float y, float top) {
    float below = max(top - y, 0.0);
    vec3 lit = uSunColor * max(uSunDir.y, 0.0) * exp(-uLightAbsorb * below / 16.0) + uSkyColor;
    vec3 c = mix(uDeepColor, lit, exp(-below / 34.0));
    if (uInside == 1) {
        // From inside, the volume takes the fog's own colours so the two meet without a seam.
        c = mix(uInsideDeep, uInsideSurf, exp(-max(uSurface - y, 0.0) / 34.0));
    }
    return mix(c, c * uToxicTint, uToxic);
}

// rgb: colour of the medium here; a: extinction per block.
vec4 medium(vec3 rel, float y) {
    float sigma = 0.0;
    vec3 color = vec3(0.0);

    if (y >= uMinY) {
        vec2 n = texture(uNoise, (uCamNoise + rel + uWind) / NOISE_TILE).rg;
        float swell = texture(uNoise, vec3((uCamFar + rel.xz) / FAR_TILE, 0.5)).r;
        // Billows lift and sink the top by up to half uBillow; the far noise swells whole
        // stretches of sea together.
        float top = uSurface + uBillow * (n.r - 0.5 + 0.5 * (swell - 0.5));
        float s = y <= uDenseTop ? uBodySigma
                : y <= top ? uBandSigma * (0.6 + 0.8 * n.g)
                : uBandSigma * uBillowSigma * n.g * exp(-(y - top) / max(uBillow, 0.5));
        s *= seaMask(rel.xz) * (1.0 - dryMask(rel, y));
        sigma += s;
        color += s * mistLight(y, top);
    }

    if (uVeil == 1 && y <= uVeilTop && y >= uVeilBottom) {
        // The Veil: a drifting band between its bottom and top, thinning at both edges.
        float h = (y - uVeilBottom) / (uVeilTop - uVeilBottom);
        float n = texture(uNoise, (uCamNoise + rel + uVeilDrift) / (NOISE_TILE * 2.0)).r;
        float s = uBandSigma * 2.0 * smoothstep(0.0, 0.15, h) * smoothstep(1.0, 0.7, h) * (0.5 + n);
        // The figment holding the sea opens the Veil over its arena.
        float open = 1.0 - smoothstep(uArena.z * 0.7, uArena.z, length(rel.xz - uArena.xy));
        s *= 1.0 - uArena.w * open;
        // It glows violet from within, brighter as the loom gathers.
        vec3 glow = vec3(0.26, 0.10, 0.30) * uVeilGlow * (0.6 + 0.8 * uLoom) * (0.4 + n);
        sigma += s;
        color += s * (vec3(0.012, 0.01, 0.03) + glow);
    }

    if (uPassageReach > 0.0 && length(rel.xz) < uPassageReach) {
        vec2 column = texture(uPassage, (uCamPassage + rel.xz) / 512.0).rg;
        if (column.r > 0.0) {
            // Both bytes carry the cover, so their ratio gives back the height in blocks.
            float height = column.g * 510.0 / column.r;
            if (y >= uVeilTop && y < uVeilTop + height) {
                // The gas rises through its column; holes (full cover) hold it thickest.
                float n = texture(uNoise, (uCamNoise + rel - vec3(0.0, uPassFlow, 0.0)) / NOISE_TILE).g;
                float s = uBandSigma * 3.0 * column.r * (0.4 + n);
                sigma += s;
                color += s * vec3(0.17, 0.105, 0.05) * 2.0;
            }
        }
    }

    if (sigma <= 0.0) {
        return vec4(0.0);
    }
    // The colour is the extinction-weighted mix of the media; auras thin them all alike.
    return vec4(color / sigma, sigma * auraClear(rel));
}

// The engine's fog over the mist as over anything else at that distance.
vec3 fogged(vec3 color, vec3 rel) {
    float d = uFogShape == 1 ? max(length(rel.xz), abs(rel.y)) : length(rel);
    float f = clamp((d - uFogStart) / max(uFogEnd - uFogStart, 1e-3), 0.0, 1.0);
    return mix(color, uFogColor, f);
}

void main() {
    vec2 uv = gl_FragCoord.xy / vec2(uTarget);
    vec3 dir = normalize(unproject(uInvViewProj, uv, 1.0));
    float scene = sceneDistance(uv);
    bool sky = scene >= SKY;
    // Sky pixels end where the world does.
    float end = min(sky ? uFarPlane : scene, uMarchDist);
    float dt = end / float(max(uMaxSteps, 1));
    // The start is jittered by up to one step per pixel and frame, trading banding for grain.
    float t = dt * hash(gl_FragCoord.xy + fract(uTime) * 61.0);

    vec3 color = vec3(0.0);
    float transmit = 1.0;
    float distSum = 0.0;
    float weight = 0.0;
    for (int i = 0; i < uMaxSteps; i++) {
        if (t >= end || transmit < 0.01) {
            break;
        }
        vec3 rel = dir * t;
        vec4 m = medium(rel, uCamY + rel.y);
        if (m.a > 0.0) {
            float a = 1.0 - exp(-m.a * dt);
            color += transmit * a * fogged(m.rgb, rel);
            distSum += transmit * a * t;
            weight += transmit * a;
            transmit *= 1.0 - a;
        }
        t += dt;
    }

    // Inside the mist nothing is seen past the visible range: the rest turns to fog colour.
    if (uInside == 1 && scene > uInsideFar && transmit > 0.0) {
        vec3 rel = dir * uInsideFar;
        color += transmit * fogged(mistLight(uCamY + rel.y, uSurface), rel);
        distSum += transmit * uInsideFar;
        weight += transmit;
        transmit = 0.0;
    }

    // In the deep the sky itself is the cosmos: a dark field with faint drifting nebulae.
    if (uCosmicSky == 1 && sky && transmit > 0.0) {
        float nebula = texture(uNoise, dir * 0.5 + vec3(uTime * 0.002)).r;
        color += transmit * (vec3(0.012, 0.01, 0.03) + vec3(0.05, 0.02, 0.08) * nebula * nebula);
        transmit = 0.0;
    }

    fragColor = vec4(color, 1.0 - transmit);
    fragDist = vec4(weight > 0.0 ? distSum / weight : end, scene, 0.0, 1.0);
}
