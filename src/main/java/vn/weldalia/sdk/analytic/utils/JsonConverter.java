/*
 * Turns a value of type T into its JSON form.
 */
package vn.weldalia.sdk.analytic.utils;

public abstract class JsonConverter<T> {
    public abstract Object convert(T value);
}
