/*
 * Holds integer handles for drawable resources, one public static final int per drawable, which
 * Android code passes to resource-loading calls instead of the drawable itself. There are no
 * methods and no mutable state, and every member is a compile-time constant, so callers read the
 * values directly and no call order matters. Each value appears once in the class. Values mostly
 * rise with declaration order, but some groups are declared out of numeric order and many runs
 * skip values, so code should refer to names and not compare, count or add to the numbers.
 */
package xyz.be.new_core_ui;

/**
 * Abstract with only static members, so it is never instantiated and every use reads a field such
 * as R$drawable.background_dialog_be. Because each field is a compile-time constant, the Java
 * compiler copies its value into every class that reads it. If a value here changes, classes
 * compiled against the old value keep the old number until they are recompiled.
 */
public abstract class R$drawable {
    /**
     * The two background handles are 2131230881 and 2131230893, which are 12 apart, so neither can
     * be derived from the other.
     */
    public static final int background_bottom_sheet_dialog_be = 2131230881;
    public static final int background_dialog_be = 2131230893;

    /**
     * The colored group runs from 2131230932 (apple) to 2131231000 (zalopay). It has 62 constants
     * in ascending order that follow the alphabetical order of the names, not any grouping by
     * meaning.
     */
    public static final int be_ics_illicon_colored_apple = 2131230932;
    public static final int be_ics_illicon_colored_atm = 2131230933;
    public static final int be_ics_illicon_colored_becredit = 2131230934;
    public static final int be_ics_illicon_colored_belogo = 2131230935;
    public static final int be_ics_illicon_colored_bepoint = 2131230936;
    public static final int be_ics_illicon_colored_cake = 2131230937;
    /**
     * The run jumps from cake at 2131230937 to cash at 2131230942, so consecutive names here are
     * not always consecutive numbers.
     */
    public static final int be_ics_illicon_colored_cash = 2131230942;
    public static final int be_ics_illicon_colored_cash_receiver = 2131230943;
    public static final int be_ics_illicon_colored_cash_sender = 2131230944;
    public static final int be_ics_illicon_colored_corp = 2131230945;
    /**
     * The run skips 2131230946 between corp at 2131230945 and deli_optimize at 2131230947.
     */
    public static final int be_ics_illicon_colored_deli_optimize = 2131230947;
    public static final int be_ics_illicon_colored_dropgreen = 2131230948;
    public static final int be_ics_illicon_colored_dropoff = 2131230949;
    public static final int be_ics_illicon_colored_dropoffmap = 2131230950;
    public static final int be_ics_illicon_colored_dropred = 2131230951;
    public static final int be_ics_illicon_colored_dropyellow = 2131230952;
    public static final int be_ics_illicon_colored_facebook = 2131230954;
    public static final int be_ics_illicon_colored_fileuploaded = 2131230955;
    public static final int be_ics_illicon_colored_google = 2131230956;
    public static final int be_ics_illicon_colored_instagram = 2131230957;
    public static final int be_ics_illicon_colored_mastercard = 2131230958;
    public static final int be_ics_illicon_colored_messenger = 2131230959;
    public static final int be_ics_illicon_colored_momo = 2131230960;
    public static final int be_ics_illicon_colored_pad_dropoff = 2131230961;
    public static final int be_ics_illicon_colored_pad_pickup = 2131230962;
    public static final int be_ics_illicon_colored_pad_pickupmap = 2131230963;
    public static final int be_ics_illicon_colored_perfectride = 2131230964;
    public static final int be_ics_illicon_colored_poi = 2131230965;
    public static final int be_ics_illicon_colored_promo = 2131230966;
    public static final int be_ics_illicon_colored_shopeepay = 2131230967;
    public static final int be_ics_illicon_colored_shortcut_do = 2131230968;
    public static final int be_ics_illicon_colored_shortcut_food_distance = 2131230969;
    public static final int be_ics_illicon_colored_shortcut_food_pu = 2131230970;
    public static final int be_ics_illicon_colored_shortcut_food_rating = 2131230971;
    public static final int be_ics_illicon_colored_shortcut_pu = 2131230972;
    public static final int be_ics_illicon_colored_smartpay = 2131230973;
    public static final int be_ics_illicon_colored_stop = 2131230974;
    public static final int be_ics_illicon_colored_stop_fail = 2131230975;
    public static final int be_ics_illicon_colored_stop_headingto = 2131230976;
    /**
     * stop_success is 2131230978, two above stop_headingto at 2131230976, which is a further skip
     * inside this run.
     */
    public static final int be_ics_illicon_colored_stop_success = 2131230978;
    public static final int be_ics_illicon_colored_stopmap = 2131230979;
    public static final int be_ics_illicon_colored_stopmap_fail = 2131230980;
    public static final int be_ics_illicon_colored_stopmap_headingto = 2131230981;
    public static final int be_ics_illicon_colored_stopmap_success = 2131230982;
    public static final int be_ics_illicon_colored_telegram = 2131230983;
    /**
     * The six tier handles run from 2131230984 to 2131230989 in alphabetical order: bronze,
     * diamond, gold, platinum, reddiamond, silver. Comparing these numbers gives name order only
     * and can't rank one tier above another.
     */
    public static final int be_ics_illicon_colored_tierbronze = 2131230984;
    public static final int be_ics_illicon_colored_tierdiamond = 2131230985;
    public static final int be_ics_illicon_colored_tiergold = 2131230986;
    public static final int be_ics_illicon_colored_tierplatinum = 2131230987;
    public static final int be_ics_illicon_colored_tierreddiamond = 2131230988;
    public static final int be_ics_illicon_colored_tiersilver = 2131230989;
    public static final int be_ics_illicon_colored_tiktok = 2131230990;
    public static final int be_ics_illicon_colored_trafficlight = 2131230991;
    public static final int be_ics_illicon_colored_trans_pickup = 2131230992;
    public static final int be_ics_illicon_colored_trans_pickupmap = 2131230993;
    public static final int be_ics_illicon_colored_truemoney = 2131230994;
    public static final int be_ics_illicon_colored_viettelmoney = 2131230995;
    public static final int be_ics_illicon_colored_visa = 2131230996;
    public static final int be_ics_illicon_colored_vnpayqr = 2131230997;
    public static final int be_ics_illicon_colored_youtube = 2131230998;
    public static final int be_ics_illicon_colored_zalo = 2131230999;
    public static final int be_ics_illicon_colored_zalopay = 2131231000;

    /**
     * The service block is not declared in numeric order. default (2131231006) and payment
     * (2131231020) come first, but the lowest value is airport at 2131231001. Sorted by value, the
     * 26 constants cover 2131231001 to 2131231028 and leave out 2131231018 and 2131231019.
     */
    public static final int be_ics_illicon_service_default = 2131231006;
    public static final int be_ics_illicon_service_payment = 2131231020;

    /**
     * bike, taxi and delivery are declared next out of numeric order: 2131231002, 2131231026 and
     * 2131231007. From airport onward, the remaining constants follow name order.
     */
    public static final int be_ics_illicon_service_bike = 2131231002;
    public static final int be_ics_illicon_service_taxi = 2131231026;
    public static final int be_ics_illicon_service_delivery = 2131231007;
    public static final int be_ics_illicon_service_airport = 2131231001;
    public static final int be_ics_illicon_service_bus = 2131231003;
    public static final int be_ics_illicon_service_car = 2131231004;
    public static final int be_ics_illicon_service_challenges = 2131231005;
    public static final int be_ics_illicon_service_delivery_2h = 2131231008;
    public static final int be_ics_illicon_service_delivery_4h = 2131231009;
    public static final int be_ics_illicon_service_delivery_fast = 2131231010;
    public static final int be_ics_illicon_service_donation = 2131231011;
    public static final int be_ics_illicon_service_exchange = 2131231012;
    public static final int be_ics_illicon_service_flight = 2131231013;
    public static final int be_ics_illicon_service_food = 2131231014;
    public static final int be_ics_illicon_service_game = 2131231015;
    public static final int be_ics_illicon_service_insurance = 2131231016;
    public static final int be_ics_illicon_service_lottery = 2131231017;
    public static final int be_ics_illicon_service_promo = 2131231021;
    public static final int be_ics_illicon_service_referral = 2131231022;
    public static final int be_ics_illicon_service_shop = 2131231023;
    public static final int be_ics_illicon_service_sim = 2131231024;
    public static final int be_ics_illicon_service_subscription = 2131231025;
    public static final int be_ics_illicon_service_telco = 2131231027;
    public static final int be_ics_illicon_service_transport = 2131231028;

    /**
     * The becar4 variants take seven consecutive values, 2131231039 to 2131231045, in alphabetical
     * order of their suffixes. For example, far_twoway (2131231042) comes just before inactive
     * (2131231043).
     */
    public static final int be_ics_illicon_vehicle_becar4 = 2131231039;
    public static final int be_ics_illicon_vehicle_becar4active = 2131231040;
    public static final int be_ics_illicon_vehicle_becar4far_oneway = 2131231041;
    public static final int be_ics_illicon_vehicle_becar4far_twoway = 2131231042;
    public static final int be_ics_illicon_vehicle_becar4inactive = 2131231043;
    public static final int be_ics_illicon_vehicle_becar4onewayactive = 2131231044;
    public static final int be_ics_illicon_vehicle_becar4roundactive = 2131231045;

    /**
     * The becar7 variants use the same seven suffixes as becar4 at 2131231046 to 2131231052. Each
     * becar7 value is becar4 plus 7, for example becar4inactive 2131231043 + 7 = 2131231050. No
     * code in this class relies on that offset.
     */
    public static final int be_ics_illicon_vehicle_becar7 = 2131231046;
    public static final int be_ics_illicon_vehicle_becar7active = 2131231047;
    public static final int be_ics_illicon_vehicle_becar7far_oneway = 2131231048;
    public static final int be_ics_illicon_vehicle_becar7far_twoway = 2131231049;
    public static final int be_ics_illicon_vehicle_becar7inactive = 2131231050;
    public static final int be_ics_illicon_vehicle_becar7onewayactive = 2131231051;
    public static final int be_ics_illicon_vehicle_becar7roundactive = 2131231052;

    public static final int be_ics_illicon_vehicle_betaxi4 = 2131231053;
    /**
     * The betaxi4 states end in activenew and inactivenew, while betaxi7 below uses active and
     * inactive. Code that picks a state drawable by suffix has to handle both spellings.
     */
    public static final int be_ics_illicon_vehicle_betaxi4activenew = 2131231054;
    public static final int be_ics_illicon_vehicle_betaxi4inactivenew = 2131231055;

    public static final int be_ics_illicon_vehicle_betaxi7 = 2131231056;
    public static final int be_ics_illicon_vehicle_betaxi7active = 2131231057;
    public static final int be_ics_illicon_vehicle_betaxi7inactive = 2131231058;

    /**
     * beairport is declared after the taxi groups, but its values 2131231029 to 2131231031 are the
     * lowest in the vehicle set.
     */
    public static final int be_ics_illicon_vehicle_beairport = 2131231029;
    public static final int be_ics_illicon_vehicle_beairportactive = 2131231030;
    public static final int be_ics_illicon_vehicle_beairportinactive = 2131231031;

    /**
     * bevinfast and bevinfastlux are 2131231059 and 2131231060 and have no active or inactive
     * variants, unlike the becar, betaxi and beairport groups.
     */
    public static final int be_ics_illicon_vehicle_bevinfast = 2131231059;
    public static final int be_ics_illicon_vehicle_bevinfastlux = 2131231060;

    /**
     * bebike takes 2131231032 to 2131231038. It has a plus variant but no inactive variant, so a
     * lookup for an inactive state has nothing to return for this vehicle.
     */
    public static final int be_ics_illicon_vehicle_bebike = 2131231032;
    public static final int be_ics_illicon_vehicle_bebikeactive = 2131231033;
    public static final int be_ics_illicon_vehicle_bebikefar_oneway = 2131231034;
    public static final int be_ics_illicon_vehicle_bebikefar_twoway = 2131231035;
    public static final int be_ics_illicon_vehicle_bebikeonewayactive = 2131231036;
    public static final int be_ics_illicon_vehicle_bebikeplus = 2131231037;
    public static final int be_ics_illicon_vehicle_bebikeroundactive = 2131231038;

    /**
     * car4 and its eleven colour variants take twelve consecutive values, 2131231063 to
     * 2131231074. car7 below repeats the same colours in the same order at 2131231075 to
     * 2131231086, so each car7 colour is the car4 colour plus 12: car4red 2131231072 + 12 =
     * 2131231084 = car7red. No code here depends on that.
     */
    public static final int be_ics_illicon_vehicle_car4 = 2131231063;
    public static final int be_ics_illicon_vehicle_car4black = 2131231064;
    public static final int be_ics_illicon_vehicle_car4blue = 2131231065;
    public static final int be_ics_illicon_vehicle_car4brown = 2131231066;
    public static final int be_ics_illicon_vehicle_car4gray = 2131231067;
    public static final int be_ics_illicon_vehicle_car4green = 2131231068;
    public static final int be_ics_illicon_vehicle_car4orange = 2131231069;
    public static final int be_ics_illicon_vehicle_car4pink = 2131231070;
    public static final int be_ics_illicon_vehicle_car4purple = 2131231071;
    public static final int be_ics_illicon_vehicle_car4red = 2131231072;
    public static final int be_ics_illicon_vehicle_car4spacegray = 2131231073;
    public static final int be_ics_illicon_vehicle_car4white = 2131231074;

    public static final int be_ics_illicon_vehicle_car7 = 2131231075;
    public static final int be_ics_illicon_vehicle_car7black = 2131231076;
    public static final int be_ics_illicon_vehicle_car7blue = 2131231077;
    public static final int be_ics_illicon_vehicle_car7brown = 2131231078;
    public static final int be_ics_illicon_vehicle_car7gray = 2131231079;
    public static final int be_ics_illicon_vehicle_car7green = 2131231080;
    public static final int be_ics_illicon_vehicle_car7orange = 2131231081;
    public static final int be_ics_illicon_vehicle_car7pink = 2131231082;
    public static final int be_ics_illicon_vehicle_car7purple = 2131231083;
    public static final int be_ics_illicon_vehicle_car7red = 2131231084;
    public static final int be_ics_illicon_vehicle_car7spacegray = 2131231085;
    public static final int be_ics_illicon_vehicle_car7white = 2131231086;

    /**
     * bike and bikeinactive are declared last in the vehicle set but hold 2131231061 and
     * 2131231062, between bevinfastlux (2131231060) and car4 (2131231063).
     */
    public static final int be_ics_illicon_vehicle_bike = 2131231061;
    public static final int be_ics_illicon_vehicle_bikeinactive = 2131231062;

