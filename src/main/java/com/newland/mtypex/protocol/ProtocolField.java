package com.newland.mtypex.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field of a request or its answer, in order; fixed when minLength equals maxLength. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtocolField {
    int order();

    int minLength() default 0;

    int maxLength();

    String description() default "";

    Class<?> codec();
}
