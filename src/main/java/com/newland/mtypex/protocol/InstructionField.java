package com.newland.mtypex.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field of a command or its answer, in index order; fixed when fixedLen is set. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InstructionField {
    String description() default "";

    int index();

    int maxLen();

    int fixedLen() default 0;

    int align() default Align.LEFT;

    Class<?> codec();
}
