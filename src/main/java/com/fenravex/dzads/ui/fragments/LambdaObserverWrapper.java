/*
 * Adapts a Kotlin one-argument function to a LiveData Observer by forwarding each onChanged value
 * to it. Equality and hash code follow the wrapped function, so two wrappers around the same
 * function instance count as the same observer.
 */
package com.fenravex.dzads.ui.fragments;

import androidx.lifecycle.Observer;

import java.util.Objects;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

final class LambdaObserverWrapper implements Observer,
        FunctionAdapter {
    private final Function1 function;

    LambdaObserverWrapper(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any object that is both an Observer and a FunctionAdapter matches when its delegate
        // equals this one's; any other object is unequal.
        return obj instanceof Observer &&
                obj instanceof FunctionAdapter ?
                Objects.equals(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate()) : false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
