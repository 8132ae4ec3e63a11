/*
 * Immutable key and value pair, built only through of. Header does not override equals, so two
 * Headers with the same key and value are still distinct objects.
 */
package app.headers;

public final class Header {
    private final String key;
    private final String value;

    private Header(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static Header of(String key, String value) {
        return new Header(key, value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
