/*
 * Final subclass of BaseCloudHolder that adds no members of its own.
 */
package com.calvatro;

public final class DefaultCloudHolder extends BaseCloudHolder {
}
