package com.renbenix.energybook.util;

/**
 * One-method mapping from an input type to an output type.
 */
public interface Transform<I, O> {
    O transform(I input);
}
