#version 150

// The dark body and its additive corona. The rim light follows TendrilPass.plain, so the
// fallback drawn through a PoseStack looks the same.

in vec3 vPos;
in vec3 vNormal;
in vec3 vPlace;

uniform float uTime;
uniform float uHeat;    // 0 cold .. 1 a falling meteor at full heat
uniform float uWound;   // distance along the curve of the cut, or -1 for none
uniform float uShell;

out vec4 fragColor;

void main() {
    vec3 n = normalize(vNormal);
    // The camera sits at the origin of these positions.
    vec3 view = normalize(-vPos);
    // The absolute value lights both faces alike; the rim is strongest edge-on and fades with
    // distance along the curve.
    float ndv = abs(dot(n, view));
    float rim = pow(1.0 - ndv, 2.6) * exp(-vPlace.x / 230.0);
    vec3 rimColor = mix(vec3(0.62, 0.30, 0.90), vec3(1.0, 0.60, 0.35), uHeat);
    // A slow pulse runs down from the tip, about one wave every 42 blocks.
    float pulse = 0.75 + 0.25 * sin(vPlace.x * 0.15 - uTime * 2.0);
    // The flesh burns around the cut and fades within a few blocks of it.
    float wound = uWound >= 0.0 ? exp(-abs(vPlace.x - uWound) / 4.0) : 0.0;
    vec3 glow = rimColor * rim * pulse + vec3(1.0, 0.45, 0.35) * wound;
    if (uShell > 0.5) {
        // Added onto the target (ONE, ONE for colour, alpha kept), so only the colour matters.
        fragColor = vec4(glow * 0.5, 0.0);
    } else {
        // Heat glows through the faces turned toward the camera, not only at the rim.
        vec3 heat = vec3(0.35, 0.12, 0.03) * uHeat * ndv;
        fragColor = vec4(vec3(0.01, 0.008, 0.018) + glow * 0.25 + heat, 1.0);
    }
}
