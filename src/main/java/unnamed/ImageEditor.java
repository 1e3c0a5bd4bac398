package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The filter renderer. Attached to a GLSurfaceView it draws a camera's preview through the
 * current effect with OpenGL ES 2. For a still image it draws the image through the same matrix
 * on a Canvas, so photo and preview match.
 */
public class ImageEditor implements GLSurfaceView.Renderer {

    private static final String VERTEX_SHADER =
            "uniform mat4 uTransform;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uTransform * aPosition;\n"
            + "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";

    /**
     * Applies the 4x5 colour matrix as a mat4 and an offset in 0..1.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "uniform mat4 uColorMatrix;\n"
            + "uniform vec4 uColorOffset;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(sTexture, vTexCoord);\n"
            + "    gl_FragColor = clamp(uColorMatrix * color + uColorOffset, 0.0, 1.0);\n"
            + "}\n";

    /**
     * The whole view as a triangle strip: x, y, then s, t of each corner.
     */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f};

    private static final float[] IDENTITY = {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};

    /**
     * Direct buffer in native byte order, as glVertexAttribPointer needs for client-side arrays; 4
     * bytes per float.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);

    private GLSurfaceView view;
    /**
     * volatile because the UI thread sets it while the GL thread reads it on every frame.
     */
    private volatile FilterEffect effect;
    private Bitmap image;

    // Shared between the UI thread (configure) and the GL thread; guarded by this.
    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private final float[] transform = new float[16];

    // GL thread only.
    private final float[] drawTransform = new float[16];
    private final float[] texMatrix = new float[16];
    private final float[] colorMatrix = new float[16];
    private final float[] colorOffset = new float[4];
    private int program;
    private int textureId;
    private int aPosition, aTexCoord, uTransform, uTexMatrix, uColorMatrix, uColorOffset, sTexture;

    /**
     * The context is what callers pass; nothing here needs it.
     */
    public ImageEditor(Context context) {
        // Identity until configure, so a frame drawn before then is neither turned nor flipped.
        Matrix.setIdentityM(transform, 0);
    }

    /**
     * Makes this the view's OpenGL ES 2 renderer, drawing continuously. A caller may stop the
     * redraws; configure starts them again for the next live preview.
     */
    public void attach(GLSurfaceView view) {
        this.view = view;
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    /**
     * Feeds the camera's preview in, turned clockwise by displayOrientation after the flips, as
     * Camera.setDisplayOrientation shows a mirrored front camera. Before the surface exists the
     * camera is kept and bound in onSurfaceCreated. As this starts a live preview, the attached
     * view, if any, draws continuously again.
     */
    public void configure(Camera camera, int displayOrientation, boolean flipHorizontal, boolean flipVertical) {
        float[] m = new float[16];
        // A negative angle turns clockwise on screen. scaleM multiplies on the right, so a vertex
        // is flipped first and turned after.
        Matrix.setRotateM(m, 0, -displayOrientation, 0f, 0f, 1f);
        Matrix.scaleM(m, 0, flipHorizontal ? -1f : 1f, flipVertical ? -1f : 1f, 1f);
        // Copy and camera swap under the lock. onDrawFrame then never reads half a transform, and
        // onSurfaceCreated binds the latest camera.
        synchronized (this) {
            System.arraycopy(m, 0, transform, 0, 16);
            this.camera = camera;
            if (surfaceTexture != null) {
                bindCamera();
            }
        }
        if (view != null) {
            view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }
    }

    public void setEffect(FilterEffect effect) {
        this.effect = effect;
    }

    /**
     * Asks the attached view, if any, to draw again.
     */
    public void refresh() {
        if (view != null) {
            view.requestRender();
        }
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * A new bitmap of the image drawn through the current effect.
     */
    public Bitmap getResultBitmap() {
        // Always ARGB_8888, whatever the image's config, so the alpha the matrix produces is kept.
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        // Same density as the image, so the canvas draws it pixel for pixel.
        result.setDensity(image.getDensity());
        Paint paint = new Paint();
        // This Canvas path uses the offsets in 0..255 as they are; onDrawFrame divides them by 255
        // for the shader.
        paint.setColorFilter(new ColorMatrixColorFilter(matrixOf(effect)));
        new Canvas(result).drawBitmap(image, 0, 0, paint);
        return result;
    }

    private static float[] matrixOf(FilterEffect effect) {
        // With no effect chosen, colours pass through unchanged.
        return effect == null ? IDENTITY : effect.getMatrix();
    }

    /**
     * Called with this held.
     */
    private void bindCamera() {
        try {
            // Failures are only logged. Rendering goes on, but no camera frames arrive.
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.d(ImageEditor.class.getSimpleName(), "Could not start the preview", e);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Runs on the GL thread for every new EGL context, so program, locations and texture are
        // rebuilt each time.
        program = buildProgram();
        aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        aTexCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        uTransform = GLES20.glGetUniformLocation(program, "uTransform");
        uTexMatrix = GLES20.glGetUniformLocation(program, "uTexMatrix");
        uColorMatrix = GLES20.glGetUniformLocation(program, "uColorMatrix");
        uColorOffset = GLES20.glGetUniformLocation(program, "uColorOffset");
        sTexture = GLES20.glGetUniformLocation(program, "sTexture");

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        // The camera texture is an external OES texture, which allows only nearest or linear
        // filtering and clamp-to-edge wrapping.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        synchronized (this) {
            // A new EGL context: the old texture is gone with the old one.
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            surfaceTexture = new SurfaceTexture(textureId);
            if (camera != null) {
                bindCamera();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        SurfaceTexture texture;
        // Snapshot under the lock, then draw without it, so configure on the UI thread is not held
        // up by GL work.
        synchronized (this) {
            texture = surfaceTexture;
            System.arraycopy(transform, 0, drawTransform, 0, 16);
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Latches the newest camera frame. It must run on this GL thread, whose context owns the
        // texture.
        texture.updateTexImage();
        // Maps the quad's s, t onto the frame's valid region and orientation.
        texture.getTransformMatrix(texMatrix);

        // Row r, column c of the ColorMatrix goes to column-major mat4 entry c * 4 + r.
        float[] m = matrixOf(effect);
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                // Example: ColorMatrix entry r = 0, c = 1, green into red, is m[1] and lands in
                // colorMatrix[4].
                colorMatrix[c * 4 + r] = m[r * 5 + c];
            }
            // Example: an offset of 40 becomes 40 / 255 ≈ 0.157 in the shader's 0..1 range.
            colorOffset[r] = m[r * 5 + 4] / 255f;
        }

        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(sTexture, 0);
        GLES20.glUniformMatrix4fv(uTransform, 1, false, drawTransform, 0);
        GLES20.glUniformMatrix4fv(uTexMatrix, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(uColorMatrix, 1, false, colorMatrix, 0);
        GLES20.glUniform4fv(uColorOffset, 1, colorOffset, 0);

        // A stride of 16 bytes is one x, y, s, t vertex; position 2 skips x and y to reach the
        // texture coordinates.
        quad.position(0);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(aPosition);
        quad.position(2);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTexCoord);
    }

    private static int buildProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A link or compile failure throws on the GL thread rather than drawing with an unusable
        // program.
        if (status[0] == 0) {
            throw new RuntimeException("Could not link: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            throw new RuntimeException("Could not compile: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
