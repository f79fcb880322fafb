/*
 * Holds one int id constant per named element, grouped by prefixes such as abs__, call_,
 * contactslist_, dialler_, incall_ and setup_. Every value begins with 0x7f07, and the low part
 * runs from 0x0000 to 0x00fe, so every value is a positive int and sorts the same way as signed
 * ints or in hex. Each field is a static final int set from a literal, so Java copies the number
 * into every class that reads it. A changed value therefore only reaches callers once they are
 * recompiled too.
 */
package com.brivolor.resources;

/**
 * The class has no state, so callers read the fields as IdResources.name. Names repeat across
 * sibling classes with other values: call_details_fragment is 0x7f070037 here and 0x7f030018 in
 * LayoutResources, so the class qualifier decides which number a caller gets.
 */
public final class IdResources
{
    /**
     * The first ten values, 0x7f070000 to 0x7f070009, are declared in ascending order with no gap.
     * The abs__ run that follows continues in steps of one up to abs__action_mode_bar at
     * 0x7f070026.
     */
    public static final int wrap_content = 0x7f070000;
    public static final int normal = 0x7f070001;
    public static final int listMode = 0x7f070002;
    public static final int tabMode = 0x7f070003;
    public static final int useLogo = 0x7f070004;
    public static final int showHome = 0x7f070005;
    public static final int homeAsUp = 0x7f070006;
    public static final int showTitle = 0x7f070007;
    public static final int showCustom = 0x7f070008;
    public static final int disableHome = 0x7f070009;
    public static final int abs__home = 0x7f07000a;
    public static final int abs__up = 0x7f07000b;
    public static final int abs__action_menu_divider = 0x7f07000c;
    public static final int abs__action_menu_presenter = 0x7f07000d;
    public static final int abs__progress_circular = 0x7f07000e;
    public static final int abs__progress_horizontal = 0x7f07000f;
    public static final int abs__action_bar_title = 0x7f070010;
    public static final int abs__action_bar_subtitle = 0x7f070011;
    public static final int abs__imageButton = 0x7f070012;
    public static final int abs__textButton = 0x7f070013;
    public static final int abs__action_mode_close_button = 0x7f070014;
    public static final int abs__activity_chooser_view_content = 0x7f070015;
    public static final int abs__expand_activities_button = 0x7f070016;
    public static final int abs__image = 0x7f070017;
    public static final int abs__default_activity_button = 0x7f070018;
    public static final int abs__list_item = 0x7f070019;
    public static final int abs__icon = 0x7f07001a;
    public static final int abs__title = 0x7f07001b;
    public static final int abs__titleDivider = 0x7f07001c;
    public static final int abs__content = 0x7f07001d;
    public static final int abs__checkbox = 0x7f07001e;
    public static final int abs__shortcut = 0x7f07001f;
    public static final int abs__radio = 0x7f070020;
    public static final int abs__action_bar_container = 0x7f070021;
    public static final int abs__action_bar = 0x7f070022;
    public static final int abs__action_context_bar = 0x7f070023;
    public static final int abs__split_action_bar = 0x7f070024;
    public static final int abs__action_mode_bar_stub = 0x7f070025;
    public static final int abs__action_mode_bar = 0x7f070026;
    /**
     * From here, declaration order and numeric order differ. abs__search_bar is 0x7f070028, while
     * edit_query on the next line takes the skipped 0x7f070027, so no code may assume the next
     * field holds the next number.
     */
    public static final int abs__search_bar = 0x7f070028;
    public static final int edit_query = 0x7f070027;
    public static final int abs__search_badge = 0x7f070029;
    public static final int abs__search_button = 0x7f07002a;
    public static final int abs__search_edit_frame = 0x7f07002b;
    public static final int abs__search_mag_icon = 0x7f07002c;
    public static final int abs__search_plate = 0x7f07002d;
    public static final int abs__search_src_text = 0x7f07002e;
    public static final int abs__search_close_btn = 0x7f07002f;
    public static final int abs__submit_area = 0x7f070030;
    public static final int abs__search_go_btn = 0x7f070031;
    public static final int abs__search_voice_btn = 0x7f070032;
    /**
     * to_from sits among the low values but holds 0x7f0700bb, which places it numerically between
     * contactsRelativeLayout (0x7f0700ba) and dateTime (0x7f0700bc) further down.
     */
    public static final int to_from = 0x7f0700bb;
    /**
     * The call_ ids take 0x7f070037 to 0x7f070040, but they are interleaved with okbutton
     * (0x7f070036) and body (0x7f070033) instead of being listed in number order.
     */
    public static final int call_details_fragment = 0x7f070037;
    public static final int call_statusText = 0x7f070038;
    public static final int call_lock_container = 0x7f070039;
    public static final int call_peerWarning = 0x7f070040;
    /**
     * okbutton (0x7f070036) and ok_button (0x7f0700d2) differ only by an underscore yet hold
     * distinct values, so a lookup must use the exact name.
     */
    public static final int okbutton = 0x7f070036;
    public static final int body = 0x7f070033;
    public static final int call_left_warning = 0x7f07003a;
    public static final int call_lock = 0x7f07003b;
    public static final int call_right_warning = 0x7f07003c;
    public static final int call_peerAuthCode = 0x7f07003d;
    public static final int call_peerName = 0x7f07003e;
    public static final int call_peerNumber = 0x7f07003f;
    /**
     * From action_cancel at 0x7f070041, values rise in steps of one through combo_box_spinner at
     * 0x7f07004a.
     */
    public static final int action_cancel = 0x7f070041;
    public static final int action_done = 0x7f070042;
    public static final int save_update = 0x7f070043;
    public static final int content_layout = 0x7f070044;
    public static final int pwd_old = 0x7f070045;
    public static final int pwd_first = 0x7f070046;
    public static final int pwd_second = 0x7f070047;
    public static final int pwd_progress = 0x7f070048;
    public static final int pwd_trouble = 0x7f070049;
    public static final int combo_box_spinner = 0x7f07004a;
    public static final int contacts_filter = 0x7f07004b;
    public static final int contacts_list = 0x7f07004c;
    /**
     * The contactslist_ entries are out of numeric order. contactlist_entry_portrait_layout holds
     * 0x7f07004d, the lowest of the group, and dialButton (0x7f070050) falls between
     * message_info_layout (0x7f07004f) and new_message_button (0x7f070051).
     */
    public static final int contactslist_entry_name = 0x7f07004e;
    public static final int contactslist_entry_message_info_layout = 0x7f07004f;
    public static final int contactslist_entry_message_info_new_message_button = 0x7f070051;
    public static final int contactslist_entry_dialButton = 0x7f070050;
    public static final int contactlist_entry_portrait_layout = 0x7f07004d;
    public static final int contactslist_entry_failed_layout = 0x7f070052;
    public static final int contactslist_entry_trusted = 0x7f070053;
    public static final int contactslist_simple_entry_name = 0x7f070054;
    /**
     * The conversation_ and conversations_ ids interleave. conversations_entry is 0x7f070056,
     * between conversation (0x7f070055) and conversation_entry_exclamation_mark (0x7f070057),
     * while layout_main takes 0x7f07005b just before conversations_entry_layout_first_row at
     * 0x7f07005c.
     */
    public static final int conversation = 0x7f070055;
    public static final int conversation_entry_exclamation_mark = 0x7f070057;
    public static final int conversation_entry_frame_layout = 0x7f070058;
    public static final int conversation_entry_header = 0x7f070059;
    public static final int conversation_entry_body = 0x7f07005a;
    public static final int layout_main = 0x7f07005b;
    public static final int conversations_entry = 0x7f070056;
    public static final int conversations_entry_layout_first_row = 0x7f07005c;
    public static final int conversations_entry_name = 0x7f07005d;
    public static final int conversations_entry_unread_messages_frame = 0x7f07005e;
    public static final int conversations_entry_time = 0x7f07005f;
    public static final int conversations_entry_date = 0x7f070060;
    public static final int conversations_entry_mailbox_icon = 0x7f070061;
    public static final int conversations_entry_message_preview = 0x7f070062;
    /**
     * These three take 0x7f070063 to 0x7f070065, directly after the conversations_ block ends at
     * 0x7f070062.
     */
    public static final int contacts_viewmode = 0x7f070063;
    public static final int mailbox_list = 0x7f070064;
    public static final int landscapeDialler = 0x7f070065;
    /**
     * The dialler ids are scattered between 0x7f070066 and 0x7f070072. dialler_drawerHandle and
     * dialler_content, declared later, hold the lowest two. dialler__tab, with two underscores,
     * holds 0x7f070068 and is a separate id from dialler_tab at 0x7f07006f.
     */
    public static final int dialler_tab = 0x7f07006f;
    public static final int dialler_background = 0x7f070070;
    public static final int dialler_dialDelete = 0x7f070071;
    public static final int dialler_internal_container = 0x7f070072;
    public static final int dialler_numberField = 0x7f07006a;
    public static final int dialler__tab = 0x7f070068;
    public static final int diallerhinner1 = 0x7f070069;
    public static final int diallerhinner2 = 0x7f07006c;
    public static final int portraitDialler = 0x7f07006e;
    public static final int dialler_drawerHandle = 0x7f070066;
    public static final int dialler_content = 0x7f070067;
    /**
     * landscapeDialpad (0x7f070073) and portraitDialpad (0x7f070080) bracket the twelve key ids,
     * which together fill 0x7f070074 to 0x7f07007f with no gap.
     */
    public static final int landscapeDialpad = 0x7f070073;
    public static final int portraitDialpad = 0x7f070080;
    /**
     * Key values do not follow digit order, so no id may be computed from a digit. dialler_one is
     * 0x7f070074, and adding one gives 0x7f070075, which is dialler_three, not dialler_two
     * (0x7f070076). Likewise dialler_zero is 0x7f070078, between four and five.
     */
    public static final int dialler_one = 0x7f070074;
    public static final int dialler_two = 0x7f070076;
    public static final int dialler_three = 0x7f070075;
    public static final int dialler_four = 0x7f070077;
    public static final int dialler_five = 0x7f070079;
    public static final int dialler_six = 0x7f07007b;
    public static final int dialler_seven = 0x7f07007c;
    public static final int dialler_eight = 0x7f07007e;
    public static final int dialler_nine = 0x7f07007d;
    public static final int dialler_star = 0x7f07007a;
    public static final int dialler_pound = 0x7f07007f;
    public static final int dialler_zero = 0x7f070078;
    /**
     * These two take slots inside the dialler range, 0x7f07006d and 0x7f07006b, on either side of
     * diallerhinner2 (0x7f07006c).
     */
    public static final int dialler_dialButton = 0x7f07006d;
    public static final int dialler_deleteButton = 0x7f07006b;
    /**
     * The names from cancel_button to files_list sit at 0x7f0700d0 to 0x7f0700d9. The one
     * exception is bottom_layout, which is 0x7f070034, right after body in the low range.
     */
    public static final int cancel_button = 0x7f0700d4;
    public static final int ok_button = 0x7f0700d2;
    public static final int top_layout = 0x7f0700d0;
    public static final int top_line = 0x7f0700d1;
    /**
     * content (0x7f0700d6) and abs__content (0x7f07001d) are different ids. The same holds for
     * title and abs__title, and for titleDivider and abs__titleDivider.
     */
    public static final int content = 0x7f0700d6;
    public static final int bottom_layout = 0x7f070034;
    public static final int bottom_line = 0x7f0700d8;
    public static final int current_path = 0x7f0700d7;
    public static final int files_list = 0x7f0700d9;
    /**
     * certificates is declared before cert_source and cert_name yet holds the higher value:
     * 0x7f0700dc, against 0x7f0700da and 0x7f0700db.
     */
    public static final int certificates = 0x7f0700dc;
    public static final int cert_source = 0x7f0700da;
    public static final int cert_name = 0x7f0700db;
    public static final int text = 0x7f0700de;
    public static final int container = 0x7f0700dd;
    /**
     * The msg_setup ids are contiguous in declared order, 0x7f0700df to 0x7f0700e6. The server
     * setup group near the end carries on from 0x7f0700e7.
     */
    public static final int messaging_setup = 0x7f0700df;
    public static final int msg_setup_title = 0x7f0700e0;
    public static final int msg_setup_radioGroup = 0x7f0700e1;
    public static final int msg_setup_off = 0x7f0700e2;
    public static final int msg_setup_on = 0x7f0700e3;
    public static final int msg_setup_high = 0x7f0700e4;
    public static final int msg_setup_label = 0x7f0700e5;
    public static final int msg_setup_next = 0x7f0700e6;
    /**
     * middle_line fills 0x7f0700d5, between cancel_button and content. button_layout instead lands
     * in the low range at 0x7f070035, next to bottom_layout.
     */
    public static final int middle_line = 0x7f0700d5;
    public static final int button_layout = 0x7f070035;
    /**
     * From conversation_button to message_entry_message_preview, the values span 0x7f0700a5 to
     * 0x7f0700c0 in no strict order. For example, main_contact (0x7f0700a5) is declared after
     * main_second (0x7f0700a6).
     */
    public static final int conversation_button = 0x7f0700be;
    public static final int prev_button = 0x7f0700bf;
    public static final int next_button = 0x7f0700c0;
    public static final int contact_number = 0x7f0700aa;
    public static final int contact = 0x7f0700a9;
    public static final int main_second = 0x7f0700a6;
    public static final int main_contact = 0x7f0700a5;
    public static final int to = 0x7f0700a8;
    public static final int contactsRelativeLayout = 0x7f0700ba;
    public static final int linearLayout4 = 0x7f0700b9;
    public static final int dateTime = 0x7f0700bc;
    public static final int footer_layout = 0x7f0700bd;
    public static final int bodyLinearLayout = 0x7f0700ab;
    public static final int buttonLinearLayout = 0x7f0700ac;
    public static final int contactsLinearLayout = 0x7f0700a7;
    /**
     * right_button, left_button and middle_button are 0x7f0700b0, 0x7f0700ae and 0x7f0700af, so by
     * number the order is left, middle, right, not the listed order.
     */
    public static final int right_button = 0x7f0700b0;
    public static final int left_button = 0x7f0700ae;
    public static final int middle_button = 0x7f0700af;
    public static final int characterCount = 0x7f0700ad;
    /**
     * The message_entry_ ids are contiguous in declared order, from 0x7f0700b1 to 0x7f0700b8.
     */
    public static final int message_entry_info_container = 0x7f0700b1;
    public static final int message_entry_firstLine_container = 0x7f0700b2;
    public static final int message_entry_selected = 0x7f0700b3;
    public static final int message_entry_mailbox_icon = 0x7f0700b4;
    public static final int message_entry_name = 0x7f0700b5;
    public static final int message_entry_exclamation_mark = 0x7f0700b6;
    public static final int message_entry_date_time = 0x7f0700b7;
    public static final int message_entry_message_preview = 0x7f0700b8;
    /**
     * preference_first_line, preference_value and main continue at 0x7f0700c9 to 0x7f0700cb. That
     * is right after the passphrase ids, even though those are declared further down.
     */
    public static final int preference_first_line = 0x7f0700c9;
    public static final int preference_value = 0x7f0700ca;
    public static final int message = 0x7f0700cf;
    public static final int title = 0x7f0700cc;
    public static final int titleDivider = 0x7f0700cd;
    public static final int progress = 0x7f0700ce;
    public static final int main = 0x7f0700cb;
    public static final int up_button = 0x7f0700d3;
    /**
     * The passphrase ids are declared in descending numeric order, from passphrase_cancel at
     * 0x7f0700c8 down to passphrase_hint at 0x7f0700c1. The exception is passphrase_buttons
     * (0x7f0700c6), which is placed last.
     */
    public static final int passphrase_cancel = 0x7f0700c8;
    public static final int passphrase_ok = 0x7f0700c7;
    public static final int passphrase_show_text = 0x7f0700c5;
    public static final int passphrase_text = 0x7f0700c4;
    public static final int passphrase_entry = 0x7f0700c3;
    public static final int passphrase_hint_text = 0x7f0700c2;
    public static final int passphrase_hint = 0x7f0700c1;
    public static final int passphrase_buttons = 0x7f0700c6;
    /**
     * The tab_layout_ and unread_msg_overlays_ ids are contiguous from 0x7f0700f3 to 0x7f0700fb,
     * right after the setup group's top value of 0x7f0700f2.
     */
    public static final int tab_layout_icon = 0x7f0700f3;
    public static final int tab_layout_title = 0x7f0700f4;
    public static final int unread_messages_overlays = 0x7f0700f5;
    public static final int unread_msg_overlays_new_message_layout = 0x7f0700f6;
    public static final int unread_msg_overlays_new_message_overlay = 0x7f0700f7;
    public static final int unread_msg_overlays_new_message_no_messages = 0x7f0700f8;
    public static final int unread_msg_overlays_failed_message_layout = 0x7f0700f9;
    public static final int unread_msg_overlays_failed_message_overlay = 0x7f0700fa;
    public static final int unread_msg_overlays_failed_message_no_messages = 0x7f0700fb;
    /**
     * remove_item holds 0x7f0700fe, the largest value in this class. The two serverpreference_ ids
     * below it take 0x7f0700fc and 0x7f0700fd.
     */
    public static final int remove_item = 0x7f0700fe;
    public static final int serverpreference_host = 0x7f0700fc;
    public static final int serverpreference_port = 0x7f0700fd;
    /**
     * The editcontact_ ids run from 0x7f070081 to 0x7f070088, directly after portraitDialpad
     * (0x7f070080). The surname and number labels each hold one more than their fields, for
     * example 0x7f070085 against 0x7f070084.
     */
    public static final int editcontact_nativeContacts = 0x7f070081;
    public static final int editcontact_firstNameLabel = 0x7f070082;
    public static final int editcontact_firstName = 0x7f070083;
    public static final int editcontact_surnameLabel = 0x7f070085;
    public static final int editcontact_surname = 0x7f070084;
    public static final int editcontact_number_label = 0x7f070087;
    public static final int editcontact_number = 0x7f070086;
    public static final int editcontact_plus = 0x7f070088;
    /**
     * eula_dlg_text (0x7f07008a) is listed before its scroller (0x7f070089), and filename_entry
     * continues at 0x7f07008b.
     */
    public static final int eula_dlg_text = 0x7f07008a;
    public static final int eula_dlg_scroller = 0x7f070089;
    public static final int filename_entry = 0x7f07008b;
    /**
     * The incall_ block, including diagnosticText and incallQoSImage, is contiguous in declared
     * order from 0x7f07008c to 0x7f07009a.
     */
    public static final int incall_layout = 0x7f07008c;
    public static final int incall_fragment = 0x7f07008d;
    public static final int incall_buttons_fragment = 0x7f07008e;
    public static final int incall_btnSpeaker = 0x7f07008f;
    public static final int incall_btnMute = 0x7f070090;
    public static final int incall_btnHangup = 0x7f070091;
    public static final int incall_diagnostic = 0x7f070092;
    public static final int diagnosticText = 0x7f070093;
    public static final int incallQoSImage = 0x7f070094;
    public static final int incall_bigfragment = 0x7f070095;
    public static final int incall_top = 0x7f070096;
    public static final int incall_bottom = 0x7f070097;
    public static final int incall_dialler = 0x7f070098;
    public static final int incall_info_fragment = 0x7f070099;
    public static final int incall_callTimer = 0x7f07009a;
    /**
     * The incoming ids continue without a gap from 0x7f07009b to 0x7f0700a2. main_layout and
     * main_fragment then take 0x7f0700a3 and 0x7f0700a4, just below main_contact at 0x7f0700a5.
     */
    public static final int incomingcall_layout = 0x7f07009b;
    public static final int incomingcall_fragment = 0x7f07009c;
    public static final int incoming_buttons_fragment = 0x7f07009d;
    public static final int incoming_btnAccept = 0x7f07009e;
    public static final int incoming_btnReject = 0x7f07009f;
    public static final int incomingcall_fragment_layout = 0x7f0700a0;
    public static final int incoming_top = 0x7f0700a1;
    public static final int incoming_bottom = 0x7f0700a2;
    public static final int main_layout = 0x7f0700a3;
    public static final int main_fragment = 0x7f0700a4;
    /**
     * The setup_ ids run from 0x7f0700e7 upward. setup_next (0x7f0700f0) is declared last,
     * although the two echo server ids declared before it take 0x7f0700f1 and 0x7f0700f2.
     */
    public static final int server_setup = 0x7f0700e7;
    public static final int setup_title = 0x7f0700e8;
    public static final int setup_subtitle = 0x7f0700e9;
    public static final int setup_radioGroup = 0x7f0700ea;
    public static final int setup_defaultServer = 0x7f0700eb;
    public static final int setup_customServer = 0x7f0700ec;
    public static final int edit_layout = 0x7f0700ed;
    public static final int setup_serverAddressLabel = 0x7f0700ee;
    public static final int setup_serverAddress = 0x7f0700ef;
    public static final int setup_echoServerLabel = 0x7f0700f1;
    public static final int setup_echoServerAddress = 0x7f0700f2;
    public static final int setup_next = 0x7f0700f0;
}
