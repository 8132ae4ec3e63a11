package app.headers;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public abstract class ContextBindings {
    /**
     * Key and value are both fixed when the binding is created.
     */
    public static Component createKeyed(String ref, String value) {
        return Component.intoSet(Header.of(ref, value), Header.class);
    }

    public static Component createMapped(String ref, ContextMapper mapper) {
        return Component.intoSetBuilder(Header.class)
                .add(Dependency.required(Context.class))
                .factory(c -> resolveMapped(ref, mapper, c))
                .build();
    }

    /**
     * The key is always ref. The value is the mapper's result for the resolved Context, so it can
     * differ per Context.
     */
    private static Header resolveMapped(String ref, ContextMapper mapper, ComponentContainer value) {
        return Header.of(ref, mapper.map(value.get(Context.class)));
    }

    public interface ContextMapper {
        String map(Object value);
    }
}
