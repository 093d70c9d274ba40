/*
 * Empty marker interface with no members, usable only as a type tag.
 */
package com.oplus.nearx.cloudconfig.api

interface ConfigMarker{

}
