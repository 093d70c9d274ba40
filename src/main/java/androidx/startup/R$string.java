/*
 * Holds the resource id of the eager-startup marker string that AppInitializer reads.
 */
package androidx.startup;

public final class R$string
{

    public static final int androidx_startup = 0x7f130090;

    private R$string()
    {
    }
}
