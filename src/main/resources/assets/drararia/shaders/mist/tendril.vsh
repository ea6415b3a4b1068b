#version 150

// Tendril and meteor bodies (TendrilPass). Positions are already relative to the camera, so
// uViewProj carries no translation for them.

in vec3 aPos;
in vec3 aNormal;
in vec3 aPlace;     // distance along the curve, angle around it, radius

uniform mat4 uViewProj;
uniform float uShell;   // 0 for the body, 1 for the corona

out vec3 vPos;
out vec3 vNormal;
out vec3 vPlace;

void main() {
    // The corona swells the same mesh out along its normals, a little more where the body is
    // thick, so the glow hugs the silhouette.
    vec3 pos = aPos + aNormal * uShell * (0.15 + 0.25 * aPlace.z);
    vPos = pos;
    vNormal = aNormal;
    vPlace = aPlace;
    gl_Position = uViewProj * vec4(pos, 1.0);
}
