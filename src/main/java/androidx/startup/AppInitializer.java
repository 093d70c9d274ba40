/*
 * Runs Initializer components once per process and caches what each one creates. A single
 * instance, built lazily under LOCK, keeps the application context, the set of classes found in
 * the provider's metadata, and a map from class to created object. discoverAndInitialize reads the
 * given provider's metadata bundle, and initializeFromMetadata collects every class named there
 * and passes each to doInitialize, which creates all of its dependencies first, depth first.
 * initializeComponent goes through getOrInitialize, which returns a cached result or runs the same
 * recursive path while holding LOCK.
 */
package androidx.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calvatro.Initializer;
import com.calvatro.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppInitializer
{

    /**
     * Guards both the creation of the singleton in getInstance and on-demand component creation in
     * getOrInitialize.
     */
    private static final Object LOCK = new Object();
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully constructed object
     * published by another thread.
     */
    private static volatile AppInitializer instance;
    final Context context;
    /**
     * Classes listed in the metadata as eager; isEagerlyInitialized answers from this set alone.
     */
    final Set<Class<? extends Initializer<?>>> discovered;
    /**
     * Maps each initializer class to what its create returned; doInitialize treats the presence of
     * a key, not a non-null value, as done.
     */
    final Map<Class<?>, Object> initialized;

    AppInitializer(Context context)
    {
        // The application context is kept instead of the caller's, so a passed Activity is not
        // held by the process-wide instance.
        this.context = context.getApplicationContext();
        discovered = new HashSet<>();
        initialized = new HashMap<>();
    }

    // initializing holds the components whose creation is in progress, so a dependency cycle is detected
    private <T> T doInitialize(Class<? extends Initializer<?>> component, Set<Class<?>> initializing)
    {
        boolean tracing = Trace.isEnabled();
        Object result;
        try
        {
            if (tracing)
            {
                Trace.beginSection(component.getSimpleName());
            }
            // A class already in the set is still being built further up the chain. For example,
            // if A depends on B and B depends on A, A is added, then B is added, and B's loop
            // reaches A while A is still in the set.
            if (initializing.contains(component))
            {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", component.getName()));
            }
            if (!initialized.containsKey(component))
            {
                initializing.add(component);
                try
                {
                    // Requires a no-argument constructor; reflection failures and anything create
                    // throws are rewrapped as StartupException by the catch below.
                    Initializer<?> initializer = component.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty())
                    {
                        for (Class dependency : (List<Class>) dependencies)
                        {
                            // Every dependency is created before this component's create runs, so
                            // create can rely on its dependencies already being in initialized.
                            if (!initialized.containsKey(dependency))
                            {
                                doInitialize(dependency, initializing);
                            }
                        }
                    }
                    result = initializer.create(context);
                    // Removed only after create succeeds, so the set holds exactly the chain still
                    // under construction.
                    initializing.remove(component);
                    initialized.put(component, result);
                }
                catch (Throwable throwable)
                {
                    throw new StartupException(throwable);
                }
            }
            else
            {
                // The cached result is returned without calling create again.
                result = initialized.get(component);
            }
        }
        finally
        {
            Trace.endSection();
        }
        return (T) result;
    }

    public static AppInitializer getInstance(Context context)
    {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null)
        {
            synchronized (LOCK)
            {
                if (instance == null)
                {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    // Metadata entries whose value is the androidx_startup string name the initializers to run eagerly
    void initializeFromMetadata(Bundle metadata)
    {
        // The value that marks an entry as eager is read from a string resource.
        String startup = context.getString(R$string.androidx_startup);
        if (metadata != null)
        {
            try
            {
                // One set is shared by all top-level components; each successful component removes
                // itself, so the set is empty again between them.
                Set<Class<?>> initializing = new HashSet<>();
                for (String key : metadata.keySet())
                {
                    // Bundle.getString returns the given default of null for entries whose value
                    // is not a string, so those entries are skipped.
                    String value = metadata.getString(key, null);
                    if (startup.equals(value))
                    {
                        Class<?> candidate = Class.forName(key);
                        // Loadable classes that don't implement Initializer are ignored, but a
                        // name that can't be loaded ends the whole pass with a StartupException.
                        if (Initializer.class.isAssignableFrom(candidate))
                        {
                            Class<? extends Initializer<?>> component = (Class<? extends Initializer<?>>) candidate;
                            discovered.add(component);
                        }
                    }
                }
                // All entries are collected before any of them runs, so isEagerlyInitialized is
                // complete by the time the first create is called.
                for (Class<? extends Initializer<?>> component : discovered)
                {
                    doInitialize(component, initializing);
                }
            }
            catch (ClassNotFoundException exception)
            {
                throw new StartupException(exception);
            }
        }
    }

    void discoverAndInitialize(Class<? extends InitializationProvider> provider)
    {
        try
        {
            Trace.beginSection("Startup");
            ComponentName name = new ComponentName(context, provider);
            // The provider's metaData can be null when its manifest entry has none;
            // initializeFromMetadata then does nothing.
            initializeFromMetadata(context.getPackageManager().getProviderInfo(name, 128).metaData);
        }
        catch (PackageManager.NameNotFoundException exception)
        {
            throw new StartupException(exception);
        }
        finally
        {
            Trace.endSection();
        }
    }

    <T> T getOrInitialize(Class<? extends Initializer<?>> component)
    {
        Object result;
        synchronized (LOCK)
        {
            // A component stored with a null result is not treated as cached here; it still goes
            // through doInitialize, which returns the stored null from initialized.
            result = initialized.get(component);
            if (result == null)
            {
                result = doInitialize(component, new HashSet<>());
            }
        }
        return (T) result;
    }

    public <T> T initializeComponent(Class<? extends Initializer<T>> component)
    {
        // The type T comes from the Initializer's type parameter, so callers get a typed result
        // without casting.
        return getOrInitialize(component);
    }

    public boolean isEagerlyInitialized(Class<? extends Initializer<?>> component)
    {
        // True only for classes found in the metadata, not for those created on demand.
        return discovered.contains(component);
    }
}
