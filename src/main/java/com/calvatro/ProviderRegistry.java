/*
 * Process-wide registry of value providers, asked in list order until one returns non-null. The
 * instance is created lazily with double-checked locking on a volatile field, so only the Context
 * from the first getInstance call is kept.
 */
package com.calvatro;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ProviderRegistry {

    @SuppressLint("StaticFieldLeak")
    private static volatile ProviderRegistry instance;
    private final Context context;

    private final List<ValueProvider> providers;

    private ProviderRegistry(Context context) {
        this.context = context;
        this.providers = new ArrayList<>();
        this.providers.add(new ContextValueProvider(context));
    }

    public static ProviderRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (ProviderRegistry.class) {
                if (instance == null) {
                    instance = new ProviderRegistry(context);
                }
            }
        }
        return instance;
    }

    public void insertProvider(ValueProvider provider) {
        // Inserts just before the last entry. Starting from [C], inserting A then B gives [A, B,
        // C], so the ContextValueProvider added by the constructor stays the final fallback.
        int position = providers.size() - 1;
        providers.add(position, provider);
    }

    /** Returns the first non-null value from providers in order. */
    public <T> T resolveValue() {
        for (ValueProvider provider : providers) {
            // The cast is unchecked, so a T that differs from the provided value's type fails only
            // at the caller.
            T value = (T) provider.provide();
            if (value != null) {
                return value;
            }
        }
        return null;
    }

}