    /**
     * From here to the last picon constant, values rise in declaration order and are grouped by
     * the word after picon_. The arrows group has 282 constants with no skips, 2131231089 to
     * 2131231370.
     */
    public static final int be_ics_picon_arrows_all_directions24 = 2131231089;
    public static final int be_ics_picon_arrows_alpha_order24 = 2131231090;
    public static final int be_ics_picon_arrows_arrow_down_2_24 = 2131231091;
    public static final int be_ics_picon_arrows_arrow_down_3_24 = 2131231092;
    public static final int be_ics_picon_arrows_arrow_e24 = 2131231093;
    public static final int be_ics_picon_arrows_arrow_left_2_24 = 2131231094;
    public static final int be_ics_picon_arrows_arrow_left_3_24 = 2131231095;
    public static final int be_ics_picon_arrows_arrow_n24 = 2131231096;
    public static final int be_ics_picon_arrows_arrow_right_2_24 = 2131231097;
    public static final int be_ics_picon_arrows_arrow_right_3_24 = 2131231098;
    public static final int be_ics_picon_arrows_arrow_s24 = 2131231099;
    public static final int be_ics_picon_arrows_arrow_tool24 = 2131231100;
    public static final int be_ics_picon_arrows_arrow_up_2_24 = 2131231101;
    public static final int be_ics_picon_arrows_arrow_up_3_24 = 2131231102;
    public static final int be_ics_picon_arrows_arrow_w24 = 2131231103;
    public static final int be_ics_picon_arrows_arrows_down24 = 2131231104;
    public static final int be_ics_picon_arrows_arrows_expand24 = 2131231105;
    public static final int be_ics_picon_arrows_arrows_expand_2_24 = 2131231106;
    public static final int be_ics_picon_arrows_arrows_fullscreen24 = 2131231107;
    public static final int be_ics_picon_arrows_arrows_fullscreen_2_24 = 2131231108;
    public static final int be_ics_picon_arrows_arrows_left24 = 2131231109;
    public static final int be_ics_picon_arrows_arrows_maximize24 = 2131231110;
    public static final int be_ics_picon_arrows_arrows_maximize_2_24 = 2131231111;
    public static final int be_ics_picon_arrows_arrows_right24 = 2131231112;
    public static final int be_ics_picon_arrows_arrows_same_direction24 = 2131231113;
    public static final int be_ics_picon_arrows_arrows_up24 = 2131231114;
    public static final int be_ics_picon_arrows_backward24 = 2131231115;
    public static final int be_ics_picon_arrows_block_down24 = 2131231116;
    public static final int be_ics_picon_arrows_block_left24 = 2131231117;
    public static final int be_ics_picon_arrows_block_right24 = 2131231118;
    public static final int be_ics_picon_arrows_block_up24 = 2131231119;
    public static final int be_ics_picon_arrows_bottom_left24 = 2131231120;
    public static final int be_ics_picon_arrows_bottom_right24 = 2131231121;
    public static final int be_ics_picon_arrows_box_arrow_bottom_left24 = 2131231122;
    public static final int be_ics_picon_arrows_box_arrow_bottom_right24 = 2131231123;
    public static final int be_ics_picon_arrows_box_arrow_down24 = 2131231124;
    public static final int be_ics_picon_arrows_box_arrow_left24 = 2131231125;
    public static final int be_ics_picon_arrows_box_arrow_right24 = 2131231126;
    public static final int be_ics_picon_arrows_box_arrow_top_left24 = 2131231127;
    public static final int be_ics_picon_arrows_box_arrow_top_right24 = 2131231128;
    public static final int be_ics_picon_arrows_box_arrow_up24 = 2131231129;
    public static final int be_ics_picon_arrows_box_caret_down24 = 2131231130;
    public static final int be_ics_picon_arrows_box_caret_left24 = 2131231131;
    public static final int be_ics_picon_arrows_box_caret_right24 = 2131231132;
    public static final int be_ics_picon_arrows_box_caret_up24 = 2131231133;
    public static final int be_ics_picon_arrows_box_ctrl_down24 = 2131231134;
    public static final int be_ics_picon_arrows_box_ctrl_left24 = 2131231135;
    public static final int be_ics_picon_arrows_box_ctrl_right24 = 2131231136;
    public static final int be_ics_picon_arrows_box_ctrl_up24 = 2131231137;
    public static final int be_ics_picon_arrows_centralize24 = 2131231138;
    public static final int be_ics_picon_arrows_change_direction24 = 2131231139;
    public static final int be_ics_picon_arrows_chevron_left24 = 2131231140;
    public static final int be_ics_picon_arrows_chevron_right24 = 2131231141;
    public static final int be_ics_picon_arrows_circle_arrow_down24 = 2131231142;
    public static final int be_ics_picon_arrows_circle_arrow_left24 = 2131231143;
    public static final int be_ics_picon_arrows_circle_arrow_right24 = 2131231144;
    public static final int be_ics_picon_arrows_circle_arrow_up24 = 2131231145;
    public static final int be_ics_picon_arrows_circle_caret_down24 = 2131231146;
    public static final int be_ics_picon_arrows_circle_caret_left24 = 2131231147;
    public static final int be_ics_picon_arrows_circle_caret_right24 = 2131231148;
    public static final int be_ics_picon_arrows_circle_caret_up24 = 2131231149;
    public static final int be_ics_picon_arrows_circle_ctrl_down24 = 2131231150;
    public static final int be_ics_picon_arrows_circle_ctrl_left24 = 2131231151;
    public static final int be_ics_picon_arrows_circle_ctrl_right24 = 2131231152;
    public static final int be_ics_picon_arrows_circle_ctrl_up24 = 2131231153;
    public static final int be_ics_picon_arrows_circle_in24 = 2131231154;
    public static final int be_ics_picon_arrows_circle_out24 = 2131231155;
    public static final int be_ics_picon_arrows_circuit24 = 2131231156;
    public static final int be_ics_picon_arrows_circuit_round24 = 2131231157;
    public static final int be_ics_picon_arrows_cloud_data_download24 = 2131231158;
    public static final int be_ics_picon_arrows_cloud_download24 = 2131231159;
    public static final int be_ics_picon_arrows_cloud_upload24 = 2131231160;
    public static final int be_ics_picon_arrows_compare24 = 2131231161;
    public static final int be_ics_picon_arrows_computer_upload24 = 2131231162;
    public static final int be_ics_picon_arrows_contrast24 = 2131231163;
    public static final int be_ics_picon_arrows_conversion24 = 2131231164;
    public static final int be_ics_picon_arrows_corner_bottom_left24 = 2131231165;
    public static final int be_ics_picon_arrows_corner_bottom_right24 = 2131231166;
    public static final int be_ics_picon_arrows_corner_down_round24 = 2131231167;
    public static final int be_ics_picon_arrows_corner_left_down24 = 2131231168;
    public static final int be_ics_picon_arrows_corner_left_round24 = 2131231169;
    public static final int be_ics_picon_arrows_corner_right_down24 = 2131231170;
    public static final int be_ics_picon_arrows_corner_right_round24 = 2131231171;
    public static final int be_ics_picon_arrows_corner_top_left24 = 2131231172;
    public static final int be_ics_picon_arrows_corner_top_right24 = 2131231173;
    public static final int be_ics_picon_arrows_corner_up_left24 = 2131231174;
    public static final int be_ics_picon_arrows_corner_up_right24 = 2131231175;
    public static final int be_ics_picon_arrows_corner_up_round24 = 2131231176;
    public static final int be_ics_picon_arrows_cross24 = 2131231177;
    public static final int be_ics_picon_arrows_cross_down24 = 2131231178;
    public static final int be_ics_picon_arrows_cross_horizontal24 = 2131231179;
    public static final int be_ics_picon_arrows_cross_left24 = 2131231180;
    public static final int be_ics_picon_arrows_cross_right24 = 2131231181;
    public static final int be_ics_picon_arrows_cross_up24 = 2131231182;
    public static final int be_ics_picon_arrows_cross_vertical24 = 2131231183;
    public static final int be_ics_picon_arrows_crossing_directions24 = 2131231184;
    /**
     * ctrl_backward and ctrl_forward lack the 24 suffix that their neighbours carry, as do several
     * other names in this class. Building a field name by appending 24 to a stem would not match
     * them.
     */
    public static final int be_ics_picon_arrows_ctrl_backward = 2131231185;
    public static final int be_ics_picon_arrows_ctrl_down24 = 2131231186;
    public static final int be_ics_picon_arrows_ctrl_forward = 2131231187;
    public static final int be_ics_picon_arrows_ctrl_left24 = 2131231188;
    public static final int be_ics_picon_arrows_ctrl_right24 = 2131231189;
    public static final int be_ics_picon_arrows_ctrl_up24 = 2131231190;
    public static final int be_ics_picon_arrows_curved_arrow_down24 = 2131231191;
    public static final int be_ics_picon_arrows_curved_arrow_left24 = 2131231192;
    public static final int be_ics_picon_arrows_curved_arrow_right = 2131231193;
    public static final int be_ics_picon_arrows_curved_circuit24 = 2131231194;
    public static final int be_ics_picon_arrows_cycle24 = 2131231195;
    public static final int be_ics_picon_arrows_data_download24 = 2131231196;
    public static final int be_ics_picon_arrows_delete_key24 = 2131231197;
    public static final int be_ics_picon_arrows_delete_x24 = 2131231198;
    public static final int be_ics_picon_arrows_direction24 = 2131231199;
    public static final int be_ics_picon_arrows_direction_down24 = 2131231200;
    public static final int be_ics_picon_arrows_direction_left24 = 2131231201;
    public static final int be_ics_picon_arrows_direction_right24 = 2131231202;
    public static final int be_ics_picon_arrows_direction_up24 = 2131231203;
    public static final int be_ics_picon_arrows_disperse24 = 2131231204;
    public static final int be_ics_picon_arrows_double_arrow_left24 = 2131231205;
    public static final int be_ics_picon_arrows_double_arrow_right24 = 2131231206;
    public static final int be_ics_picon_arrows_down_arrow24 = 2131231207;
    public static final int be_ics_picon_arrows_download24 = 2131231208;
    public static final int be_ics_picon_arrows_download_data24 = 2131231209;
    public static final int be_ics_picon_arrows_download_file24 = 2131231210;
    public static final int be_ics_picon_arrows_eject24 = 2131231211;
    public static final int be_ics_picon_arrows_enlarge24 = 2131231212;
    public static final int be_ics_picon_arrows_enlarge_diagonal24 = 2131231213;
    public static final int be_ics_picon_arrows_enlarge_diagonal_2_24 = 2131231214;
    public static final int be_ics_picon_arrows_enlarge_h24 = 2131231215;
    public static final int be_ics_picon_arrows_enlarge_horizontal24 = 2131231216;
    public static final int be_ics_picon_arrows_enlarge_vertical24 = 2131231217;
    public static final int be_ics_picon_arrows_enter24 = 2131231218;
    public static final int be_ics_picon_arrows_exit_right = 2131231219;
    public static final int be_ics_picon_arrows_expand24 = 2131231220;
    public static final int be_ics_picon_arrows_expand_h24 = 2131231221;
    public static final int be_ics_picon_arrows_expand_less24 = 2131231222;
    public static final int be_ics_picon_arrows_expand_more24 = 2131231223;
    public static final int be_ics_picon_arrows_expand_window24 = 2131231224;
    public static final int be_ics_picon_arrows_export24 = 2131231225;
    public static final int be_ics_picon_arrows_file_archive24 = 2131231226;
    public static final int be_ics_picon_arrows_file_download24 = 2131231227;
    public static final int be_ics_picon_arrows_file_download_3_24 = 2131231228;
    public static final int be_ics_picon_arrows_file_export24 = 2131231229;
    public static final int be_ics_picon_arrows_file_import24 = 2131231230;
    public static final int be_ics_picon_arrows_file_upload24 = 2131231231;
    public static final int be_ics_picon_arrows_file_upload_2_24 = 2131231232;
    public static final int be_ics_picon_arrows_file_upload_3_24 = 2131231233;
    public static final int be_ics_picon_arrows_fit_horizontal24 = 2131231234;
    public static final int be_ics_picon_arrows_fit_vertical24 = 2131231235;
    public static final int be_ics_picon_arrows_fork_2_24 = 2131231236;
    public static final int be_ics_picon_arrows_format_left24 = 2131231237;
    public static final int be_ics_picon_arrows_format_right24 = 2131231238;
    public static final int be_ics_picon_arrows_forward24 = 2131231239;
    public static final int be_ics_picon_arrows_fullscreen24 = 2131231240;
    public static final int be_ics_picon_arrows_fullscreen_2_24 = 2131231241;
    public static final int be_ics_picon_arrows_git_merge24 = 2131231242;
    public static final int be_ics_picon_arrows_high_priority = 2131231243;
    public static final int be_ics_picon_arrows_img_rotate_left24 = 2131231244;
    public static final int be_ics_picon_arrows_img_rotate_right24 = 2131231245;
    public static final int be_ics_picon_arrows_increase24 = 2131231246;
    public static final int be_ics_picon_arrows_infinite_loop24 = 2131231247;
    public static final int be_ics_picon_arrows_input24 = 2131231248;
    public static final int be_ics_picon_arrows_invert_direction = 2131231249;
    public static final int be_ics_picon_arrows_invert_process24 = 2131231250;
    public static final int be_ics_picon_arrows_launch24 = 2131231251;
    public static final int be_ics_picon_arrows_launch_2_24 = 2131231252;
    public static final int be_ics_picon_arrows_leave_2_24 = 2131231253;
    public static final int be_ics_picon_arrows_left_arrow24 = 2131231254;
    public static final int be_ics_picon_arrows_log_in24 = 2131231255;
    public static final int be_ics_picon_arrows_log_out24 = 2131231256;
    public static final int be_ics_picon_arrows_logout = 2131231257;
    public static final int be_ics_picon_arrows_loop_2_24 = 2131231258;
    public static final int be_ics_picon_arrows_low_priority = 2131231259;
    public static final int be_ics_picon_arrows_maximize24 = 2131231260;
    public static final int be_ics_picon_arrows_maximize_area24 = 2131231261;
    public static final int be_ics_picon_arrows_merge_2 = 2131231262;
    public static final int be_ics_picon_arrows_migration24 = 2131231263;
    public static final int be_ics_picon_arrows_money_transfer24 = 2131231264;
    public static final int be_ics_picon_arrows_move24 = 2131231265;
    public static final int be_ics_picon_arrows_move2_24 = 2131231266;
    public static final int be_ics_picon_arrows_move_3_24 = 2131231267;
    public static final int be_ics_picon_arrows_move_down = 2131231268;
    public static final int be_ics_picon_arrows_move_down_2 = 2131231269;
    public static final int be_ics_picon_arrows_move_down_right = 2131231270;
    public static final int be_ics_picon_arrows_move_layer_down24 = 2131231271;
    public static final int be_ics_picon_arrows_move_layer_left24 = 2131231272;
    public static final int be_ics_picon_arrows_move_layer_right24 = 2131231273;
    public static final int be_ics_picon_arrows_move_layer_up24 = 2131231274;
    public static final int be_ics_picon_arrows_move_left = 2131231275;
    public static final int be_ics_picon_arrows_move_right = 2131231276;
    public static final int be_ics_picon_arrows_move_up = 2131231277;
    public static final int be_ics_picon_arrows_move_up_2 = 2131231278;
    public static final int be_ics_picon_arrows_move_up_left = 2131231279;
    public static final int be_ics_picon_arrows_nav_down24 = 2131231280;
    public static final int be_ics_picon_arrows_nav_left24 = 2131231281;
    public static final int be_ics_picon_arrows_nav_right24 = 2131231282;
    public static final int be_ics_picon_arrows_nav_up24 = 2131231283;
    public static final int be_ics_picon_arrows_open_in_browser = 2131231284;
    public static final int be_ics_picon_arrows_opposite_directions24 = 2131231285;
    public static final int be_ics_picon_arrows_opposite_directions_2_24 = 2131231286;
    public static final int be_ics_picon_arrows_orientation24 = 2131231287;
    public static final int be_ics_picon_arrows_pointing_down24 = 2131231288;
    public static final int be_ics_picon_arrows_pointing_left24 = 2131231289;
    public static final int be_ics_picon_arrows_pointing_right24 = 2131231290;
    public static final int be_ics_picon_arrows_pointing_up24 = 2131231291;
    public static final int be_ics_picon_arrows_r_down_left_arrows24 = 2131231292;
    public static final int be_ics_picon_arrows_r_down_right_arrows24 = 2131231293;
    public static final int be_ics_picon_arrows_r_up_right_arrows24 = 2131231294;
    public static final int be_ics_picon_arrows_rate_down24 = 2131231295;
    public static final int be_ics_picon_arrows_rate_up24 = 2131231296;
    public static final int be_ics_picon_arrows_redo = 2131231297;
    public static final int be_ics_picon_arrows_refresh = 2131231298;
    /**
     * refund24 appears under arrows (2131231299), biz_finance (2131231453) and user_interface
     * (2131232674) with three different values. The full name is what picks the drawable.
     */
    public static final int be_ics_picon_arrows_refund24 = 2131231299;
    public static final int be_ics_picon_arrows_reload24 = 2131231300;
    public static final int be_ics_picon_arrows_repeat24 = 2131231301;
    public static final int be_ics_picon_arrows_repeat_cycle24 = 2131231302;
    public static final int be_ics_picon_arrows_replay24 = 2131231303;
    public static final int be_ics_picon_arrows_reply24 = 2131231304;
    public static final int be_ics_picon_arrows_reply_all24 = 2131231305;
    public static final int be_ics_picon_arrows_reply_arrow24 = 2131231306;
    public static final int be_ics_picon_arrows_resize_h24 = 2131231307;
    public static final int be_ics_picon_arrows_resize_v24 = 2131231308;
    public static final int be_ics_picon_arrows_respond_arrow24 = 2131231309;
    public static final int be_ics_picon_arrows_restore24 = 2131231310;
    public static final int be_ics_picon_arrows_right_arrow24 = 2131231311;
    public static final int be_ics_picon_arrows_rotate_left24 = 2131231312;
    public static final int be_ics_picon_arrows_rotate_right24 = 2131231313;
    public static final int be_ics_picon_arrows_screen_sharing_24 = 2131231314;
    public static final int be_ics_picon_arrows_screen_sharing_off24 = 2131231315;
    public static final int be_ics_picon_arrows_separate_branch24 = 2131231316;
    public static final int be_ics_picon_arrows_separate_directions24 = 2131231317;
    public static final int be_ics_picon_arrows_share24 = 2131231318;
    public static final int be_ics_picon_arrows_share_2_24 = 2131231319;
    public static final int be_ics_picon_arrows_share_3_24 = 2131231320;
    public static final int be_ics_picon_arrows_sharing_24 = 2131231321;
    public static final int be_ics_picon_arrows_shuffle24 = 2131231322;
    public static final int be_ics_picon_arrows_sign_down24 = 2131231323;
    public static final int be_ics_picon_arrows_sign_left24 = 2131231324;
    public static final int be_ics_picon_arrows_sign_right24 = 2131231325;
    public static final int be_ics_picon_arrows_sign_up24 = 2131231326;
    public static final int be_ics_picon_arrows_slide_left24 = 2131231327;
    public static final int be_ics_picon_arrows_slide_right24 = 2131231328;
    public static final int be_ics_picon_arrows_social_sharing24 = 2131231329;
    public static final int be_ics_picon_arrows_split24 = 2131231330;
    public static final int be_ics_picon_arrows_split_branch24 = 2131231331;
    public static final int be_ics_picon_arrows_split_horizontal24 = 2131231332;
    public static final int be_ics_picon_arrows_split_vertical24 = 2131231333;
    public static final int be_ics_picon_arrows_surface_arrow_left24 = 2131231334;
    public static final int be_ics_picon_arrows_swap_horizontal24 = 2131231335;
    public static final int be_ics_picon_arrows_swap_vertical24 = 2131231336;
    public static final int be_ics_picon_arrows_system_update24 = 2131231337;
    public static final int be_ics_picon_arrows_three_way_direction24 = 2131231338;
    public static final int be_ics_picon_arrows_time_machine24 = 2131231339;
    public static final int be_ics_picon_arrows_top_left24 = 2131231340;
    public static final int be_ics_picon_arrows_top_right24 = 2131231341;
    public static final int be_ics_picon_arrows_traffic24 = 2131231342;
    public static final int be_ics_picon_arrows_trend_down24 = 2131231343;
    public static final int be_ics_picon_arrows_trend_up24 = 2131231344;
    public static final int be_ics_picon_arrows_triangle_down24 = 2131231345;
    public static final int be_ics_picon_arrows_triangle_left24 = 2131231346;
    public static final int be_ics_picon_arrows_triangle_line_down24 = 2131231347;
    public static final int be_ics_picon_arrows_triangle_line_left24 = 2131231348;
    public static final int be_ics_picon_arrows_triangle_line_right24 = 2131231349;
    public static final int be_ics_picon_arrows_triangle_line_up24 = 2131231350;
    public static final int be_ics_picon_arrows_triangle_right24 = 2131231351;
    public static final int be_ics_picon_arrows_triangle_sm_down24 = 2131231352;
    public static final int be_ics_picon_arrows_triangle_sm_left24 = 2131231353;
    public static final int be_ics_picon_arrows_triangle_sm_right24 = 2131231354;
    public static final int be_ics_picon_arrows_triangle_sm_up24 = 2131231355;
    public static final int be_ics_picon_arrows_triangle_up24 = 2131231356;
    public static final int be_ics_picon_arrows_turn_e24 = 2131231357;
    public static final int be_ics_picon_arrows_turn_s24 = 2131231358;
    public static final int be_ics_picon_arrows_turn_w24 = 2131231359;
    public static final int be_ics_picon_arrows_two_way_direction24 = 2131231360;
    public static final int be_ics_picon_arrows_undo24 = 2131231361;
    public static final int be_ics_picon_arrows_unite24 = 2131231362;
    public static final int be_ics_picon_arrows_unite_2_24 = 2131231363;
    public static final int be_ics_picon_arrows_up_arrow24 = 2131231364;
    public static final int be_ics_picon_arrows_upload24 = 2131231365;
    public static final int be_ics_picon_arrows_upload_data24 = 2131231366;
    public static final int be_ics_picon_arrows_upload_file24 = 2131231367;
    public static final int be_ics_picon_arrows_window_maximize2_24 = 2131231368;
    public static final int be_ics_picon_arrows_window_minimize24 = 2131231369;
    public static final int be_ics_picon_arrows_zoom_e24 = 2131231370;
    /**
     * The biz_finance group is 91 consecutive values, 2131231371 to 2131231461.
     */
    public static final int be_ics_picon_biz_finance_agenda24 = 2131231371;
    public static final int be_ics_picon_biz_finance_algorithm24 = 2131231372;
    public static final int be_ics_picon_biz_finance_archery_target24 = 2131231373;
    public static final int be_ics_picon_biz_finance_atm24 = 2131231374;
    public static final int be_ics_picon_biz_finance_award24 = 2131231375;
    public static final int be_ics_picon_biz_finance_badge24 = 2131231376;
    public static final int be_ics_picon_biz_finance_bank_statement24 = 2131231377;
    public static final int be_ics_picon_biz_finance_bill24 = 2131231378;
    public static final int be_ics_picon_biz_finance_block24 = 2131231379;
    public static final int be_ics_picon_biz_finance_blockchain24 = 2131231380;
    public static final int be_ics_picon_biz_finance_board24 = 2131231381;
    public static final int be_ics_picon_biz_finance_board_chart24 = 2131231382;
    public static final int be_ics_picon_biz_finance_board_pie24 = 2131231383;
    public static final int be_ics_picon_biz_finance_books24 = 2131231384;
    public static final int be_ics_picon_biz_finance_briefcase24 = 2131231385;
    public static final int be_ics_picon_biz_finance_business_contact_girl24 = 2131231386;
    public static final int be_ics_picon_biz_finance_business_contact_man24 = 2131231387;
    public static final int be_ics_picon_biz_finance_calculator24 = 2131231388;
    public static final int be_ics_picon_biz_finance_candlestick_chart24 = 2131231389;
    public static final int be_ics_picon_biz_finance_card_edit24 = 2131231390;
    public static final int be_ics_picon_biz_finance_card_favorite24 = 2131231391;
    public static final int be_ics_picon_biz_finance_card_remove24 = 2131231392;
    public static final int be_ics_picon_biz_finance_card_update24 = 2131231393;
    public static final int be_ics_picon_biz_finance_certificate24 = 2131231394;
    public static final int be_ics_picon_biz_finance_chart24 = 2131231395;
    public static final int be_ics_picon_biz_finance_chart_bar24 = 2131231396;
    public static final int be_ics_picon_biz_finance_chart_bar_up24 = 2131231397;
    public static final int be_ics_picon_biz_finance_chart_growth24 = 2131231398;
    public static final int be_ics_picon_biz_finance_chart_pie24 = 2131231399;
    public static final int be_ics_picon_biz_finance_cheque24 = 2131231400;
    public static final int be_ics_picon_biz_finance_cloud_mining24 = 2131231401;
    public static final int be_ics_picon_biz_finance_cockade24 = 2131231402;
    public static final int be_ics_picon_biz_finance_connect24 = 2131231403;
    public static final int be_ics_picon_biz_finance_contactless_card24 = 2131231404;
    public static final int be_ics_picon_biz_finance_contacts24 = 2131231405;
    public static final int be_ics_picon_biz_finance_contract24 = 2131231406;
    public static final int be_ics_picon_biz_finance_copyright24 = 2131231407;
    public static final int be_ics_picon_biz_finance_credit_card24 = 2131231408;
    public static final int be_ics_picon_biz_finance_credit_locked24 = 2131231409;
    public static final int be_ics_picon_biz_finance_crypto_wallet24 = 2131231410;
    public static final int be_ics_picon_biz_finance_currency_exchange24 = 2131231411;
    /**
     * currency_exchange24_1 (2131231412) is a separate value from currency_exchange24
     * (2131231411), not an alias. The same holds for every _1 name in this class.
     */
    public static final int be_ics_picon_biz_finance_currency_exchange24_1 = 2131231412;
    public static final int be_ics_picon_biz_finance_decentralize24 = 2131231413;
    public static final int be_ics_picon_biz_finance_goal24 = 2131231414;
    public static final int be_ics_picon_biz_finance_hand_card24 = 2131231415;
    public static final int be_ics_picon_biz_finance_handout24 = 2131231416;
    public static final int be_ics_picon_biz_finance_handshake24 = 2131231417;
    public static final int be_ics_picon_biz_finance_hierarchy24 = 2131231418;
    public static final int be_ics_picon_biz_finance_interview24 = 2131231419;
    public static final int be_ics_picon_biz_finance_lap_merchant24 = 2131231420;
    public static final int be_ics_picon_biz_finance_law24 = 2131231421;
    public static final int be_ics_picon_biz_finance_line_chart24 = 2131231422;
    public static final int be_ics_picon_biz_finance_loan24 = 2131231423;
    public static final int be_ics_picon_biz_finance_logic24 = 2131231424;
    public static final int be_ics_picon_biz_finance_math24 = 2131231425;
    public static final int be_ics_picon_biz_finance_miner24 = 2131231426;
    public static final int be_ics_picon_biz_finance_mobile_banking24 = 2131231427;
    public static final int be_ics_picon_biz_finance_mobile_card24 = 2131231428;
    public static final int be_ics_picon_biz_finance_money24 = 2131231429;
    public static final int be_ics_picon_biz_finance_money_transfer24 = 2131231430;
    public static final int be_ics_picon_biz_finance_mortgage24 = 2131231431;
    public static final int be_ics_picon_biz_finance_negative_judgement24 = 2131231432;
    public static final int be_ics_picon_biz_finance_new_construction24 = 2131231433;
    public static final int be_ics_picon_biz_finance_nodes24 = 2131231434;
    public static final int be_ics_picon_biz_finance_notes24 = 2131231435;
    public static final int be_ics_picon_biz_finance_office24 = 2131231436;
    public static final int be_ics_picon_biz_finance_office_chair24 = 2131231437;
    public static final int be_ics_picon_biz_finance_online_banking24 = 2131231438;
    public static final int be_ics_picon_biz_finance_payment24 = 2131231439;
    public static final int be_ics_picon_biz_finance_payment_method24 = 2131231440;
    public static final int be_ics_picon_biz_finance_percentage24 = 2131231441;
    public static final int be_ics_picon_biz_finance_personal_trainer24 = 2131231442;
    public static final int be_ics_picon_biz_finance_pig24 = 2131231443;
    public static final int be_ics_picon_biz_finance_pin24 = 2131231444;
    public static final int be_ics_picon_biz_finance_pos24 = 2131231445;
    public static final int be_ics_picon_biz_finance_positive_judgement24 = 2131231446;
    public static final int be_ics_picon_biz_finance_presentation24 = 2131231447;
    public static final int be_ics_picon_biz_finance_privacy_policy24 = 2131231448;
    public static final int be_ics_picon_biz_finance_progress24 = 2131231449;
    public static final int be_ics_picon_biz_finance_ranking24 = 2131231450;
    public static final int be_ics_picon_biz_finance_rate_down24 = 2131231451;
    public static final int be_ics_picon_biz_finance_rate_up24 = 2131231452;
    public static final int be_ics_picon_biz_finance_refund24 = 2131231453;
    public static final int be_ics_picon_biz_finance_scale24 = 2131231454;
    public static final int be_ics_picon_biz_finance_sign24 = 2131231455;
    public static final int be_ics_picon_biz_finance_statistics24 = 2131231456;
    public static final int be_ics_picon_biz_finance_stock_market24 = 2131231457;
    public static final int be_ics_picon_biz_finance_temple24 = 2131231458;
    public static final int be_ics_picon_biz_finance_transactions24 = 2131231459;
    public static final int be_ics_picon_biz_finance_transactions_1_24 = 2131231460;
    public static final int be_ics_picon_biz_finance_wallet24 = 2131231461;
    /**
     * The control group is twelve consecutive values, 2131231462 to 2131231473. Check box and
     * radio each have four entries ordered select_disable, select_enable, unselect_disable,
     * unselect_enable, and toggle has off and on with disable and enable.
     */
    public static final int be_ics_picon_control_check_box24_select_disable = 2131231462;
    public static final int be_ics_picon_control_check_box24_select_enable = 2131231463;
    public static final int be_ics_picon_control_check_box24_unselect_disable = 2131231464;
    public static final int be_ics_picon_control_check_box24_unselect_enable = 2131231465;
    public static final int be_ics_picon_control_radio24_select_disable = 2131231466;
    public static final int be_ics_picon_control_radio24_select_enable = 2131231467;
    public static final int be_ics_picon_control_radio24_unselect_disable = 2131231468;
    public static final int be_ics_picon_control_radio24_unselect_enable = 2131231469;
    /**
     * These control toggle handles (2131231470 to 2131231473) share suffixes with
     * toggle_off_disable and the others near the end of the class, but those hold 2131233475 to
     * 2131233478. The two sets are distinct drawables.
     */
    public static final int be_ics_picon_control_toggle_off_disable = 2131231470;
    public static final int be_ics_picon_control_toggle_off_enable = 2131231471;
    public static final int be_ics_picon_control_toggle_on_disable = 2131231472;
    public static final int be_ics_picon_control_toggle_on_enable = 2131231473;
    /**
     * The develop group runs from 2131231474 to 2131231681 with 207 constants, because it skips
     * one value further down.
     */
    public static final int be_ics_picon_develop_3d_model24 = 2131231474;
    public static final int be_ics_picon_develop_3d_view24 = 2131231475;
    public static final int be_ics_picon_develop_album24 = 2131231476;
    public static final int be_ics_picon_develop_align_bottom24 = 2131231477;
    public static final int be_ics_picon_develop_align_center_horizontal24 = 2131231478;
    public static final int be_ics_picon_develop_align_center_vertical24 = 2131231479;
    public static final int be_ics_picon_develop_align_left24 = 2131231480;
    public static final int be_ics_picon_develop_align_right24 = 2131231481;
    public static final int be_ics_picon_develop_align_top24 = 2131231482;
    public static final int be_ics_picon_develop_android24 = 2131231483;
    public static final int be_ics_picon_develop_angle24 = 2131231484;
    public static final int be_ics_picon_develop_animation24 = 2131231485;
    public static final int be_ics_picon_develop_api24 = 2131231486;
    public static final int be_ics_picon_develop_app24 = 2131231487;
    public static final int be_ics_picon_develop_app_store24 = 2131231488;
    public static final int be_ics_picon_develop_apple24 = 2131231489;
    public static final int be_ics_picon_develop_apps24 = 2131231490;
    public static final int be_ics_picon_develop_arrow_tool24 = 2131231491;
    public static final int be_ics_picon_develop_artboar24 = 2131231492;
    public static final int be_ics_picon_develop_blend24 = 2131231493;
    public static final int be_ics_picon_develop_block24 = 2131231494;
    public static final int be_ics_picon_develop_blockchain24 = 2131231495;
    public static final int be_ics_picon_develop_board24 = 2131231496;
    public static final int be_ics_picon_develop_book_bookmark24 = 2131231497;
    public static final int be_ics_picon_develop_book_open24 = 2131231498;
    public static final int be_ics_picon_develop_border24 = 2131231499;
    public static final int be_ics_picon_develop_border_radius24 = 2131231500;
    public static final int be_ics_picon_develop_brush24 = 2131231501;
    public static final int be_ics_picon_develop_bucket24 = 2131231502;
    public static final int be_ics_picon_develop_bullet_list24 = 2131231503;
    public static final int be_ics_picon_develop_canvas24 = 2131231504;
    public static final int be_ics_picon_develop_cards24 = 2131231505;
    public static final int be_ics_picon_develop_clone24 = 2131231506;
    public static final int be_ics_picon_develop_code24 = 2131231507;
    public static final int be_ics_picon_develop_code_editor24 = 2131231508;
    /**
     * collection24 is 2131231510, two above code_editor24 at 2131231508, which is the single skip
     * in the develop group.
     */
    public static final int be_ics_picon_develop_collection24 = 2131231510;
    public static final int be_ics_picon_develop_compare_items24 = 2131231511;
    public static final int be_ics_picon_develop_components24 = 2131231512;
    public static final int be_ics_picon_develop_contrast24 = 2131231513;
    public static final int be_ics_picon_develop_copy24 = 2131231514;
    public static final int be_ics_picon_develop_creative_commons24 = 2131231515;
    public static final int be_ics_picon_develop_crop24 = 2131231516;
    public static final int be_ics_picon_develop_css324 = 2131231517;
    public static final int be_ics_picon_develop_cursor24 = 2131231518;
    public static final int be_ics_picon_develop_cursor_add24 = 2131231519;
    public static final int be_ics_picon_develop_cursor_grab24 = 2131231520;
    public static final int be_ics_picon_develop_cursor_load24 = 2131231521;
    public static final int be_ics_picon_develop_cursor_menu24 = 2131231522;
    public static final int be_ics_picon_develop_cursor_not_allowed24 = 2131231523;
    public static final int be_ics_picon_develop_cursor_pointer24 = 2131231524;
    public static final int be_ics_picon_develop_cursor_text24 = 2131231525;
    public static final int be_ics_picon_develop_data_table24 = 2131231526;
    public static final int be_ics_picon_develop_decision_process24 = 2131231527;
    public static final int be_ics_picon_develop_design24 = 2131231528;
    public static final int be_ics_picon_develop_design_system24 = 2131231529;
    public static final int be_ics_picon_develop_devto24 = 2131231530;
    public static final int be_ics_picon_develop_distribute_horizontal24 = 2131231531;
    public static final int be_ics_picon_develop_distribute_vertical24 = 2131231532;
    public static final int be_ics_picon_develop_divider24 = 2131231533;
    public static final int be_ics_picon_develop_drag24 = 2131231534;
    public static final int be_ics_picon_develop_drop24 = 2131231535;
    public static final int be_ics_picon_develop_duplicate24 = 2131231536;
    public static final int be_ics_picon_develop_edit_brightness24 = 2131231537;
    public static final int be_ics_picon_develop_edit_curves24 = 2131231538;
    public static final int be_ics_picon_develop_edit_levels24 = 2131231539;
    public static final int be_ics_picon_develop_edit_star_bling24 = 2131231540;
    public static final int be_ics_picon_develop_empty24 = 2131231541;
    public static final int be_ics_picon_develop_eraser24 = 2131231542;
    public static final int be_ics_picon_develop_eraser24_1 = 2131231543;
    public static final int be_ics_picon_develop_filter_organization24 = 2131231544;
    public static final int be_ics_picon_develop_flip_horizontal24 = 2131231545;
    public static final int be_ics_picon_develop_flip_vertical24 = 2131231546;
    public static final int be_ics_picon_develop_floors24 = 2131231547;
    public static final int be_ics_picon_develop_form24 = 2131231548;
    public static final int be_ics_picon_develop_frame24 = 2131231549;
    public static final int be_ics_picon_develop_function24 = 2131231550;
    public static final int be_ics_picon_develop_geometry24 = 2131231551;
    public static final int be_ics_picon_develop_git_commit24 = 2131231552;
    public static final int be_ics_picon_develop_gradient24 = 2131231553;
    public static final int be_ics_picon_develop_grain_effect24 = 2131231554;
    public static final int be_ics_picon_develop_graphics_tablet24 = 2131231555;
    public static final int be_ics_picon_develop_grid_system24 = 2131231556;
    public static final int be_ics_picon_develop_group24 = 2131231557;
    public static final int be_ics_picon_develop_hash_mark24 = 2131231558;
    public static final int be_ics_picon_develop_hot_key24 = 2131231559;
    public static final int be_ics_picon_develop_hover_button24 = 2131231560;
    public static final int be_ics_picon_develop_html524 = 2131231561;
    public static final int be_ics_picon_develop_image24 = 2131231562;
    public static final int be_ics_picon_develop_img_stack24 = 2131231563;
    public static final int be_ics_picon_develop_invert_process24 = 2131231564;
    public static final int be_ics_picon_develop_js_console24 = 2131231565;
    public static final int be_ics_picon_develop_ladybug24 = 2131231566;
    public static final int be_ics_picon_develop_layout_grid24 = 2131231567;
    public static final int be_ics_picon_develop_layoutfull24 = 2131231568;
    public static final int be_ics_picon_develop_license_key24 = 2131231569;
    public static final int be_ics_picon_develop_linux24 = 2131231570;
    public static final int be_ics_picon_develop_magnet24 = 2131231571;
    public static final int be_ics_picon_develop_mapfolder24 = 2131231572;
    public static final int be_ics_picon_develop_markdown24 = 2131231573;
    public static final int be_ics_picon_develop_marker24 = 2131231574;
    public static final int be_ics_picon_develop_mask_oval24 = 2131231575;
    public static final int be_ics_picon_develop_mask_rect24 = 2131231576;
    public static final int be_ics_picon_develop_masonry24 = 2131231577;
    public static final int be_ics_picon_develop_measure24 = 2131231578;
    public static final int be_ics_picon_develop_measure_big24 = 2131231579;
    public static final int be_ics_picon_develop_microsoft24 = 2131231580;
    public static final int be_ics_picon_develop_mirror_display24 = 2131231581;
    public static final int be_ics_picon_develop_mirror_tablet_phone24 = 2131231582;
    public static final int be_ics_picon_develop_mobile_design24 = 2131231583;
    public static final int be_ics_picon_develop_mobile_dev24 = 2131231584;
    public static final int be_ics_picon_develop_mobile_phone24 = 2131231585;
    public static final int be_ics_picon_develop_move24 = 2131231586;
    public static final int be_ics_picon_develop_move_down24 = 2131231587;
    public static final int be_ics_picon_develop_move_up24 = 2131231588;
    public static final int be_ics_picon_develop_multilayer24 = 2131231589;
    public static final int be_ics_picon_develop_newsletter_dev24 = 2131231590;
    public static final int be_ics_picon_develop_note24 = 2131231591;
    public static final int be_ics_picon_develop_note_code24 = 2131231592;
    public static final int be_ics_picon_develop_octagon24 = 2131231593;
    public static final int be_ics_picon_develop_octagon24_1 = 2131231594;
    public static final int be_ics_picon_develop_paint24 = 2131231595;
    public static final int be_ics_picon_develop_paint_brush24 = 2131231596;
    public static final int be_ics_picon_develop_paint_bucket24 = 2131231597;
    public static final int be_ics_picon_develop_palette24 = 2131231598;
    public static final int be_ics_picon_develop_pantone24 = 2131231599;
    public static final int be_ics_picon_develop_paper_design24 = 2131231600;
    public static final int be_ics_picon_develop_paper_dev24 = 2131231601;
    public static final int be_ics_picon_develop_paragraph24 = 2131231602;
    public static final int be_ics_picon_develop_patch24 = 2131231603;
    public static final int be_ics_picon_develop_path_exclude24 = 2131231604;
    public static final int be_ics_picon_develop_path_intersect24 = 2131231605;
    public static final int be_ics_picon_develop_path_minus24 = 2131231606;
    public static final int be_ics_picon_develop_path_unite24 = 2131231607;
    public static final int be_ics_picon_develop_pc_mouse24 = 2131231608;
    public static final int be_ics_picon_develop_pen24 = 2131231609;
    public static final int be_ics_picon_develop_photo_album24 = 2131231610;
    public static final int be_ics_picon_develop_photo_editor24 = 2131231611;
    public static final int be_ics_picon_develop_pilcrow24 = 2131231612;
    public static final int be_ics_picon_develop_plug24 = 2131231613;
    public static final int be_ics_picon_develop_position24 = 2131231614;
    public static final int be_ics_picon_develop_priority_high24 = 2131231615;
    public static final int be_ics_picon_develop_priority_highes24 = 2131231616;
    public static final int be_ics_picon_develop_priority_low24 = 2131231617;
    public static final int be_ics_picon_develop_priority_lowest24 = 2131231618;
    public static final int be_ics_picon_develop_priority_normal24 = 2131231619;
    public static final int be_ics_picon_develop_prototype24 = 2131231620;
    public static final int be_ics_picon_develop_refresh24 = 2131231621;
    public static final int be_ics_picon_develop_roadmap24 = 2131231622;
    public static final int be_ics_picon_develop_row_table24 = 2131231623;
    public static final int be_ics_picon_develop_ruler_pencil24 = 2131231624;
    public static final int be_ics_picon_develop_scale24 = 2131231625;
    public static final int be_ics_picon_develop_scale_down24 = 2131231626;
    public static final int be_ics_picon_develop_scale_up24 = 2131231627;
    public static final int be_ics_picon_develop_scissors24 = 2131231628;
    public static final int be_ics_picon_develop_scissors_dashed24 = 2131231629;
    public static final int be_ics_picon_develop_selection24 = 2131231630;
    public static final int be_ics_picon_develop_shape_adjust24 = 2131231631;
    public static final int be_ics_picon_develop_shape_arrow24 = 2131231632;
    public static final int be_ics_picon_develop_shape_circle24 = 2131231633;
    public static final int be_ics_picon_develop_shape_custom24 = 2131231634;
    public static final int be_ics_picon_develop_shape_line24 = 2131231635;
    public static final int be_ics_picon_develop_shape_oval24 = 2131231636;
    public static final int be_ics_picon_develop_shape_polygon24 = 2131231637;
    public static final int be_ics_picon_develop_shape_polygon24_1 = 2131231638;
    public static final int be_ics_picon_develop_shape_rectangle24 = 2131231639;
    public static final int be_ics_picon_develop_shape_square24 = 2131231640;
    public static final int be_ics_picon_develop_shape_star24 = 2131231641;
    public static final int be_ics_picon_develop_shape_triangle24 = 2131231642;
    public static final int be_ics_picon_develop_shape_triangle24_1 = 2131231643;
    public static final int be_ics_picon_develop_shapes24 = 2131231644;
    public static final int be_ics_picon_develop_sharpener24 = 2131231645;
    public static final int be_ics_picon_develop_sidebar24 = 2131231646;
    public static final int be_ics_picon_develop_size_large24 = 2131231647;
    public static final int be_ics_picon_develop_size_medium24 = 2131231648;
    public static final int be_ics_picon_develop_size_small24 = 2131231649;
    public static final int be_ics_picon_develop_slice24 = 2131231650;
    public static final int be_ics_picon_develop_slider24 = 2131231651;
    public static final int be_ics_picon_develop_stack24 = 2131231652;
    public static final int be_ics_picon_develop_stamp24 = 2131231653;
    public static final int be_ics_picon_develop_style24 = 2131231654;
    public static final int be_ics_picon_develop_text24 = 2131231655;
    public static final int be_ics_picon_develop_text24_1 = 2131231656;
    public static final int be_ics_picon_develop_three_dimensional_object24 = 2131231657;
    public static final int be_ics_picon_develop_time_machine24 = 2131231658;
    public static final int be_ics_picon_develop_timeline24 = 2131231659;
    public static final int be_ics_picon_develop_todo24 = 2131231660;
    public static final int be_ics_picon_develop_tool_blur24 = 2131231661;
    public static final int be_ics_picon_develop_tool_hand24 = 2131231662;
    public static final int be_ics_picon_develop_tool_select24 = 2131231663;
    public static final int be_ics_picon_develop_transactions24 = 2131231664;
    public static final int be_ics_picon_develop_transform24 = 2131231665;
    public static final int be_ics_picon_develop_transform_2d24 = 2131231666;
    public static final int be_ics_picon_develop_transform_origin24 = 2131231667;
    public static final int be_ics_picon_develop_transparent24 = 2131231668;
    public static final int be_ics_picon_develop_ungroup24 = 2131231669;
    public static final int be_ics_picon_develop_usb24 = 2131231670;
    public static final int be_ics_picon_develop_vector24 = 2131231671;
    public static final int be_ics_picon_develop_vibrance24 = 2131231672;
    public static final int be_ics_picon_develop_wand24 = 2131231673;
    public static final int be_ics_picon_develop_watch_dev24 = 2131231674;
    public static final int be_ics_picon_develop_web_design24 = 2131231675;
    public static final int be_ics_picon_develop_webpage24 = 2131231676;
    public static final int be_ics_picon_develop_window_code24 = 2131231677;
    public static final int be_ics_picon_develop_window_dev24 = 2131231678;
    public static final int be_ics_picon_develop_window_paragraph24 = 2131231679;
    public static final int be_ics_picon_develop_window_responsive24 = 2131231680;
    public static final int be_ics_picon_develop_wireframe24 = 2131231681;
    /**
     * The food_ group holds 164 consecutive values, 2131231682 to 2131231845. It is followed
     * directly by the food-prefixed names that have no underscore.
     */
    public static final int be_ics_picon_food_apple24 = 2131231682;
    public static final int be_ics_picon_food_apron24 = 2131231683;
    public static final int be_ics_picon_food_aubergine24 = 2131231684;
    public static final int be_ics_picon_food_baby_bottle24 = 2131231685;
    public static final int be_ics_picon_food_bacon24 = 2131231686;
    public static final int be_ics_picon_food_bag_delivery24 = 2131231687;
    public static final int be_ics_picon_food_baguette24 = 2131231688;
    public static final int be_ics_picon_food_bakery24 = 2131231689;
    public static final int be_ics_picon_food_banana24 = 2131231690;
    public static final int be_ics_picon_food_barbecue24 = 2131231691;
    public static final int be_ics_picon_food_barbecue24_1 = 2131231692;
    public static final int be_ics_picon_food_barbecue_tools24 = 2131231693;
    public static final int be_ics_picon_food_beer24 = 2131231694;
    public static final int be_ics_picon_food_beer_1_24 = 2131231695;
    public static final int be_ics_picon_food_beverage24 = 2131231696;
    public static final int be_ics_picon_food_blender24 = 2131231697;
    public static final int be_ics_picon_food_blueberries24 = 2131231698;
    public static final int be_ics_picon_food_boiling_water24 = 2131231699;
    public static final int be_ics_picon_food_bottle24 = 2131231700;
    public static final int be_ics_picon_food_bottle_wine24 = 2131231701;
    public static final int be_ics_picon_food_bowl24 = 2131231702;
    public static final int be_ics_picon_food_bread24 = 2131231703;
    public static final int be_ics_picon_food_brioche24 = 2131231704;
    public static final int be_ics_picon_food_broccoli24 = 2131231705;
    public static final int be_ics_picon_food_butter24 = 2131231706;
    public static final int be_ics_picon_food_cake24 = 2131231707;
    public static final int be_ics_picon_food_cake_124 = 2131231708;
    public static final int be_ics_picon_food_cake_slice24 = 2131231709;
    public static final int be_ics_picon_food_can24 = 2131231710;
    public static final int be_ics_picon_food_candle24 = 2131231711;
    public static final int be_ics_picon_food_candy24 = 2131231712;
    public static final int be_ics_picon_food_carrot24 = 2131231713;
    public static final int be_ics_picon_food_champagne24 = 2131231714;
    public static final int be_ics_picon_food_cheese24 = 2131231715;
    public static final int be_ics_picon_food_cheese_1_24 = 2131231716;
    public static final int be_ics_picon_food_cheeseburger24 = 2131231717;
    public static final int be_ics_picon_food_chef_hat24 = 2131231718;
    public static final int be_ics_picon_food_cherry24 = 2131231719;
    public static final int be_ics_picon_food_chicken24 = 2131231720;
    public static final int be_ics_picon_food_chili24 = 2131231721;
    public static final int be_ics_picon_food_chips24 = 2131231722;
    public static final int be_ics_picon_food_chocolate_mousse24 = 2131231723;
    public static final int be_ics_picon_food_cocktail24 = 2131231724;
    public static final int be_ics_picon_food_coffe_long_1_24 = 2131231725;
    public static final int be_ics_picon_food_coffee24 = 2131231726;
    public static final int be_ics_picon_food_coffee_long24 = 2131231727;
    public static final int be_ics_picon_food_cookies24 = 2131231728;
    public static final int be_ics_picon_food_corn24 = 2131231729;
    public static final int be_ics_picon_food_crab24 = 2131231730;
    public static final int be_ics_picon_food_crepe24 = 2131231731;
    public static final int be_ics_picon_food_croissant24 = 2131231732;
    public static final int be_ics_picon_food_crumpet24 = 2131231733;
    public static final int be_ics_picon_food_cupcake24 = 2131231734;
    public static final int be_ics_picon_food_cutlery_1_24 = 2131231735;
    public static final int be_ics_picon_food_cutlery_2_24 = 2131231736;
    public static final int be_ics_picon_food_detox24 = 2131231737;
    public static final int be_ics_picon_food_diet24 = 2131231738;
    public static final int be_ics_picon_food_diet_food24 = 2131231739;
    public static final int be_ics_picon_food_diet_plan24 = 2131231740;
    public static final int be_ics_picon_food_dishwasher24 = 2131231741;
    public static final int be_ics_picon_food_donut24 = 2131231742;
    public static final int be_ics_picon_food_drink24 = 2131231743;
    public static final int be_ics_picon_food_drinking_bottle24 = 2131231744;
    public static final int be_ics_picon_food_eggs24 = 2131231745;
    public static final int be_ics_picon_food_energy24 = 2131231746;
    public static final int be_ics_picon_food_energy_drink24 = 2131231747;
    public static final int be_ics_picon_food_energy_shaker24 = 2131231748;
    public static final int be_ics_picon_food_feeding_bottle24 = 2131231749;
    public static final int be_ics_picon_food_fish24 = 2131231750;
    public static final int be_ics_picon_food_food_course24 = 2131231751;
    public static final int be_ics_picon_food_food_supplement24 = 2131231752;
    public static final int be_ics_picon_food_fridge24 = 2131231753;
    public static final int be_ics_picon_food_garlic24 = 2131231754;
    public static final int be_ics_picon_food_glass24 = 2131231755;
    public static final int be_ics_picon_food_glass_water24 = 2131231756;
    public static final int be_ics_picon_food_grain24 = 2131231757;
    public static final int be_ics_picon_food_grape24 = 2131231758;
    public static final int be_ics_picon_food_hazelnut24 = 2131231759;
    public static final int be_ics_picon_food_hob24 = 2131231760;
    public static final int be_ics_picon_food_honey24 = 2131231761;
    public static final int be_ics_picon_food_hot_dog24 = 2131231762;
    public static final int be_ics_picon_food_ice_cream24 = 2131231763;
    public static final int be_ics_picon_food_ice_cream24_1 = 2131231764;
    public static final int be_ics_picon_food_ice_cream_1_24 = 2131231765;
    public static final int be_ics_picon_food_jam24 = 2131231766;
    public static final int be_ics_picon_food_jelly24 = 2131231767;
    public static final int be_ics_picon_food_juice24 = 2131231768;
    public static final int be_ics_picon_food_ketchup24 = 2131231769;
    public static final int be_ics_picon_food_kiwi24 = 2131231770;
    public static final int be_ics_picon_food_knife24 = 2131231771;
    public static final int be_ics_picon_food_lemon24 = 2131231772;
    public static final int be_ics_picon_food_lemon_slice24 = 2131231773;
    public static final int be_ics_picon_food_lobster24 = 2131231774;
    public static final int be_ics_picon_food_lollipop24 = 2131231775;
    public static final int be_ics_picon_food_mayo24 = 2131231776;
    public static final int be_ics_picon_food_milk24 = 2131231777;
    public static final int be_ics_picon_food_mortar24 = 2131231778;
    public static final int be_ics_picon_food_muffin24 = 2131231779;
    public static final int be_ics_picon_food_mug24 = 2131231780;
    public static final int be_ics_picon_food_name_card24 = 2131231781;
    public static final int be_ics_picon_food_noodles24 = 2131231782;
    public static final int be_ics_picon_food_nutrition24 = 2131231783;
    public static final int be_ics_picon_food_oil24 = 2131231784;
    public static final int be_ics_picon_food_onion24 = 2131231785;
    public static final int be_ics_picon_food_orange24 = 2131231786;
    public static final int be_ics_picon_food_order_list24 = 2131231787;
    public static final int be_ics_picon_food_organic24 = 2131231788;
    public static final int be_ics_picon_food_organic24_1 = 2131231789;
    public static final int be_ics_picon_food_oven24 = 2131231790;
    public static final int be_ics_picon_food_pan24 = 2131231791;
    public static final int be_ics_picon_food_pasta24 = 2131231792;
    public static final int be_ics_picon_food_pear24 = 2131231793;
    public static final int be_ics_picon_food_peas24 = 2131231794;
    public static final int be_ics_picon_food_pepper24 = 2131231795;
    public static final int be_ics_picon_food_pickle24 = 2131231796;
    public static final int be_ics_picon_food_pie24 = 2131231797;
    public static final int be_ics_picon_food_pineapple24 = 2131231798;
    public static final int be_ics_picon_food_pizza24 = 2131231799;
    public static final int be_ics_picon_food_pizza_slice24 = 2131231800;
    public static final int be_ics_picon_food_plate24 = 2131231801;
    public static final int be_ics_picon_food_popcorn24 = 2131231802;
    public static final int be_ics_picon_food_pot24 = 2131231803;
    public static final int be_ics_picon_food_potato24 = 2131231804;
    public static final int be_ics_picon_food_prosciutto24 = 2131231805;
    public static final int be_ics_picon_food_pumpkin24 = 2131231806;
    public static final int be_ics_picon_food_recipe_book24 = 2131231807;
    public static final int be_ics_picon_food_recipe_book_1_24 = 2131231808;
    public static final int be_ics_picon_food_recipe_create24 = 2131231809;
    public static final int be_ics_picon_food_rice24 = 2131231810;
    public static final int be_ics_picon_food_roast_turkey24 = 2131231811;
    public static final int be_ics_picon_food_rolling_pin24 = 2131231812;
    public static final int be_ics_picon_food_romantic_dinner24 = 2131231813;
    public static final int be_ics_picon_food_romantic_restaurant24 = 2131231814;
    public static final int be_ics_picon_food_salad24 = 2131231815;
    public static final int be_ics_picon_food_salt24 = 2131231816;
    public static final int be_ics_picon_food_sausage24 = 2131231817;
    public static final int be_ics_picon_food_scale24 = 2131231818;
    public static final int be_ics_picon_food_scotch24 = 2131231819;
    public static final int be_ics_picon_food_shell24 = 2131231820;
    public static final int be_ics_picon_food_shop24 = 2131231821;
    public static final int be_ics_picon_food_shrimp24 = 2131231822;
    public static final int be_ics_picon_food_smoothie24 = 2131231823;
    public static final int be_ics_picon_food_snack24 = 2131231824;
    public static final int be_ics_picon_food_soft_drink24 = 2131231825;
    public static final int be_ics_picon_food_soup24 = 2131231826;
    public static final int be_ics_picon_food_soy_sauce24 = 2131231827;
    public static final int be_ics_picon_food_steak24 = 2131231828;
    public static final int be_ics_picon_food_store24 = 2131231829;
    public static final int be_ics_picon_food_strawberry24 = 2131231830;
    public static final int be_ics_picon_food_sugar24 = 2131231831;
    public static final int be_ics_picon_food_sushi24 = 2131231832;
    public static final int be_ics_picon_food_tacos24 = 2131231833;
    public static final int be_ics_picon_food_takeaway24 = 2131231834;
    public static final int be_ics_picon_food_tea24 = 2131231835;
    public static final int be_ics_picon_food_tea_bag24 = 2131231836;
    public static final int be_ics_picon_food_temperature_1_24 = 2131231837;
    public static final int be_ics_picon_food_timer24 = 2131231838;
    public static final int be_ics_picon_food_toast24 = 2131231839;
    public static final int be_ics_picon_food_toaster24 = 2131231840;
    public static final int be_ics_picon_food_tomato24 = 2131231841;
    public static final int be_ics_picon_food_vegan24 = 2131231842;
    public static final int be_ics_picon_food_waffle24 = 2131231843;
    public static final int be_ics_picon_food_wedding_cake24 = 2131231844;
    public static final int be_ics_picon_food_yogurt24 = 2131231845;
    /**
     * The twenty names from foodacorn24 to foodwine_list24 (2131231846 to 2131231865) have no
     * underscore after food. A filter on the prefix be_ics_picon_food_ would not include them.
     */
    public static final int be_ics_picon_foodacorn24 = 2131231846;
    public static final int be_ics_picon_foodavocado24 = 2131231847;
    public static final int be_ics_picon_foodbill24 = 2131231848;
    public static final int be_ics_picon_foodchef24 = 2131231849;
    public static final int be_ics_picon_foodcoffee_bean24 = 2131231850;
    public static final int be_ics_picon_foodcutlery24 = 2131231851;
    public static final int be_ics_picon_fooddish24 = 2131231852;
    public static final int be_ics_picon_fooddrink_list24 = 2131231853;
    public static final int be_ics_picon_foodopening_times24 = 2131231854;
    public static final int be_ics_picon_foodpancake24 = 2131231855;
    public static final int be_ics_picon_foodrecipe24 = 2131231856;
    public static final int be_ics_picon_foodreservation24 = 2131231857;
    public static final int be_ics_picon_foodrestaurant_menu24 = 2131231858;
    public static final int be_ics_picon_foodroast_chicken24 = 2131231859;
    public static final int be_ics_picon_foodsteak24 = 2131231860;
    public static final int be_ics_picon_foodterrace24 = 2131231861;
    public static final int be_ics_picon_foodvest24 = 2131231862;
    public static final int be_ics_picon_foodwatermelon24 = 2131231863;
    public static final int be_ics_picon_foodwhisk24 = 2131231864;
    public static final int be_ics_picon_foodwine_list24 = 2131231865;
    /**
     * The loaders group is seven consecutive values, 2131231866 to 2131231872.
     */
    public static final int be_ics_picon_loaders_circle24 = 2131231866;
    public static final int be_ics_picon_loaders_dots24 = 2131231867;
    public static final int be_ics_picon_loaders_l_circle_2_24 = 2131231868;
    public static final int be_ics_picon_loaders_l_circles24 = 2131231869;
    public static final int be_ics_picon_loaders_loader_bars24 = 2131231870;
    public static final int be_ics_picon_loaders_refresh24 = 2131231871;
    public static final int be_ics_picon_loaders_refresh_2_24 = 2131231872;
    /**
     * The map group is 96 consecutive values, 2131231873 to 2131231968.
     */
    public static final int be_ics_picon_map_appointment24 = 2131231873;
    public static final int be_ics_picon_map_bookmark24 = 2131231874;
    public static final int be_ics_picon_map_bookmark_add24 = 2131231875;
    public static final int be_ics_picon_map_bookmark_add_1_24 = 2131231876;
    public static final int be_ics_picon_map_bookmark_delete24 = 2131231877;
    public static final int be_ics_picon_map_bookmark_delete_1_24 = 2131231878;
    public static final int be_ics_picon_map_compass24 = 2131231879;
    public static final int be_ics_picon_map_compass_1_24 = 2131231880;
    public static final int be_ics_picon_map_construction_sign24 = 2131231881;
    public static final int be_ics_picon_map_crosshair24 = 2131231882;
    public static final int be_ics_picon_map_crossroad24 = 2131231883;
    public static final int be_ics_picon_map_directions24 = 2131231884;
    public static final int be_ics_picon_map_distance24 = 2131231885;
    public static final int be_ics_picon_map_explore24 = 2131231886;
    public static final int be_ics_picon_map_explore_user24 = 2131231887;
    public static final int be_ics_picon_map_flag24 = 2131231888;
    public static final int be_ics_picon_map_flag_diagonal24 = 2131231889;
    public static final int be_ics_picon_map_flag_diagonal_1_24 = 2131231890;
    public static final int be_ics_picon_map_flag_points24 = 2131231891;
    public static final int be_ics_picon_map_gps24 = 2131231892;
    public static final int be_ics_picon_map_home_search24 = 2131231893;
    public static final int be_ics_picon_map_journey24 = 2131231894;
    public static final int be_ics_picon_map_journey_1_24 = 2131231895;
    public static final int be_ics_picon_map_journey_2_24 = 2131231896;
    public static final int be_ics_picon_map_m_add24 = 2131231897;
    public static final int be_ics_picon_map_m_check24 = 2131231898;
    public static final int be_ics_picon_map_m_delete24 = 2131231899;
    public static final int be_ics_picon_map_m_edit24 = 2131231900;
    public static final int be_ics_picon_map_m_heart24 = 2131231901;
    public static final int be_ics_picon_map_m_location24 = 2131231902;
    public static final int be_ics_picon_map_m_remove24 = 2131231903;
    public static final int be_ics_picon_map_m_search24 = 2131231904;
    public static final int be_ics_picon_map_m_security24 = 2131231905;
    public static final int be_ics_picon_map_m_settings24 = 2131231906;
    public static final int be_ics_picon_map_m_share24 = 2131231907;
    public static final int be_ics_picon_map_m_star24 = 2131231908;
    public static final int be_ics_picon_map_m_sync24 = 2131231909;
    public static final int be_ics_picon_map_m_time24 = 2131231910;
    public static final int be_ics_picon_map_m_update24 = 2131231911;
    public static final int be_ics_picon_map_map24 = 2131231912;
    public static final int be_ics_picon_map_map_big24 = 2131231913;
    public static final int be_ics_picon_map_map_compass24 = 2131231914;
    public static final int be_ics_picon_map_map_gps24 = 2131231915;
    public static final int be_ics_picon_map_map_marker24 = 2131231916;
    public static final int be_ics_picon_map_map_pin24 = 2131231917;
    public static final int be_ics_picon_map_marker_1_24 = 2131231918;
    public static final int be_ics_picon_map_marker_2_24 = 2131231919;
    public static final int be_ics_picon_map_marker_3_24 = 2131231920;
    public static final int be_ics_picon_map_marker_3_external_24 = 2131231921;
    public static final int be_ics_picon_map_pennant24 = 2131231922;
    public static final int be_ics_picon_map_pin1_24 = 2131231923;
    public static final int be_ics_picon_map_pin24 = 2131231924;
    public static final int be_ics_picon_map_pin_add24 = 2131231925;
    public static final int be_ics_picon_map_pin_add24_1 = 2131231926;
    public static final int be_ics_picon_map_pin_check24 = 2131231927;
    public static final int be_ics_picon_map_pin_copy24 = 2131231928;
    public static final int be_ics_picon_map_pin_delete24 = 2131231929;
    public static final int be_ics_picon_map_pin_edit24 = 2131231930;
    public static final int be_ics_picon_map_pin_heart24 = 2131231931;
    public static final int be_ics_picon_map_pin_person24 = 2131231932;
    /**
     * pin_remove1_24 (2131231933) sorts and numbers just before pin_remove24 (2131231934), because
     * the name comparison puts the character 1 before 2.
     */
    public static final int be_ics_picon_map_pin_remove1_24 = 2131231933;
    public static final int be_ics_picon_map_pin_remove24 = 2131231934;
    public static final int be_ics_picon_map_pin_search24 = 2131231935;
    public static final int be_ics_picon_map_pin_security24 = 2131231936;
    public static final int be_ics_picon_map_pin_settings24 = 2131231937;
    public static final int be_ics_picon_map_pin_share24 = 2131231938;
    public static final int be_ics_picon_map_pin_star24 = 2131231939;
    public static final int be_ics_picon_map_pin_sync24 = 2131231940;
    public static final int be_ics_picon_map_pin_time24 = 2131231941;
    public static final int be_ics_picon_map_pin_user24 = 2131231942;
    public static final int be_ics_picon_map_pins24 = 2131231943;
    public static final int be_ics_picon_map_point_a24 = 2131231944;
    public static final int be_ics_picon_map_point_b24 = 2131231945;
    public static final int be_ics_picon_map_position_marker24 = 2131231946;
    public static final int be_ics_picon_map_position_pin24 = 2131231947;
    public static final int be_ics_picon_map_position_user24 = 2131231948;
    public static final int be_ics_picon_map_property_location24 = 2131231949;
    public static final int be_ics_picon_map_radar24 = 2131231950;
    public static final int be_ics_picon_map_road24 = 2131231951;
    public static final int be_ics_picon_map_road_navi24 = 2131231952;
    public static final int be_ics_picon_map_roadmap24 = 2131231953;
    public static final int be_ics_picon_map_route24 = 2131231954;
    public static final int be_ics_picon_map_route_1_24 = 2131231955;
    public static final int be_ics_picon_map_route_alert24 = 2131231956;
    public static final int be_ics_picon_map_route_close24 = 2131231957;
    public static final int be_ics_picon_map_route_open24 = 2131231958;
    public static final int be_ics_picon_map_square_marker24 = 2131231959;
    public static final int be_ics_picon_map_square_pin24 = 2131231960;
    public static final int be_ics_picon_map_stack_fill24 = 2131231961;
    public static final int be_ics_picon_map_traffic_light_active24 = 2131231962;
    public static final int be_ics_picon_map_traffic_light_inactive24 = 2131231963;
    public static final int be_ics_picon_map_treasure_map24 = 2131231964;
    public static final int be_ics_picon_map_treasure_map_124 = 2131231965;
    public static final int be_ics_picon_map_world24 = 2131231966;
    public static final int be_ics_picon_map_world_marker24 = 2131231967;
    public static final int be_ics_picon_map_world_pin24 = 2131231968;
    /**
     * The misc group is twelve consecutive values, 2131231969 to 2131231980.
     */
    public static final int be_ics_picon_misc_adult_content24 = 2131231969;
    public static final int be_ics_picon_misc_crown24 = 2131231970;
    public static final int be_ics_picon_misc_firearm24 = 2131231971;
    public static final int be_ics_picon_misc_lighting24 = 2131231972;
    public static final int be_ics_picon_misc_lightning24_off = 2131231973;
    public static final int be_ics_picon_misc_lightning24_on = 2131231974;
    public static final int be_ics_picon_misc_lips24 = 2131231975;
    public static final int be_ics_picon_misc_military_knife24 = 2131231976;
    public static final int be_ics_picon_misc_section_arrow_left24 = 2131231977;
    public static final int be_ics_picon_misc_skull24 = 2131231978;
    public static final int be_ics_picon_misc_syringe24 = 2131231979;
    public static final int be_ics_picon_misc_ticket24 = 2131231980;
    /**
     * The shopping group is 69 consecutive values, 2131231981 to 2131232049.
     */
    public static final int be_ics_picon_shopping_a_chart24 = 2131231981;
    public static final int be_ics_picon_shopping_award24 = 2131231982;
    public static final int be_ics_picon_shopping_bag24 = 2131231983;
    public static final int be_ics_picon_shopping_bag_add24 = 2131231984;
    public static final int be_ics_picon_shopping_bag_delivery24 = 2131231985;
    public static final int be_ics_picon_shopping_bag_edit24 = 2131231986;
    public static final int be_ics_picon_shopping_bag_remove24 = 2131231987;
    public static final int be_ics_picon_shopping_barcode24 = 2131231988;
    public static final int be_ics_picon_shopping_barcode_qr24 = 2131231989;
    public static final int be_ics_picon_shopping_barcode_scan24 = 2131231990;
    public static final int be_ics_picon_shopping_bill24 = 2131231991;
    public static final int be_ics_picon_shopping_billboard24 = 2131231992;
    public static final int be_ics_picon_shopping_board24 = 2131231993;
    public static final int be_ics_picon_shopping_box24 = 2131231994;
    public static final int be_ics_picon_shopping_box_1_24 = 2131231995;
    public static final int be_ics_picon_shopping_box_ribbon24 = 2131231996;
    public static final int be_ics_picon_shopping_cheque24 = 2131231997;
    public static final int be_ics_picon_shopping_cheque_1_24 = 2131231998;
    public static final int be_ics_picon_shopping_cheque_2_24 = 2131231999;
    public static final int be_ics_picon_shopping_contactless_card24 = 2131232000;
    public static final int be_ics_picon_shopping_coupon24 = 2131232001;
    public static final int be_ics_picon_shopping_credit_card24 = 2131232002;
    public static final int be_ics_picon_shopping_credit_card_in24 = 2131232003;
    public static final int be_ics_picon_shopping_credit_locked24 = 2131232004;
    public static final int be_ics_picon_shopping_currency_exchange24 = 2131232005;
    public static final int be_ics_picon_shopping_currency_exchange24_1 = 2131232006;
    public static final int be_ics_picon_shopping_customer_support24 = 2131232007;
    public static final int be_ics_picon_shopping_cut24 = 2131232008;
    public static final int be_ics_picon_shopping_delivery24 = 2131232009;
    public static final int be_ics_picon_shopping_delivery24_1 = 2131232010;
    public static final int be_ics_picon_shopping_delivery_time24 = 2131232011;
    public static final int be_ics_picon_shopping_delivery_track24 = 2131232012;
    public static final int be_ics_picon_shopping_discount24 = 2131232013;
    public static final int be_ics_picon_shopping_gift24 = 2131232014;
    public static final int be_ics_picon_shopping_hand_card24 = 2131232015;
    public static final int be_ics_picon_shopping_label24 = 2131232016;
    public static final int be_ics_picon_shopping_lifering24 = 2131232017;
    public static final int be_ics_picon_shopping_list24 = 2131232018;
    public static final int be_ics_picon_shopping_mobile_banking24 = 2131232019;
    public static final int be_ics_picon_shopping_mobile_card24 = 2131232020;
    public static final int be_ics_picon_shopping_money_transfer24 = 2131232021;
    public static final int be_ics_picon_shopping_new24 = 2131232022;
    public static final int be_ics_picon_shopping_newsletter24 = 2131232023;
    public static final int be_ics_picon_shopping_online_banking24 = 2131232024;
    public static final int be_ics_picon_shopping_percent_sign24 = 2131232025;
    public static final int be_ics_picon_shopping_percentage24 = 2131232026;
    public static final int be_ics_picon_shopping_personal_trainer24 = 2131232027;
    public static final int be_ics_picon_shopping_pos24 = 2131232028;
    public static final int be_ics_picon_shopping_receipt_list24 = 2131232029;
    public static final int be_ics_picon_shopping_receipt_list_1_24 = 2131232030;
    public static final int be_ics_picon_shopping_sale24 = 2131232031;
    public static final int be_ics_picon_shopping_scale24 = 2131232032;
    public static final int be_ics_picon_shopping_shop24 = 2131232033;
    public static final int be_ics_picon_shopping_shop_location24 = 2131232034;
    public static final int be_ics_picon_shopping_shopping_tag24 = 2131232035;
    public static final int be_ics_picon_shopping_sign_board24 = 2131232036;
    public static final int be_ics_picon_shopping_size_large24 = 2131232037;
    public static final int be_ics_picon_shopping_size_medium24 = 2131232038;
    public static final int be_ics_picon_shopping_size_small24 = 2131232039;
    public static final int be_ics_picon_shopping_stock_market24 = 2131232040;
    public static final int be_ics_picon_shopping_storage_unit24 = 2131232041;
    public static final int be_ics_picon_shopping_support24 = 2131232042;
    public static final int be_ics_picon_shopping_tag24 = 2131232043;
    public static final int be_ics_picon_shopping_tag_sale24 = 2131232044;
    public static final int be_ics_picon_shopping_tags_stack24 = 2131232045;
    public static final int be_ics_picon_shopping_track_delivery24 = 2131232046;
    public static final int be_ics_picon_shopping_virtual_assistant24 = 2131232047;
    public static final int be_ics_picon_shopping_wallet24 = 2131232048;
    public static final int be_ics_picon_shopping_wallet_124 = 2131232049;
    /**
     * The technology group is 137 consecutive values, 2131232050 to 2131232186.
     */
    public static final int be_ics_picon_technology_3d_printing24 = 2131232050;
    public static final int be_ics_picon_technology_ai24 = 2131232051;
    public static final int be_ics_picon_technology_algorithm24 = 2131232052;
    public static final int be_ics_picon_technology_android24 = 2131232053;
    public static final int be_ics_picon_technology_antenna24 = 2131232054;
    public static final int be_ics_picon_technology_api24 = 2131232055;
    public static final int be_ics_picon_technology_app_services24 = 2131232056;
    public static final int be_ics_picon_technology_apple24 = 2131232057;
    public static final int be_ics_picon_technology_artificial_brain24 = 2131232058;
    public static final int be_ics_picon_technology_artificial_intelligence24 = 2131232059;
    public static final int be_ics_picon_technology_audio_jack24 = 2131232060;
    public static final int be_ics_picon_technology_augmented_reality24 = 2131232061;
    public static final int be_ics_picon_technology_automated_logistics24 = 2131232062;
    public static final int be_ics_picon_technology_baby_monitor24 = 2131232063;
    public static final int be_ics_picon_technology_block24 = 2131232064;
    public static final int be_ics_picon_technology_blockchain24 = 2131232065;
    public static final int be_ics_picon_technology_cloud_mining24 = 2131232066;
    public static final int be_ics_picon_technology_computer_monitor24 = 2131232067;
    public static final int be_ics_picon_technology_connection24 = 2131232068;
    public static final int be_ics_picon_technology_contactless24 = 2131232069;
    public static final int be_ics_picon_technology_control_panel24 = 2131232070;
    public static final int be_ics_picon_technology_cpu24 = 2131232071;
    public static final int be_ics_picon_technology_cryptography24 = 2131232072;
    public static final int be_ics_picon_technology_cyborg24 = 2131232073;
    public static final int be_ics_picon_technology_decentralize24 = 2131232074;
    public static final int be_ics_picon_technology_decision_process24 = 2131232075;
    public static final int be_ics_picon_technology_digital_key24 = 2131232076;
    public static final int be_ics_picon_technology_e_reader24 = 2131232077;
    public static final int be_ics_picon_technology_electronic_circuit24 = 2131232078;
    public static final int be_ics_picon_technology_engine_start24 = 2131232079;
    public static final int be_ics_picon_technology_eye_recognition24 = 2131232080;
    public static final int be_ics_picon_technology_face_recognition24 = 2131232081;
    public static final int be_ics_picon_technology_gaming_console24 = 2131232082;
    public static final int be_ics_picon_technology_graphics_tablet24 = 2131232083;
    public static final int be_ics_picon_technology_hacker24 = 2131232084;
    public static final int be_ics_picon_technology_hair_clipper24 = 2131232085;
    public static final int be_ics_picon_technology_handheld_console24 = 2131232086;
    public static final int be_ics_picon_technology_hdmi24 = 2131232087;
    public static final int be_ics_picon_technology_headphones_3_24 = 2131232088;
    public static final int be_ics_picon_technology_headset24 = 2131232089;
    public static final int be_ics_picon_technology_l_add24 = 2131232090;
    public static final int be_ics_picon_technology_l_check24 = 2131232091;
    public static final int be_ics_picon_technology_l_location24 = 2131232092;
    public static final int be_ics_picon_technology_l_remove24 = 2131232093;
    public static final int be_ics_picon_technology_l_search24 = 2131232094;
    public static final int be_ics_picon_technology_l_security24 = 2131232095;
    public static final int be_ics_picon_technology_l_settings24 = 2131232096;
    public static final int be_ics_picon_technology_l_sync24 = 2131232097;
    public static final int be_ics_picon_technology_l_system_update24 = 2131232098;
    public static final int be_ics_picon_technology_landscape_orientation24 = 2131232099;
    public static final int be_ics_picon_technology_laptop_3_24 = 2131232100;
    public static final int be_ics_picon_technology_license_key24 = 2131232101;
    public static final int be_ics_picon_technology_lock_landscape24 = 2131232102;
    public static final int be_ics_picon_technology_lock_orientation24 = 2131232103;
    public static final int be_ics_picon_technology_lock_portrait24 = 2131232104;
    public static final int be_ics_picon_technology_logic24 = 2131232105;
    public static final int be_ics_picon_technology_machine_learning24 = 2131232106;
    public static final int be_ics_picon_technology_media_player24 = 2131232107;
    public static final int be_ics_picon_technology_messaging24 = 2131232108;
    public static final int be_ics_picon_technology_metrics24 = 2131232109;
    public static final int be_ics_picon_technology_mic24 = 2131232110;
    public static final int be_ics_picon_technology_mic_224 = 2131232111;
    public static final int be_ics_picon_technology_migration24 = 2131232112;
    public static final int be_ics_picon_technology_mobile_banking24 = 2131232113;
    public static final int be_ics_picon_technology_mobile_chat24 = 2131232114;
    public static final int be_ics_picon_technology_mobile_phone24 = 2131232115;
    public static final int be_ics_picon_technology_nodes24 = 2131232116;
    public static final int be_ics_picon_technology_offline24 = 2131232117;
    public static final int be_ics_picon_technology_online_banking24 = 2131232118;
    public static final int be_ics_picon_technology_p_add24 = 2131232119;
    public static final int be_ics_picon_technology_p_check24 = 2131232120;
    public static final int be_ics_picon_technology_p_edit24 = 2131232121;
    public static final int be_ics_picon_technology_p_heart24 = 2131232122;
    public static final int be_ics_picon_technology_p_location24 = 2131232123;
    public static final int be_ics_picon_technology_p_remove24 = 2131232124;
    public static final int be_ics_picon_technology_p_search24 = 2131232125;
    public static final int be_ics_picon_technology_p_settings24 = 2131232126;
    public static final int be_ics_picon_technology_p_share24 = 2131232127;
    public static final int be_ics_picon_technology_p_sync24 = 2131232128;
    public static final int be_ics_picon_technology_p_system_update24 = 2131232129;
    public static final int be_ics_picon_technology_p_time24 = 2131232130;
    public static final int be_ics_picon_technology_pattern_recognition24 = 2131232131;
    public static final int be_ics_picon_technology_pc_monitor24 = 2131232132;
    public static final int be_ics_picon_technology_pc_mouse24 = 2131232133;
    public static final int be_ics_picon_technology_pc_play_media24 = 2131232134;
    public static final int be_ics_picon_technology_pci_card24 = 2131232135;
    public static final int be_ics_picon_technology_phone_camera_back24 = 2131232136;
    public static final int be_ics_picon_technology_phone_charging24 = 2131232137;
    public static final int be_ics_picon_technology_phone_charging_2_24 = 2131232138;
    public static final int be_ics_picon_technology_phone_charging_3_24 = 2131232139;
    public static final int be_ics_picon_technology_phone_dock24 = 2131232140;
    public static final int be_ics_picon_technology_phone_toolbar24 = 2131232141;
    public static final int be_ics_picon_technology_plug24 = 2131232142;
    public static final int be_ics_picon_technology_plug_2_24 = 2131232143;
    public static final int be_ics_picon_technology_print24 = 2131232144;
    public static final int be_ics_picon_technology_projector24 = 2131232145;
    public static final int be_ics_picon_technology_ram_2_24 = 2131232146;
    public static final int be_ics_picon_technology_reading_tablet24 = 2131232147;
    public static final int be_ics_picon_technology_robot_cleaner24 = 2131232148;
    public static final int be_ics_picon_technology_router24 = 2131232149;
    public static final int be_ics_picon_technology_satellite24 = 2131232150;
    public static final int be_ics_picon_technology_satellite_dish24 = 2131232151;
    public static final int be_ics_picon_technology_screen_reader24 = 2131232152;
    public static final int be_ics_picon_technology_screen_rotation24 = 2131232153;
    public static final int be_ics_picon_technology_screen_sharing_2_24 = 2131232154;
    public static final int be_ics_picon_technology_screen_sharing_off_2_24 = 2131232155;
    public static final int be_ics_picon_technology_send_to_phone24 = 2131232156;
    public static final int be_ics_picon_technology_server24 = 2131232157;
    public static final int be_ics_picon_technology_server_rack24 = 2131232158;
    public static final int be_ics_picon_technology_sim_card24 = 2131232159;
    public static final int be_ics_picon_technology_smart_house24 = 2131232160;
    public static final int be_ics_picon_technology_smartphone24 = 2131232161;
    public static final int be_ics_picon_technology_smartwatch24 = 2131232162;
    public static final int be_ics_picon_technology_ssd24 = 2131232163;
    public static final int be_ics_picon_technology_sync_devices24 = 2131232164;
    public static final int be_ics_picon_technology_system_update24 = 2131232165;
    public static final int be_ics_picon_technology_tablet_charging24 = 2131232166;
    public static final int be_ics_picon_technology_tablet_toolbar24 = 2131232167;
    public static final int be_ics_picon_technology_three_dimensional_object24 = 2131232168;
    public static final int be_ics_picon_technology_three_dimensional_world24 = 2131232169;
    public static final int be_ics_picon_technology_traffic24 = 2131232170;
    public static final int be_ics_picon_technology_transactions24 = 2131232171;
    public static final int be_ics_picon_technology_translation24 = 2131232172;
    public static final int be_ics_picon_technology_tv24 = 2131232173;
    public static final int be_ics_picon_technology_tv_stand24 = 2131232174;
    public static final int be_ics_picon_technology_usb24 = 2131232175;
    public static final int be_ics_picon_technology_video_off24 = 2131232176;
    public static final int be_ics_picon_technology_video_player24 = 2131232177;
    public static final int be_ics_picon_technology_virtual_assistant24 = 2131232178;
    public static final int be_ics_picon_technology_virtual_assistant_2_24 = 2131232179;
    public static final int be_ics_picon_technology_virtual_reality24 = 2131232180;
    public static final int be_ics_picon_technology_voice_recognition24 = 2131232181;
    public static final int be_ics_picon_technology_vr_controller24 = 2131232182;
    public static final int be_ics_picon_technology_webcam_2_24 = 2131232183;
    public static final int be_ics_picon_technology_wifi24 = 2131232184;
    public static final int be_ics_picon_technology_wifi_off24 = 2131232185;
    public static final int be_ics_picon_technology_wireless_charging24 = 2131232186;
    /**
     * The text_edit group is 55 consecutive values, 2131232187 to 2131232241.
     */
    public static final int be_ics_picon_text_edit_a_tag24 = 2131232187;
    public static final int be_ics_picon_text_edit_a_tag_add24 = 2131232188;
    public static final int be_ics_picon_text_edit_a_tag_remove24 = 2131232189;
    public static final int be_ics_picon_text_edit_align_center24 = 2131232190;
    public static final int be_ics_picon_text_edit_align_justify24 = 2131232191;
    public static final int be_ics_picon_text_edit_align_left24 = 2131232192;
    public static final int be_ics_picon_text_edit_align_right24 = 2131232193;
    public static final int be_ics_picon_text_edit_at_sign24 = 2131232194;
    public static final int be_ics_picon_text_edit_attach24 = 2131232195;
    public static final int be_ics_picon_text_edit_attachment24 = 2131232196;
    public static final int be_ics_picon_text_edit_background24 = 2131232197;
    public static final int be_ics_picon_text_edit_blockquote24 = 2131232198;
    public static final int be_ics_picon_text_edit_bold24 = 2131232199;
    public static final int be_ics_picon_text_edit_capitalize24 = 2131232200;
    public static final int be_ics_picon_text_edit_caps_all24 = 2131232201;
    public static final int be_ics_picon_text_edit_caps_small24 = 2131232202;
    public static final int be_ics_picon_text_edit_code24 = 2131232203;
    public static final int be_ics_picon_text_edit_color24 = 2131232204;
    public static final int be_ics_picon_text_edit_decrease_font_size24 = 2131232205;
    public static final int be_ics_picon_text_edit_edit_2_24 = 2131232206;
    public static final int be_ics_picon_text_edit_file_edit24 = 2131232207;
    public static final int be_ics_picon_text_edit_hash_mark24 = 2131232208;
    public static final int be_ics_picon_text_edit_heading_1_24 = 2131232209;
    public static final int be_ics_picon_text_edit_heading_2_24 = 2131232210;
    public static final int be_ics_picon_text_edit_heading_3_24 = 2131232211;
    public static final int be_ics_picon_text_edit_heading_4_24 = 2131232212;
    public static final int be_ics_picon_text_edit_heading_5_24 = 2131232213;
    public static final int be_ics_picon_text_edit_heading_6_24 = 2131232214;
    public static final int be_ics_picon_text_edit_img24 = 2131232215;
    public static final int be_ics_picon_text_edit_increase_font_size24 = 2131232216;
    public static final int be_ics_picon_text_edit_italic24 = 2131232217;
    public static final int be_ics_picon_text_edit_line_height24 = 2131232218;
    public static final int be_ics_picon_text_edit_list_bullet24 = 2131232219;
    public static final int be_ics_picon_text_edit_list_numbers24 = 2131232220;
    public static final int be_ics_picon_text_edit_margin_left24 = 2131232221;
    public static final int be_ics_picon_text_edit_margin_right24 = 2131232222;
    public static final int be_ics_picon_text_edit_markdown24 = 2131232223;
    public static final int be_ics_picon_text_edit_microphone24 = 2131232224;
    public static final int be_ics_picon_text_edit_paragraph24 = 2131232225;
    public static final int be_ics_picon_text_edit_pilcrow24 = 2131232226;
    public static final int be_ics_picon_text_edit_quote24 = 2131232227;
    public static final int be_ics_picon_text_edit_scale_horizontal24 = 2131232228;
    public static final int be_ics_picon_text_edit_scale_vertical24 = 2131232229;
    public static final int be_ics_picon_text_edit_strikethrough24 = 2131232230;
    public static final int be_ics_picon_text_edit_subscript24 = 2131232231;
    public static final int be_ics_picon_text_edit_superscript24 = 2131232232;
    public static final int be_ics_picon_text_edit_text24 = 2131232233;
    public static final int be_ics_picon_text_edit_text_2_24 = 2131232234;
    public static final int be_ics_picon_text_edit_text_size24 = 2131232235;
    public static final int be_ics_picon_text_edit_textarea24 = 2131232236;
    public static final int be_ics_picon_text_edit_tracking24 = 2131232237;
    public static final int be_ics_picon_text_edit_underline24 = 2131232238;
    public static final int be_ics_picon_text_edit_unlink24 = 2131232239;
    public static final int be_ics_picon_text_edit_url24 = 2131232240;
    public static final int be_ics_picon_text_edit_video24 = 2131232241;
    /**
     * The transport group is 71 consecutive values, 2131232242 to 2131232312.
     */
    public static final int be_ics_picon_transport_airbag24 = 2131232242;
    public static final int be_ics_picon_transport_airplane24 = 2131232243;
    public static final int be_ics_picon_transport_baby_car_seat24 = 2131232244;
    public static final int be_ics_picon_transport_battery_level24 = 2131232245;
    public static final int be_ics_picon_transport_benow24 = 2131232246;
    public static final int be_ics_picon_transport_brakes24 = 2131232247;
    public static final int be_ics_picon_transport_bus24 = 2131232248;
    public static final int be_ics_picon_transport_bus_front24 = 2131232249;
    public static final int be_ics_picon_transport_car_1_24 = 2131232250;
    public static final int be_ics_picon_transport_car_door24 = 2131232251;
    public static final int be_ics_picon_transport_car_front24 = 2131232252;
    public static final int be_ics_picon_transport_car_lights24 = 2131232253;
    public static final int be_ics_picon_transport_car_simple24 = 2131232254;
    public static final int be_ics_picon_transport_car_sport24 = 2131232255;
    public static final int be_ics_picon_transport_car_ventilation24 = 2131232256;
    public static final int be_ics_picon_transport_cone24 = 2131232257;
    public static final int be_ics_picon_transport_control_panel24 = 2131232258;
    public static final int be_ics_picon_transport_cycling24 = 2131232259;
    public static final int be_ics_picon_transport_dashboard24 = 2131232260;
    public static final int be_ics_picon_transport_delivery24 = 2131232261;
    public static final int be_ics_picon_transport_drone24 = 2131232262;
    public static final int be_ics_picon_transport_drone_1_24 = 2131232263;
    public static final int be_ics_picon_transport_dropoff24 = 2131232264;
    public static final int be_ics_picon_transport_dropoffpin24 = 2131232265;
    public static final int be_ics_picon_transport_dropoffpinstop24 = 2131232266;
    public static final int be_ics_picon_transport_dropoffstop24 = 2131232267;
    public static final int be_ics_picon_transport_ecommerce24 = 2131232268;
    public static final int be_ics_picon_transport_engine24 = 2131232269;
    public static final int be_ics_picon_transport_engine_start24 = 2131232270;
    public static final int be_ics_picon_transport_flight24 = 2131232271;
    public static final int be_ics_picon_transport_flip_up24 = 2131232272;
    public static final int be_ics_picon_transport_fuel24 = 2131232273;
    public static final int be_ics_picon_transport_helmet24 = 2131232274;
    public static final int be_ics_picon_transport_hybrid_car24 = 2131232275;
    public static final int be_ics_picon_transport_landing24 = 2131232276;
    public static final int be_ics_picon_transport_light_traffic24 = 2131232277;
    public static final int be_ics_picon_transport_love_car24 = 2131232278;
    public static final int be_ics_picon_transport_moto24 = 2131232279;
    public static final int be_ics_picon_transport_oil24 = 2131232280;
    public static final int be_ics_picon_transport_parking24 = 2131232281;
    public static final int be_ics_picon_transport_parking_sensors24 = 2131232282;
    public static final int be_ics_picon_transport_pickup24 = 2131232283;
    public static final int be_ics_picon_transport_pickupdeli24 = 2131232284;
    public static final int be_ics_picon_transport_plane24 = 2131232285;
    public static final int be_ics_picon_transport_power_level24 = 2131232286;
    public static final int be_ics_picon_transport_rim24 = 2131232287;
    public static final int be_ics_picon_transport_road24 = 2131232288;
    public static final int be_ics_picon_transport_road_1_24 = 2131232289;
    public static final int be_ics_picon_transport_scooter24 = 2131232290;
    public static final int be_ics_picon_transport_seat24 = 2131232291;
    public static final int be_ics_picon_transport_seatbelt24 = 2131232292;
    public static final int be_ics_picon_transport_sensor24 = 2131232293;
    public static final int be_ics_picon_transport_shuttle24 = 2131232294;
    public static final int be_ics_picon_transport_speedometer24 = 2131232295;
    public static final int be_ics_picon_transport_steering_wheel24 = 2131232296;
    public static final int be_ics_picon_transport_submarine24 = 2131232297;
    public static final int be_ics_picon_transport_take_off24 = 2131232298;
    public static final int be_ics_picon_transport_taxi24 = 2131232299;
    public static final int be_ics_picon_transport_train24 = 2131232300;
    public static final int be_ics_picon_transport_train_speed24 = 2131232301;
    public static final int be_ics_picon_transport_tram24 = 2131232302;
    public static final int be_ics_picon_transport_truck_front24 = 2131232303;
    public static final int be_ics_picon_transport_trunk24 = 2131232304;
    public static final int be_ics_picon_transport_ventilation24 = 2131232305;
    public static final int be_ics_picon_transport_verified24 = 2131232306;
    public static final int be_ics_picon_transport_vespa24 = 2131232307;
    public static final int be_ics_picon_transport_vespa_front24 = 2131232308;
    public static final int be_ics_picon_transport_walk24 = 2131232309;
    public static final int be_ics_picon_transport_washing_fluid24 = 2131232310;
    public static final int be_ics_picon_transport_wheel24 = 2131232311;
    public static final int be_ics_picon_transport_wheel24_1 = 2131232312;
    /**
     * The travel group is 58 consecutive values, 2131232313 to 2131232370.
     */
    public static final int be_ics_picon_travel_adult24 = 2131232313;
    public static final int be_ics_picon_travel_airplane24 = 2131232314;
    public static final int be_ics_picon_travel_airport24 = 2131232315;
    public static final int be_ics_picon_travel_airport_trolley24 = 2131232316;
    public static final int be_ics_picon_travel_backpack24 = 2131232317;
    public static final int be_ics_picon_travel_backpack_2_24 = 2131232318;
    public static final int be_ics_picon_travel_bag24 = 2131232319;
    public static final int be_ics_picon_travel_baggage_collection24 = 2131232320;
    public static final int be_ics_picon_travel_baggage_scale24 = 2131232321;
    public static final int be_ics_picon_travel_beach_umbrella24 = 2131232322;
    public static final int be_ics_picon_travel_c_info24 = 2131232323;
    public static final int be_ics_picon_travel_check_in24 = 2131232324;
    public static final int be_ics_picon_travel_check_out24 = 2131232325;
    public static final int be_ics_picon_travel_child24 = 2131232326;
    public static final int be_ics_picon_travel_class24 = 2131232327;
    public static final int be_ics_picon_travel_concierge24 = 2131232328;
    public static final int be_ics_picon_travel_currency_exchange_224 = 2131232329;
    public static final int be_ics_picon_travel_data_table24 = 2131232330;
    public static final int be_ics_picon_travel_double_bed24 = 2131232331;
    public static final int be_ics_picon_travel_escalator24 = 2131232332;
    public static final int be_ics_picon_travel_find_baggage24 = 2131232333;
    public static final int be_ics_picon_travel_flight24 = 2131232334;
    public static final int be_ics_picon_travel_flight_connection24 = 2131232335;
    public static final int be_ics_picon_travel_globe24 = 2131232336;
    public static final int be_ics_picon_travel_globe_2_24 = 2131232337;
    public static final int be_ics_picon_travel_honeymoon24 = 2131232338;
    public static final int be_ics_picon_travel_hotel24 = 2131232339;
    public static final int be_ics_picon_travel_hotel_symbol24 = 2131232340;
    public static final int be_ics_picon_travel_infant24 = 2131232341;
    public static final int be_ics_picon_travel_info_point24 = 2131232342;
    public static final int be_ics_picon_travel_landing24 = 2131232343;
    public static final int be_ics_picon_travel_luggage24 = 2131232344;
    public static final int be_ics_picon_travel_no_smoking24 = 2131232345;
    public static final int be_ics_picon_travel_palm_tree24 = 2131232346;
    public static final int be_ics_picon_travel_parking24 = 2131232347;
    public static final int be_ics_picon_travel_passenger24 = 2131232348;
    public static final int be_ics_picon_travel_passport24 = 2131232349;
    public static final int be_ics_picon_travel_plane24 = 2131232350;
    public static final int be_ics_picon_travel_road_sign_left24 = 2131232351;
    public static final int be_ics_picon_travel_road_sign_right24 = 2131232352;
    public static final int be_ics_picon_travel_security_gate24 = 2131232353;
    public static final int be_ics_picon_travel_security_officer24 = 2131232354;
    public static final int be_ics_picon_travel_shuttle24 = 2131232355;
    public static final int be_ics_picon_travel_single_bed24 = 2131232356;
    public static final int be_ics_picon_travel_smoking24 = 2131232357;
    public static final int be_ics_picon_travel_spa24 = 2131232358;
    public static final int be_ics_picon_travel_spaceship24 = 2131232359;
    public static final int be_ics_picon_travel_sunglasses24 = 2131232360;
    public static final int be_ics_picon_travel_take_off24 = 2131232361;
    public static final int be_ics_picon_travel_taxi24 = 2131232362;
    public static final int be_ics_picon_travel_telescope24 = 2131232363;
    public static final int be_ics_picon_travel_temple_224 = 2131232364;
    public static final int be_ics_picon_travel_ticket24 = 2131232365;
    public static final int be_ics_picon_travel_toilette24 = 2131232366;
    public static final int be_ics_picon_travel_towel_hanger24 = 2131232367;
    public static final int be_ics_picon_travel_white_house24 = 2131232368;
    public static final int be_ics_picon_travel_world24 = 2131232369;
    public static final int be_ics_picon_travel_world_2_24 = 2131232370;
    /**
     * The user group starts at 2131232371 and ends at 2131232824 with woman_up24. Alphabetical
     * order places the whole user_interface_ block inside this group.
     */
    public static final int be_ics_picon_user_add_224 = 2131232371;
    public static final int be_ics_picon_user_arrown_left24 = 2131232372;
    public static final int be_ics_picon_user_arrown_right24 = 2131232373;
    public static final int be_ics_picon_user_b_add24 = 2131232374;
    public static final int be_ics_picon_user_b_check24 = 2131232375;
    public static final int be_ics_picon_user_b_location24 = 2131232376;
    public static final int be_ics_picon_user_b_love24 = 2131232377;
    public static final int be_ics_picon_user_b_meeting24 = 2131232378;
    public static final int be_ics_picon_user_b_remove24 = 2131232379;
    public static final int be_ics_picon_user_b_security24 = 2131232380;
    public static final int be_ics_picon_user_badge24 = 2131232381;
    public static final int be_ics_picon_user_badge_2_24 = 2131232382;
    public static final int be_ics_picon_user_badge_3_24 = 2131232383;
    public static final int be_ics_picon_user_child24 = 2131232384;
    public static final int be_ics_picon_user_circle_2_24 = 2131232385;
    public static final int be_ics_picon_user_circle_3_24 = 2131232386;
    public static final int be_ics_picon_user_contacts_2_24 = 2131232387;
    public static final int be_ics_picon_user_contacts_3_24 = 2131232388;
    public static final int be_ics_picon_user_contacts_4_24 = 2131232389;
    public static final int be_ics_picon_user_contacts_5_24 = 2131232390;
    public static final int be_ics_picon_user_couple_gay24 = 2131232391;
    public static final int be_ics_picon_user_couple_lesbian24 = 2131232392;
    public static final int be_ics_picon_user_delete_3_24 = 2131232393;
    public static final int be_ics_picon_user_diaper_changing_area24 = 2131232394;
    public static final int be_ics_picon_user_doctor24 = 2131232395;
    public static final int be_ics_picon_user_exchange24 = 2131232396;
    public static final int be_ics_picon_user_face_man24 = 2131232397;
    public static final int be_ics_picon_user_face_woman24 = 2131232398;
    public static final int be_ics_picon_user_family24 = 2131232399;
    public static final int be_ics_picon_user_family_roof24 = 2131232400;
    public static final int be_ics_picon_user_female24 = 2131232401;
    public static final int be_ics_picon_user_file_shared24 = 2131232402;
    public static final int be_ics_picon_user_file_user24 = 2131232403;
    public static final int be_ics_picon_user_focus24 = 2131232404;
    public static final int be_ics_picon_user_folder_shared24 = 2131232405;
    public static final int be_ics_picon_user_folder_user24 = 2131232406;
    public static final int be_ics_picon_user_gathering_restrictions24 = 2131232407;
    public static final int be_ics_picon_user_gift_24 = 2131232408;
    public static final int be_ics_picon_user_grandparent24 = 2131232409;
    public static final int be_ics_picon_user_hacker24 = 2131232410;
    public static final int be_ics_picon_user_hair_man24 = 2131232411;
    public static final int be_ics_picon_user_hair_woman24 = 2131232412;
    public static final int be_ics_picon_user_heart_24 = 2131232413;
    public static final int be_ics_picon_user_info_point24 = 2131232414;
    /**
     * user_interface_ starts at 2131232415, right after user_info_point24 at 2131232414, and runs
     * to x_close_24 at 2131232772. Every one of these names also begins with be_ics_picon_user_,
     * so a filter on that prefix catches both sets.
     */
    public static final int be_ics_picon_user_interface_a_chart24 = 2131232415;
    public static final int be_ics_picon_user_interface_a_chat24 = 2131232416;
    public static final int be_ics_picon_user_interface_a_tag24 = 2131232417;
    public static final int be_ics_picon_user_interface_a_tag_add24 = 2131232418;
    public static final int be_ics_picon_user_interface_a_tag_remove24 = 2131232419;
    public static final int be_ics_picon_user_interface_access_key24 = 2131232420;
    public static final int be_ics_picon_user_interface_add24 = 2131232421;
    public static final int be_ics_picon_user_interface_add_favorite24 = 2131232422;
    public static final int be_ics_picon_user_interface_add_image24 = 2131232423;
    public static final int be_ics_picon_user_interface_add_like24 = 2131232424;
    public static final int be_ics_picon_user_interface_add_notification_2_24 = 2131232425;
    public static final int be_ics_picon_user_interface_add_to_cart_2_24 = 2131232426;
    public static final int be_ics_picon_user_interface_add_to_cart_3_24 = 2131232427;
    public static final int be_ics_picon_user_interface_alarm_add24 = 2131232428;
    public static final int be_ics_picon_user_interface_alarm_check24 = 2131232429;
    public static final int be_ics_picon_user_interface_alarm_disable24 = 2131232430;
    public static final int be_ics_picon_user_interface_albums24 = 2131232431;
    public static final int be_ics_picon_user_interface_analytics24 = 2131232432;
    public static final int be_ics_picon_user_interface_app_store24 = 2131232433;
    public static final int be_ics_picon_user_interface_apps24 = 2131232434;
    public static final int be_ics_picon_user_interface_archive24 = 2131232435;
    public static final int be_ics_picon_user_interface_archive_drawer24 = 2131232436;
    public static final int be_ics_picon_user_interface_archive_drawer24_1 = 2131232437;
    public static final int be_ics_picon_user_interface_at_sign24 = 2131232438;
    public static final int be_ics_picon_user_interface_attach24 = 2131232439;
    public static final int be_ics_picon_user_interface_attach24_1 = 2131232440;
    public static final int be_ics_picon_user_interface_attachment24 = 2131232441;
    public static final int be_ics_picon_user_interface_avatar_default24 = 2131232442;
    public static final int be_ics_picon_user_interface_award24 = 2131232443;
    public static final int be_ics_picon_user_interface_b_chart24 = 2131232444;
    public static final int be_ics_picon_user_interface_b_comment24 = 2131232445;
    public static final int be_ics_picon_user_interface_backward24 = 2131232446;
    public static final int be_ics_picon_user_interface_ban24 = 2131232447;
    public static final int be_ics_picon_user_interface_barcode_qr24 = 2131232448;
    public static final int be_ics_picon_user_interface_basket24 = 2131232449;
    public static final int be_ics_picon_user_interface_belogo = 2131232450;
    public static final int be_ics_picon_user_interface_bill24 = 2131232451;
    public static final int be_ics_picon_user_interface_bin24 = 2131232452;
    public static final int be_ics_picon_user_interface_blog24 = 2131232453;
    public static final int be_ics_picon_user_interface_bluetooth24 = 2131232454;
    public static final int be_ics_picon_user_interface_board_2_24 = 2131232455;
    public static final int be_ics_picon_user_interface_book24 = 2131232456;
    public static final int be_ics_picon_user_interface_bookmark_add24 = 2131232457;
    public static final int be_ics_picon_user_interface_bookmark_add_2_24 = 2131232458;
    public static final int be_ics_picon_user_interface_bookmark_check_24 = 2131232459;
    public static final int be_ics_picon_user_interface_bookmark_delete24 = 2131232460;
    public static final int be_ics_picon_user_interface_bookmark_delete_2_24 = 2131232461;
    /**
     * bookmarks24 is 2131232463, two above bookmark_delete_2_24 at 2131232461.
     */
    public static final int be_ics_picon_user_interface_bookmarks24 = 2131232463;
    public static final int be_ics_picon_user_interface_box_ribbon24 = 2131232464;
    public static final int be_ics_picon_user_interface_bullet_list24 = 2131232465;
    public static final int be_ics_picon_user_interface_c_add24 = 2131232466;
    public static final int be_ics_picon_user_interface_c_check24 = 2131232467;
    public static final int be_ics_picon_user_interface_c_delete24 = 2131232468;
    public static final int be_ics_picon_user_interface_c_pulse24 = 2131232469;
    public static final int be_ics_picon_user_interface_c_warning24 = 2131232470;
    /**
     * c_warning_line24 is 2131232472, two above c_warning24 at 2131232470.
     */
    public static final int be_ics_picon_user_interface_c_warning_line24 = 2131232472;
    public static final int be_ics_picon_user_interface_calendar24 = 2131232473;
    public static final int be_ics_picon_user_interface_calendar24_1 = 2131232474;
    public static final int be_ics_picon_user_interface_calendar_date_3_24 = 2131232475;
    public static final int be_ics_picon_user_interface_calendar_day_view24 = 2131232476;
    public static final int be_ics_picon_user_interface_calendar_event24 = 2131232477;
    public static final int be_ics_picon_user_interface_calendar_event_create24 = 2131232478;
    public static final int be_ics_picon_user_interface_camera24 = 2131232479;
    public static final int be_ics_picon_user_interface_card_edit24 = 2131232480;
    public static final int be_ics_picon_user_interface_card_remove24 = 2131232481;
    public static final int be_ics_picon_user_interface_cart24 = 2131232482;
    public static final int be_ics_picon_user_interface_chain24 = 2131232483;
    public static final int be_ics_picon_user_interface_chart24 = 2131232484;
    public static final int be_ics_picon_user_interface_chat24 = 2131232485;
    public static final int be_ics_picon_user_interface_chat_2_24 = 2131232486;
    public static final int be_ics_picon_user_interface_check24 = 2131232487;
    public static final int be_ics_picon_user_interface_check_all24 = 2131232488;
    public static final int be_ics_picon_user_interface_check_in24 = 2131232489;
    public static final int be_ics_picon_user_interface_check_list24 = 2131232490;
    public static final int be_ics_picon_user_interface_check_out24 = 2131232491;
    public static final int be_ics_picon_user_interface_checkcircle = 2131232492;
    public static final int be_ics_picon_user_interface_chemistry24 = 2131232493;
    public static final int be_ics_picon_user_interface_cheque24 = 2131232494;
    public static final int be_ics_picon_user_interface_clear_data24 = 2131232495;
    public static final int be_ics_picon_user_interface_clock24 = 2131232496;
    public static final int be_ics_picon_user_interface_close24 = 2131232497;
    public static final int be_ics_picon_user_interface_close_small24 = 2131232498;
    public static final int be_ics_picon_user_interface_closecircle = 2131232499;
    public static final int be_ics_picon_user_interface_closecirclesmall = 2131232500;
    public static final int be_ics_picon_user_interface_cloud24 = 2131232501;
    public static final int be_ics_picon_user_interface_cloud_forecast24 = 2131232502;
    public static final int be_ics_picon_user_interface_comment_2_24 = 2131232503;
    public static final int be_ics_picon_user_interface_comment_add24 = 2131232504;
    public static final int be_ics_picon_user_interface_comments24 = 2131232505;
    public static final int be_ics_picon_user_interface_compass24 = 2131232506;
    public static final int be_ics_picon_user_interface_configuration_tools24 = 2131232507;
    public static final int be_ics_picon_user_interface_contacts24 = 2131232508;
    public static final int be_ics_picon_user_interface_control_panel24 = 2131232509;
    public static final int be_ics_picon_user_interface_credit_card24 = 2131232510;
    public static final int be_ics_picon_user_interface_d_add24 = 2131232511;
    public static final int be_ics_picon_user_interface_d_chart24 = 2131232512;
    public static final int be_ics_picon_user_interface_d_check24 = 2131232513;
    public static final int be_ics_picon_user_interface_d_delete24 = 2131232514;
    public static final int be_ics_picon_user_interface_d_remove24 = 2131232515;
    public static final int be_ics_picon_user_interface_dashboard24 = 2131232516;
    public static final int be_ics_picon_user_interface_data_download24 = 2131232517;
    public static final int be_ics_picon_user_interface_data_settings_1_24 = 2131232518;
    public static final int be_ics_picon_user_interface_data_upload24 = 2131232519;
    public static final int be_ics_picon_user_interface_data_upload24_1 = 2131232520;
    public static final int be_ics_picon_user_interface_database24 = 2131232521;
    public static final int be_ics_picon_user_interface_delete24 = 2131232522;
    public static final int be_ics_picon_user_interface_delete_forever24 = 2131232523;
    public static final int be_ics_picon_user_interface_delivery24 = 2131232524;
    public static final int be_ics_picon_user_interface_design_system24 = 2131232525;
    public static final int be_ics_picon_user_interface_discount24 = 2131232526;
    public static final int be_ics_picon_user_interface_disk24 = 2131232527;
    public static final int be_ics_picon_user_interface_dislike24 = 2131232528;
    public static final int be_ics_picon_user_interface_dislike24_1 = 2131232529;
    public static final int be_ics_picon_user_interface_dock_bottom24 = 2131232530;
    public static final int be_ics_picon_user_interface_dock_left24 = 2131232531;
    public static final int be_ics_picon_user_interface_dock_right24 = 2131232532;
    public static final int be_ics_picon_user_interface_dock_top24 = 2131232533;
    public static final int be_ics_picon_user_interface_door24 = 2131232534;
    public static final int be_ics_picon_user_interface_download24 = 2131232535;
    public static final int be_ics_picon_user_interface_drag_24 = 2131232536;
    public static final int be_ics_picon_user_interface_drop24 = 2131232537;
    public static final int be_ics_picon_user_interface_e_add24 = 2131232538;
    public static final int be_ics_picon_user_interface_e_delete24 = 2131232539;
    public static final int be_ics_picon_user_interface_edit24 = 2131232540;
    public static final int be_ics_picon_user_interface_edit24_1 = 2131232541;
    public static final int be_ics_picon_user_interface_edit_note24 = 2131232542;
    public static final int be_ics_picon_user_interface_empty24 = 2131232543;
    public static final int be_ics_picon_user_interface_event_confirm24 = 2131232544;
    public static final int be_ics_picon_user_interface_event_create24 = 2131232545;
    public static final int be_ics_picon_user_interface_exclamation_mark24 = 2131232546;
    public static final int be_ics_picon_user_interface_f_add24 = 2131232547;
    public static final int be_ics_picon_user_interface_f_check24 = 2131232548;
    public static final int be_ics_picon_user_interface_f_comment24 = 2131232549;
    public static final int be_ics_picon_user_interface_f_dashboard24 = 2131232550;
    public static final int be_ics_picon_user_interface_f_delete24 = 2131232551;
    public static final int be_ics_picon_user_interface_f_remove24 = 2131232552;
    public static final int be_ics_picon_user_interface_fav_remove24 = 2131232553;
    public static final int be_ics_picon_user_interface_feedback24 = 2131232554;
    public static final int be_ics_picon_user_interface_file_add24 = 2131232555;
    public static final int be_ics_picon_user_interface_file_article24 = 2131232556;
    public static final int be_ics_picon_user_interface_file_delete24 = 2131232557;
    public static final int be_ics_picon_user_interface_file_text24 = 2131232558;
    public static final int be_ics_picon_user_interface_filter24 = 2131232559;
    public static final int be_ics_picon_user_interface_filter_check24 = 2131232560;
    public static final int be_ics_picon_user_interface_filter_check24_1 = 2131232561;
    public static final int be_ics_picon_user_interface_filter_remove24 = 2131232562;
    public static final int be_ics_picon_user_interface_filter_tool24 = 2131232563;
    public static final int be_ics_picon_user_interface_filterfilter_remove24 = 2131232564;
    public static final int be_ics_picon_user_interface_find_replace24 = 2131232565;
    public static final int be_ics_picon_user_interface_findsaved_items24 = 2131232566;
    public static final int be_ics_picon_user_interface_flame24 = 2131232567;
    public static final int be_ics_picon_user_interface_floors24 = 2131232568;
    public static final int be_ics_picon_user_interface_floppy_disk24 = 2131232569;
    public static final int be_ics_picon_user_interface_forward24 = 2131232570;
    public static final int be_ics_picon_user_interface_freephone24 = 2131232571;
    public static final int be_ics_picon_user_interface_full_screen24 = 2131232572;
    public static final int be_ics_picon_user_interface_fullsize24 = 2131232573;
    public static final int be_ics_picon_user_interface_funnel24 = 2131232574;
    public static final int be_ics_picon_user_interface_g_chart24 = 2131232575;
    public static final int be_ics_picon_user_interface_g_check24 = 2131232576;
    public static final int be_ics_picon_user_interface_gallery_layout24 = 2131232577;
    public static final int be_ics_picon_user_interface_gallery_view24 = 2131232578;
    public static final int be_ics_picon_user_interface_gantt24 = 2131232579;
    public static final int be_ics_picon_user_interface_geometry24 = 2131232580;
    public static final int be_ics_picon_user_interface_grid_interface24 = 2131232581;
    public static final int be_ics_picon_user_interface_grid_layout24 = 2131232582;
    public static final int be_ics_picon_user_interface_grid_view24 = 2131232583;
    public static final int be_ics_picon_user_interface_handshake24 = 2131232584;
    public static final int be_ics_picon_user_interface_heart24 = 2131232585;
    public static final int be_ics_picon_user_interface_hide24 = 2131232586;
    /**
     * home_1_24 is 2131232588, two above hide24 at 2131232586. home_24, with no digit, follows at
     * 2131232589.
     */
    public static final int be_ics_picon_user_interface_home_1_24 = 2131232588;
    public static final int be_ics_picon_user_interface_home_24 = 2131232589;
    public static final int be_ics_picon_user_interface_home_3_24 = 2131232590;
    public static final int be_ics_picon_user_interface_hot_key24 = 2131232591;
    public static final int be_ics_picon_user_interface_hotspot24 = 2131232592;
    public static final int be_ics_picon_user_interface_hourglass24 = 2131232593;
    public static final int be_ics_picon_user_interface_house24 = 2131232594;
    public static final int be_ics_picon_user_interface_hyperlink24 = 2131232595;
    public static final int be_ics_picon_user_interface_i_add24 = 2131232596;
    public static final int be_ics_picon_user_interface_i_check24 = 2131232597;
    public static final int be_ics_picon_user_interface_i_delete24 = 2131232598;
    public static final int be_ics_picon_user_interface_image24 = 2131232599;
    public static final int be_ics_picon_user_interface_incognito24 = 2131232600;
    public static final int be_ics_picon_user_interface_infinite24 = 2131232601;
    public static final int be_ics_picon_user_interface_info_2_24 = 2131232602;
    public static final int be_ics_picon_user_interface_key24 = 2131232603;
    public static final int be_ics_picon_user_interface_label24 = 2131232604;
    public static final int be_ics_picon_user_interface_law24 = 2131232605;
    public static final int be_ics_picon_user_interface_layout_grid24 = 2131232606;
    public static final int be_ics_picon_user_interface_leave24 = 2131232607;
    public static final int be_ics_picon_user_interface_letter24 = 2131232608;
    public static final int be_ics_picon_user_interface_lifering24 = 2131232609;
    public static final int be_ics_picon_user_interface_light_control24 = 2131232610;
    public static final int be_ics_picon_user_interface_like24 = 2131232611;
    public static final int be_ics_picon_user_interface_link24 = 2131232612;
    public static final int be_ics_picon_user_interface_link_broken24 = 2131232613;
    public static final int be_ics_picon_user_interface_listchat_less24 = 2131232614;
    public static final int be_ics_picon_user_interface_listchat_more24 = 2131232615;
    public static final int be_ics_picon_user_interface_loading24 = 2131232616;
    public static final int be_ics_picon_user_interface_lock24 = 2131232617;
    public static final int be_ics_picon_user_interface_log_out24 = 2131232618;
    public static final int be_ics_picon_user_interface_logobe_inactive24 = 2131232619;
    public static final int be_ics_picon_user_interface_love_letter24 = 2131232620;
    public static final int be_ics_picon_user_interface_medal24 = 2131232621;
    public static final int be_ics_picon_user_interface_megaphone24 = 2131232622;
    public static final int be_ics_picon_user_interface_menu24 = 2131232623;
    public static final int be_ics_picon_user_interface_menu24_1 = 2131232624;
    public static final int be_ics_picon_user_interface_menu_2_24 = 2131232625;
    public static final int be_ics_picon_user_interface_menu_3_24 = 2131232626;
    public static final int be_ics_picon_user_interface_menu_4_24 = 2131232627;
    public static final int be_ics_picon_user_interface_menu_5_24 = 2131232628;
    public static final int be_ics_picon_user_interface_menu_6_24 = 2131232629;
    public static final int be_ics_picon_user_interface_menu_7_24 = 2131232630;
    public static final int be_ics_picon_user_interface_menu_8_24 = 2131232631;
    public static final int be_ics_picon_user_interface_messagenoti = 2131232632;
    public static final int be_ics_picon_user_interface_metrics24 = 2131232633;
    public static final int be_ics_picon_user_interface_mirror_tablet_phone24 = 2131232634;
    public static final int be_ics_picon_user_interface_n_check24 = 2131232635;
    public static final int be_ics_picon_user_interface_network_communication24 = 2131232636;
    public static final int be_ics_picon_user_interface_network_connection24 = 2131232637;
    public static final int be_ics_picon_user_interface_networking24 = 2131232638;
    public static final int be_ics_picon_user_interface_new_notification_2_24 = 2131232639;
    public static final int be_ics_picon_user_interface_news24 = 2131232640;
    public static final int be_ics_picon_user_interface_no_results24 = 2131232641;
    public static final int be_ics_picon_user_interface_notification24 = 2131232642;
    public static final int be_ics_picon_user_interface_notification24_1 = 2131232643;
    public static final int be_ics_picon_user_interface_notification_2_24 = 2131232644;
    public static final int be_ics_picon_user_interface_o_check24 = 2131232645;
    public static final int be_ics_picon_user_interface_o_warning24 = 2131232646;
    public static final int be_ics_picon_user_interface_offline24 = 2131232647;
    public static final int be_ics_picon_user_interface_online_banking24 = 2131232648;
    public static final int be_ics_picon_user_interface_opening_times24 = 2131232649;
    public static final int be_ics_picon_user_interface_options24 = 2131232650;
    public static final int be_ics_picon_user_interface_options24_1 = 2131232651;
    public static final int be_ics_picon_user_interface_p_chart24 = 2131232652;
    public static final int be_ics_picon_user_interface_padlock24 = 2131232653;
    public static final int be_ics_picon_user_interface_padlock_unlocked24 = 2131232654;
    public static final int be_ics_picon_user_interface_paragraph24 = 2131232655;
    public static final int be_ics_picon_user_interface_password24 = 2131232656;
    public static final int be_ics_picon_user_interface_pen24 = 2131232657;
    public static final int be_ics_picon_user_interface_pen_2_24 = 2131232658;
    public static final int be_ics_picon_user_interface_pencil24 = 2131232659;
    public static final int be_ics_picon_user_interface_percentage24 = 2131232660;
    public static final int be_ics_picon_user_interface_phone24 = 2131232661;
    public static final int be_ics_picon_user_interface_phone_call24 = 2131232662;
    public static final int be_ics_picon_user_interface_phone_call_end24 = 2131232663;
    public static final int be_ics_picon_user_interface_playlist24 = 2131232664;
    public static final int be_ics_picon_user_interface_preferences24 = 2131232665;
    public static final int be_ics_picon_user_interface_privacy24 = 2131232666;
    public static final int be_ics_picon_user_interface_privacy_settings24 = 2131232667;
    public static final int be_ics_picon_user_interface_progress24 = 2131232668;
    public static final int be_ics_picon_user_interface_progress_2_24 = 2131232669;
    public static final int be_ics_picon_user_interface_progress_indicator24 = 2131232670;
    public static final int be_ics_picon_user_interface_question_mark24 = 2131232671;
    public static final int be_ics_picon_user_interface_questionnaire24 = 2131232672;
    public static final int be_ics_picon_user_interface_r_chat24 = 2131232673;
    public static final int be_ics_picon_user_interface_refund24 = 2131232674;
    public static final int be_ics_picon_user_interface_remove24 = 2131232675;
    public static final int be_ics_picon_user_interface_remove24_1 = 2131232676;
    public static final int be_ics_picon_user_interface_remove_favorite24 = 2131232677;
    public static final int be_ics_picon_user_interface_remove_like24 = 2131232678;
    public static final int be_ics_picon_user_interface_roadmap24 = 2131232679;
    public static final int be_ics_picon_user_interface_s_add24 = 2131232680;
    public static final int be_ics_picon_user_interface_s_check24 = 2131232681;
    public static final int be_ics_picon_user_interface_s_delete24 = 2131232682;
    public static final int be_ics_picon_user_interface_s_edit24 = 2131232683;
    public static final int be_ics_picon_user_interface_s_info24 = 2131232684;
    public static final int be_ics_picon_user_interface_s_pulse24 = 2131232685;
    public static final int be_ics_picon_user_interface_s_question24 = 2131232686;
    public static final int be_ics_picon_user_interface_s_remove24 = 2131232687;
    public static final int be_ics_picon_user_interface_s_warning24 = 2131232688;
    public static final int be_ics_picon_user_interface_save_for_later24 = 2131232689;
    public static final int be_ics_picon_user_interface_save_to_list24 = 2131232690;
    /**
     * screen_enlarge24 is 2131232692, two above save_to_list24 at 2131232690.
     */
    public static final int be_ics_picon_user_interface_screen_enlarge24 = 2131232692;
    public static final int be_ics_picon_user_interface_screen_expand24 = 2131232693;
    public static final int be_ics_picon_user_interface_screen_maximize24 = 2131232694;
    public static final int be_ics_picon_user_interface_screen_sharing_2_24 = 2131232695;
    public static final int be_ics_picon_user_interface_screen_sharing_off_2_24 = 2131232696;
    public static final int be_ics_picon_user_interface_search24 = 2131232697;
    public static final int be_ics_picon_user_interface_search_content24 = 2131232698;
    public static final int be_ics_picon_user_interface_search_zoom_in24 = 2131232699;
    public static final int be_ics_picon_user_interface_search_zoom_out24 = 2131232700;
    public static final int be_ics_picon_user_interface_security24 = 2131232701;
    public static final int be_ics_picon_user_interface_security_1_24 = 2131232702;
    public static final int be_ics_picon_user_interface_segmentation24 = 2131232703;
    public static final int be_ics_picon_user_interface_select24 = 2131232704;
    public static final int be_ics_picon_user_interface_send24 = 2131232705;
    public static final int be_ics_picon_user_interface_send24_1 = 2131232706;
    public static final int be_ics_picon_user_interface_send_message24 = 2131232707;
    public static final int be_ics_picon_user_interface_settings24 = 2131232708;
    public static final int be_ics_picon_user_interface_settings_gear24 = 2131232709;
    public static final int be_ics_picon_user_interface_setup_options24 = 2131232710;
    public static final int be_ics_picon_user_interface_setup_preferences24 = 2131232711;
    public static final int be_ics_picon_user_interface_setup_tools24 = 2131232712;
    public static final int be_ics_picon_user_interface_share24 = 2131232713;
    public static final int be_ics_picon_user_interface_sharing24 = 2131232714;
    public static final int be_ics_picon_user_interface_shop24 = 2131232715;
    public static final int be_ics_picon_user_interface_shopping_bag24 = 2131232716;
    public static final int be_ics_picon_user_interface_shopping_cart24 = 2131232717;
    public static final int be_ics_picon_user_interface_shopping_cart_2_24 = 2131232718;
    public static final int be_ics_picon_user_interface_shopping_label24 = 2131232719;
    public static final int be_ics_picon_user_interface_shopping_tag24 = 2131232720;
    public static final int be_ics_picon_user_interface_sidebar24 = 2131232721;
    public static final int be_ics_picon_user_interface_slide_left24 = 2131232722;
    public static final int be_ics_picon_user_interface_slide_right24 = 2131232723;
    public static final int be_ics_picon_user_interface_small_remove24 = 2131232724;
    public static final int be_ics_picon_user_interface_social_sharing24 = 2131232725;
    public static final int be_ics_picon_user_interface_sort_tool24 = 2131232726;
    public static final int be_ics_picon_user_interface_spaceship24 = 2131232727;
    public static final int be_ics_picon_user_interface_speedometer24 = 2131232728;
    public static final int be_ics_picon_user_interface_stack24 = 2131232729;
    public static final int be_ics_picon_user_interface_star24 = 2131232730;
    public static final int be_ics_picon_user_interface_stock_market24 = 2131232731;
    public static final int be_ics_picon_user_interface_stopwatch24 = 2131232732;
    public static final int be_ics_picon_user_interface_support24 = 2131232733;
    public static final int be_ics_picon_user_interface_survey24 = 2131232734;
    public static final int be_ics_picon_user_interface_switches24 = 2131232735;
    public static final int be_ics_picon_user_interface_system_configuration24 = 2131232736;
    public static final int be_ics_picon_user_interface_system_preferences24 = 2131232737;
    public static final int be_ics_picon_user_interface_t_add24 = 2131232738;
    public static final int be_ics_picon_user_interface_t_delete24 = 2131232739;
    public static final int be_ics_picon_user_interface_t_remove24 = 2131232740;
    public static final int be_ics_picon_user_interface_table_layout24 = 2131232741;
    public static final int be_ics_picon_user_interface_table_move24 = 2131232742;
    public static final int be_ics_picon_user_interface_table_slide24 = 2131232743;
    public static final int be_ics_picon_user_interface_tags_stack24 = 2131232744;
    public static final int be_ics_picon_user_interface_target24 = 2131232745;
    public static final int be_ics_picon_user_interface_telephone24 = 2131232746;
    public static final int be_ics_picon_user_interface_time_alarm24 = 2131232747;
    public static final int be_ics_picon_user_interface_time_clock24 = 2131232748;
    public static final int be_ics_picon_user_interface_time_machine24 = 2131232749;
    public static final int be_ics_picon_user_interface_timeline24 = 2131232750;
    public static final int be_ics_picon_user_interface_transaction24 = 2131232751;
    public static final int be_ics_picon_user_interface_translation24 = 2131232752;
    public static final int be_ics_picon_user_interface_trash24 = 2131232753;
    public static final int be_ics_picon_user_interface_unlink24 = 2131232754;
    public static final int be_ics_picon_user_interface_unlocked24 = 2131232755;
    public static final int be_ics_picon_user_interface_upload24 = 2131232756;
    public static final int be_ics_picon_user_interface_url24 = 2131232757;
    public static final int be_ics_picon_user_interface_video_gallery24 = 2131232758;
    public static final int be_ics_picon_user_interface_view24 = 2131232759;
    public static final int be_ics_picon_user_interface_virtual_assistant_2_24 = 2131232760;
    public static final int be_ics_picon_user_interface_voucher24 = 2131232761;
    public static final int be_ics_picon_user_interface_wallet24 = 2131232762;
    public static final int be_ics_picon_user_interface_web_hyperlink24 = 2131232763;
    public static final int be_ics_picon_user_interface_web_link24 = 2131232764;
    public static final int be_ics_picon_user_interface_web_url24 = 2131232765;
    public static final int be_ics_picon_user_interface_webpage24 = 2131232766;
    public static final int be_ics_picon_user_interface_widget24 = 2131232767;
    public static final int be_ics_picon_user_interface_window_add24 = 2131232768;
    public static final int be_ics_picon_user_interface_window_delete24 = 2131232769;
    public static final int be_ics_picon_user_interface_wireframe24 = 2131232770;
    public static final int be_ics_picon_user_interface_wrench24 = 2131232771;
    public static final int be_ics_picon_user_interface_x_close_24 = 2131232772;
    /**
     * user_interview24 (2131232773) continues the user group directly after
     * user_interface_x_close_24 (2131232772).
     */
    public static final int be_ics_picon_user_interview24 = 2131232773;
    public static final int be_ics_picon_user_joint_account24 = 2131232774;
    public static final int be_ics_picon_user_male24 = 2131232775;
    public static final int be_ics_picon_user_man_3_24 = 2131232776;
    public static final int be_ics_picon_user_man_down24 = 2131232777;
    public static final int be_ics_picon_user_man_glasses24 = 2131232778;
    public static final int be_ics_picon_user_man_up24 = 2131232779;
    public static final int be_ics_picon_user_meeting24 = 2131232780;
    public static final int be_ics_picon_user_miner24 = 2131232781;
    public static final int be_ics_picon_user_mobile_contact24 = 2131232782;
    public static final int be_ics_picon_user_multiple24 = 2131232783;
    public static final int be_ics_picon_user_multiple_2_24 = 2131232784;
    public static final int be_ics_picon_user_multiple_3_24 = 2131232785;
    public static final int be_ics_picon_user_negative_judgement24 = 2131232786;
    public static final int be_ics_picon_user_network24 = 2131232787;
    public static final int be_ics_picon_user_no_contact24 = 2131232788;
    public static final int be_ics_picon_user_parent24 = 2131232789;
    public static final int be_ics_picon_user_payee24 = 2131232790;
    public static final int be_ics_picon_user_payor24 = 2131232791;
    public static final int be_ics_picon_user_pin_4_24 = 2131232792;
    public static final int be_ics_picon_user_police24 = 2131232793;
    public static final int be_ics_picon_user_positive_judgement24 = 2131232794;
    public static final int be_ics_picon_user_pregnant_woman24 = 2131232795;
    public static final int be_ics_picon_user_privacy_policy24 = 2131232796;
    public static final int be_ics_picon_user_profile24 = 2131232797;
    public static final int be_ics_picon_user_property24 = 2131232798;
    public static final int be_ics_picon_user_reading24 = 2131232799;
    public static final int be_ics_picon_user_search_user24 = 2131232800;
    public static final int be_ics_picon_user_security_gate24 = 2131232801;
    public static final int be_ics_picon_user_security_officer24 = 2131232802;
    public static final int be_ics_picon_user_single_position24 = 2131232803;
    public static final int be_ics_picon_user_social_distancing24 = 2131232804;
    public static final int be_ics_picon_user_standing_man24 = 2131232805;
    public static final int be_ics_picon_user_standing_woman24 = 2131232806;
    public static final int be_ics_picon_user_stay_home24 = 2131232807;
    public static final int be_ics_picon_user_time_24 = 2131232808;
    public static final int be_ics_picon_user_toilette24 = 2131232809;
    public static final int be_ics_picon_user_user24 = 2131232810;
    public static final int be_ics_picon_user_user_frame_3_24 = 2131232811;
    public static final int be_ics_picon_user_users_mm24 = 2131232812;
    public static final int be_ics_picon_user_users_wm24 = 2131232813;
    public static final int be_ics_picon_user_users_ww24 = 2131232814;
    public static final int be_ics_picon_user_virtual_assistant_2_24 = 2131232815;
    public static final int be_ics_picon_user_voice_record24 = 2131232816;
    public static final int be_ics_picon_user_wc24 = 2131232817;
    public static final int be_ics_picon_user_wheelchair24 = 2131232818;
    public static final int be_ics_picon_user_woman24 = 2131232819;
    public static final int be_ics_picon_user_woman_2_24 = 2131232820;
    public static final int be_ics_picon_user_woman_3_24 = 2131232821;
    public static final int be_ics_picon_user_woman_down24 = 2131232822;
    public static final int be_ics_picon_user_woman_man24 = 2131232823;
    public static final int be_ics_picon_user_woman_up24 = 2131232824;
    /**
     * userinterface_, with no underscore, is a separate group from user_interface_, running
     * 2131232825 to 2131232847. Shared names differ in value: userinterface_trash24 is 2131232845
     * and user_interface_trash24 is 2131232753.
     */
    public static final int be_ics_picon_userinterface_alarm24 = 2131232825;
    public static final int be_ics_picon_userinterface_blog24 = 2131232826;
    public static final int be_ics_picon_userinterface_bookmark24 = 2131232827;
    /**
     * check_double24 is 2131232829, two above bookmark24 at 2131232827.
     */
    public static final int be_ics_picon_userinterface_check_double24 = 2131232829;
    public static final int be_ics_picon_userinterface_check_single24 = 2131232830;
    public static final int be_ics_picon_userinterface_default24 = 2131232831;
    public static final int be_ics_picon_userinterface_diamond24 = 2131232832;
    public static final int be_ics_picon_userinterface_info24 = 2131232833;
    public static final int be_ics_picon_userinterface_info_alt24 = 2131232834;
    public static final int be_ics_picon_userinterface_insurance24 = 2131232835;
    public static final int be_ics_picon_userinterface_loyalty24 = 2131232836;
    /**
     * question24 is 2131232838, two above loyalty24 at 2131232836.
     */
    public static final int be_ics_picon_userinterface_question24 = 2131232838;
    public static final int be_ics_picon_userinterface_settings24 = 2131232839;
    public static final int be_ics_picon_userinterface_sos24 = 2131232840;
    public static final int be_ics_picon_userinterface_star_rate24 = 2131232841;
    public static final int be_ics_picon_userinterface_store24 = 2131232842;
    public static final int be_ics_picon_userinterface_tag24 = 2131232843;
    public static final int be_ics_picon_userinterface_toggle24 = 2131232844;
    public static final int be_ics_picon_userinterface_trash24 = 2131232845;
    public static final int be_ics_picon_userinterface_verified24 = 2131232846;
    public static final int be_ics_picon_userinterface_warning24 = 2131232847;
    /**
     * The toggle handles jump to 2131233475, which is 628 above the last picon value 2131232847.
     * They then run consecutively to 2131233478.
     */
    public static final int toggle_off_disable = 2131233475;
    public static final int toggle_off_enable = 2131233476;
    public static final int toggle_on_disable = 2131233477;
    public static final int toggle_on_enable = 2131233478;
    /**
     * The typpe handles start at 2131233482, four above toggle_on_enable, and keep the name as
     * spelled. gold, pro, pro_plus and silver are numbered in alphabetical order of the suffix,
     * 2131233482 to 2131233485, so the numbers carry no ranking.
     */
    public static final int typpe_gold = 2131233482;
    public static final int typpe_pro = 2131233483;
    public static final int typpe_pro_plus = 2131233484;
    public static final int typpe_silver = 2131233485;
}
