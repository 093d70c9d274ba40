// Stands in for the UI kit's COUICardInstructionPreference: a Preference shown as an instruction card.
package com.garberex.appcompat.card;

import android.content.Context;
import android.util.AttributeSet;
import androidx.preference.Preference;

public class COUICardInstructionPreference extends Preference {
    public COUICardInstructionPreference(Context context) { super(context); }
    public COUICardInstructionPreference(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUICardInstructionPreference(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
