package app.floating;

import android.graphics.PointF;

/**
 * Math and calculation utility methods
 */
public class MathUtils {

    /**
     * Calculate Euclidean distance between two points
     *
     * @param point1 Point 1
     * @param point2 Point 2
     * @return Distance between two points
     */
    public static float pointDistance(PointF point1, PointF point2) {
        float dx = point1.x - point2.x;
        float dy = point1.y - point2.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Calculate Euclidean distance between two vectors
     *
     * @param point1 Vector 1
     * @param point2 Vector 2
     * @return Vector distance
     */
    public static float vectorDistance(float[] point1, float[] point2) {
        float dx = point1[0] - point2[0];
        float dy = point1[1] - point2[1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Calculate midpoint coordinates between two points
     *
     * @param point1 Point 1
     * @param point2 Point 2
     * @param result Output: midpoint coordinates
     */
    public static void midpoint(float[] point1, float[] point2, float[] result) {
        float x = point1[0] + point2[0];
        float y = point1[1] + point2[1];
        result[0] = x / 2.0f;
        result[1] = y / 2.0f;
    }

    /**
     * Calculate width based on resolution constraints
     *
     * @param resolution Resolution type (360, 480, 720, 1080)
     * @param width Original width
     * @return Constrained width
     */
    public static int clampResolutionWidth(int resolution, int width) {
        // Each limit is the 16:9 long side for the given short side; for example 720 caps the
        // width at 1280. Unknown resolutions pass the width through unchanged.
        switch (resolution) {
            case 360: {
                if (width > 640) {
                    return 640;
                }
                return width;
            }
            case 480: {
                if (width > 854) {
                    return 854;
                }
                return width;
            }
            case 720: {
                if (width > 1280) {
                    return 1280;
                }
                return width;
            }
            case 1080: {
                if (width > 1920) {
                    return 1920;
                }
                return width;
            }
            default: {
                return width;
            }
        }
    }

    /**
     * Round down to an even number
     *
     * @param value Input value
     * @return Even number
     */
    public static int toEvenSize(int value) {
        // Integer division truncates toward zero, so 7 becomes 6 and -7 becomes -6.
        return (value / 2) * 2;
    }

    /**
     * Scales the resolution down by the factor the value exceeds the limit for that resolution
     *
     * @param resolution Resolution type (360, 480, 720, 1080)
     * @param value Original value
     * @return Scaled resolution (ensuring even number), or the resolution itself when no scaling is needed
     */
    public static int scaleToResolution(int resolution, int value) {
        float maxValue;
        switch (resolution) {
            case 360: {
                if (value <= 640) {
                    return resolution;
                }
                maxValue = 640.0f;
                break;
            }
            case 480: {
                if (value <= 854) {
                    return resolution;
                }
                maxValue = 854.0f;
                break;
            }
            case 720: {
                if (value <= 1280) {
                    return resolution;
                }
                maxValue = 1280.0f;
                break;
            }
            case 1080: {
                if (value <= 1920) {
                    return resolution;
                }
                maxValue = 1920.0f;
                break;
            }
            default: {
                return resolution;
            }
        }
        // This shrinks the resolution by the same ratio the value overshoots the limit. For
        // example, 720 with a value of 1440 gives 720*1280/1440 = 640, which is already even. The
        // value is always above the limit here, so it is positive and cannot divide by zero.
        return toEvenSize((int) ((resolution * maxValue) / value));
    }

    /**
     * Clamp value within the specified range
     *
     * @param value Input value
     * @param min Minimum value
     * @param max Maximum value
     * @return Clamped value
     */
    public static int clampValue(int value, int min, int max) {
        // If min is greater than max, any value below min returns min and every other value
        // returns max.
        if (value < min) {
            return min;
        }
        if (value <= max) {
            return value;
        }
        return max;
    }
}
