/*
 * Adds no members to Base; implementing it only tags a type.
 */
package com.calvatro;

public interface ResourceMarker extends Base {

}
