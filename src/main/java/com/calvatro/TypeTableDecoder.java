/*
 * Holds the type list of a ProtoBuf$TypeTable for lookup by index. When the table's C() is true,
 * every type at index x() or later is copied with W(true) applied, while earlier entries are kept
 * as they are. Otherwise the list from B() is used directly.
 */
package com.calvatro;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeTable;

public final class TypeTableDecoder {
    private final List<ProtoBuf$Type> types;

    public TypeTableDecoder(ProtoBuf$TypeTable typeTable) {
        Intrinsics.f(typeTable, "typeTable");
        List<ProtoBuf$Type> typeList = typeTable.B();
        if (typeTable.C()) {
            // types from this index on are rebuilt with the flag set
            int firstNullable = typeTable.x();
            List<ProtoBuf$Type> rawTypes = typeTable.B();
            Intrinsics.e(rawTypes, "getTypeList(...)");
            ArrayList arrayList = new ArrayList(kotlin.collections.k.v(rawTypes, 10));
            int i = 0;
            for (Object obj : rawTypes) {
                int next = i + 1;
                if (i < 0) {
                    kotlin.collections.k.u();
                }
                ProtoBuf$Type type = (ProtoBuf$Type) obj;
                // With x() = 2 and four types, indices 2 and 3 are rebuilt and 0 and 1 are kept.
                if (i >= firstNullable) {
                    type = type.c().W(true).a();
                }
                arrayList.add(type);
                i = next;
            }
            typeList = arrayList;
        }
        Intrinsics.e(typeList, "run(...)");
        this.types = typeList;
    }

    public final ProtoBuf$Type getType(int i) {
        // An index outside the list throws IndexOutOfBoundsException.
        return this.types.get(i);
    }
}
