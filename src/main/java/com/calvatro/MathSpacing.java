/*
 * Gives the glue between two math atom types. A static table from MathSpacingSettings maps a pair
 * of type codes, plus env.m() / 2, to an index into the shared spacing instances. That instance
 * then scales its width, height and depth by the font quad to build a MathSpaceBox.
 */
package com.calvatro;

import org.scilab.forge.jlatexmath.d;
import org.scilab.forge.jlatexmath.w0;

public class MathSpacing {
    private static MathSpacing[] glueInstances;
    private final float heightEm;
    private final String label;
    private final float widthEm;
    private final float depthEm;
    private static final int[][][] glueTable;

    static {
        MathSpacingSettings settings = new MathSpacingSettings();
        glueInstances = settings.getSpacings();
        glueTable = settings.getSpacingTable();
    }

    public MathSpacing(float widthEm, float heightEm, float depthEm, String label) {
        this.widthEm = widthEm;
        this.heightEm = heightEm;
        this.depthEm = depthEm;
        this.label = label;
    }

    private d createGlue(w0 env) {
        MathFont font = env.n();
        float quad = font.getQuad(env.m(), font.getDefaultFontId());
        float width = this.widthEm;
        // Sizes are given in mu; 18 mu make one quad.
        return new MathSpaceBox((width / 18.0f) * quad, (this.heightEm / 18.0f) * quad, (this.depthEm / 18.0f) * quad);
    }

    public static d getGlue(int leftType, int rightType, w0 env) {
        // Type codes above 7 are treated as 0 so that they stay inside the table.
        if (leftType > 7) {
            leftType = 0;
        }
        if (rightType > 7) {
            rightType = 0;
        }
        // Example: leftType 9, rightType 2 and env.m() = 3 read glueTable[0][2][1].
        return glueInstances[glueTable[leftType][rightType][env.m() / 2]].createGlue(env);
    }

    public String getLabel() {
        return this.label;
    }
}
