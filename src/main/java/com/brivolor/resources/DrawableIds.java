/*
 * Holds one public static final int per drawable, grouped by name prefix, with no methods and no
 * mutable state. The class is final, so it cannot be subclassed. Each field is a compile-time
 * constant, so javac copies its value into every class that reads it. A changed number therefore
 * only takes effect in callers that are recompiled as well. Nothing here checks that a value
 * matches a real drawable, so a wrong literal still compiles.
 */
package com.brivolor.resources;

/**
 * Drawable resource identifiers.
 */
public final class DrawableIds {
    
    /**
     * At 2130837748, this value sits just below qov1 at 2130837749. Values in this class do not
     * follow declaration order, so no field can be found by counting from its neighbour in the
     * source.
     */
    public static final int progress_indicator = 2130837748;
    
    /**
     * The two overlay values are far apart, 2130837686 and 2130837797, though they are declared
     * together. Code choosing between them must name each field rather than offset one from the
     * other.
     */
    public static final int failed_message_overlay = 2130837686;
    public static final int unread_message_overlay = 2130837797;
    
    /**
     * By value the envelope group runs envelope 2130837683, envelope_contactslist 2130837684, then
     * envelope_new_message 2130837685. The declared order differs, and delete (2130837680) and
     * contact (2130837679) sit just below the group.
     */
    public static final int envelope_new_message = 2130837685;
    public static final int envelope = 2130837683;
    public static final int envelope_contactslist = 2130837684;
    public static final int delete = 2130837680;
    public static final int contact = 2130837679;
    
    /**
     * The gradient values do not follow the declared order. gradient is the lowest at 2130837687,
     * then draft at 2130837688 and failed at 2130837689, with sent highest at 2130837697. Further
     * gradient fields declared lower down take 2130837690 to 2130837692, 2130837695 and
     * 2130837698.
     */
    public static final int gradient_sent = 2130837697;
    public static final int gradient_received = 2130837694;
    public static final int gradient_pending = 2130837693;
    public static final int gradient_draft = 2130837688;
    public static final int gradient_failed = 2130837689;
    public static final int gradient = 2130837687;
    
    /**
     * Each of the five balloon states has a full and a small field, and in every pair the small
     * value is the full value plus one. For example, balloon_sent is 2130837632 and
     * balloon_sent_small is 2130837633. By value the pairs run draft, failed, pending, received,
     * sent, from 2130837624 to 2130837633.
     */
    public static final int balloon_sent = 2130837632;
    public static final int balloon_received = 2130837630;
    public static final int balloon_pending = 2130837628;
    public static final int balloon_draft = 2130837624;
    public static final int balloon_failed = 2130837626;
    
    /**
     * The plus-one link between a balloon and its small form exists only in these literals. Code
     * should read the small field by name, because renumbering one field would silently break any
     * arithmetic built on that offset.
     */
    public static final int balloon_sent_small= 2130837633;
    public static final int balloon_received_small = 2130837631;
    public static final int balloon_pending_small = 2130837629;
    public static final int balloon_draft_small = 2130837625;
    public static final int balloon_failed_small = 2130837627;
    
    /**
     * qov1 to qov5 are consecutive, 2130837749 through 2130837753, so qovN equals qov1 + (N - 1);
     * for N = 3 that gives 2130837751, matching qov3. Nothing enforces this, so indexing is only
     * correct while the literals stay consecutive.
     */
    public static final int qov1 = 2130837749;
    public static final int qov2 = 2130837750;
    public static final int qov3 = 2130837751;
    public static final int qov4 = 2130837752;
    public static final int qov5 = 2130837753;
    
    /**
     * These two action icons are not adjacent: ic_action_add_person is 2130837701 and
     * ic_action_new_email is 2130837703. ic_action_cancel, at 2130837702 between them, is declared
     * much later.
     */
    public static final int ic_action_new_email = 2130837703;
    public static final int ic_action_add_person = 2130837701;
    
    public static final int sysalert = 2130837769;
    
    public static final int warning = 2130837799;
    
    /**
     * The seven status values fill 2130837760 to 2130837766 without a gap, but in a different
     * order from the declarations. status_app is 2130837760, status_app_connecting 2130837761, the
     * offline pair 2130837762 and 2130837763, the padlock pair 2130837764 and 2130837765, and
     * status_unread_mail 2130837766.
     */
    public static final int status_padlock = 2130837764;
    public static final int status_padlock_tick = 2130837765;
    public static final int status_app = 2130837760;
    public static final int status_offline = 2130837762;
    public static final int status_offline_pswd = 2130837763;
    public static final int status_unread_mail = 2130837766;
    public static final int status_app_connecting = 2130837761;
    
