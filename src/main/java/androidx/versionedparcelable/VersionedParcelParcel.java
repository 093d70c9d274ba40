/*
 * Reads and writes versioned fields over an Android Parcel, framing each field as an int size, an
 * int id and the payload. When writing, w closes the previous field through a, records where the
 * new field starts in offsets, and writes a zero size and the id; a later goes back and fills in
 * the real size. When reading, m walks the frames between start and end, using each stored size to
 * jump to the next frame and leaving the parcel at a field's payload for the typed read methods. b
 * opens a nested instance on the same parcel, bounded by the current position.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.calvatro.ArrayMap2;

import java.lang.reflect.Method;

class VersionedParcelParcel extends VersionedParcel
{

    /**
     * Id of the field being written; it stays -1 until the first w, so a has nothing to close.
     */
    private int currentFieldId = -1;
    private final int end;
    private final Parcel parcel;
    /**
     * Maps a field id to the parcel offset of that field's size slot; a reused id overwrites the
     * earlier offset.
     */
    private final SparseIntArray offsets = new SparseIntArray();
    /**
     * Offset of the next unread frame; it starts at start and grows by each frame's size in m.
     */
    private int position;
    /**
     * Id from the last frame header m read; -1 before any header is read.
     */
    private int readFieldId = -1;
    private final String prefix;
    private final int start;

    VersionedParcelParcel(Parcel parcel)
    {
        // Covers the parcel from its current data position up to its data size, with an empty
        // prefix.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap2<String, Method>(), new ArrayMap2<String, Method>(), new ArrayMap2<String, Class>());
    }

    private VersionedParcelParcel(Parcel parcel, int start, int end, String prefix, ArrayMap2<String, Method> methodCache, ArrayMap2<String, Method> otherMethodCache, ArrayMap2<String, Class> classCache)
    {
        super(methodCache, otherMethodCache, classCache);
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        position = start;
        this.prefix = prefix;
    }

    // Writes the size of the field that is still open at the offset recorded for it
    @Override
    public void a()
    {
        if (currentFieldId >= 0)
        {
            // The size counts from the size slot itself to the end of the payload: a frame
            // starting at 100 with one int payload ends at 112, so 12 is written, the same amount
            // m adds to position to reach the next frame.
            int fieldStart = offsets.get(currentFieldId);
            int current = parcel.dataPosition();
            parcel.setDataPosition(fieldStart);
            parcel.writeInt(current - fieldStart);
            // Restoring the position makes later writes append after the payload instead of
            // overwriting it.
            parcel.setDataPosition(current);
        }
    }

    @Override
    protected VersionedParcel b()
    {
        Parcel source = parcel;
        int subStart = parcel.dataPosition();
        int subEnd = position;
        // If m hasn't advanced yet, the nested instance may run to this one's end; otherwise it
        // ends where the next unread frame begins.
        if (subEnd == start)
        {
            subEnd = end;
        }
        // Each nesting level adds two spaces to the prefix.
        return new VersionedParcelParcel(source, subStart, subEnd, (new StringBuilder()).append(prefix).append("  ").toString(), a, b, c);
    }

    @Override
    public boolean g()
    {
        return parcel.readInt() != 0;
    }

    @Override
    public byte[] i()
    {
        int length = parcel.readInt();
        // A length of -1 is what writeByteArray writes for a null array.
        if (length < 0)
        {
            return null;
        } else
        {
            byte[] bytes = new byte[length];
            parcel.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    protected CharSequence k()
    {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    // Skips field by field until the requested id or a higher one is reached
    @Override
    public boolean m(int fieldId)
    {
        // Stops at end, so frames beyond this instance's bounds are never read.
        while (position < end) 
        {
            if (readFieldId == fieldId)
            {
                return true;
            }
            if (String.valueOf(readFieldId).compareTo(String.valueOf(fieldId)) > 0)
            {
                return false;
            }
            // After the two header ints are read the parcel sits at the payload, so on a match the
            // caller's next typed read gets the field's data.
            parcel.setDataPosition(position);
            int size = parcel.readInt();
            readFieldId = parcel.readInt();
            position = position + size;
        }
        boolean found;
        // Reached when the frames run out; it matches only if the last header read was the
        // requested one.
        if (readFieldId == fieldId)
        {
            found = true;
        } else
        {
            found = false;
        }
        return found;
    }

    @Override
    public int o()
    {
        return parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T q()
    {
        // This class's class loader is used to resolve the stored Parcelable's class.
        return parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public String s()
    {
        return parcel.readString();
    }

    @Override
    public void writeBoolean(boolean value)
    {
        // Booleans are stored as 1 or 0 ints; g treats any non-zero value as true.
        parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] bytes)
    {
        if (bytes != null)
        {
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
            return;
        } else
        {
            parcel.writeInt(-1);
            return;
        }
    }

    @Override
    protected void writeCharSequence(CharSequence sequence)
    {
        TextUtils.writeToParcel(sequence, parcel, 0);
    }

    // Starts a field with a size placeholder followed by the field id
    @Override
    public void w(int fieldId)
    {
        // The previous field is closed first, so its size is filled in before the new frame
        // begins.
        a();
        currentFieldId = fieldId;
        offsets.put(currentFieldId, parcel.dataPosition());
        // This zero is the size placeholder that a overwrites once the field is complete.
        E(0);
        E(currentFieldId);
    }

    @Override
    public void E(int value)
    {
        parcel.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable parcelable)
    {
        parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String value)
    {
        parcel.writeString(value);
    }
}
