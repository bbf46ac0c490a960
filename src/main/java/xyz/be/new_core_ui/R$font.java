/*
 * Integer resource ids for the six be_vietnam_pro_2022 font weights, so code can refer to each
 * font file by id.
 */
package xyz.be.new_core_ui;

public abstract class R$font {
    public static final int be_vietnam_pro_2022_black = 2131296267;
    public static final int be_vietnam_pro_2022_bold = 2131296268;
    public static final int be_vietnam_pro_2022_extra_bold = 2131296269;
    public static final int be_vietnam_pro_2022_medium = 2131296271;
    public static final int be_vietnam_pro_2022_regular = 2131296272;
    public static final int be_vietnam_pro_2022_semi_bold = 2131296273;
}