    /**
     * The buddy values rise by one in declared order, from 2130837663 for buddy_add to 2130837666
     * for buddy_warning.
     */
    public static final int buddy_add = 2130837663;
    public static final int buddy_busy = 2130837664;
    public static final int buddy_remove = 2130837665;
    public static final int buddy_warning = 2130837666;

    /**
     * By value, mute (2130837711) sits just above mic_on (2130837710) and mic_off (2130837709).
     * speaker_off is one below speaker_on, at 2130837758 against 2130837759.
     */
    public static final int mute = 2130837711;
    public static final int speaker_on = 2130837759;
    public static final int speaker_off = 2130837758;

    /**
     * By value the order is known 2130837755, not_yet 2130837756, then unknown 2130837757, which
     * differs from the declared order.
     */
    public static final int secure_call_known = 2130837755;
    public static final int secure_call_unknown = 2130837757;
    public static final int secure_call_not_yet = 2130837756;

    public static final int ic_filter = 2130837705;
    
    public static final int mic_on = 2130837710;
    
    /**
     * At 2130837789, this field falls inside the tray handle block further down, between
     * tray_handle_tab (2130837788) and tray_handle_tab_landscape (2130837790).
     */
    public static final int tray_handle_tab_icon = 2130837789;

    /**
     * The abs__ block holds 119 fields whose values run without a gap from 2130837504 to
     * 2130837622 in exactly the declared order. 2130837504 is the smallest value in the class, and
     * the next value, 2130837623, belongs to answer.
     */
    public static final int abs__ab_bottom_solid_dark_holo = 2130837504;
    public static final int abs__ab_bottom_solid_inverse_holo = 2130837505;
    public static final int abs__ab_bottom_solid_light_holo = 2130837506;
    public static final int abs__ab_bottom_transparent_dark_holo = 2130837507;
    public static final int abs__ab_bottom_transparent_light_holo = 2130837508;
    public static final int abs__ab_share_pack_holo_dark = 2130837509;
    public static final int abs__ab_share_pack_holo_light = 2130837510;
    public static final int abs__ab_solid_dark_holo = 2130837511;
    public static final int abs__ab_solid_light_holo = 2130837512;
    public static final int abs__ab_solid_shadow_holo = 2130837513;
    public static final int abs__ab_stacked_solid_dark_holo = 2130837514;
    public static final int abs__ab_stacked_solid_inverse_holo = 2130837515;
    public static final int abs__ab_stacked_solid_light_holo = 2130837516;
    public static final int abs__ab_stacked_transparent_dark_holo = 2130837517;
    public static final int abs__ab_stacked_transparent_light_holo = 2130837518;
    public static final int abs__ab_transparent_dark_holo = 2130837519;
    public static final int abs__ab_transparent_light_holo = 2130837520;
    public static final int abs__activated_background_holo_dark = 2130837521;
    public static final int abs__activated_background_holo_light = 2130837522;
    public static final int abs__btn_cab_done_default_holo_dark = 2130837523;
    public static final int abs__btn_cab_done_default_holo_light = 2130837524;
    public static final int abs__btn_cab_done_focused_holo_dark = 2130837525;
    public static final int abs__btn_cab_done_focused_holo_light = 2130837526;
    public static final int abs__btn_cab_done_holo_dark = 2130837527;
    public static final int abs__btn_cab_done_holo_light = 2130837528;
    public static final int abs__btn_cab_done_pressed_holo_dark = 2130837529;
    public static final int abs__btn_cab_done_pressed_holo_light = 2130837530;
    public static final int abs__cab_background_bottom_holo_dark = 2130837531;
    public static final int abs__cab_background_bottom_holo_light = 2130837532;
    public static final int abs__cab_background_top_holo_dark = 2130837533;
    public static final int abs__cab_background_top_holo_light = 2130837534;
    public static final int abs__dialog_bottom_holo_dark = 2130837535;
    public static final int abs__dialog_bottom_holo_light = 2130837536;
    public static final int abs__dialog_full_holo_dark = 2130837537;
    public static final int abs__dialog_full_holo_light = 2130837538;
    public static final int abs__ic_ab_back_holo_dark = 2130837539;
    public static final int abs__ic_ab_back_holo_light = 2130837540;
    public static final int abs__ic_cab_done_holo_dark = 2130837541;
    public static final int abs__ic_cab_done_holo_light = 2130837542;
    public static final int abs__ic_clear = 2130837543;
    public static final int abs__ic_clear_disabled = 2130837544;
    public static final int abs__ic_clear_holo_light = 2130837545;
    public static final int abs__ic_clear_normal = 2130837546;
    public static final int abs__ic_clear_search_api_disabled_holo_light = 2130837547;
    public static final int abs__ic_clear_search_api_holo_light = 2130837548;
    public static final int abs__ic_go = 2130837549;
    public static final int abs__ic_go_search_api_holo_light = 2130837550;
    public static final int abs__ic_menu_moreoverflow_holo_dark = 2130837551;
    public static final int abs__ic_menu_moreoverflow_holo_light = 2130837552;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837553;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 2130837554;
    public static final int abs__ic_menu_share_holo_dark = 2130837555;
    public static final int abs__ic_menu_share_holo_light = 2130837556;
    public static final int abs__ic_search = 2130837557;
    public static final int abs__ic_search_api_holo_light = 2130837558;
    public static final int abs__ic_voice_search = 2130837559;
    public static final int abs__ic_voice_search_api_holo_light = 2130837560;
    public static final int abs__item_background_holo_dark = 2130837561;
    public static final int abs__item_background_holo_light = 2130837562;
    public static final int abs__list_activated_holo = 2130837563;
    public static final int abs__list_divider_holo_dark = 2130837564;
    public static final int abs__list_divider_holo_light = 2130837565;
    public static final int abs__list_focused_holo = 2130837566;
    public static final int abs__list_longpressed_holo = 2130837567;
    public static final int abs__list_pressed_holo_dark = 2130837568;
    public static final int abs__list_pressed_holo_light = 2130837569;
    public static final int abs__list_selector_background_transition_holo_dark = 2130837570;
    public static final int abs__list_selector_background_transition_holo_light = 2130837571;
    public static final int abs__list_selector_disabled_holo_dark = 2130837572;
    public static final int abs__list_selector_disabled_holo_light = 2130837573;
    public static final int abs__list_selector_holo_dark = 2130837574;
    public static final int abs__list_selector_holo_light = 2130837575;
    public static final int abs__menu_dropdown_panel_holo_dark = 2130837576;
    public static final int abs__menu_dropdown_panel_holo_light = 2130837577;
    public static final int abs__progress_bg_holo_dark = 2130837578;
    public static final int abs__progress_bg_holo_light = 2130837579;
    public static final int abs__progress_horizontal_holo_dark = 2130837580;
    public static final int abs__progress_horizontal_holo_light = 2130837581;
    public static final int abs__progress_medium_holo = 2130837582;
    public static final int abs__progress_primary_holo_dark = 2130837583;
    public static final int abs__progress_primary_holo_light = 2130837584;
    public static final int abs__progress_secondary_holo_dark = 2130837585;
    public static final int abs__progress_secondary_holo_light = 2130837586;
    public static final int abs__search_dropdown_dark = 2130837587;
    public static final int abs__search_dropdown_light = 2130837588;
    public static final int abs__spinner_20_inner_holo = 2130837589;
    public static final int abs__spinner_20_outer_holo = 2130837590;
    public static final int abs__spinner_48_inner_holo = 2130837591;
    public static final int abs__spinner_48_outer_holo = 2130837592;
    public static final int abs__spinner_ab_default_holo_dark = 2130837593;
    public static final int abs__spinner_ab_default_holo_light = 2130837594;
    public static final int abs__spinner_ab_disabled_holo_dark = 2130837595;
    public static final int abs__spinner_ab_disabled_holo_light = 2130837596;
    public static final int abs__spinner_ab_focused_holo_dark = 2130837597;
    public static final int abs__spinner_ab_focused_holo_light = 2130837598;
    public static final int abs__spinner_ab_holo_dark = 2130837599;
    public static final int abs__spinner_ab_holo_light = 2130837600;
    public static final int abs__spinner_ab_pressed_holo_dark = 2130837601;
    public static final int abs__spinner_ab_pressed_holo_light = 2130837602;
    public static final int abs__tab_indicator_ab_holo = 2130837603;
    public static final int abs__tab_indicator_holo = 2130837604;
    public static final int abs__tab_selected_focused_holo = 2130837605;
    public static final int abs__tab_selected_holo = 2130837606;
    public static final int abs__tab_selected_pressed_holo = 2130837607;
    public static final int abs__tab_unselected_focused_holo = 2130837608;
    public static final int abs__tab_unselected_holo = 2130837609;
    public static final int abs__tab_unselected_pressed_holo = 2130837610;
    public static final int abs__textfield_search_default_holo_dark = 2130837611;
    public static final int abs__textfield_search_default_holo_light = 2130837612;
    public static final int abs__textfield_search_right_default_holo_dark = 2130837613;
    public static final int abs__textfield_search_right_default_holo_light = 2130837614;
    public static final int abs__textfield_search_right_selected_holo_dark = 2130837615;
    public static final int abs__textfield_search_right_selected_holo_light = 2130837616;
    public static final int abs__textfield_search_selected_holo_dark = 2130837617;
    public static final int abs__textfield_search_selected_holo_light = 2130837618;
    public static final int abs__textfield_searchview_holo_dark = 2130837619;
    public static final int abs__textfield_searchview_holo_light = 2130837620;
    public static final int abs__textfield_searchview_right_holo_dark = 2130837621;
    public static final int abs__textfield_searchview_right_holo_light = 2130837622;

