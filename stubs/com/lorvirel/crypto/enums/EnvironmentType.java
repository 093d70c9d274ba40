// Stand-in for the vendor KMS crypto SDK's EnvironmentType (which KMS environment a cipher talks to).
package com.lorvirel.crypto.enums;

public enum EnvironmentType {
    DEVELOP,
    PRODUCT
}
