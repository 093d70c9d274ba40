/*
 * Resource ID constants for cloud sync strings, grouped by name prefix into progress labels, stop
 * reasons and follow-up action labels. Each is a static final int set from a literal, so it is a
 * compile-time constant and can be used as a switch case label.
 */
package com.oplus.aimemory.cloudsync;

public final class R$string {
    public static final int app_cloud_sync_progress_done = 2131951782;
    public static final int app_cloud_sync_progress_multiple = 2131951783;
    public static final int app_cloud_sync_progress_single = 2131951784;
    /**
     * The eleven stop_reason constants cover battery, temperature, storage, network, server and
     * service causes.
     */
    public static final int app_cloud_sync_stop_reason_cloud_not_enough = 2131951794;
    public static final int app_cloud_sync_stop_reason_low_battery = 2131951795;
    public static final int app_cloud_sync_stop_reason_network_error = 2131951796;
    public static final int app_cloud_sync_stop_reason_network_no_connection = 2131951797;
    public static final int app_cloud_sync_stop_reason_network_no_permission = 2131951798;
    public static final int app_cloud_sync_stop_reason_network_no_wlan = 2131951799;
    public static final int app_cloud_sync_stop_reason_power_saving_mode = 2131951800;
    public static final int app_cloud_sync_stop_reason_server_busy = 2131951801;
    public static final int app_cloud_sync_stop_reason_service_error = 2131951802;
    public static final int app_cloud_sync_stop_reason_space_not_enough = 2131951803;
    public static final int app_cloud_sync_stop_reason_temp_too_high = 2131951804;
    public static final int app_cloud_sync_stop_to_action_continue = 2131951805;
    public static final int app_cloud_sync_stop_to_action_open = 2131951806;
    public static final int app_cloud_sync_stop_to_action_retry = 2131951807;
    public static final int app_cloud_sync_stop_to_action_setup_network = 2131951808;
    public static final int app_cloud_sync_stop_to_action_upgrade_cloud_space = 2131951809;

    /**
     * Private so the class only serves as a namespace for its constants.
     */
    private R$string() {
    }
}
