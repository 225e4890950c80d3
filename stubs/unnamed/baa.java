// Stand-in for Realm's primary key annotation, named by its shrunk name.
// A stored object with the same key value replaces the one stored before it.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface baa {
}
