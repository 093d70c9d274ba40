package com.oplus.dmp.sdk.search.bean;

import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchExpr {
    /**
     * One shared instance holding only FullSearchOperand.INSTANCE. Its mExpr is public and getExpr
     * returns that same list, so changing the list changes this expression for every caller.
     */
    public static final SearchExpr INTERNAL_FULL_SEARCH_EXPR =
        new Builder(FullSearchOperand.INSTANCE).build();

    /**
     * the Expr after builder build
     */
    public ArrayList<? super Symbol> mExpr;

    /**
     * Only Builder.build calls this. The list is kept by reference, not copied.
     */
    private SearchExpr(ArrayList<? super Symbol> expr) {
        mExpr = expr;
    }

    /**
     * 构建者类
     */
    public static class Builder extends ExprBuilder<Operator, Operand> {

        private static final String TAG = "SearchExpr.Builder";

        /**
         * make an Expr by a single Search Term
         *
         * @param searchTerm the single term in this Expr
         */
        public Builder(SearchTerm searchTerm) {
            super(new CommonTermOperand(searchTerm));
        }

        /**
         * make an Expr by an operand
         *
         * @param operand the operand in this Expr
         */
        public Builder(Operand operand) {
            super(operand);
        }

        /**
         * Starts with no operand, so the first clause added gets no leading operator because
         * isExprEmpty is still true.
         */
        public Builder() {
            super();
        }

        /**
         * make an Expr by a near operand built from every character of the query
         *
         * @param displayingQuery the existing query entered by user
         * @param searchFields the search field of the terms
         */
        public Builder(String displayingQuery, String searchFields) {
            // split("") yields one string per UTF-16 char, e.g. "abc" gives a, b, c, so a
            // character outside the BMP becomes two surrogate terms. An empty query gives one
            // empty string and so one empty term. Every term shares the same word weight and boost
            // 1.0. A null query throws NullPointerException.
            super(new NearOperand(SearchTerm.buildTermsFrom(displayingQuery.split(""), searchFields,
                2.147483647E09, 1.0)));
        }

        // -- 添加查询项时，确定操作符 --

        /**
         * to add a term and AND operator to include this term as necessary.
         *
         * @param searchTerm the SearchTerm criteria.
         * @return this builder for chain
         */
        public Builder mustHave(SearchTerm searchTerm) {
            // On an empty builder the AND is dropped and only the term is added; orHave and
            // andShouldHave behave the same way.
            return addTermBoolClause(searchTerm, Operator.AND.INSTANCE);
        }

        /**
         * to add a term and OR operator to include this term as an option.
         *
         * @param searchTerm the SearchTerm criteria
         * @return this builder for chain.
         */
        public Builder orHave(SearchTerm searchTerm) {
            return addTermBoolClause(searchTerm, Operator.OR.INSTANCE);
        }

        /**
         * to add a term and AND SHOULD operator to rank boost by this term
         *
         * @param searchTerm the SearchTerm criteria
         * @return this builder for chain.
         */
        public Builder andShouldHave(SearchTerm searchTerm) {
            return addTermBoolClause(searchTerm, Operator.ANDSHOULD.INSTANCE);
        }

        /**
         * mustHave a list of SearchTerms in which each term is AND to be mandatory
         * wrapper of method {@link #addTermsBoolClause(List, Operator, Operator)}.
         *
         * @param searchTerms the SearchTerm list criteria
         * @param operator inner terms operator type
         * @return this builder for chain.
         */
        public Builder mustHave(List<SearchTerm> searchTerms, Operator operator) {
            return addTermsBoolClause(searchTerms, Operator.AND.INSTANCE, operator);
        }

        /**
         * orHave a list of SearchTerms in which each term is OR to be optional
         * wrapper of method {@link #addTermsBoolClause(List, Operator, Operator)}.
         *
         * @param searchTerms the SearchTerm list criteria
         * @param operator inner terms operator type
         * @return this builder for chain.
         */
        public Builder orHave(List<SearchTerm> searchTerms, Operator operator) {
            return addTermsBoolClause(searchTerms, Operator.OR.INSTANCE, operator);
        }

        /**
         * andShouldHave a list of SearchTerms in which each term is AND SHOULD to rank boost
         * wrapper of method {@link #addTermsBoolClause(List, Operator, Operator)}.
         *
         * @param searchTerms the SearchTerm list criteria
         * @param operator inner terms operator type
         * @return this builder for chain.
         */
        public Builder andShouldHave(List<SearchTerm> searchTerms, Operator operator) {
            return addTermsBoolClause(searchTerms, Operator.ANDSHOULD.INSTANCE, operator);
        }

        /**
         * to add a list of terms with the same operator between each,
         * and a wrapper of parentheses will be added outside the terms.
         *
         * @param terms the list of SearchTerm
         * @param orOperator the operator between the terms and the current expr
         * @param innerOperator the operator between the terms
         * @return this builder for chain.
         */
        public Builder addTermsBoolClause(List<SearchTerm> terms, Operator
            orOperator, Operator innerOperator) {
            return addTermsBoolClause(terms, orOperator, innerOperator, true);
        }

        /**
         * to add a list of terms with the same operator between each,
         * and a wrapper of parentheses might be optional outside the terms.
         *
         * @param terms the list of SearchTerm
         * @param orOperator the operator between the terms and the current expr
         * @param innerOperator the operator between the terms
         * @param hasWrapper if the return builder is wrapped in parentheses.
         * @return this builder for chain.
         */
        public Builder addTermsBoolClause(List<SearchTerm> terms,
            Operator orOperator, Operator innerOperator, boolean hasWrapper) {
            // Null and empty lists are skipped entirely, so no operator or brackets are left
            // dangling.
            if (terms == null || terms.isEmpty()) {
                Logger.i(TAG, "add null or empty searchTerms,just skip");
                return this;
            }
            // The outer operator links the group to what is already there; the first clause of an
            // empty expr has none.
            if (!super.isExprEmpty()) {
                super.addOperator(orOperator);
            }
            // Without the wrapper, the terms and inner operators sit at the same level as the rest
            // of the expr.
            if (hasWrapper) {
                super.addLeftBracket();
            }
            // Example: terms a, b, c with orOperator AND and innerOperator OR on a non-empty expr
            // append AND ( a OR b OR c ).
            for (int i = 0; i < terms.size(); i++) {
                super.addOperand(new CommonTermOperand(terms.get(i)));
                // The inner operator goes only between terms, never after the last one.
                if (i != terms.size() - 1) {
                    super.addOperator(innerOperator);
                }
            }
            if (hasWrapper) {
                super.addRightBracket();
            }
            return this;
        }

        /**
         * to add a single term, with the operator before it if the current expr is not empty.
         *
         * @param searchTerm the SearchTerm criteria
         * @param operator the operator between the term and the current expr
         * @return this builder for chain.
         */
        public Builder addTermBoolClause(SearchTerm searchTerm, Operator operator) {
            // searchTerm is not checked for null here, unlike the list variants.
            CommonTermOperand operand = new CommonTermOperand(searchTerm);
            if (!super.isExprEmpty()) {
                super.addOperator(operator);
            }
            super.addOperand(operand);
            return this;
        }

        /**
         * to add a list of terms which are in a given distance apart (which is also regarded as
         * near recall),
         * with the Operator before (mustHave or orHave).
         *
         * @param terms the list of SearchTerm
         * @param distance the distance the terms should appear.
         * @param operator the operator between the near clause and the current expr
         * @return this builder for chain.
         */
        public Builder addTermsInDistanceBoolClause(List<SearchTerm> terms, int distance,
            Operator operator) {
            // Unlike addTermsBoolClause, a null or empty terms list is not skipped; a NearOperand
            // is added regardless.
            if (!super.isExprEmpty()) {
                super.addOperator(operator);
            }
            super.addOperand(new NearOperand(terms, distance));
            return this;
        }

        /**
         * check whether there is any operand included in current expr
         */
        @Override
        public boolean isExprEmpty() {
            return super.isExprEmpty();
        }

        /**
         * to add a term to include this term as necessary.
         *
         * @param searchTerm the SearchTerm criteria.
         * @return this builder for chain
         */
        public Builder addTerm(SearchTerm searchTerm) {
            // No operator is added even when the expr is non-empty, so two operands end up side by
            // side unless the caller adds one first.
            super.addOperand(new CommonTermOperand(searchTerm));
            return this;
        }

        /**
         * add an expr which is parentheses wrapped to include this expression as necessary.
         *
         * @param searchExpr the search expression.
         * @return this builder for chain
         */
        public Builder mustHaveExpr(SearchExpr searchExpr) {
            return addExprBoolClause(searchExpr, Operator.AND.INSTANCE, true);
        }

        /**
         * add an expr which is parentheses wrapped to include any of operands of this expression
         * as option.
         *
         * @param searchExpr the search expression.
         * @return this builder for chain
         */
        public Builder orHaveExpr(SearchExpr searchExpr) {
            return addExprBoolClause(searchExpr, Operator.OR.INSTANCE, true);
        }

        /**
         * add an expr which is parentheses wrapped to boost rank of the results based on the
         * operands of this expression
         *
         * @param searchExpr the search expression.
         * @return this builder for chain
         */
        public Builder andShouldHaveExpr(SearchExpr searchExpr) {
            return addExprBoolClause(searchExpr, Operator.ANDSHOULD.INSTANCE, true);
        }

        /**
         * to add an extra expr to current Expr.
         *
         * @param expr the expr as the operand of the new Expr.
         * @param operator the operator between the relation with this expr and the current one.
         * @param parenthesesNeeded if we need to wrap the added expr in parentheses.
         * @return this builder for chain.
         */
        public Builder addExprBoolClause(SearchExpr expr, Operator operator,
            boolean parenthesesNeeded) {
            // Null or empty exprs are ignored, leaving no operator or empty brackets behind.
            if (expr == null || expr.getExpr().isEmpty()) {
                Logger.i(TAG, "add null or empty Search Expr,just return");
                return this;
            }
            if (!super.isExprEmpty()) {
                super.addOperator(operator);
            }
            // Without parentheses the other expr's symbols are spliced in flat, at the same level
            // as this one.
            if (parenthesesNeeded) {
                super.addLeftBracket();

            }
            // Appends the other expression's symbols in their existing order.
            addExpr(expr.mExpr);
            if (parenthesesNeeded) {
                super.addRightBracket();
            }
            return this;
        }

        /**
         * mustHave every character of the query as a term, all of them near each other
         * within the count of the characters.
         *
         * @param displayingQuery the existing query entered by user
         * @param searchFields the search field of the terms
         * @return this builder for chain
         */
        public Builder mustHaveSubQuery(String displayingQuery, String searchFields) {
            // Example: "abc" gives three terms and a near distance of 3. The distance always
            // equals the term count, and an empty query gives one empty term with distance 1.
            String[] words = displayingQuery.split("");
            List<SearchTerm> searchTerms = SearchTerm.buildTermsFrom(words, searchFields,
                2.147483647E09, 1.0);
            return mustHaveTermsInDistance(searchTerms, searchTerms.size());
        }

        /**
         * mustHave a list of terms near each other within the given distance.
         *
         * @param terms the list of SearchTerm
         * @param distance the distance the terms should appear.
         * @return this builder for chain
         */
        public Builder mustHaveTermsInDistance(List<SearchTerm> terms, int distance) {
            return addTermsInDistanceBoolClause(terms, distance, Operator.AND.INSTANCE);
        }

        /**
         * orHave every character of the query as a term, all of them near each other
         * within the count of the characters.
         *
         * @param displayingQuery the existing query entered by user
         * @param searchFields the search field of the terms
         * @return this builder for chain
         */
        public Builder orHaveSubQuery(String displayingQuery, String searchFields) {
            // Same splitting and distance as mustHaveSubQuery, joined with OR.
            String[] words = displayingQuery.split("");
            List<SearchTerm> searchTerms = SearchTerm.buildTermsFrom(words, searchFields,
                2.147483647E09, 1.0);
            return orHaveTermsInDistance(searchTerms, searchTerms.size());
        }

        /**
         * orHave a list of terms near each other within the given distance.
         *
         * @param terms the list of SearchTerm
         * @param distance the distance the terms should appear.
         * @return this builder for chain
         */
        public Builder orHaveTermsInDistance(List<SearchTerm> terms, int distance) {
            return addTermsInDistanceBoolClause(terms, distance, Operator.OR.INSTANCE);
        }

        /**
         * andShouldHave every character of the query as a term, all of them near each other
         * within the count of the characters.
         *
         * @param displayingQuery the existing query entered by user
         * @param searchFields the search field of the terms
         * @return this builder for chain
         */
        public Builder shouldHaveSubQuery(String displayingQuery, String searchFields) {
            // Same splitting and distance as mustHaveSubQuery, joined with ANDSHOULD.
            String[] words = displayingQuery.split("");
            List<SearchTerm> searchTerms = SearchTerm.buildTermsFrom(words, searchFields,
                2.147483647E09, 1.0);
            return shouldHaveTermsInDistance(searchTerms, searchTerms.size());
        }

        /**
         * andShouldHave a list of terms near each other within the given distance.
         *
         * @param terms the list of SearchTerm
         * @param distance the distance the terms should appear.
         * @return this builder for chain
         */
        public Builder shouldHaveTermsInDistance(List<SearchTerm> terms, int distance) {
            return addTermsInDistanceBoolClause(terms, distance, Operator.ANDSHOULD.INSTANCE);
        }

        // -- 抽象父类的接口覆写 --

        /**
         * add an operator
         *
         * @param operator the operator to add
         */
        @Override
        public Builder addOperator(Operator operator) {
            super.addOperator(operator);
            return this;
        }

        /**
         * add an operand
         *
         * @param operand the operand to add
         */
        @Override
        public Builder addOperand(Operand operand) {
            super.addOperand(operand);
            return this;
        }

        /**
         * add an operator by specific index
         *
         * @param operator the operator to add
         * @param index the specific index to add element at
         */
        public Builder addOperator(Operator operator, int index) {
            // Inserts straight into mExpr at index, shifting later symbols along. Nothing here
            // checks that operators and operands still alternate.
            mExpr.add(index, operator);
            return this;
        }

        /**
         * add an operand by specific index
         *
         * @param operand the operand to add.
         * @param index the specific index to add element at
         */
        public Builder addOperand(Operand operand, int index) {
            // Same positional insert as addOperator(Operator, int), but for an operand.
            mExpr.add(index, operand);
            return this;
        }

        /**
         * remove an element from expr based on index
         *
         * @param index the specific position to remove element at
         */
        public Builder remove(int index) {
            // Removes by position only; the caller keeps operators, operands and brackets
            // consistent.
            mExpr.remove(index);
            return this;
        }

        /**
         * add a left bracket -- (
         */
        @Override
        public Builder addLeftBracket() {
            super.addLeftBracket();
            return this;
        }

        /**
         * add a right bracket -- )
         */
        @Override
        public Builder addRightBracket() {
            super.addRightBracket();
            return this;
        }

        /**
         * add a pair of brackets --
         * <code>()</code>
         */
        @Override
        public Builder addBrackets() {
            super.addBrackets();
            return this;
        }

        /**
         * Each call wraps whatever buildExpr returns in a new SearchExpr.
         */
        public SearchExpr build() {
            return new SearchExpr(buildExpr());
        }
    }

    // -- 构建好以后的对外接口 --

    /**
     * get the expression built up, for advanced check
     *
     * @return the ArrayList of Symbols.
     */
    public ArrayList<? super Symbol> getExpr() {
        // Returns the live list, not a copy; changes show up in the expression and in its JSON.
        return mExpr;
    }

    /**
     * represent current SearchExpr in json String
     *
     * @return readable json string
     */
    @Override
    public String toString() {
        // Serialised with the search-request Gson, so the output follows that Gson's settings.
        return GsonHelper.getGsonOfSearchRequest().toJson(mExpr);
    }
}
