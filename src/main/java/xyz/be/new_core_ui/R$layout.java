/*
 * Layout resource ids. bottom_sheet_be, dialog_be and dialog_custom_snack_bar are each inflated by
 * their matching binding class.
 */
package xyz.be.new_core_ui;

public abstract class R$layout {
    public static final int bottom_sheet_be = 2131558488;
    public static final int bottom_sheet_be_time_picker = 2131558489;
    public static final int dialog_be = 2131558531;
    public static final int dialog_custom_snack_bar = 2131558533;
}
