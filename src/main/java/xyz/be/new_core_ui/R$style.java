/*
 * Resource ids of this module's styles, each an int constant that code passes wherever a style id
 * is expected.
 */
package xyz.be.new_core_ui;

public abstract class R$style {
    /**
     * The field names match the declared style names, so renaming a style renames its field and
     * breaks any code that refers to it.
     */
    public static final int BeBottomSheetDialog = 2132017442;
    public static final int BeDialog = 2132017444;
    /**
     * From here on, each name pairs a group (Body, Caption, Headline, Label, Title) with a size
     * (Big, Medium, Small) and a weight (Regular, Bold, Semi, Medium).
     */
    public static final int BodyBigRegular = 2132017447;
    public static final int BodyMediumBold = 2132017448;
    public static final int BodyMediumRegular = 2132017449;
    public static final int BodySmallBold = 2132017450;
    public static final int BodySmallRegular = 2132017451;
    public static final int BodySmallSemi = 2132017452;
    public static final int CaptionBigMedium = 2132017454;
    public static final int CaptionBigRegular = 2132017455;
    public static final int CaptionMediumRegular = 2132017456;
    public static final int CaptionMediumSemi = 2132017457;
    public static final int CaptionSmallSemi = 2132017458;
    public static final int HeadlineBigBold = 2132017480;
    public static final int HeadlineMediumBold = 2132017481;
    public static final int HeadlineSmallBold = 2132017482;
    public static final int LabelBigSemi = 2132017484;
    public static final int LabelMediumSemi = 2132017485;
    public static final int LabelSmallSemi = 2132017486;
    public static final int RoundedBottomSheet = 2132017583;
    public static final int SnackBarDialog = 2132017639;
    public static final int TitleBigBold = 2132018052;
    public static final int TitleBigSemi = 2132018053;
    public static final int TitleMediumBold = 2132018055;
    public static final int TitleMediumSemi = 2132018056;
    public static final int TitleSmallBold = 2132018057;
    public static final int TitleSmallMedium = 2132018058;
}
