/*
 * Lists one int constant per layout name, each beginning with 0x7f03. In declared order, the
 * values run without a gap from 0x7f030000 to 0x7f03004f. The declarations are sorted by name, so
 * the eighty entries map one-to-one onto that range. The constants are inlined into any class that
 * reads them, so callers must be recompiled after a value changes.
 */
package com.brivolor.resources;

/**
 * Several names repeat those in IdResources with other values: conversation is 0x7f030020 here and
 * 0x7f070055 there, and main is 0x7f03003c here and 0x7f0700cb there. Passing one where the other
 * belongs still compiles, because both are plain ints.
 */
public final class LayoutResources
{
    /**
     * The abs__ layouts fill the first twenty-three slots, 0x7f030000 to 0x7f030016.
     */
    public static final int abs__action_bar_home = 0x7f030000;
    public static final int abs__action_bar_tab = 0x7f030001;
    public static final int abs__action_bar_tab_bar_view = 0x7f030002;
    public static final int abs__action_bar_title_item = 0x7f030003;
    public static final int abs__action_menu_item_layout = 0x7f030004;
    public static final int abs__action_menu_layout = 0x7f030005;
    public static final int abs__action_mode_bar = 0x7f030006;
    public static final int abs__action_mode_close_item = 0x7f030007;
    public static final int abs__activity_chooser_view = 0x7f030008;
    public static final int abs__activity_chooser_view_list_item = 0x7f030009;
    public static final int abs__dialog_title_holo = 0x7f03000a;
    public static final int abs__list_menu_item_checkbox = 0x7f03000b;
    public static final int abs__list_menu_item_icon = 0x7f03000c;
    public static final int abs__list_menu_item_layout = 0x7f03000d;
    public static final int abs__list_menu_item_radio = 0x7f03000e;
    public static final int abs__popup_menu_item_layout = 0x7f03000f;
    public static final int abs__screen_action_bar = 0x7f030010;
    public static final int abs__screen_action_bar_overlay = 0x7f030011;
    public static final int abs__screen_simple = 0x7f030012;
    public static final int abs__screen_simple_overlay_action_mode = 0x7f030013;
    public static final int abs__search_dropdown_item_icons_2line = 0x7f030014;
    public static final int abs__search_view = 0x7f030015;
    public static final int abs__simple_dropdown_hint = 0x7f030016;
    public static final int avp_notification = 0x7f030017;
    public static final int call_details_fragment = 0x7f030018;
    public static final int cancel_done_actionbar = 0x7f030019;
    public static final int change_password_dialog = 0x7f03001a;
    public static final int combo_box = 0x7f03001b;
    public static final int contacts_empty = 0x7f03001c;
    public static final int contacts_fragment_fullscreen = 0x7f03001d;
    public static final int contactslist_entry = 0x7f03001e;
    public static final int contactslist_simple_entry = 0x7f03001f;
    public static final int conversation = 0x7f030020;
    public static final int conversation_entry = 0x7f030021;
    public static final int conversations_entry = 0x7f030022;
    public static final int conversationslist_fullscreen = 0x7f030023;
    public static final int create_password_dialog = 0x7f030024;
    /**
     * The four dialler_ layouts take 0x7f030025 to 0x7f030028, and the two dialpad_ layouts follow
     * at 0x7f030029 and 0x7f03002a, since "dialler" sorts before "dialpad".
     */
    public static final int dialler_drawer_landscape = 0x7f030025;
    public static final int dialler_drawer_portrait = 0x7f030026;
    public static final int dialler_landscape = 0x7f030027;
    public static final int dialler_portrait = 0x7f030028;
    public static final int dialpad_landscape = 0x7f030029;
    public static final int dialpad_portrait = 0x7f03002a;
    public static final int editcontact = 0x7f03002b;
    public static final int eula_dlg = 0x7f03002c;
    public static final int file_list_view = 0x7f03002d;
    public static final int incall = 0x7f03002e;
    public static final int incall_buttons_fragment = 0x7f03002f;
    public static final int incall_diagnostic_fragment = 0x7f030030;
    public static final int incall_fragment = 0x7f030031;
    /**
     * incall_fragment_tablet (0x7f030032) comes directly after incall_fragment (0x7f030031),
     * because in the name sort a shorter shared prefix comes first.
     */
    public static final int incall_fragment_tablet = 0x7f030032;
    public static final int incall_info_fragment = 0x7f030033;
    public static final int incomingcall = 0x7f030034;
    public static final int incomingcall_buttons_fragment = 0x7f030035;
    public static final int incomingcall_fragment = 0x7f030036;
    public static final int input_password_dialog = 0x7f030037;
    public static final int loading_contacts = 0x7f030038;
    public static final int loading_messages = 0x7f030039;
    public static final int mailbox_empty = 0x7f03003a;
    public static final int mailbox_fullscreen = 0x7f03003b;
    /**
     * For the same prefix-first reason, main (0x7f03003c) precedes the two main_sharedscreen_
     * layouts at 0x7f03003d and 0x7f03003e.
     */
    public static final int main = 0x7f03003c;
    public static final int main_sharedscreen_landscape = 0x7f03003d;
    public static final int main_sharedscreen_portrait = 0x7f03003e;
    public static final int message_edit = 0x7f03003f;
    public static final int message_entry = 0x7f030040;
    public static final int message_view = 0x7f030041;
    public static final int passphrase_dialog = 0x7f030042;
    public static final int preference_with_value = 0x7f030043;
    public static final int progress_dialog = 0x7f030044;
    public static final int sd_file_browser = 0x7f030045;
    public static final int settings_certificates_item = 0x7f030046;
    public static final int settings_certificates_manager = 0x7f030047;
    public static final int settings_certificates_text = 0x7f030048;
    public static final int setup_messaging = 0x7f030049;
    public static final int setup_server = 0x7f03004a;
    public static final int sherlock_spinner_dropdown_item = 0x7f03004b;
    public static final int sherlock_spinner_item = 0x7f03004c;
    public static final int splash_screen = 0x7f03004d;
    public static final int tab_layout = 0x7f03004e;
    /**
     * unread_messages_overlays closes the range at 0x7f03004f. It shares only its name with
     * IdResources.unread_messages_overlays (0x7f0700f5).
     */
    public static final int unread_messages_overlays = 0x7f03004f;
}
