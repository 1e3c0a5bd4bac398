/*
 * Turns a filter position into a new FilterEffect and passes it to the listener at once, on the
 * caller's thread. Each effect is a fixed colour matrix whose red, green and blue rows are put
 * together by rows, with alpha left unchanged. Positions 1 to 15 pick a named filter, and every
 * other value falls back to Filter1977. The context argument is not read.
 */
package unnamed;

import android.content.Context;

/**
 * Hands out the effect of a filter position, 0 to 15, in the order of MainActivity.filterNames.
 * Each filter is its own class, since MainActivity swaps effects only when the class changes.
 */
public class FilterLoader {

    public interface FilterLoaderListener {
        void onFilterLoaded(FilterEffect effect);
    }

    /**
     * Calls listener.onFilterLoaded with the effect before returning.
     */
    public void loadFilter(int position, Context context, FilterLoaderListener listener) {
        // A new instance is made on every call, so nothing is shared between callers.
        listener.onFilterLoaded(create(position));
    }

    private static FilterEffect create(int position) {
        switch (position) {
            case 1: return new Amaro();
            case 2: return new Brannan();
            case 3: return new Earlybird();
            case 4: return new Hefe();
            case 5: return new Hudson();
            case 6: return new Inkwell();
            case 7: return new Lomo();
            case 8: return new LordKelvin();
            case 9: return new Nashville();
            case 10: return new Rise();
            case 11: return new Sierra();
            case 12: return new Sutro();
            case 13: return new Toaster();
            case 14: return new Valencia();
            case 15: return new XProII();
            // Covers position 0 and any out-of-range value, such as -1 or 16.
            default: return new Filter1977();
        }
    }

    /**
     * Builds a matrix from the red, green and blue rows; alpha is kept.
     */
    private static float[] rows(float[] r, float[] g, float[] b) {
        // A new array is all zeros, so every alpha coefficient except its own scale stays 0.
        float[] m = new float[20];
        System.arraycopy(r, 0, m, 0, 5);
        System.arraycopy(g, 0, m, 5, 5);
        System.arraycopy(b, 0, m, 10, 5);
        // Index 18 is row 3 (alpha), column 3 (input alpha), so alpha out equals alpha in.
        m[18] = 1;
        return m;
    }

    /** Rose tint, lifted. */
    static class Filter1977 extends FilterEffect {
        Filter1977() {
            // Traced for a mid-grey pixel of 100,100,100: red 1.0*100+40=140, green
            // 0.9*100+10=100, blue 0.9*100+30=120, giving a rose cast.
            super(rows(new float[]{1.0f, 0, 0, 0, 40}, new float[]{0, 0.9f, 0, 0, 10}, new float[]{0, 0, 0.9f, 0, 30}));
        }
    }

    /** Brighter, slightly warm. */
    static class Amaro extends FilterEffect {
        Amaro() {
            super(rows(new float[]{1.1f, 0, 0, 0, 20}, new float[]{0, 1.1f, 0, 0, 20}, new float[]{0, 0, 1.0f, 0, 10}));
        }
    }

    /** More contrast, yellowed. */
    static class Brannan extends FilterEffect {
        Brannan() {
            // The 0.1 cross terms add a little green into red and a little red into green, which
            // yellows mid-tones.
            super(rows(new float[]{1.2f, 0.1f, 0, 0, -10}, new float[]{0.1f, 1.1f, 0, 0, -10}, new float[]{0, 0, 0.8f, 0, 0}));
        }
    }

    /** Faded sepia. */
    static class Earlybird extends FilterEffect {
        Earlybird() {
            // Every output channel mixes all three inputs, which pulls colours toward a common
            // brown.
            super(rows(new float[]{0.9f, 0.3f, 0.1f, 0, 20}, new float[]{0.2f, 0.8f, 0.1f, 0, 10}, new float[]{0.1f, 0.2f, 0.6f, 0, 0}));
        }
    }

    /** Strong contrast, warm. */
    static class Hefe extends FilterEffect {
        Hefe() {
            super(rows(new float[]{1.3f, 0, 0, 0, -20}, new float[]{0, 1.2f, 0, 0, -20}, new float[]{0, 0, 1.0f, 0, -20}));
        }
    }