    public static final int answer = 2130837623;

    /**
     * btn_dial_normal is 2130837635 and btn_dial_pressed is 2130837637, so the dial states are not
     * one unbroken run and must each be referred to by name.
     */
    public static final int btn_dial = 2130837634;
    public static final int btn_dial_normal = 2130837635;
    public static final int btn_dial_pressed = 2130837637;
    public static final int btn_dial_selected = 2130837638;
    /**
     * Each oval shape has six fields in the same order: base, disable, disable_focused, normal,
     * pressed, selected. Their values rise by one in that order: full takes 2130837639 to
     * 2130837644, left 2130837645 to 2130837650, and right 2130837651 to 2130837656.
     */
    public static final int btn_oval_full = 2130837639;
    public static final int btn_oval_full_disable = 2130837640;
    public static final int btn_oval_full_disable_focused = 2130837641;
    public static final int btn_oval_full_normal = 2130837642;
    public static final int btn_oval_full_pressed = 2130837643;
    public static final int btn_oval_full_selected = 2130837644;
    public static final int btn_oval_left = 2130837645;
    public static final int btn_oval_left_disable = 2130837646;
    public static final int btn_oval_left_disable_focused = 2130837647;
    public static final int btn_oval_left_normal = 2130837648;
    public static final int btn_oval_left_pressed = 2130837649;
    public static final int btn_oval_left_selected = 2130837650;
    public static final int btn_oval_right = 2130837651;
    public static final int btn_oval_right_disable = 2130837652;
    public static final int btn_oval_right_disable_focused = 2130837653;
    public static final int btn_oval_right_normal = 2130837654;
    public static final int btn_oval_right_pressed = 2130837655;
    public static final int btn_oval_right_selected = 2130837656;
    /**
     * btn_round repeats the six-state order of the oval buttons, with values from 2130837657 to
     * 2130837662.
     */
    public static final int btn_round = 2130837657;
    public static final int btn_round_disable = 2130837658;
    public static final int btn_round_disable_focused = 2130837659;
    public static final int btn_round_normal = 2130837660;
    public static final int btn_round_pressed = 2130837661;
    public static final int btn_round_selected = 2130837662;

