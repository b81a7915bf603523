// Stands in for the platform's framework annotation bee.cloud.service.core.annotation.API, written from this module's callers.
package bee.cloud.service.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface API {

    String title();

    String memo() default "";

    ApiParam[] param() default {};
}
