/*
 * Accepts a match only when its sensitive type equals "Address", ignoring case; a null type throws
 * NullPointerException.
 */
package com.oplus.omes.pcc.ssdk.core;

import com.oplus.omes.pcc.ssdk.entity.MatchedText;

import java.util.function.Predicate;

public final class AddressPredicate implements Predicate<MatchedText> {
    @Override
    public boolean test(MatchedText item) {
        return item.getSenType().equalsIgnoreCase("Address");
    }
}
