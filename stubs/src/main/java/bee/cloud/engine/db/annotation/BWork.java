// Stands in for the platform's framework annotation bee.cloud.engine.db.annotation.BWork, written from this module's callers:
// path "key=*" matches the APIs that have that attribute, an empty path every API.
package bee.cloud.engine.db.annotation;

import bee.cloud.engine.config.sqlmap.QEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BWork {

    String path() default "";

    QEnum.Func[] func();
}
