package com.calvatro

/**
 * Container class for the relevant query-time parameters which we use to run
 * the actual query.
 */
class DbQueryParams(
    /**
     * A flag to indicate if the result should be distinct. If set of `true` duplicates
     * in the result of the query are not returned.
     */
    val distinct: Boolean = false,
    /**
     * An optional set of columns to be included in each result. If not set all columns should
     * be included.
     */
    val columns: Array<String>? = null,
    /**
     * An optional selection (i.e. a where clause) for restricting the resultset.
     */
    val selection: String? = null,
    /**
     * An optional set of arguments from the selection clause.
     */
    val selectionArgs: Array<String>? = null,
    /**
     * An optional group by clause for grouping results on one of the dimensions
     * returned in the query.
     */
    /**
     * A getter for the 'group by' column/expression;
     *
     * @return the expression or `null` if no 'group by' clause should be
     * used for this query
     */
    val groupBy: String? = null,
    /**
     * An optional `HAVING` clause that filters the output from the
     * `GROUP BY` clause and allows to further restrict the result set
     */
    /**
     * A getter for the 'having' expression used to filter the group groups
     * in a result set that uses a 'group by' clause.
     *
     * @return the expression or `null` if no `having` expression is
     * used in this query at all
     */
    val having: String? = null,
    /**
     * An optional sort order for the result set.
     */
    val orderBy: String? = null,
    /**
     * The maximum number of rows to return.
     */
    val limit: String? = null)
