package app.headers;

import android.content.Context;

import e8.r_2;

public abstract class ContextBindings {
    /**
     * Key and value are both fixed when the binding is created.
     */
    public static e8.c_2 createKeyed(String ref, String value) {
        return e8.c_2.l(Header.of(ref, value), Header.class);
    }

    public static e8.c_2 createMapped(String ref, ContextMapper mapper) {
        return e8.c_2.m(Header.class)
                .b(r_2.k(Context.class))
                .f(c -> resolveMapped(ref, mapper, c))
                .d();
    }

    /**
     * The key is always ref. The value is the mapper's result for the resolved Context, so it can
     * differ per Context.
     */
    private static Header resolveMapped(String ref, ContextMapper mapper, e8.e_2 value) {
        return Header.of(ref, mapper.map(value.a(Context.class)));
    }

    public interface ContextMapper {
        String map(Object value);
    }
}
