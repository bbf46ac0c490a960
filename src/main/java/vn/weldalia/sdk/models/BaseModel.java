/*
 * Common type of the request models handed to a BusinessHelper.
 */
package vn.weldalia.sdk.models;

public abstract class BaseModel {
}
