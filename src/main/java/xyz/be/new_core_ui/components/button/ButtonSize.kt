/*
 * Preset button sizes from smallest to largest; each entry's comment lists its width, height and
 * text size. TINY and SMALL have fixed widths while the rest span a width range.
 */
package xyz.be.new_core_ui.components.button

enum class ButtonSize {
    /**
     * width 64dp, height 32dp, 13sp
     */
    TINY,

    /**
     * width 72dp(66dp), height 40dp, 13sp
     */
    SMALL,

    /**
     * width 72~327dp, height 48dp, 15sp
     */
    MEDIUM,

    /**
     * width 72~327dp(317dp), height 56dp, 15sp
     */
    LARGE,

    /**
     * width 72~327dp, height 56dp, 17sp
     */
    BIG
}
