/*
 * IDs of raw files, opened as streams with Resources.openRawResource; the caller must close each
 * returned InputStream.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$raw {
    public static final int ai_analyzing = 2131886080;
    public static final int create_collection_loading = 2131886097;
    public static final int main_load = 2131886107;
    public static final int main_mind_loop = 2131886108;
    public static final int star_rotate = 2131886110;

    private R$raw() {
    }
}
