/*
 * Resource ids of the date, time and today strings, resolved through Resources at run time.
 */
package xyz.be.new_core_ui;

public abstract class R$string {
    public static final int date = 2131951990;
    public static final int time = 2131953189;
    public static final int today = 2131953270;
}
