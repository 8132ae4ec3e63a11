/*
 * Reports the Kotlin runtime's version string, or null when that library is absent at runtime.
 */
package app.headers;

public abstract class VersionInfo {
    public static String getVersion() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError ignore) {
            return null;
        }
    }
}
