/*
 * Resource ids of the views that the binding classes look up with findChildViewById.
 */
package xyz.be.new_core_ui;

public abstract class R$id {
    public static final int compose_view = 2131362200;
    public static final int content = 2131362210;
    public static final int footer = 2131362426;
}
