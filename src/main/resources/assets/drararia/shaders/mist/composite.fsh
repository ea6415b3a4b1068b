#version 150

// Lays the low-resolution mist over the full-resolution scene (blend: premultiplied colour,
// ONE / ONE_MINUS_SRC_ALPHA, scene alpha kept), then adds what shines through it in the deep:
// the stars of the Veil, the omen marks on the sea and the Limitless' beams of light.

uniform sampler2D uMist;       // march fragColor
uniform sampler2D uMistDist;   // march fragDist: x mist distance, y scene distance
uniform sampler2D uDepth;
uniform sampler2D uDhDepth;

uniform mat4 uInvViewProj;
uniform ivec2 uFull;
uniform ivec2 uLow;

uniform int uDhActive;
uniform int uDhReverseZ;
uniform int uDhZeroToOne;
uniform mat4 uDhInvViewProj;
uniform float uDhFar;

uniform float uCamY;
uniform int uVeil;
uniform float uVeilTop;
uniform float uVeilBottom;     // also the sea the omens are drawn on
uniform float uTime;
uniform vec3 uCamStars;        // camera wrapped at 768
uniform float uPixelAngle;     // radians per screen pixel
uniform vec4 uArena;           // x, z relative to the camera, radius, strength 0..1

uniform int uOmenCount;
uniform vec4 uOmenA[40];       // x, z relative to the camera, size, b
uniform vec4 uOmenB[40];       // c, shape, fade, kind
uniform int uGlowCount;
uniform vec4 uGlowA[24];       // from, relative to the camera, and radius
uniform vec4 uGlowB[24];       // to, relative to the camera, and strength
uniform vec3 uGlowC[24];       // colour

out vec4 fragColor;

const float SKY = 1e5;
const float PI = 3.14159265;

float hash(vec3 p) {
    return fract(sin(dot(p, vec3(12.9898, 78.233, 37.719))) * 43758.5453);
}

vec3 unproject(mat4 inverse, vec2 uv, float ndcZ) {
    vec4 p = inverse * vec4(uv * 2.0 - 1.0, ndcZ, 1.0);
    return p.xyz / p.w;
}

// The same distances the march stored, so the two can be compared.
float sceneDistance(vec2 uv) {
    float depth = texture(uDepth, uv).r;
    if (depth < 1.0) {
        return length(unproject(uInvViewProj, uv, depth * 2.0 - 1.0));
    }
    if (uDhActive == 1) {
        float d = texture(uDhDepth, uv).r;
        bool empty = uDhReverseZ == 1 ? d <= 0.0 : d >= 1.0;
        if (!empty) {
            float ndcZ = uDhZeroToOne == 1 ? d : d * 2.0 - 1.0;
            return min(length(unproject(uDhInvViewProj, uv, ndcZ)), uDhFar);
        }
    }
    return SKY;
}

// Of the low-resolution texel under this pixel and its four neighbours, the one that marched to
// the most similar scene distance, so mist does not bleed across silhouettes.
vec4 upsampledMist(vec2 uv, float scene) {
    vec2 texel = 1.0 / vec2(uLow);
    vec2 offsets[5] = vec2[](vec2(0.0), vec2(texel.x, 0.0), vec2(-texel.x, 0.0),
            vec2(0.0, texel.y), vec2(0.0, -texel.y));
    vec2 best = uv;
    float bestDiff = 1e9;
    for (int i = 0; i < 5; i++) {
        float diff = abs(texture(uMistDist, uv + offsets[i]).y - scene);
        if (diff < bestDiff) {
            bestDiff = diff;
            best = uv + offsets[i];
        }
    }
    return texture(uMist, best);
}

// Stars of the cosmos below the Veil: hashed cells about three pixels across, so each star stays
// near one pixel at any resolution. The camera's wrapped position shifts them a little.
vec3 stars(vec3 dir) {
    vec3 q = dir / (uPixelAngle * 3.0) + uCamStars / 64.0;
    vec3 cell = floor(q);
    float h = hash(cell);
    if (h < 0.996) {
        return vec3(0.0);
    }
    float twinkle = 0.6 + 0.4 * sin(uTime * (2.0 + h * 5.0) + h * 100.0);
    return vec3(0.85, 0.8, 1.0) * smoothstep(0.5, 0.1, length(fract(q) - 0.5)) * twinkle;
}

