/*
 * Something that yields one header value each time it is asked.
 */
package app.headers;

public interface HeaderSource {
    String getHeaderValue();
}
