/*
 * createBox computes a value from the environment and passes it, with the static rule color, to a
 * HorizontalRuleBox. That box is added to a builder made from the static box color, which is
 * returned.
 */
package com.calvatro;

public class RuleBoxConverter extends Box {

    public static org.scilab.forge.jlatexmath.s0 ruleColor = new org.scilab.forge.jlatexmath.s0(0, 0.7f, 0f, 0f);
    public static org.scilab.forge.jlatexmath.s0 boxColor = new org.scilab.forge.jlatexmath.s0(0, 0.06f, 0f, 0f);

    @Override
    public org.scilab.forge.jlatexmath.d createBox(org.scilab.forge.jlatexmath.w0 env) {
        float t = env.n().N(env.m());
        org.scilab.forge.jlatexmath.t boxBuilder = new org.scilab.forge.jlatexmath.t(boxColor.d(env));
        boxBuilder.b(new HorizontalRuleBox(t, ruleColor.d(env).k(), 0f));
        return boxBuilder;
    }
}
