/*
 * Declares a BaseDao subclass that adds no members of its own.
 */
package com.calvatro;

class DefaultCloudSliceFileDao extends BaseDao {
}
