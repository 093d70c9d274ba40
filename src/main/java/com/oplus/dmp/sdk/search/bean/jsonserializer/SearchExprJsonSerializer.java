/*
 * Turns a SearchExpr into a JSON object with two properties. "expr" is a string in which each
 * search term appears as a dollar-prefixed index, and "terms" is an array of those terms.
 * serialize walks the expression's operands once. It copies operators into the string as text and
 * numbers terms with one shared counter. toJsonArray and toJsonObject then turn the collected
 * terms into JSON objects. The number written for a term in "expr" always equals that term's
 * position in "terms", because the counter and the list grow together.
 */
package com.oplus.dmp.sdk.search.bean.jsonserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.oplus.dmp.sdk.search.bean.CommonTermOperand;
import com.oplus.dmp.sdk.search.bean.FullSearchOperand;
import com.oplus.dmp.sdk.search.bean.NearOperand;
import com.oplus.dmp.sdk.search.bean.Operator;
import com.oplus.dmp.sdk.search.bean.SearchExpr;
import com.oplus.dmp.sdk.search.bean.SearchTerm;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SearchExprJsonSerializer implements JsonSerializer<SearchExpr> {
    @Override
    public JsonElement serialize(SearchExpr src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject res = new JsonObject();
        // A null expression yields an empty object with neither "expr" nor "terms".
        if (src == null) {
            return res;
        }
        List<SearchTerm> terms = new ArrayList();
        StringBuilder sb = new StringBuilder();
        // Terms are referenced in the expression string by their index in "terms", e.g. $0
        int i = 0;
        for (Object it : src.getExpr()) {
            if (it instanceof CommonTermOperand) {
                terms.add(((CommonTermOperand) it).getSearchTerm());
                sb.append("$").append(i);
            } else if (it instanceof NearOperand) {
                // Writes "NEAR(" and then "$i," for each of its terms, followed by keepOrder and
                // distance. For example, two terms starting at index 1 with keepOrder true and
                // distance 3 give "NEAR($1,$2,true,3)".
                sb.append("NEAR(");
                NearOperand operand = (NearOperand) it;
                for (SearchTerm term : ((NearOperand) it).getSearchTerms()) {
                    sb.append("$").append(i).append(",");
                    i++;
                    terms.add(term);
                }
                sb.append(operand.getKeepOrder()).append(",").append(operand.getDistance()).append(")");
                // Skips the shared increment below, because the inner loop already advanced i once
                // per term.
                continue;
            } else if (it instanceof FullSearchOperand) {
                // The term comes from the FullSearchOperand singleton, not from the operand
                // instance in the expression.
                terms.add(FullSearchOperand.INSTANCE.getSearchTerm());
                sb.append("$").append(i);
            } else if (it instanceof Operator) {
                // Operators are written as their toString text and take no index.
                sb.append(it.toString());
                continue;
            } else {
                // Operand types not handled above are dropped and take no index, so later terms
                // keep contiguous numbers.
                continue;
            }
            // Reached only after a single-term operand, so that term's index is used exactly once.
            i++;
        }
        res.addProperty("expr", sb.toString());
        res.add("terms", toJsonArray(terms));
        return res;
    }

    private final JsonArray toJsonArray(List<? extends SearchTerm> terms) {
        JsonArray res = new JsonArray();
        // Presized from the term count; collectionSizeOrDefault returns 10 only when the size is
        // unknown.
        List<JsonObject> objects = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(terms, 10));
        for (SearchTerm term : terms) {
            objects.add(toJsonObject(term));
        }
        for (JsonObject jsonObject : objects) {
            res.add(jsonObject);
        }
        return res;
    }

    /**
     * Copies seven SearchTerm fields as JSON properties, then adds matchPattern as a name string.
     */
    private final JsonObject toJsonObject(SearchTerm term) {
        String matchPattern;
        JsonObject res = new JsonObject();
        res.addProperty("word", term.word);
        res.addProperty("wordWeight", term.wordWeight);
        res.addProperty("field", term.field);
        res.addProperty("boost", term.boost);
        res.addProperty("isSynonym", term.isSynonym);
        res.addProperty("freq", term.freq);
        res.addProperty("isRewriteQuery", term.isRewriteQuery);
        SearchTerm.MatchPattern pattern = term.matchPattern;
        // A null pattern and any constant other than the four listed both map to "UNKNOWN".
        if (pattern == null) {
            matchPattern = "UNKNOWN";
        } else {
            switch (pattern) {
                case TOTAL_HIT:
                    matchPattern = "TOTAL_HIT";
                    break;
                case PREFIX:
                    matchPattern = "PREFIX";
                    break;
                case SUFFIX:
                    matchPattern = "SUFFIX";
                    break;
                case SUBSTRING:
                    matchPattern = "SUBSTRING";
                    break;
                default:
                    matchPattern = "UNKNOWN";
                    break;
            }
        }
        res.addProperty("matchPattern", matchPattern);
        return res;
    }
}
