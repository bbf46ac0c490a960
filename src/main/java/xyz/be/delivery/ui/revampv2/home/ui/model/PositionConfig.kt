/*
 * Builds the home screen's section layout. It picks one of three fixed layouts by option, keeps
 * sections whose placement key is in list, and reorders the kept sections to follow list. Each
 * section is a pair of a decoration and its types. resolvePadHomeKey turns a section into the key
 * that both the filter and the sort compare, and resolveAddressSlot decides which sections skip
 * the filter.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

fun buildPositionConfig(option: Long, list: List<String>): PositionConfig {
    val base = listOf(
        single(PositionType.BANNER),
        group(
            PositionType.PAD_HOME_STATUS,
            PositionType.PARALLEL,
            PositionType.WARNING_ORDER_LIMIT,
            PositionType.INPUT_1,
            PositionType.SUGGEST,
            PositionType.WARNING_KYC,
            decoration = PositionDecoration.GROUP_1
        ),
        group(
            PositionType.SERVICE,
            decoration = PositionDecoration.GROUP_2
        ),
        single(PositionType.UTILITY),
        single(PositionType.SAVED_DRAFT),
        single(PositionType.RECENT)
    )
    // Unlike base, SERVICE joins the GROUP_1 section, INPUT_2 replaces INPUT_1 and there is no
    // GROUP_2 section.
    val flag2 = listOf(
        single(PositionType.BANNER),
        group(
            PositionType.PAD_HOME_STATUS,
            PositionType.PARALLEL,
            PositionType.SERVICE,
            PositionType.WARNING_ORDER_LIMIT,
            PositionType.INPUT_2,
            PositionType.SUGGEST,
            PositionType.WARNING_KYC,
            decoration = PositionDecoration.GROUP_1
        ),
        single(PositionType.UTILITY),
        single(PositionType.SAVED_DRAFT),
        single(PositionType.RECENT)
    )
    val flag3 = listOf(
        group(
            PositionType.PAD_HOME_STATUS,
            PositionType.PARALLEL,
            PositionType.SERVICE,
            PositionType.WARNING_ORDER_LIMIT,
            PositionType.INPUT_2,
            PositionType.SUGGEST,
            PositionType.WARNING_KYC,
            decoration = PositionDecoration.GROUP_1
        ),
        single(PositionType.BANNER),
        single(PositionType.UTILITY),
        single(PositionType.SAVED_DRAFT),
        single(PositionType.RECENT)
    )

    // 1 picks base and 2 picks flag2; every other value, including 0 or negatives, falls to flag3.
    val sections = when (option) {
        1L -> base
        2L -> flag2
        else -> flag3
    }

    // ── filter out sections whose PadHome key is not in the list ──────────────
    val visibleSections = sections.filter { section ->
        val key = resolvePadHomeKey(section)
        // Sections that belong to the address slot are always shown
        key in list || resolveAddressSlot(section) != null
    }

    // ── sort sections to match the order of the list ──────────────────────────
    val sorted = visibleSections.sortedWith { a, b ->
        val posA = list.indexOf(resolvePadHomeKey(a))
        val posB = list.indexOf(resolvePadHomeKey(b))
        // A key absent from list gives indexOf -1, so grouped sections sort first when
        // PAD_HOME_ADDRESS is missing. sortedWith is stable, so equal keys such as GROUP_1 and
        // GROUP_2 keep layout order. Example: option 1 with list [PAD_HOME_RECENT,
        // PAD_HOME_ADDRESS, PAD_HOME_BANNER] drops UTILITY and SAVED_DRAFT, then yields RECENT,
        // GROUP_1, GROUP_2, BANNER.
        posA.compareTo(posB)
    }

    // With an empty list only the grouped sections remain, in layout order.
    return PositionConfig(sorted)
}

// ── PadHome key for a section ─────────────────────────────────────────────────
// Returns the PadHome placement key of a section; sections without a dedicated
// key fall back to "PAD_HOME_ADDRESS".
fun resolvePadHomeKey(section: Pair<PositionDecoration, List<PositionType>>): String {
    return when (section.first) {
        PositionDecoration.GROUP_1,
        PositionDecoration.GROUP_2 -> "PAD_HOME_ADDRESS"
        // Single sections are classified by their first type only; an empty type list yields null
        // and falls to the address key.
        PositionDecoration.NONE -> when (section.second.firstOrNull()) {
            PositionType.BANNER     -> "PAD_HOME_BANNER"
            PositionType.UTILITY    -> "PAD_HOME_UTILITIES"
            PositionType.PARALLEL,
            PositionType.PAD_HOME_STATUS, PositionType.INPUT_1,
            PositionType.INPUT_2, PositionType.WARNING_ORDER_LIMIT,
            PositionType.WARNING_KYC -> "PAD_HOME_ADDRESS"
            // This key has no HOME part, so list must hold exactly PAD_SAVED_DRAFT for saved
            // drafts to show.
            PositionType.SAVED_DRAFT -> "PAD_SAVED_DRAFT"
            PositionType.RECENT      -> "PAD_HOME_RECENT"
            else                    -> "PAD_HOME_ADDRESS"
        }
    }
}

// ── address slot of a section ─────────────────────────────────────────────────
// Returns "PAD_HOME_ADDRESS" for grouped sections and single address-related
// sections, null for every other single section.
fun resolveAddressSlot(section: Pair<PositionDecoration, List<PositionType>>): String? {
    return when (section.first) {
        PositionDecoration.GROUP_1 -> "PAD_HOME_ADDRESS"
        PositionDecoration.GROUP_2 -> "PAD_HOME_ADDRESS"
        PositionDecoration.NONE -> when (section.second.firstOrNull()) {
            // SERVICE and SUGGEST singles map to PAD_HOME_ADDRESS in resolvePadHomeKey but return
            // null here, so they show only when list contains that key.
            PositionType.PARALLEL,
            PositionType.PAD_HOME_STATUS, PositionType.INPUT_1,
            PositionType.INPUT_2, PositionType.WARNING_ORDER_LIMIT,
            PositionType.WARNING_KYC -> "PAD_HOME_ADDRESS"
            else -> null
        }
    }
}

/**
 * resolveAddressSlot treats every GROUP_1 or GROUP_2 pair as address, so sections built here
 * always pass the filter.
 */
private fun group(
    vararg items: PositionType,
    decoration: PositionDecoration
) = Pair(decoration, items.toList())

/**
 * Only the first type of a section built here affects key and slot resolution.
 */
private fun single(vararg items: PositionType) = Pair(
    PositionDecoration.NONE,
    items.toList()
)
