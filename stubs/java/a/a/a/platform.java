/*
 * Stand-in for the game platform's native bridge: it keeps the device id it is handed.
 */
package a.a.a;

public class platform {
    public static String deviceId = "";

    public static boolean nativeIsBulldogHasDeviceId() {
        return !deviceId.isEmpty();
    }

    public static void nativeSetBulldogDeviceId(String id) {
        if (id != null && !id.isEmpty()) {
            deviceId = id;
        }
    }
}
