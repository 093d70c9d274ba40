/*
 * Stateless shared adapter that passes its argument, which must be a ProjectionSource, to
 * ProjectionMapper.mapProjection.
 */
package com.calvatro;

class ProjectionMapperAdapter implements UnaryFunction {
    public static final ProjectionMapperAdapter INSTANCE = new ProjectionMapperAdapter();

    public ProjectionMapperAdapter() {
    }

    @Override
    public Object invoke(Object p1) {
        return ProjectionMapper.mapProjection((ProjectionSource) p1);
    }
}
