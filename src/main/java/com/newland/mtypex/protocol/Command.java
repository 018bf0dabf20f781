package com.newland.mtypex.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The command code of a request and the class its answer fills (code/responseClass or codes/response). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Command {
    int[] code() default {};

    int[] codes() default {};

    Class<?> responseClass() default Void.class;

    Class<?> response() default Void.class;
}
