// Stands in for the platform's framework annotation bee.cloud.service.core.annotation.ApiParam, written from this module's callers.
package bee.cloud.service.core.annotation;

import bee.cloud.engine.config.sqlmap.QEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Repeatable(ApiParam.List.class)
public @interface ApiParam {

    String name();

    String title();

    String memo() default "";

    QEnum.QType type() default QEnum.QType.STRING;

    int length() default 0;

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface List {
        ApiParam[] value();
    }
}
