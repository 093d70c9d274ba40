/*
 * Filters out Name matches whose text appears inside the text of any match in a list given at
 * construction, while matches of any other type always pass. The type string is looked up against
 * the SensitiveTypeEnum constant names before the containment test runs.
 */
package com.oplus.omes.pcc.ssdk.core;

import com.oplus.omes.pcc.ssdk.constant.SensitiveTypeEnum;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;

import java.util.List;
import java.util.function.Predicate;

/**
 * <p>姓名若被其他命中文本包含, 则过滤掉该姓名。</p>
 */
public final class NameContainmentFilter implements Predicate<MatchedText> {
    public final List<MatchedText> matchedTexts;

    public NameContainmentFilter(List<MatchedText> matchedTexts) {
        this.matchedTexts = matchedTexts;
    }

    @Override
    public boolean test(MatchedText item) {
        boolean result = true;
        String senType = item.getSenType();
        // The lookup is by exact, case-sensitive constant name; an unknown or null senType leaves
        // this null, so the item is kept instead of an exception being thrown as Enum.valueOf
        // would.
        SensitiveTypeEnum searchedSensitiveType = null;
        for (SensitiveTypeEnum st : SensitiveTypeEnum.values()) {
            if (st.name().equals(senType)) {
                searchedSensitiveType = st;
                break;
            }
        }

        if (SensitiveTypeEnum.Name.equals(searchedSensitiveType)) {
            // This is a plain substring test: a name "ab" is dropped if any listed match has text
            // such as "xaby".
            if (matchedTexts.stream().anyMatch(subItem -> subItem.getText().contains(item.getText()))) {
                result =  false;
            }
        }

        return result;
    }
}
