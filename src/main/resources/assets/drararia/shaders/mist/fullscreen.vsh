#version 150

// One triangle that covers the screen, built from gl_VertexID: MistGl.drawFullscreen binds no
// vertex buffer. Corners (-1,-1), (3,-1) and (-1,3) leave the whole viewport inside it, and the
// fragment shaders work from gl_FragCoord alone, so nothing is passed on.

void main() {
    vec2 corner = vec2((gl_VertexID << 1) & 2, gl_VertexID & 2);
    gl_Position = vec4(corner * 2.0 - 1.0, 0.0, 1.0);
}
