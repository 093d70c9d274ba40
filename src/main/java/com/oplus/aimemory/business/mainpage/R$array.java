/*
 * IDs of array resources; read each one with the accessor that matches its declared element type.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$array {
    public static final int gradient_border_colors = 2130903100;
    public static final int mainpage_ai_client_env_name_array = 2130903101;

    private R$array() {
    }
}
