/*
 * Stand-in for advance.ai's LivenessBitmapCache (advance.ai liveness SDK, which no registry here
 * serves): holds the outcome of the last LivenessActivity run, the verdict, error message,
 * liveness id and the face picture as Base64 JPEG.
 */
package ai.advance.liveness.lib;

public class LivenessBitmapCache {
    private static boolean success;
    private static String errorMsg;
    private static String livenessId;
    private static String livenessBase64Str;

    public static void setResult(boolean success, String errorMsg, String livenessId, String livenessBase64Str) {
        LivenessBitmapCache.success = success;
        LivenessBitmapCache.errorMsg = errorMsg;
        LivenessBitmapCache.livenessId = livenessId;
        LivenessBitmapCache.livenessBase64Str = livenessBase64Str;
    }

    public static boolean isSuccess() {
        return success;
    }

    public static String getErrorMsg() {
        return errorMsg;
    }

    public static String getLivenessId() {
        return livenessId;
    }

    public static String getLivenessBase64Str() {
        return livenessBase64Str;
    }
}
