/*
 * Builds a Firebase ComponentRuntime holding the context, the HeaderProvider definition, a fixed
 * binding and one computed from the context. It then reads the header value. Pairs appear as
 * name/value separated by spaces. Either order of the bound pairs is accepted, and a pair
 * registered later follows them.
 */
package app.headers;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HeaderProviderTest {
    @Test
    public void joinsBoundPairsThenRegistryPairs() {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run runs eager work inline, and the empty list adds no registrars.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(context, Context.class), HeaderProvider.createDefinition(),
                ContextBindings.createKeyed("app", "1.0"),
                ContextBindings.createMapped("pkg", c -> ((Context) c).getPackageName()));
        HeaderSource source = runtime.get(HeaderSource.class);
        String pkg = "pkg/" + context.getPackageName();
        assertTrue(Arrays.asList("app/1.0 " + pkg, pkg + " app/1.0").contains(source.getHeaderValue()));

        // Registering after the source exists still shows "late/x" on the next read, at the end.
        HeaderRegistry.getInstance().register("late", "x");
        assertTrue(Arrays.asList("app/1.0 " + pkg + " late/x", pkg + " app/1.0 late/x").contains(source.getHeaderValue()));
    }
}
