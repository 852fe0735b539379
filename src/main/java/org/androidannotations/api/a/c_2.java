/*
 * Generic fluent builder around an Android Intent, holding the Context that created it. Each
 * setter writes into the same Intent and returns the builder typed as the subclass I, so calls
 * chain. The Intent is either supplied or created for a target class.
 */
package org.androidannotations.api.a;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

public abstract class c_2<I extends c_2<I>> extends b_2 {
    protected final Context b;
    protected final Intent c;

    public c_2(Context context, Class<?> intentClass) {
        // Builds an explicit Intent aimed at intentClass and delegates to the two-argument
        // constructor.
        this(context, new Intent(context, intentClass));
    }

    public c_2(Context context, Intent intent) {
        this.b = context;
        this.c = intent;
    }

    // Returns the intent being built
    public Intent b() {
        return c;
    }

    // Sets the intent action
    public I f(String action) {
        c.setAction(action);
        // The unchecked cast is correct only if each subclass declares itself as I, as the
        // self-referencing bound expects.
        return (I) this;
    }

    /**
     * Each a overload puts one extra under name into the shared Intent; a repeated name overwrites
     * the earlier value.
     */
    public I a(String name, boolean value) {
        c.putExtra(name, value);
        return (I) this;
    }

    public I a(String name, int value) {
        c.putExtra(name, value);
        return (I) this;
    }

    public I a(String name, long value) {
        c.putExtra(name, value);
        return (I) this;
    }

    public I a(String name, float value) {
        c.putExtra(name, value);
        return (I) this;
    }

    public I a(String name, String value) {
        c.putExtra(name, value);
        return (I) this;
    }

    public I a(String name, Parcelable value) {
        c.putExtra(name, value);
        return (I) this;
    }

    public I a(String name, Serializable value) {
        c.putExtra(name, value);
        return (I) this;
    }

}
