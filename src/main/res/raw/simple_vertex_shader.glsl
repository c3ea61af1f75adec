uniform mat4 uMatrix;
attribute vec4 aPosition;
attribute vec4 aTextureCoord;
varying vec2 vTextureCoord;
void main() {
    gl_Position = uMatrix * aPosition;
    vTextureCoord = aTextureCoord.xy;
}