    /** Cool blue. */
    static class Hudson extends FilterEffect {
        Hudson() {
            super(rows(new float[]{0.9f, 0, 0, 0, 0}, new float[]{0, 1.0f, 0, 0, 10}, new float[]{0, 0, 1.2f, 0, 30}));
        }
    }

    /** Black and white: luminance on all three channels. */
    static class Inkwell extends FilterEffect {
        Inkwell() {
            // The same row for every channel gives a grey value; pure red 255 becomes 0.299*255,
            // about 76, on all three channels.
            super(rows(new float[]{0.299f, 0.587f, 0.114f, 0, 0}, new float[]{0.299f, 0.587f, 0.114f, 0, 0},
                    new float[]{0.299f, 0.587f, 0.114f, 0, 0}));
        }
    }

    /** Saturated. */
    static class Lomo extends FilterEffect {
        Lomo() {
            // Each row sums to 1.0, so greys keep their level while colour differences grow. For
            // example, 200,100,100 becomes red 280-20-20=240 and green -40+140-20=80. Results
            // outside 0..255 are clamped when the matrix is applied.
            super(rows(new float[]{1.4f, -0.2f, -0.2f, 0, 0}, new float[]{-0.2f, 1.4f, -0.2f, 0, 0}, new float[]{-0.2f, -0.2f, 1.4f, 0, -10}));
        }
    }

    /** Strong orange. */
    static class LordKelvin extends FilterEffect {
        LordKelvin() {
            super(rows(new float[]{1.2f, 0, 0, 0, 40}, new float[]{0, 1.0f, 0, 0, 10}, new float[]{0, 0, 0.6f, 0, 0}));
        }
    }

    /** Peach with lifted blues. */
    static class Nashville extends FilterEffect {
        Nashville() {
            super(rows(new float[]{1.0f, 0, 0, 0, 30}, new float[]{0, 0.9f, 0, 0, 20}, new float[]{0, 0, 0.8f, 0, 50}));
        }
    }

    /** Soft warm glow. */
    static class Rise extends FilterEffect {
        Rise() {
            super(rows(new float[]{1.05f, 0, 0, 0, 30}, new float[]{0, 1.05f, 0, 0, 25}, new float[]{0, 0, 0.95f, 0, 15}));
        }
    }

    /** Faded, low contrast. */
    static class Sierra extends FilterEffect {
        Sierra() {
            // The 0.8 scale plus the 40 offset squeezes the range: 0 becomes 40 and 255 becomes
            // 204+40=244.
            super(rows(new float[]{0.8f, 0, 0, 0, 40}, new float[]{0, 0.8f, 0, 0, 40}, new float[]{0, 0, 0.75f, 0, 40}));
        }
    }

    /** Dark and purplish. */
    static class Sutro extends FilterEffect {
        Sutro() {
            // With no offsets and each row summing below 1, every channel darkens; white red
            // becomes 0.9*255, about 230.
            super(rows(new float[]{0.7f, 0.1f, 0.1f, 0, 0}, new float[]{0.1f, 0.6f, 0.1f, 0, 0}, new float[]{0.1f, 0.1f, 0.8f, 0, 0}));
        }
    }

    /** Hot red. */
    static class Toaster extends FilterEffect {
        Toaster() {
            super(rows(new float[]{1.3f, 0, 0, 0, 30}, new float[]{0, 0.9f, 0, 0, 0}, new float[]{0, 0, 0.7f, 0, -10}));
        }
    }

    /** Faded warm. */
    static class Valencia extends FilterEffect {
        Valencia() {
            super(rows(new float[]{1.1f, 0, 0, 0, 15}, new float[]{0, 1.0f, 0, 0, 10}, new float[]{0, 0, 0.9f, 0, 0}));
        }
    }

    /** High contrast with blue shadows. */
    static class XProII extends FilterEffect {
        XProII() {
            // For red, 100 maps to 130-30=100, so values above 100 get brighter and values below
            // get darker.
            super(rows(new float[]{1.3f, 0, 0, 0, -30}, new float[]{0, 1.3f, 0, 0, -20}, new float[]{0, 0, 0.9f, 0, 20}));
        }
    }
}
