/*
 * Packs five objects, in argument order, into an unmodifiable List.
 */
package app.util.list;

import java.util.List;

public abstract class ObjectListFactory {
    public static List listOf(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        return List.of(obj, obj2, obj3, obj4, obj5);
    }
}
