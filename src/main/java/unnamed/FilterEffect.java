package unnamed;

/**
 * A colour transform: the 4x5 values of an android.graphics.ColorMatrix, row by row (red,
 * green, blue, alpha), the fifth value of each row an offset in 0..255. The live preview and the
 * still photo both apply it.
 */
public class FilterEffect {

    private final float[] matrix;

    protected FilterEffect(float[] matrix) {
        this.matrix = matrix;
    }

    public float[] getMatrix() {
        // Returns the array itself, which preview and photo share, so callers must not change it.
        return matrix;
    }
}
