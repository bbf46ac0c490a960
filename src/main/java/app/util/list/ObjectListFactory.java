/*
 * Packs five objects, in argument order, into one array handed to p_2.a and returns the resulting
 * List.
 */
package app.util.list;

import androidx.camera.core.p_2;

import java.util.List;

public abstract class ObjectListFactory {
    public static List listOf(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        return p_2.a(new Object[]{obj, obj2, obj3, obj4, obj5});
    }
}
