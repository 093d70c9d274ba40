/*
 * Draws a wrapped jlatexmath d object flipped left to right in its place. The constructor copies
 * the delegate's d, e, f and g fields, and i forwards unchanged.
 */
package com.calvatro;

public class MirroredBox extends org.scilab.forge.jlatexmath.d{
    
    private org.scilab.forge.jlatexmath.d delegate;
    
    public MirroredBox(org.scilab.forge.jlatexmath.d delegate){
        this.delegate = delegate;
        this.d = delegate.d;
        this.e = delegate.e;
        this.f = delegate.f;
        this.g = delegate.g;
    }
    
    
    @Override
    public void c(LatexGraphics g2, float x, float y) {
        d(g2, x, y);
        g2.translate(x, y);
        // Mirror horizontally, draw the wrapped box, then undo the mirroring
        g2.scale(-1., 1);
        // In the mirrored frame the delegate starts at -d, which the flip maps to +d from the
        // origin.
        delegate.c(g2,-d,0);
        // Undoing scale then translation, reverse of setup, returns g2 to its caller's state.
        g2.scale(-1., 1.);
        g2.translate(-x, -y);
    }
    
    @Override
    public int i() {
        return delegate.i();
    }

}
