/*
 * Three states, with NOT_SUPPORT as a distinct outcome beside logged in and logged out.
 */
package com.platform.usercenter.common.constants;

/**
 * Login state of the device account as the account SDK reports it.
 */
public enum AccountLoginStatus {
    LOGIN, LOGOUT, NOT_SUPPORT
}