    public static final int compose_message_border = 2130837667;

    /**
     * Frame values follow the text order of the names, not the frame numbers. connect_anim_1 is
     * 2130837668, then _10 and _11 take 2130837669 and 2130837670, and only then comes _2 at
     * 2130837671. Computing frame n as connect_anim_1 + (n - 1) would return frame 10 when asked
     * for frame 2, so frames must be listed by name.
     */
    public static final int connect_anim_1 = 2130837668;
    public static final int connect_anim_10 = 2130837669;
    public static final int connect_anim_11 = 2130837670;
    public static final int connect_anim_2 = 2130837671;
    public static final int connect_anim_3 = 2130837672;
    public static final int connect_anim_4 = 2130837673;
    public static final int connect_anim_5 = 2130837674;
    public static final int connect_anim_6 = 2130837675;
    public static final int connect_anim_7 = 2130837676;
    public static final int connect_anim_8 = 2130837677;
    public static final int connect_anim_9 = 2130837678;

    public static final int dialler_text_rounded_border = 2130837681;

    public static final int gradient_filter_disabled = 2130837690;
    public static final int gradient_filter_enabled = 2130837691;
    public static final int gradient_light = 2130837692;
    public static final int gradient_received_disabled = 2130837695;
    public static final int gradient_transparent = 2130837698;

