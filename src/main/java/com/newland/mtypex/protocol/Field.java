package com.newland.mtypex.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field of a request or its answer, in index order; fixed when minLen equals maxLen. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Field {
    String name() default "";

    int index();

    int maxLen();

    int minLen() default 0;

    Class<?> codec();
}