// Omen marks where the view meets the sea, each outline bright and its inside faint.
vec3 omens(vec2 p) {
    vec3 sum = vec3(0.0);
    for (int i = 0; i < uOmenCount; i++) {
        vec4 a = uOmenA[i];
        vec4 b = uOmenB[i];
        vec2 q = p - a.xy;
        int shape = int(b.y + 0.5);
        // Signed distance to the outline, negative inside.
        float edge;
        if (shape == 0) {
            edge = length(q) - a.z;
        } else if (shape == 1) {
            edge = max(min(a.z, a.w) - length(q), length(q) - max(a.z, a.w));
        } else if (shape == 2) {
            // A strip at angle a.z, b.x long and 2 * a.w wide.
            vec2 axis = vec2(cos(a.z), sin(a.z));
            float along = dot(q, axis);
            float across = dot(q, vec2(-axis.y, axis.x));
            edge = max(abs(across) - a.w, max(-along, along - b.x));
        } else if (shape == 3) {
            // A wedge around angle a.z, half-angle a.w, radius b.x.
            float off = mod(atan(q.y, q.x) - a.z + PI, 2.0 * PI) - PI;
            edge = max(length(q) - b.x, (abs(off) - a.w) * length(q));
        } else {
            // The wave: only its spreading front, never an inside.
            edge = abs(length(q) - a.z);
        }
        // Fade 2..3: no countdown; below 0: landed and fading; 0..1: counting down, brightening.
        float fade = b.z;
        float strength = fade >= 2.0 ? fade - 2.0 : fade < 0.0 ? -fade : 0.3 + 0.7 * fade;
        float fill = edge < 0.0 ? (fade < 0.0 ? 0.8 : 0.15) : 0.0;
        int kind = int(b.w + 0.5);
        vec3 color = kind == 1 ? vec3(0.40, 1.0, 0.85)
                : kind == 2 ? vec3(0.75, 0.40, 1.0) : vec3(1.0, 0.42, 0.45);
        sum += color * (exp(-abs(edge) * 1.5) + fill) * strength;
    }
    // The arena's rim shows faintly while the figment holds the sea.
    sum += vec3(0.5, 0.3, 0.8) * 0.3 * uArena.w * exp(-abs(length(p - uArena.xy) - uArena.z) * 0.5);
    return sum;
}

// Closest approach of the view ray, up to the scene, to the segment a..b.
float rayToSegment(vec3 dir, float scene, vec3 a, vec3 b) {
    vec3 ab = b - a;
    float length2 = dot(ab, ab);
    float s = 0.0;
    if (length2 > 1e-6) {
        float d = dot(dir, ab);
        float denom = length2 - d * d;
        // Parallel lines have no single closest point; the segment's start stands in.
        s = denom > 1e-6 ? clamp((dot(a, dir) * d - dot(a, ab)) / denom, 0.0, 1.0) : 0.0;
    }
    vec3 p = a + ab * s;
    return length(p - dir * clamp(dot(p, dir), 0.0, scene));
}

void main() {
    vec2 uv = gl_FragCoord.xy / vec2(uFull);
    vec3 dir = normalize(unproject(uInvViewProj, uv, 1.0));
    float scene = sceneDistance(uv);
    vec4 mist = upsampledMist(uv, scene);
    vec3 light = vec3(0.0);

    if (uVeil == 1) {
        // From inside or below the Veil the open sky is the starfield, dimmed by the mist ahead.
        if (scene >= SKY && uCamY < uVeilTop) {
            light += stars(dir) * (1.0 - mist.a);
        }
        float t = (uVeilBottom - uCamY) / dir.y;
        if (uOmenCount > 0 || uArena.w > 0.0) {
            if (t > 0.0 && t < scene) {
                light += omens(dir.xz * t) * (1.0 - 0.5 * mist.a);
            }
        }
    }

    for (int i = 0; i < uGlowCount; i++) {
        float radius = max(uGlowA[i].w, 0.01);
        float d = rayToSegment(dir, scene, uGlowA[i].xyz, uGlowB[i].xyz);
        // A bright core of the beam's radius and a soft halo around it.
        float glow = exp(-(d * d) / (radius * radius)) + 0.15 * radius / (d + radius);
        light += uGlowC[i] * uGlowB[i].w * glow;
    }

    // Light is emitted in front of the mist, so it adds colour without hiding the scene.
    fragColor = vec4(mist.rgb + light, mist.a);
}
