// Stand-in for Duktape (its engine is native and does not load on this host): evaluates JavaScript with Rhino.
package com.squareup.duktape;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

import java.io.Closeable;

public final class Duktape implements Closeable {
    private final Scriptable scope;

    private Duktape(Scriptable scope) {
        this.scope = scope;
    }

    public static Duktape create() {
        Context context = enter();
        try {
            return new Duktape(context.initStandardObjects());
        } finally {
            Context.exit();
        }
    }

    /** Like Duktape: a string, a Double, a Boolean, or null for undefined/null; other values as their string. */
    public Object evaluate(String script) {
        Context context = enter();
        try {
            // Script errors surface as Rhino exceptions here, not as Duktape's DuktapeException.
            Object result = context.evaluateString(scope, script, "?", 1, null);
            if (result == null || result instanceof Undefined) return null;
            if (result instanceof Boolean) return result;
            if (result instanceof Number) return ((Number) result).doubleValue();
            return Context.toString(result);
        } finally {
            Context.exit();
        }
    }

    /** Rhino keeps nothing outside the Java heap, so there is nothing to release. */
    @Override
    public void close() {
    }

    private static Context enter() {
        Context context = Context.enter();
        context.setOptimizationLevel(-1); // interpreted: no bytecode generated
        return context;
    }
}