    public static final int hangup = 2130837699;

    public static final int ic_action_accept = 2130837700;
    public static final int ic_action_cancel = 2130837702;
    public static final int ic_dial_action_delete = 2130837704;

    /**
     * icon_app and icon_authenticator are consecutive, 2130837706 and 2130837707.
     */
    public static final int icon_app = 2130837706;
    public static final int icon_authenticator = 2130837707;

    public static final int listitems_backgrounds = 2130837708;

    public static final int mic_off = 2130837709;

    /**
     * Each key has three consecutive values in the order plain, blk, wht, and the digits follow in
     * numeric order, so num_d is 2130837712 + 3 * d for d from 0 to 9. For d = 4 that gives
     * 2130837724, matching num_4, and num_4_wht is two more at 2130837726.
     */
    public static final int num_0 = 2130837712;
    public static final int num_0_blk = 2130837713;
    public static final int num_0_wht = 2130837714;
    public static final int num_1 = 2130837715;
    public static final int num_1_blk = 2130837716;
    public static final int num_1_wht = 2130837717;
    public static final int num_2 = 2130837718;
    public static final int num_2_blk = 2130837719;
    public static final int num_2_wht = 2130837720;
    public static final int num_3 = 2130837721;
    public static final int num_3_blk = 2130837722;
    public static final int num_3_wht = 2130837723;
    public static final int num_4 = 2130837724;
    public static final int num_4_blk = 2130837725;
    public static final int num_4_wht = 2130837726;
    public static final int num_5 = 2130837727;
    public static final int num_5_blk = 2130837728;
    public static final int num_5_wht = 2130837729;
    public static final int num_6 = 2130837730;
    public static final int num_6_blk = 2130837731;
    public static final int num_6_wht = 2130837732;
    public static final int num_7 = 2130837733;
    public static final int num_7_blk = 2130837734;
    public static final int num_7_wht = 2130837735;
    public static final int num_8 = 2130837736;
    public static final int num_8_blk = 2130837737;
    public static final int num_8_wht = 2130837738;
    public static final int num_9 = 2130837739;
    public static final int num_9_blk = 2130837740;
    public static final int num_9_wht = 2130837741;
    /**
     * The pound and star keys continue the same three-value pattern after num_9_wht (2130837741),
     * starting at 2130837742 and 2130837745.
     */
    public static final int num_pound = 2130837742;
    public static final int num_pound_blk = 2130837743;
    public static final int num_pound_wht = 2130837744;
    public static final int num_star = 2130837745;
    public static final int num_star_blk = 2130837746;
    public static final int num_star_wht = 2130837747;

    /**
     * The two switch fields are consecutive, 2130837767 and 2130837768, just below sysalert at
     * 2130837769.
     */
    public static final int switch_to_conversations = 2130837767;
    public static final int switch_to_messages = 2130837768;

    public static final int telephone = 2130837774;

    /**
     * The strip fields take 2130837780 to 2130837787 in declared order. The tab fields continue
     * from 2130837788 to 2130837796, with tray_handle_tab_icon taking the one value declared
     * elsewhere.
     */
    public static final int tray_handle_strip = 2130837780;
    public static final int tray_handle_strip_landscape = 2130837781;
    public static final int tray_handle_strip_normal = 2130837782;
    public static final int tray_handle_strip_pressed = 2130837783;
    public static final int tray_handle_strip_selected = 2130837784;
    public static final int tray_handle_strip_side_normal = 2130837785;
    public static final int tray_handle_strip_side_pressed = 2130837786;
    public static final int tray_handle_strip_side_selected = 2130837787;
    public static final int tray_handle_tab = 2130837788;
    public static final int tray_handle_tab_landscape = 2130837790;
    public static final int tray_handle_tab_normal = 2130837791;
    public static final int tray_handle_tab_pressed = 2130837792;
    public static final int tray_handle_tab_selected = 2130837793;
    public static final int tray_handle_tab_side_normal = 2130837794;
    public static final int tray_handle_tab_side_pressed = 2130837795;
    public static final int tray_handle_tab_side_selected = 2130837796;

    /**
     * At 2130837798, this value sits just below warning at 2130837799, the largest value in the
     * class. No two fields here share a value, so each id maps back to a single name.
     */
    public static final int untrusted = 2130837798;
}
