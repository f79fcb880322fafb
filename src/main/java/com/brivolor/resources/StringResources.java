/*
 * Maps a fixed set of names to int identifiers through public static final fields, and each
 * trailing comment gives the name paired with that field. Callers look up an identifier by field
 * name; the class has no methods and no state that changes. A field that gets its value on its own
 * declaration line is a compile-time constant, so the compiler copies that number into every class
 * that uses it. A field declared without a value is a blank final: the static block assigns it
 * once when the class is first initialized, and callers read it at run time.
 */
package com.brivolor.resources;

/**
 * Declared final, so no subclass can add or hide entries. Every member is a public static final
 * int, so callers go through the class name and never need an instance. Once class initialization
 * finishes, no value can change, so concurrent readers see the same numbers.
 */
public final class StringResources {
    /**
     * Declared first because fields are listed by name, yet its value 2131493119 is far above the
     * 2131492864 on the next line. Declaration order says nothing about numeric order, so code
     * that needs entries by ascending value must sort them by value, not by position.
     */
    public static final int a_withheld_contact = 2131493119; // string a_withheld_contact
    /**
     * The fifteen abs__ fields from here through the next fourteen lines take every value from
     * 2131492864 to 2131492878 exactly once, a run with no gaps. Name order and value order differ
     * inside the run: see_all is 2131492868 and dialog_title_default is 2131492869.
     */
    public static final int abs__action_bar_home_description = 2131492864; // string abs__action_bar_home_description
    public static final int abs__action_bar_up_description = 2131492865; // string abs__action_bar_up_description
    public static final int abs__action_menu_overflow_description = 2131492866; // string abs__action_menu_overflow_description
    public static final int abs__action_mode_done = 2131492867; // string abs__action_mode_done
    public static final int abs__activity_chooser_view_dialog_title_default = 2131492869; // string abs__activity_chooser_view_dialog_title_default
    public static final int abs__activity_chooser_view_see_all = 2131492868; // string abs__activity_chooser_view_see_all
    public static final int abs__activitychooserview_choose_application = 2131492871; // string abs__activitychooserview_choose_application
    /**
     * The five searchview entries hold 2131492874 to 2131492878. By value the order is search,
     * query, clear, submit, voice, not the alphabetical order shown here. Walking these
     * declarations in source order therefore does not visit them by rising value.
     */
    public static final int abs__searchview_description_clear = 2131492876; // string abs__searchview_description_clear
    public static final int abs__searchview_description_query = 2131492875; // string abs__searchview_description_query
    public static final int abs__searchview_description_search = 2131492874; // string abs__searchview_description_search
    public static final int abs__searchview_description_submit = 2131492877; // string abs__searchview_description_submit
    public static final int abs__searchview_description_voice = 2131492878; // string abs__searchview_description_voice
    /**
     * This value, 2131492870, is distinct from the one for the near-identical
     * shareactionprovider_share_with name (2131492872) a line below. Each name is its own entry,
     * so editing one value leaves the other untouched.
     */
    public static final int abs__share_action_provider_share_with = 2131492870; // string abs__share_action_provider_share_with
    public static final int abs__shareactionprovider_share_with = 2131492872; // string abs__shareactionprovider_share_with
    public static final int abs__shareactionprovider_share_with_application = 2131492873; // string abs__shareactionprovider_share_with_application
    /**
     * The first blank final: it has no initializer, so Java requires the static block to assign it
     * exactly once, and leaving out or doubling that assignment fails compilation. It is not a
     * constant variable, so it cannot be a switch case label or an annotation value. Callers read
     * its current value, 2131493030, at run time.
     */
    public static final int accept;
    /**
     * Initialized on its own line, so it is a compile-time constant. Classes compiled against it
     * hold 2131493227 directly and keep that number until they are recompiled, even if this line
     * changes.
     */
    public static final int accept_call = 2131493227; // string accept_call
    public static final int accept_new_credentials;
    /**
     * Sits in a run of six values: cancel 2131493024, ok …025, back …026, this …027, next …028,
     * previous …029. Only back, action_new, next and previous are inline constants; cancel and ok
     * are assigned in the static block.
     */
    public static final int action_new = 2131493027; // string action_new
    public static final int add_contact = 2131493055; // string add_contact
    /**
     * The ten address_book_ blank finals from here through the tenth line down take 2131493142 to
     * 2131493151. Each transfer entry is exactly one below its sync partner: transfer 142 and sync
     * 143, transferring 144 and syncing 145, and so on up to transfer_complete 150 and
     * sync_complete 151. So within this group, sync id = transfer id + 1.
     */
    public static final int address_book_sync;
    public static final int address_book_sync_complete;
    public static final int address_book_sync_failed;
    public static final int address_book_sync_failed_title;
    public static final int address_book_syncing;
    public static final int address_book_transfer;
    public static final int address_book_transfer_complete;
    public static final int address_book_transfer_failed;
    public static final int address_book_transfer_failed_title;
    public static final int address_book_transferring;
    public static final int all_in_conv_read;
    public static final int all_read;
    /**
     * app_domain (2131493459) and app_name (2131493460) are neighbours by value. The fourteen
     * app_name_ entries declared between them sit far away, so a shared name prefix does not keep
     * values together.
     */
    public static final int app_domain = 2131493459; // string app_domain
    public static final int app_label = 2131493445; // string app_label
    public static final int app_name;
    /**
     * The fourteen app_name_ blank finals here through the thirteenth line down cover 2131492886
     * to 2131492899 with no gaps, all set in the static block. Their value order differs from name
     * order: callstatus_not_able_to_connect_call is the lowest, at 886.
     */
    public static final int app_name_callstatus_not_able_to_connect_call;
    public static final int app_name_client_deactivated;
    public static final int app_name_contact_export_email_header;
    public static final int app_name_disabled_message;
    public static final int app_name_dlg_connecting_msg;
    public static final int app_name_feature_update;
    public static final int app_name_messaging_disabled;
    public static final int app_name_messaging_enabled;
    public static final int app_name_msg_calldropped_due_to_cellular_call;
    public static final int app_name_status_notification;
    public static final int app_name_syncadapter_account_created;
    public static final int app_name_syncadapter_all_services_are_blocked;
    public static final int app_name_syncadapter_already_in_call_msg;
    public static final int app_name_update_available;
    /**
     * Assigned 2131493208 in the static block. Its value neighbours are wait_for_bearer (…207) and
     * dialling (…209), not the other entries near it by name.
     */
    public static final int application_killed;
    public static final int ask_confirm_cancel_edit_contact;
    public static final int attention;
    public static final int authorisation_code;
    public static final int avp_message_body_empty;
    public static final int back = 2131493026; // string back
    public static final int blank = 2131493235; // string blank
    public static final int busy_dlg_text;
    public static final int button_conversation = 2131493011; // string button_conversation
    /**
     * Two call-related names with unrelated values: call is 2131492992, set in the static block,
     * while call_contact is the inline constant 2131493230.
     */
    public static final int call;
    public static final int call_contact = 2131493230; // string call_contact
    public static final int call_failed;
    public static final int call_in_progress;
    /**
     * Part of fifteen inline constants from speaker 2131493223 through
     * failed_message_overlay_content_descr 2131493237, with no gaps. Because every one of them is
     * a constant variable, any of them can be used as a case label in a switch.
     */
    public static final int call_quality = 2131493232; // string call_quality
    public static final int call_securing_error;
    public static final int call_server_label = 2131493157; // string call_server_label
    public static final int call_status = 2131493226; // string call_status
    /**
     * The callstatus_ entries that lack _txt_ are fifteen blank finals spanning 2131492924 to
     * 2131492939 and skipping 2131492932. That value belongs to contact_does_not_support_message.
     * So any offset taken from callstatus_unknown_error lands on a non-callstatus entry at +8.
     */
    public static final int callstatus_busy;
    public static final int callstatus_failed;
    public static final int callstatus_incompatible_callee_too_old;
    public static final int callstatus_incompatible_caller_too_old;
    public static final int callstatus_licence_not_activated;
    public static final int callstatus_no_media_server;
    public static final int callstatus_no_more_licences;
    public static final int callstatus_not_accepted;
    public static final int callstatus_not_online;
    public static final int callstatus_not_recognised;
    public static final int callstatus_not_trusted;
    public static final int callstatus_number_not_defined;
    public static final int callstatus_rejected;
    public static final int callstatus_signalling_server_failure;
    /**
     * The eleven callstatus_txt_ fields from here through the tenth line down hold 2131493161 to
     * 2131493171. Their value order starts at wait_for_tone (161), then dialing (162) and
     * peer_busy (163), and ends at audio_started (171).
     */
    public static final int callstatus_txt_accepted;
    public static final int callstatus_txt_active;
    /**
     * The only callstatus_txt_ field initialized inline, so of the eleven only this one can be a
     * constant switch label. The other ten can be compared only with run-time tests such as
     * if/else chains.
     */
    public static final int callstatus_txt_audio_started = 2131493171; // string callstatus_txt_audio_started
    public static final int callstatus_txt_closed;
    public static final int callstatus_txt_dialing;
    public static final int callstatus_txt_listener_attached;
    public static final int callstatus_txt_listener_detached;
    public static final int callstatus_txt_peer_busy;
    public static final int callstatus_txt_secured;
    public static final int callstatus_txt_securing;
    public static final int callstatus_txt_wait_for_tone;
    /**
     * Declared last among the callstatus_ names, yet its value 2131492924 is the lowest of that
     * group. The group is ordered by value from here: signalling_server_failure is 925,
     * no_more_licences is 926.
     */
    public static final int callstatus_unknown_error;
    public static final int cancel;
    public static final int cannot_be_delivered = 2131493120; // string cannot_be_delivered
    public static final int change = 2131493429; // string change
    public static final int change_password;
    public static final int check;
    public static final int click_select_contact = 2131493094; // string click_select_contact
    /**
     * app_label 2131493445, company_name …446, company_support …447 and feedback_support …448 form
     * one run. The first two are inline constants; the last two are assigned in the static block.
     */
    public static final int company_name = 2131493446; // string company_name
    /**
     * company_support is 2131493447, far from the seven company_support_crypto_ fields below it.
     * Those seven fill 2131492879 to 2131492885 without gaps, in a value order unrelated to their
     * names.
     */
    public static final int company_support;
    public static final int company_support_crypto_fips_fatal_cond;
    public static final int company_support_crypto_fips_fatal_init;
    public static final int company_support_crypto_fips_fatal_intergrity;
    public static final int company_support_crypto_fips_fatal_kat;
    public static final int company_support_crypto_fips_fatal_prng;
    public static final int company_support_crypto_fips_fatal_rng;
    public static final int company_support_crypto_java_fatal_rnd_seed;
    /**
     * file_exists (2131492989) and confirm_overwrite (2131492990) follow enter_filename (…988).
     * All three are blank finals set in the static block.
     */
    public static final int confirm_overwrite;
    public static final int connecting;
    public static final int contact;
    /**
     * Its value 2131492932 sits inside the callstatus_ run between callstatus_not_trusted (…931)
     * and callstatus_busy (…933). A range check on callstatus values would include this entry.
     */
    public static final int contact_does_not_support_message;
    /**
     * Titles come one below their texts here: contact_export_complete_title is 2131492961 and
     * contact_export_complete is …962. contact_export_email_question (…963) likewise comes one
     * below contact_export_email_body (…964).
     */
    public static final int contact_export_complete;
    public static final int contact_export_complete_title;
    public static final int contact_export_disabled;
    public static final int contact_export_email_body;
    public static final int contact_export_email_question;
    public static final int contact_export_enabled;
    public static final int contact_export_import_passphrase;
    /**
     * Inline constant 2131492966, one above contact_export_import_passphrase (2131492965), which
     * is a blank final. The pair are split across the two initialization styles, so only this one
     * can be a constant switch label.
     */
    public static final int contact_export_import_passphrase_description = 2131492966; // string contact_export_import_passphrase_description
    public static final int contact_import_complete;
    public static final int contact_show_passphrase = 2131492967; // string contact_show_passphrase
    public static final int contact_update_failed;
    /**
     * Assigned 2131492977 in the static block, one above contact_update_failed (…976).
     */
    public static final int contact_update_failed_duplicate;
    public static final int contacts;
    /**
     * Inline constant 2131493140. Its partner contacts_import is a blank final at …141.
     * title_export_contacts (…138) and title_import_contacts (…139) keep the same
     * export-then-import order. But importing_contacts (…958) comes before exporting_contacts
     * (…959), so no rule ties export and import values together across groups.
     */
    public static final int contacts_export = 2131493140; // string contacts_export
    public static final int contacts_import;
    public static final int conversation = 2131493010; // string conversation
    public static final int conversations = 2131493009; // string conversations
    public static final int create_contact;
    public static final int create_new_contact;
    /**
     * create_new_contact is 2131493021. This field is create_new_contact + 1 (…022), and the
     * withheld-number variant is + 2 (…023).
     */
    public static final int create_new_contact_for_number;
    public static final int create_new_contact_for_withheld_number;
    /**
     * The five crypto_ blank finals here through the fourth line down cover 2131492903 to
     * 2131492907. The first_trust_declined entry is the lowest (903) and audio_failed_restart the
     * highest (907).
     */
    public static final int crypto_fatal_securing_failed;
    public static final int crypto_java_audio_failed_restart;
    public static final int crypto_java_fatal_Session_timeout;
    public static final int crypto_java_fatal_first_trust_declined;
    public static final int crypto_mitm_detected;
    /**
     * custom_server_label (2131493156), call_server_label (…157) and echo_server_label (…158) are
     * three consecutive inline constants.
     */
    public static final int custom_server_label = 2131493156; // string custom_server_label
    public static final int decline;
    /**
     * In both default server pairs the port is the address plus one: default_server_address …453
     * and default_server_port …454; default_echo_server_address …457 and default_echo_server_port
     * …458. The inline default_sipm_server (…455) and default_sipm_serverold (…456) sit between
     * the two pairs.
     */
    public static final int default_echo_server_address;
    public static final int default_echo_server_port;
    /**
     * default_voice_ringone (2131493542), default_msg_ringone (…543) and silence_msg_ringone
     * (…544) are consecutive. All three are assigned in the static block.
     */
    public static final int default_msg_ringone;
    public static final int default_server_address;
    public static final int default_server_label = 2131493449; // string default_server_label
    public static final int default_server_port;
    public static final int default_sipm_server = 2131493455; // string default_sipm_server
    public static final int default_sipm_serverold = 2131493456; // string default_sipm_serverold
    public static final int default_voice_ringone;
    /**
     * delete is 2131493080, apart from delete_message (…065) and delete_messages (…066), where the
     * plural is one above the singular.
     */
    public static final int delete;
    public static final int delete_all;
    public static final int delete_all_messages;
    public static final int delete_digit = 2131493234; // string delete_digit
    public static final int delete_message;
    public static final int delete_messages;
    public static final int delete_selected;
    /**
     * Inline constant 2131493072. Its neighbours delete_all_messages (…071), delete_all (…073) and
     * delete_selected (…074) are blank finals, so they cannot sit next to it as case labels in one
     * switch.
     */
    public static final int delete_selected_messages = 2131493072; // string delete_selected_messages
    /**
     * Inline constant 2131492948, between selecting_all_messages (…947, static block) and
     * selecting_all_contacts (…949, inline). message_selection_progress_title (…946) starts this
     * run.
     */
    public static final int deselecting_filtered_out_messages = 2131492948; // string deselecting_filtered_out_messages
    /**
     * The twelve diagnostic_ blank finals here through the eleventh line down fill 2131493297 to
     * 2131493308 with no gaps. They directly follow the setting diagnostics entries at 294 to 296.
     */
    public static final int diagnostic_logged_column_fields;
    public static final int diagnostic_system_ccore_version;
    public static final int diagnostic_system_data;
    public static final int diagnostic_system_device_id;
    public static final int diagnostic_system_device_model;
    public static final int diagnostic_system_device_software;
    public static final int diagnostic_system_info_device_config;
    public static final int diagnostic_system_info_version;
    public static final int diagnostic_system_secure_number;
    public static final int diagnostic_system_service_feature;
    public static final int diagnostic_system_switch;
    public static final int diagnostic_system_total_bytes_sent;
    /**
     * dial is 2131493210 and dial1 to dial9 are 2131493211 to 2131493219. So for a digit d from 1
     * to 9 the value is dial1 + (d - 1); for d = 4 that gives 2131493211 + 3 = 2131493214, which
     * is dial4. d = 0 does not fit this rule, because dial0 is 2131493220, one above dial9.
     */
    public static final int dial = 2131493210; // string dial
    public static final int dial0 = 2131493220; // string dial0
    public static final int dial1 = 2131493211; // string dial1
    public static final int dial2 = 2131493212; // string dial2
    public static final int dial3 = 2131493213; // string dial3
    public static final int dial4 = 2131493214; // string dial4
    public static final int dial5 = 2131493215; // string dial5
    public static final int dial6 = 2131493216; // string dial6
    public static final int dial7 = 2131493217; // string dial7
    public static final int dial8 = 2131493218; // string dial8
    public static final int dial9 = 2131493219; // string dial9
    /**
     * dial_star is 2131493221 and dial_pound is …222, both directly above dial0 (…220). All the
     * dial entries are inline constants, so any of them can be a switch case label.
     */
    public static final int dial_pound = 2131493222; // string dial_pound
    public static final int dial_star = 2131493221; // string dial_star
    public static final int dialler;
    public static final int dialling;
    /**
     * dialog_enter_password_title (2131493425) comes one below dialog_create_password_title
     * (…426), the reverse of their name order.
     */
    public static final int dialog_create_password_title;
    public static final int dialog_enter_password_title;
    public static final int discard;
    public static final int dlg_connecting_title;
    /**
     * Title below text here: dlg_enable_msg_title is 2131493182 and dlg_enable_msg_msg is …183.
     * The enable_msg_ options 184, 185 and 186 are followed by their msg_*_description entries
     * 187, 188 and 189. So each description id is its option id + 3; for example 2131493184 + 3 =
     * 2131493187.
     */
    public static final int dlg_enable_msg_msg = 2131493183; // string dlg_enable_msg_msg
    public static final int dlg_enable_msg_title = 2131493182; // string dlg_enable_msg_title
    public static final int dlg_err_toast_bad_host = 2131493199; // string dlg_err_toast_bad_host
    public static final int dlg_in_gsm_call;
    public static final int dlg_no_network;
    /**
     * Save and update dialogs interleave: save title …192, update title …193, save text …194,
     * update text …195. So each dialog's text id is its title id + 2.
     */
    public static final int dlg_save_messag_title;
    public static final int dlg_save_message_to_drafts;
    /**
     * Host, port and echo labels are 2131493196, 197 and 198. The inline dlg_err_toast_bad_host
     * follows at 199.
     */
    public static final int dlg_sipm_settings_echo_label = 2131493198; // string dlg_sipm_settings_echo_label
    public static final int dlg_sipm_settings_host_label = 2131493196; // string dlg_sipm_settings_host_label
    public static final int dlg_sipm_settings_port_label = 2131493197; // string dlg_sipm_settings_port_label
    /**
     * For the delete dialogs the title is one above the text: 172 and 173 for contacts, 174 and
     * 175 for native contacts. For pending calls the title is two above the text:
     * dlg_text_pending_call is 178, cancel is 179 and the title is 180.
     */
    public static final int dlg_text_cancel_pending_call;
    public static final int dlg_text_delete_contact;
    public static final int dlg_text_delete_native_contact;
    public static final int dlg_text_pending_call;
    public static final int dlg_title_delete_contact;
    public static final int dlg_title_delete_native_contact;
    public static final int dlg_title_pending_call;
    public static final int dlg_update_messag_title;
    public static final int dlg_update_message_to_drafts;
    public static final int done = 2131493036; // string done
    public static final int draft;
    public static final int draftbox = 2131493015; // string draftbox
    public static final int drafts = 2131493016; // string drafts
    public static final int drawer_handle = 2131493233; // string drawer_handle
    public static final int echo_server_label = 2131493158; // string echo_server_label
    public static final int edit;
    public static final int edit_contact = 2131493054; // string edit_contact
    public static final int edit_contact_save_nonumber;
    public static final int enable_msg_disable = 2131493185; // string enable_msg_disable
    public static final int enable_msg_enable = 2131493184; // string enable_msg_enable
    public static final int enable_msg_high = 2131493186; // string enable_msg_high
    public static final int enter_filename;
    /**
     * enter_first_name, enter_last_name and enter_number (…050, 051, 052) are each four above the
     * matching first_name, last_name and number labels (…046, 047, 048). plus, at …049, sits
     * between the two triples.
     */
    public static final int enter_first_name = 2131493050; // string enter_first_name
    public static final int enter_last_name = 2131493051; // string enter_last_name
    public static final int enter_number = 2131493052; // string enter_number
    public static final int enter_password = 2131493422; // string enter_password
    public static final int enter_password_again = 2131493423; // string enter_password_again
    public static final int error_avp_address_incomplete;
    public static final int error_avp_ambiguous;
    public static final int error_avp_bad_extension;
    public static final int error_avp_bad_gateway;
    public static final int error_avp_bad_request;
    public static final int error_avp_busy_everywhere;
    public static final int error_avp_busy_here;
    public static final int error_avp_conflict;
    public static final int error_avp_decline;
    public static final int error_avp_does_not_exist_anywhere;
    public static final int error_avp_forbidden;
    public static final int error_avp_gateway_timeout;
    public static final int error_avp_gone;
    public static final int error_avp_length_required;
    public static final int error_avp_loop_detected;
    public static final int error_avp_method_not_allowed;
    public static final int error_avp_not_acceptable;
    public static final int error_avp_not_found;
    public static final int error_avp_not_implemented;
    /**
     * Lowest of the thirty-three error_avp_ fields, at 2131493346. The group fills 346 to 378
     * without gaps, so bad_request = ok + 1 and not_found = ok + 5 (…351). The highest,
     * does_not_exist_anywhere, is …378.
     */
    public static final int error_avp_ok;
    public static final int error_avp_payment_required;
    public static final int error_avp_proxy_authentication_required;
    public static final int error_avp_request_entity_too_large;
    public static final int error_avp_request_timeout;
    public static final int error_avp_request_uri_too_long;
    public static final int error_avp_server_internal_error;
    public static final int error_avp_service_unavailable;
    public static final int error_avp_temporarily_unavailable;
    public static final int error_avp_too_many_hops;
    public static final int error_avp_transaction_does_not_exist;
    public static final int error_avp_unauthorized;
    public static final int error_avp_unsupported_media_type;
    public static final int error_avp_version_not_supported;
    /**
     * Inline constant 2131493380, directly above error_time_limit_expired (…379), which is a blank
     * final.
     */
    public static final int error_our_credentials_have_changed = 2131493380; // string error_our_credentials_have_changed
    public static final int error_time_limit_expired;
    /**
     * Offsets between failure titles and texts differ. Import has title 2131492952 and text …953,
     * one apart. Export has title …955 and text …957, two apart, because
     * export_passphrase_is_empty_error takes …956.
     */
    public static final int export_contact_from_file_failed;
    public static final int export_contact_from_file_failed_title;
    public static final int export_contacts;
    public static final int export_passphrase_is_empty_error;
    public static final int exporting_contacts;
    public static final int external_media_not_mounted = 2131492951; // string external_media_not_mounted
    public static final int failed;
    /**
     * The count forms are offset from their plain entries by different amounts: pending
     * (2131493000) + 2 gives pending_for_count (…002), and failed (2131492999) + 4 gives
     * failed_for_count (…003).
     */
    public static final int failed_for_count = 2131493003; // string failed_for_count
    public static final int failed_message_icon_description = 2131493090; // string failed_message_icon_description
    public static final int failed_message_overlay_content_descr = 2131493237; // string failed_message_overlay_content_descr
    public static final int feedback_support;
    public static final int file_exists;
    public static final int file_operation_failed_external_access;
    public static final int fill_fields;
    public static final int first_name = 2131493046; // string first_name
    public static final int forward;
    public static final int forward_all;
    public static final int forward_selected;
    /**
     * The ten fragment_tag_ fields fill 2131493555 to 2131493564. Six are inline (buttons, call,
     * contact, details, diagnostic, info) and four are assigned in the static block (dialler,
     * incall, incomingcall, setup). So only six can be constant switch labels.
     */
    public static final int fragment_tag_buttons = 2131493560; // string fragment_tag_buttons
    public static final int fragment_tag_call = 2131493561; // string fragment_tag_call
    public static final int fragment_tag_contact = 2131493563; // string fragment_tag_contact
    public static final int fragment_tag_details = 2131493558; // string fragment_tag_details
    public static final int fragment_tag_diagnostic = 2131493557; // string fragment_tag_diagnostic
    public static final int fragment_tag_dialler;
    public static final int fragment_tag_incall;
    public static final int fragment_tag_incomingcall;
    public static final int fragment_tag_info = 2131493559; // string fragment_tag_info
    public static final int fragment_tag_setup;
    /**
     * go_online (2131492985) comes one below go_offline (…986), the reverse of their name order.
     */
    public static final int go_offline;
    public static final int go_online;
    public static final int hangup = 2131493225; // string hangup
    public static final int import_contact_from_file_failed;
    public static final int import_contact_from_file_failed_title;
    public static final int import_contacts;
    public static final int importing_contacts;
    /**
     * The title_ forms of the mailboxes sit a fixed 114 above these: inbox 2131493013 + 114 =
     * 2131493127 (title_inbox). Outbox goes from 014 to 128 and draftbox from 015 to 129.
     */
    public static final int inbox = 2131493013; // string inbox
    public static final int incoming_secure_call;
    /**
     * The one camel-case name in the class, left as it stands. Its value 2131492968 comes just
     * before securing_channel (…969) and please_wait (…970).
     */
    public static final int initialisingDlgTitle;
    public static final int invalid_old_password;
    public static final int invalid_password;
    public static final int last_name = 2131493047; // string last_name
    public static final int licence_agreement;
    public static final int loading_contacts = 2131493063; // string loading_contacts
    public static final int loading_messages = 2131493064; // string loading_messages
    public static final int mailbox_icon_description = 2131493091; // string mailbox_icon_description
    public static final int message = 2131493121; // string message
    public static final int message_cannot_be_deleted = 2131493102; // string message_cannot_be_deleted
    /**
     * The message_recipient_ variants run failed …097, pending …098, draft …099, then plain
     * message_recipient …100 and message_sender …101.
     */
    public static final int message_cannot_be_edited;
    public static final int message_recipient;
    public static final int message_recipient_draft;
    public static final int message_recipient_failed;
    public static final int message_recipient_pending;
    public static final int message_selection_progress_title;
    public static final int message_sender;
    public static final int message_sent_text;
    public static final int message_to = 2131493122; // string message_to
    public static final int messages = 2131493008; // string messages
    /**
     * The read-deletion choices are yes 535, no 536, ask 537 and ask_once 538. The send choices
     * follow as yes 539 and no 540, with msg_delete_send_header last at 541 although it is
     * declared first.
     */
    public static final int msg_delete_read_ask;
    public static final int msg_delete_read_ask_once;
    public static final int msg_delete_read_no;
    public static final int msg_delete_read_yes;
    public static final int msg_delete_send_header;
    public static final int msg_delete_send_no;
    public static final int msg_delete_send_yes;
    public static final int msg_disable_description;
    public static final int msg_enable_description;
    public static final int msg_expiry_prompt = 2131493399; // string msg_expiry_prompt
    public static final int msg_high_description;
    public static final int msg_time_today;
    public static final int mute = 2131493224; // string mute
    public static final int native_contacts = 2131493053; // string native_contacts
    /**
     * Each longer form is its base + 1: new_failed_message 114 and new_failed_message_to 115;
     * new_secure_message 112 and new_secure_message_from 113.
     */
    public static final int new_failed_message;
    public static final int new_failed_message_to;
    public static final int new_message;
    public static final int new_message_overlay_content_descr = 2131493236; // string new_message_overlay_content_descr
    public static final int new_password = 2131493432; // string new_password
    public static final int new_secure_message;
    public static final int new_secure_message_from;
    public static final int next = 2131493028; // string next
    /**
     * yes (2131493200) comes one below no (…201); both are set in the static block.
     */
    public static final int no;
    public static final int no_contact;
    /**
     * Inline constant 2131493061, one below no_contact (…062), which is a blank final.
     */
    public static final int no_contacts = 2131493061; // string no_contacts
    /**
     * Singular and plural counts alternate with messages first: no_messages 004, no_conversations
     * 005, one_message 006, one_conversation 007, messages 008, conversations 009.
     */
    public static final int no_conversations = 2131493005; // string no_conversations
    public static final int no_messages = 2131493004; // string no_messages
    public static final int not_yet_registered = 2131493045; // string not_yet_registered
    /**
     * The four notification_ blank finals take 2131493382 to 2131493385. missedCallsMsg is …385,
     * one above missedCallsTitle (…384).
     */
    public static final int notification_missedCallTicker;
    public static final int notification_missedCallTitle;
    public static final int notification_missedCallsMsg;
    public static final int notification_missedCallsTitle;
    public static final int number = 2131493048; // string number
    public static final int number_unavailable;
    /**
     * The connection states rise in value as offline 202, connecting 203, registering 204, online
     * 205. They are followed by wait_for_reconnect 206 and wait_for_bearer 207.
     */
    public static final int offline;
    public static final int ok;
    public static final int old_password = 2131493431; // string old_password
    public static final int older_read;
    public static final int one_conversation = 2131493007; // string one_conversation
    public static final int one_message = 2131493006; // string one_message
    public static final int one_remaining_char;
    public static final int one_unread_secure_message = 2131493116; // string one_unread_secure_message
    public static final int online;
    public static final int open;
    public static final int open_conversation;
    public static final int open_conversations = 2131493018; // string open_conversations
    public static final int open_draftbox = 2131493020; // string open_draftbox
    public static final int open_messages = 2131493019; // string open_messages
    public static final int outbox = 2131493014; // string outbox
    public static final int password = 2131493427; // string password
    public static final int password_length;
    public static final int password_not_match;
    public static final int pending;
    public static final int pending_and_draft_messages_cannot_be_forwarded;
    public static final int pending_for_count = 2131493002; // string pending_for_count
    public static final int please_wait;
    public static final int plus = 2131493049; // string plus
    /**
     * This value, 2131493481, lies inside the setting_key_ range, between
     * setting_key_connection_sipm_port (…480) and setting_key_connection_echo_host (…482).
     */
    public static final int prefix_for_echo;
    public static final int press_back_again = 2131493155; // string press_back_again
    public static final int previous = 2131493029; // string previous
    public static final int private_number;
    /**
     * query_delete_ values form two runs. The first is 067 to 070. The second runs from 084 to
     * 089: query_delete_all_messages and …in_conversation are inline, and the four between them
     * are blank finals. The button entries keep and delete follow at 092 and 093.
     */
    public static final int query_delete_all_conversations;
    public static final int query_delete_all_messages = 2131493084; // string query_delete_all_messages
    public static final int query_delete_all_messages_in_conversation = 2131493089; // string query_delete_all_messages_in_conversation
    public static final int query_delete_all_messages_in_view;
    public static final int query_delete_conversation;
    public static final int query_delete_message;
    public static final int query_delete_msg_btn_delete = 2131493092; // string query_delete_msg_btn_delete
    public static final int query_delete_msg_btn_keep = 2131493093; // string query_delete_msg_btn_keep
    public static final int query_delete_older_message;
    public static final int query_delete_selected_messages;
    public static final int query_delete_selected_received_messages;
    public static final int query_delete_selected_unread_messages;
    public static final int read;
    public static final int received;
    public static final int redial = 2131492996; // string redial
    /**
     * The eight register_reset_ fields fill 2131493400 to 2131493407. register_reset_invalid_auth
     * (…406) is the only inline constant among them, so it alone can be a switch case label.
     */
    public static final int register_reset_auth_code_not_match;
    public static final int register_reset_certificate_validation_failed;
    public static final int register_reset_invalid_auth = 2131493406; // string register_reset_invalid_auth
    public static final int register_reset_not_provisioned_activated_client;
    public static final int register_reset_pool_exhausted;
    public static final int register_reset_unsupported_client;
    public static final int register_reset_unsupported_client_pool_exhausted;
    public static final int register_reset_with_unrecognised_reason;
    public static final int registering;
    public static final int reject_call = 2131493228; // string reject_call
    public static final int remaining_chars_counter_format;
    public static final int renew;
    public static final int reply;
    public static final int retype_new;
    public static final int rooted_device_warning;
    public static final int save;
    public static final int search = 2131493060; // string search
    /**
     * secure_incoming_call (2131493176) and secure_call (…177) are inline. The similarly worded
     * incoming_secure_call is a separate blank final at 2131492979.
     */
    public static final int secure_call = 2131493177; // string secure_call
    public static final int secure_incoming_call = 2131493176; // string secure_incoming_call
    public static final int securing_channel;
    /**
     * The five security_ blank finals take 2131493414 to 2131493418, starting with
     * security_warning and ending with security_expired_certificate.
     */
    public static final int security_credential_storage_message;
    public static final int security_expired_certificate;
    public static final int security_tls_error_message;
    public static final int security_warning;
    public static final int security_warning_message;
    public static final int select = 2131493057; // string select
    public static final int select_all;
    public static final int select_ringtone;
    public static final int selected_read;
    public static final int selecting_all_contacts = 2131492949; // string selecting_all_contacts
    public static final int selecting_all_messages;
    public static final int send;
    public static final int send_all_messages;
    public static final int send_feedback_notice;
    public static final int send_feedback_subject;
    public static final int send_message;
    public static final int send_now;
    public static final int sending_error;
    public static final int sent;
    public static final int sent_successfully_at = 2131493123; // string sent_successfully_at
    public static final int service_is_bound = 2131493381; // string service_is_bound
    /**
     * The setting_category_ entries mark where each settings block starts by value: general 238,
     * connection 254, services 264, services_msg 274, diagnostics 294 and development 309, with
     * its summary at 310.
     */
    public static final int setting_category_connection = 2131493254; // string setting_category_connection
    public static final int setting_category_development = 2131493309; // string setting_category_development
    public static final int setting_category_development_summary = 2131493310; // string setting_category_development_summary
    public static final int setting_category_diagnostics = 2131493294; // string setting_category_diagnostics
    public static final int setting_category_general = 2131493238; // string setting_category_general
    public static final int setting_category_services = 2131493264; // string setting_category_services
    public static final int setting_category_services_msg = 2131493274; // string setting_category_services_msg
    /**
     * Connection titles and summaries are not a fixed distance apart. sipm_server 255 and
     * certificate 256 have summaries at 258 and 259 (+3), while wifi_only 260/261 and network
     * 262/263 are +1.
     */
    public static final int setting_connection_network = 2131493262; // string setting_connection_network
    public static final int setting_connection_network_summary = 2131493263; // string setting_connection_network_summary
    public static final int setting_connection_sipm_certificate = 2131493256; // string setting_connection_sipm_certificate
    public static final int setting_connection_sipm_certificate_summary = 2131493259; // string setting_connection_sipm_certificate_summary
    public static final int setting_connection_sipm_server = 2131493255; // string setting_connection_sipm_server
    public static final int setting_connection_sipm_server_summary = 2131493258; // string setting_connection_sipm_server_summary
    public static final int setting_connection_summary = 2131493257; // string setting_connection_summary
    public static final int setting_connection_wifi_only = 2131493260; // string setting_connection_wifi_only
    public static final int setting_connection_wifi_only_summary = 2131493261; // string setting_connection_wifi_only_summary
    /**
     * In the development block each title is directly followed by its summary: log_to_file
     * 316/317, ripm override 318/319, switch filter 320/321, import 322/323, export 324/325.
     */
    public static final int setting_development_export_contacts = 2131493324; // string setting_development_export_contacts
    public static final int setting_development_export_contacts_summary = 2131493325; // string setting_development_export_contacts_summary
    public static final int setting_development_import_contacts = 2131493322; // string setting_development_import_contacts
    public static final int setting_development_import_contacts_summary = 2131493323; // string setting_development_import_contacts_summary
    public static final int setting_development_log_to_file = 2131493316; // string setting_development_log_to_file
    public static final int setting_development_log_to_file_summary = 2131493317; // string setting_development_log_to_file_summary
    public static final int setting_development_ripm_server_override = 2131493318; // string setting_development_ripm_server_override
    public static final int setting_development_ripm_server_override_summary = 2131493319; // string setting_development_ripm_server_override_summary
    public static final int setting_development_sipm_switch_filter = 2131493320; // string setting_development_sipm_switch_filter
    public static final int setting_development_sipm_switch_filter_summary = 2131493321; // string setting_development_sipm_switch_filter_summary
    public static final int setting_development_summary = 2131493312; // string setting_development_summary
    public static final int setting_diagnostics_enable_summary = 2131493296; // string setting_diagnostics_enable_summary
    public static final int setting_diagnostics_enable_title = 2131493295; // string setting_diagnostics_enable_title
    /**
     * In the filter settings each summary comes one below its title: inbox title 337 and summary
     * 336, sentbox 339/338, outbox 341/340, failed 343/342, draft 345/344.
     */
    public static final int setting_filters_enable_draft = 2131493345; // string setting_filters_enable_draft
    public static final int setting_filters_enable_draft_summary = 2131493344; // string setting_filters_enable_draft_summary
    public static final int setting_filters_enable_failed = 2131493343; // string setting_filters_enable_failed
    public static final int setting_filters_enable_failed_summary = 2131493342; // string setting_filters_enable_failed_summary
    public static final int setting_filters_enable_inbox = 2131493337; // string setting_filters_enable_inbox
    public static final int setting_filters_enable_inbox_summary = 2131493336; // string setting_filters_enable_inbox_summary
    public static final int setting_filters_enable_outbox = 2131493341; // string setting_filters_enable_outbox
    public static final int setting_filters_enable_outbox_summary = 2131493340; // string setting_filters_enable_outbox_summary
    public static final int setting_filters_enable_sentbox = 2131493339; // string setting_filters_enable_sentbox
    public static final int setting_filters_enable_sentbox_summary = 2131493338; // string setting_filters_enable_sentbox_summary
    public static final int setting_general_about_summary = 2131493251; // string setting_general_about_summary
    /**
     * Autostart 239/240 and bluetooth 241/242 each put the summary one above the title.
     */
    public static final int setting_general_autostart = 2131493239; // string setting_general_autostart
    public static final int setting_general_autostart_summary = 2131493240; // string setting_general_autostart_summary
    public static final int setting_general_bluetooth = 2131493241; // string setting_general_bluetooth
    public static final int setting_general_bluetooth_summary = 2131493242; // string setting_general_bluetooth_summary
    public static final int setting_general_license_device_id = 2131493247; // string setting_general_license_device_id
    public static final int setting_general_license_device_id_unknown = 2131493248; // string setting_general_license_device_id_unknown
    /**
     * setting_main_title (2131492900), this entry (…901) and setting_general_summary (…902) sit
     * far below the other setting_general_ values, which start at 238.
     */
    public static final int setting_general_license_dlg_title = 2131492901; // string setting_general_license_dlg_title
    /**
     * Inline constant 2131493533. Its neighbour setting_general_license_send_feedback_id (…534) is
     * a blank final.
     */
    public static final int setting_general_license_feedback_id = 2131493533; // string setting_general_license_feedback_id
    public static final int setting_general_license_feedback_item = 2131493313; // string setting_general_license_feedback_item
    public static final int setting_general_license_feedback_summary = 2131493314; // string setting_general_license_feedback_summary
    public static final int setting_general_license_my_number = 2131493245; // string setting_general_license_my_number
    public static final int setting_general_license_my_number_unregistered = 2131493246; // string setting_general_license_my_number_unregistered
    public static final int setting_general_license_send_feedback = 2131493315; // string setting_general_license_send_feedback
    public static final int setting_general_license_send_feedback_id;
    public static final int setting_general_license_software_version = 2131493249; // string setting_general_license_software_version
    public static final int setting_general_license_summary = 2131493244; // string setting_general_license_summary
    public static final int setting_general_summary = 2131492902; // string setting_general_summary
    /**
     * The setting_key_ fields here through setting_key_syncadapter_allow_automatic_aggregation
     * number seventy-one. They take 2131493461 to 2131493532, where 481 is prefix_for_echo and so
     * is not part of the group. Their inline and static fields are mixed, so a switch over them
     * can use only the inline ones as case labels.
     */
    public static final int setting_key_app_eula_accepted = 2131493463; // string setting_key_app_eula_accepted
    public static final int setting_key_app_eula_version;
    public static final int setting_key_app_init_ok;
    public static final int setting_key_app_install_date;
    public static final int setting_key_app_message_option_complete;
    public static final int setting_key_app_server_setup_complete;
    public static final int setting_key_app_upgraded_from_pre_webrtc;
    public static final int setting_key_application;
    public static final int setting_key_connection;
    public static final int setting_key_connection_certificate;
    public static final int setting_key_connection_echo_host;
    public static final int setting_key_connection_echo_port;
    public static final int setting_key_connection_network = 2131493485; // string setting_key_connection_network
    /**
     * Its value 2131493527 sits among the filter keys (528 to 532), not with the other connection
     * keys, which run 475 to 485.
     */
    public static final int setting_key_connection_online;
    public static final int setting_key_connection_sipm_host;
    public static final int setting_key_connection_sipm_port;
    public static final int setting_key_connection_sipm_server = 2131493478; // string setting_key_connection_sipm_server
    public static final int setting_key_connection_switch_settings = 2131493476; // string setting_key_connection_switch_settings
    public static final int setting_key_connection_wifi_only = 2131493484; // string setting_key_connection_wifi_only
    public static final int setting_key_development;
    public static final int setting_key_development_export_contacts = 2131493516; // string setting_key_development_export_contacts
    public static final int setting_key_development_generate_test_messages = 2131493517; // string setting_key_development_generate_test_messages
    public static final int setting_key_development_import_contacts = 2131493515; // string setting_key_development_import_contacts
    public static final int setting_key_development_log_to_file;
    public static final int setting_key_development_ripm_server_override;
    public static final int setting_key_development_sipm_switch_filter;
    public static final int setting_key_diagnostics;
    public static final int setting_key_diagnostics_enable;
    /**
     * The filter keys run outbox 528, inbox 529, sentbox 530, failed 531, draft 532. That order
     * differs from the filter titles, which go inbox, sentbox, outbox, failed, draft.
     */
    public static final int setting_key_filters_draft_enable;
    public static final int setting_key_filters_failed_enable;
    public static final int setting_key_filters_inbox_enable;
    public static final int setting_key_filters_outbox_enable;
    public static final int setting_key_filters_sentbox_enable;
    public static final int setting_key_general_autostart;
    public static final int setting_key_general_bluetooth;
    public static final int setting_key_general_device_id;
    public static final int setting_key_general_my_number;
    public static final int setting_key_general_software_version;
    public static final int setting_key_pw_security;
    public static final int setting_key_pw_security_save;
    /**
     * Lowest setting_key_ value at 2131493461, followed by setting_key_application (…462) and
     * setting_key_app_eula_accepted (…463).
     */
    public static final int setting_key_root = 2131493461; // string setting_key_root
    /**
     * The eight setting_key_security_ fields here through the seventh line down are all inline and
     * fill 2131493518 to 2131493525, so each of them can be a switch case label.
     */
    public static final int setting_key_security_draftbox_enable = 2131493520; // string setting_key_security_draftbox_enable
    public static final int setting_key_security_inbox_enable = 2131493518; // string setting_key_security_inbox_enable
    public static final int setting_key_security_lock_tactile_feedback_enabled = 2131493525; // string setting_key_security_lock_tactile_feedback_enabled
    public static final int setting_key_security_lock_visible = 2131493524; // string setting_key_security_lock_visible
    public static final int setting_key_security_outbox_enable = 2131493519; // string setting_key_security_outbox_enable
    public static final int setting_key_security_password_salt = 2131493523; // string setting_key_security_password_salt
    public static final int setting_key_security_pattern_ever_chosen = 2131493522; // string setting_key_security_pattern_ever_chosen
    public static final int setting_key_security_type_pattern = 2131493521; // string setting_key_security_type_pattern
    public static final int setting_key_services;
    public static final int setting_key_services_export_file_enabled;
    public static final int setting_key_services_export_ota_enabled;
    public static final int setting_key_services_killed;
    /**
     * Two similar names, two entries: setting_key_services_messaging is inline at 2131493489,
     * while setting_key_services_msg is a blank final at …497.
     */
    public static final int setting_key_services_messaging = 2131493489; // string setting_key_services_messaging
    public static final int setting_key_services_msg;
    public static final int setting_key_services_msg_delete_read;
    public static final int setting_key_services_msg_delete_send;
    public static final int setting_key_services_msg_enabled;
    public static final int setting_key_services_msg_expiry;
    public static final int setting_key_services_msg_filters = 2131493506; // string setting_key_services_msg_filters
    public static final int setting_key_services_msg_messaging_mode;
    public static final int setting_key_services_msg_ringtone;
    public static final int setting_key_services_msg_security = 2131493505; // string setting_key_services_msg_security
    public static final int setting_key_services_msg_vibrate;
    public static final int setting_key_services_voice = 2131493492; // string setting_key_services_voice
    /**
     * Group keys are not placed the same way. setting_key_services_voice (492) comes after
     * voice_enabled (491), while setting_key_services_msg (497) comes before msg_enabled (498).
     * The voice keys then run ringtone 493, vibrate 494, last_dialed 495 and call_timeout 496.
     */
    public static final int setting_key_services_voice_call_timeout;
    public static final int setting_key_services_voice_enabled;
    public static final int setting_key_services_voice_last_dialed;
    public static final int setting_key_services_voice_ringtone;
    public static final int setting_key_services_voice_vibrate;
    public static final int setting_key_syncadapter_allow_automatic_aggregation = 2131493526; // string setting_key_syncadapter_allow_automatic_aggregation
    public static final int setting_main_title = 2131492900; // string setting_main_title
    /**
     * The screen titles are spread across blocks: licence 243, about 250, voice 265, pw_security
     * 266, msg 273, development 311, security 326, filters 327.
     */
    public static final int setting_screen_title_about = 2131493250; // string setting_screen_title_about
    public static final int setting_screen_title_development = 2131493311; // string setting_screen_title_development
    public static final int setting_screen_title_filters;
    public static final int setting_screen_title_licence = 2131493243; // string setting_screen_title_licence
    public static final int setting_screen_title_msg = 2131493273; // string setting_screen_title_msg
    public static final int setting_screen_title_pw_security = 2131493266; // string setting_screen_title_pw_security
    public static final int setting_screen_title_security = 2131493326; // string setting_screen_title_security
    public static final int setting_screen_title_voice = 2131493265; // string setting_screen_title_voice
    /**
     * The lock titles are 328 to 330 and the summaries 331 to 333, but paired in a different
     * order. Inbox goes 328 to 332 (+4), outbox 329 to 331 (+2), draftbox 330 to 333 (+3), so no
     * single offset links title to summary.
     */
    public static final int setting_security_enable_draftbox_lock = 2131493330; // string setting_security_enable_draftbox_lock
    public static final int setting_security_enable_draftbox_summary = 2131493333; // string setting_security_enable_draftbox_summary
    public static final int setting_security_enable_inbox_lock = 2131493328; // string setting_security_enable_inbox_lock
    public static final int setting_security_enable_inbox_summary = 2131493332; // string setting_security_enable_inbox_summary
    public static final int setting_security_enable_outbox_lock = 2131493329; // string setting_security_enable_outbox_lock
    public static final int setting_security_enable_outbox_summary = 2131493331; // string setting_security_enable_outbox_summary
    public static final int setting_security_type_pattern = 2131493334; // string setting_security_type_pattern
    public static final int setting_security_type_pattern_summary = 2131493335; // string setting_security_type_pattern_summary
    /**
     * Messaging titles are each one below their summary, from ringtone 276/277 through filters
     * 290/291. setting_services_msg_messaging_mode breaks the pattern: its title is 293 and its
     * summary 292.
     */
    public static final int setting_services_msg_delete_read = 2131493282; // string setting_services_msg_delete_read
    public static final int setting_services_msg_delete_read_summary = 2131493283; // string setting_services_msg_delete_read_summary
    public static final int setting_services_msg_delete_send = 2131493284; // string setting_services_msg_delete_send
    public static final int setting_services_msg_delete_send_summary = 2131493285; // string setting_services_msg_delete_send_summary
    public static final int setting_services_msg_expiry = 2131493280; // string setting_services_msg_expiry
    public static final int setting_services_msg_expiry_summary = 2131493281; // string setting_services_msg_expiry_summary
    public static final int setting_services_msg_filters = 2131493290; // string setting_services_msg_filters
    public static final int setting_services_msg_filters_summary = 2131493291; // string setting_services_msg_filters_summary
    public static final int setting_services_msg_include_body = 2131493286; // string setting_services_msg_include_body
    public static final int setting_services_msg_include_body_summary = 2131493287; // string setting_services_msg_include_body_summary
    public static final int setting_services_msg_messaging_mode = 2131493293; // string setting_services_msg_messaging_mode
    public static final int setting_services_msg_messaging_mode_summary = 2131493292; // string setting_services_msg_messaging_mode_summary
    public static final int setting_services_msg_ringtone = 2131493276; // string setting_services_msg_ringtone
    public static final int setting_services_msg_ringtone_summary = 2131493277; // string setting_services_msg_ringtone_summary
    public static final int setting_services_msg_security = 2131493288; // string setting_services_msg_security
    public static final int setting_services_msg_security_summary = 2131493289; // string setting_services_msg_security_summary
    public static final int setting_services_msg_summary = 2131493275; // string setting_services_msg_summary
    public static final int setting_services_msg_vibrate = 2131493278; // string setting_services_msg_vibrate
    public static final int setting_services_msg_vibrate_summary = 2131493279; // string setting_services_msg_vibrate_summary
    public static final int setting_services_pw_security_summary = 2131493267; // string setting_services_pw_security_summary
    /**
     * setting_services_voice_summary is 268. Ringtone 269/270 and vibrate 271/272 keep summary =
     * title + 1.
     */
    public static final int setting_services_voice_ringtone = 2131493269; // string setting_services_voice_ringtone
    public static final int setting_services_voice_ringtone_summary = 2131493270; // string setting_services_voice_ringtone_summary
    public static final int setting_services_voice_summary = 2131493268; // string setting_services_voice_summary
    public static final int setting_services_voice_vibrate = 2131493271; // string setting_services_voice_vibrate
    public static final int setting_services_voice_vibrate_summary = 2131493272; // string setting_services_voice_vibrate_summary
    public static final int settings;
    /**
     * The six settings_certificate_ blank finals fill 2131493408 to 2131493413: issued_to 408,
     * issued_by 409, serial 410, issued_on 411, expires_on 412, algorithm 413.
     */
    public static final int settings_certificate_algorithm;
    public static final int settings_certificate_expires_on;
    public static final int settings_certificate_issued_by;
    public static final int settings_certificate_issued_on;
    public static final int settings_certificate_issued_to;
    public static final int settings_certificate_serial;
    public static final int settings_security_change_password_summary = 2131493430; // string settings_security_change_password_summary
    public static final int settings_security_password_summary = 2131493428; // string settings_security_password_summary
    public static final int settings_server_echo_server = 2131493253; // string settings_server_echo_server
    public static final int settings_server_switch_server = 2131493252; // string settings_server_switch_server
    public static final int setup_brivolor = 2131493159; // string setup_brivolor
    public static final int setup_messaging_description = 2131493160; // string setup_messaging_description
    public static final int setup_server_description = 2131493450; // string setup_server_description
    public static final int silence = 2131493229; // string silence
    public static final int silence_msg_ringone;
    /**
     * The sixteen sipm_ blank finals here through the fifteenth line down fill 2131492908 to
     * 2131492923 with no gaps. sipm_not_connected is the lowest and sipm_self_signed_cert the
     * highest.
     */
    public static final int sipm_connection_failed;
    public static final int sipm_connection_lost;
    public static final int sipm_connection_refused;
    public static final int sipm_echo_server_connection_failed;
    public static final int sipm_initialisation_failed;
    public static final int sipm_insecure_connection;
    public static final int sipm_licence_not_activated_or_expired;
    public static final int sipm_messaging_disabled;
    public static final int sipm_not_connected;
    public static final int sipm_not_registered;
    public static final int sipm_peer_credentials_changed;
    public static final int sipm_peer_your_credentials_changed;
    public static final int sipm_registration_timed_out;
    public static final int sipm_self_signed_cert;
    public static final int sipm_send_error;
    public static final int sipm_server_does_not_exist;
    public static final int something_went_wrong;
    public static final int speaker = 2131493223; // string speaker
    /**
     * The five stream_ blank finals take 2131492940 to 2131492944. switch_ follows at …945.
     */
    public static final int stream_aborted_by_peer;
    public static final int stream_invalid_amr_mode;
    public static final int stream_no_audio_present;
    public static final int stream_no_inbound_media_timeout;
    public static final int stream_starting_audio_failed;
    /**
     * The trailing underscore is needed because switch is a reserved word in Java and cannot be a
     * field name. This is the one field whose name differs from the name its comment gives.
     */
    public static final int switch_;
    /**
     * syncadapter_ values form two separate runs, 386 to 399 and 545 to 554, and inline and static
     * fields are mixed within both.
     */
    public static final int syncadapter_account_name;
    public static final int syncadapter_account_preferences_general_title = 2131493395; // string syncadapter_account_preferences_general_title
    public static final int syncadapter_account_preferences_title = 2131493394; // string syncadapter_account_preferences_title
    public static final int syncadapter_account_type;
    public static final int syncadapter_action_actionmenu;
    /**
     * Inline constant 2131493550, one above syncadapter_action_actionmenu (…549), which is a blank
     * final.
     */
    public static final int syncadapter_action_actionmenu_dbid = 2131493550; // string syncadapter_action_actionmenu_dbid
    public static final int syncadapter_action_delete_contact;
    public static final int syncadapter_action_delete_native_contact;
    public static final int syncadapter_add_user_ui_ok_button = 2131493386; // string syncadapter_add_user_ui_ok_button
    public static final int syncadapter_authtoken;
    public static final int syncadapter_call_action;
    public static final int syncadapter_ccsip;
    public static final int syncadapter_contact_is_not_trusted;
    public static final int syncadapter_delete_action;
    public static final int syncadapter_delete_native_contact_number;
    public static final int syncadapter_edit_action;
    public static final int syncadapter_exception_during_synch;
    public static final int syncadapter_menu_action;
    public static final int syncadapter_not_brivolor_msg;
    public static final int syncadapter_sendto_action;
    public static final int syncadapter_sync_native_address_book_completed = 2131493397; // string syncadapter_sync_native_address_book_completed
    public static final int syncadapter_sync_native_address_book_started = 2131493396; // string syncadapter_sync_native_address_book_started
    public static final int syncadapter_view_profile = 2131493387; // string syncadapter_view_profile
    public static final int the_message_to = 2131493118; // string the_message_to
    /**
     * The title_ fields take 2131493125 to 2131493139. title_select_contact (125) and
     * title_messaging (126) are blank finals; the thirteen from 127 to 139 are all inline.
     * title_switch_notify stands apart at …451.
     */
    public static final int title_choose_pattern = 2131493135; // string title_choose_pattern
    public static final int title_compose_message = 2131493132; // string title_compose_message
    public static final int title_confirm_pattern = 2131493137; // string title_confirm_pattern
    public static final int title_conversations = 2131493130; // string title_conversations
    public static final int title_draftbox = 2131493129; // string title_draftbox
    public static final int title_export_contacts = 2131493138; // string title_export_contacts
    public static final int title_import_contacts = 2131493139; // string title_import_contacts
    public static final int title_inbox = 2131493127; // string title_inbox
    public static final int title_mailboxes = 2131493131; // string title_mailboxes
    public static final int title_messaging;
    public static final int title_outbox = 2131493128; // string title_outbox
    public static final int title_pattern_example = 2131493136; // string title_pattern_example
    public static final int title_secure_message = 2131493133; // string title_secure_message
    public static final int title_security_settings = 2131493134; // string title_security_settings
    public static final int title_select_contact;
    public static final int title_switch_notify = 2131493451; // string title_switch_notify
    public static final int trust;
    public static final int trusted = 2131493231; // string trusted
    public static final int try_again;
    public static final int unknown;
    /**
     * unknown_contact (2131492974) is three above unknown (…971), with contact and create_contact
     * at 972 and 973.
     */
    public static final int unknown_contact = 2131492974; // string unknown_contact
    public static final int unread = 2131493012; // string unread
    public static final int unread_secure_messages = 2131493117; // string unread_secure_messages
    public static final int unselect_all;
    public static final int update;
    public static final int updated_contact;
    public static final int updating_storage;
    public static final int view_secure_contacts = 2131492981; // string view_secure_contacts
    public static final int wait_for_bearer;
    public static final int wait_for_reconnect;
    public static final int why;
    /**
     * Last field declared. Its value 2131493200 is assigned in the static block, so, like every
     * blank final, it holds 0 until that block runs.
     */
    public static final int yes;

    static {
        // The block runs once, when the class is initialized. Inline constants are set before it
        // starts, so if initialization is re-entered through a cycle, blank finals can still read
        // 0 while inline fields already hold their values. Each line assigns a literal and reads
        // no other field, so the order of these lines does not change any result.
        accept = 2131493030; // string accept
        accept_new_credentials = 2131493038; // string accept_new_credentials
        address_book_sync = 2131493143; // string address_book_sync
        address_book_sync_complete = 2131493151; // string address_book_sync_complete
        address_book_sync_failed = 2131493149; // string address_book_sync_failed
        address_book_sync_failed_title = 2131493147; // string address_book_sync_failed_title
        address_book_syncing = 2131493145; // string address_book_syncing
        address_book_transfer = 2131493142; // string address_book_transfer
        address_book_transfer_complete = 2131493150; // string address_book_transfer_complete
        address_book_transfer_failed = 2131493148; // string address_book_transfer_failed
        address_book_transfer_failed_title = 2131493146; // string address_book_transfer_failed_title
        address_book_transferring = 2131493144; // string address_book_transferring
        all_in_conv_read = 2131493108; // string all_in_conv_read
        all_read = 2131493106; // string all_read
        // app_name is set here to 2131493460, next to the inline app_domain (…459). The fourteen
        // app_name_ assignments that follow use 886 to 899 instead.
        app_name = 2131493460; // string app_name
        app_name_callstatus_not_able_to_connect_call = 2131492886; // string app_name_callstatus_not_able_to_connect_call
        app_name_client_deactivated = 2131492890; // string app_name_client_deactivated
        app_name_contact_export_email_header = 2131492887; // string app_name_contact_export_email_header
        app_name_disabled_message = 2131492894; // string app_name_disabled_message
        app_name_dlg_connecting_msg = 2131492895; // string app_name_dlg_connecting_msg
        app_name_feature_update = 2131492891; // string app_name_feature_update
        app_name_messaging_disabled = 2131492893; // string app_name_messaging_disabled
        app_name_messaging_enabled = 2131492892; // string app_name_messaging_enabled
        app_name_msg_calldropped_due_to_cellular_call = 2131492896; // string app_name_msg_calldropped_due_to_cellular_call
        app_name_status_notification = 2131492888; // string app_name_status_notification
        app_name_syncadapter_account_created = 2131492898; // string app_name_syncadapter_account_created
        app_name_syncadapter_all_services_are_blocked = 2131492899; // string app_name_syncadapter_all_services_are_blocked
        app_name_syncadapter_already_in_call_msg = 2131492897; // string app_name_syncadapter_already_in_call_msg
        app_name_update_available = 2131492889; // string app_name_update_available
        application_killed = 2131493208; // string application_killed
        ask_confirm_cancel_edit_contact = 2131493041; // string ask_confirm_cancel_edit_contact
        attention = 2131493440; // string attention
        authorisation_code = 2131492978; // string authorisation_code
        avp_message_body_empty = 2131493154; // string avp_message_body_empty
        busy_dlg_text = 2131492950; // string busy_dlg_text
        call = 2131492992; // string call
        call_failed = 2131492984; // string call_failed
        call_in_progress = 2131492980; // string call_in_progress
        call_securing_error = 2131492983; // string call_securing_error
        // The callstatus_ assignments that follow use 925 to 939 in name order. The group's lowest
        // value, 924, is set further down, for callstatus_unknown_error.
        callstatus_busy = 2131492933; // string callstatus_busy
        callstatus_failed = 2131492935; // string callstatus_failed
        callstatus_incompatible_callee_too_old = 2131492939; // string callstatus_incompatible_callee_too_old
        callstatus_incompatible_caller_too_old = 2131492938; // string callstatus_incompatible_caller_too_old
        callstatus_licence_not_activated = 2131492928; // string callstatus_licence_not_activated
        callstatus_no_media_server = 2131492927; // string callstatus_no_media_server
        callstatus_no_more_licences = 2131492926; // string callstatus_no_more_licences
        callstatus_not_accepted = 2131492930; // string callstatus_not_accepted
        callstatus_not_online = 2131492936; // string callstatus_not_online
        callstatus_not_recognised = 2131492937; // string callstatus_not_recognised
        callstatus_not_trusted = 2131492931; // string callstatus_not_trusted
        callstatus_number_not_defined = 2131492929; // string callstatus_number_not_defined
        callstatus_rejected = 2131492934; // string callstatus_rejected
        callstatus_signalling_server_failure = 2131492925; // string callstatus_signalling_server_failure
        callstatus_txt_accepted = 2131493168; // string callstatus_txt_accepted
        callstatus_txt_active = 2131493166; // string callstatus_txt_active
        callstatus_txt_closed = 2131493167; // string callstatus_txt_closed
        callstatus_txt_dialing = 2131493162; // string callstatus_txt_dialing
        callstatus_txt_listener_attached = 2131493169; // string callstatus_txt_listener_attached
        callstatus_txt_listener_detached = 2131493170; // string callstatus_txt_listener_detached
        callstatus_txt_peer_busy = 2131493163; // string callstatus_txt_peer_busy
        callstatus_txt_secured = 2131493165; // string callstatus_txt_secured
        callstatus_txt_securing = 2131493164; // string callstatus_txt_securing
        callstatus_txt_wait_for_tone = 2131493161; // string callstatus_txt_wait_for_tone
        callstatus_unknown_error = 2131492924; // string callstatus_unknown_error
        // cancel gets 2131493024 and ok, set further down, gets …025. They lead the run that the
        // inline back, action_new, next and previous continue.
        cancel = 2131493024; // string cancel
        change_password = 2131493433; // string change_password
        check = 2131493444; // string check
        company_support = 2131493447; // string company_support
        company_support_crypto_fips_fatal_cond = 2131492883; // string company_support_crypto_fips_fatal_cond
        company_support_crypto_fips_fatal_init = 2131492884; // string company_support_crypto_fips_fatal_init
        company_support_crypto_fips_fatal_intergrity = 2131492880; // string company_support_crypto_fips_fatal_intergrity
        company_support_crypto_fips_fatal_kat = 2131492882; // string company_support_crypto_fips_fatal_kat
        company_support_crypto_fips_fatal_prng = 2131492879; // string company_support_crypto_fips_fatal_prng
        company_support_crypto_fips_fatal_rng = 2131492881; // string company_support_crypto_fips_fatal_rng
        company_support_crypto_java_fatal_rnd_seed = 2131492885; // string company_support_crypto_java_fatal_rnd_seed
        confirm_overwrite = 2131492990; // string confirm_overwrite
        connecting = 2131493203; // string connecting
        contact = 2131492972; // string contact
        contact_does_not_support_message = 2131492932; // string contact_does_not_support_message
        contact_export_complete = 2131492962; // string contact_export_complete
        contact_export_complete_title = 2131492961; // string contact_export_complete_title
        contact_export_disabled = 2131493153; // string contact_export_disabled
        contact_export_email_body = 2131492964; // string contact_export_email_body
        contact_export_email_question = 2131492963; // string contact_export_email_question
        contact_export_enabled = 2131493152; // string contact_export_enabled
        contact_export_import_passphrase = 2131492965; // string contact_export_import_passphrase
        contact_import_complete = 2131492960; // string contact_import_complete
        contact_update_failed = 2131492976; // string contact_update_failed
        contact_update_failed_duplicate = 2131492977; // string contact_update_failed_duplicate
        contacts = 2131493058; // string contacts
        contacts_import = 2131493141; // string contacts_import
        create_contact = 2131492973; // string create_contact
        create_new_contact = 2131493021; // string create_new_contact
        create_new_contact_for_number = 2131493022; // string create_new_contact_for_number
        create_new_contact_for_withheld_number = 2131493023; // string create_new_contact_for_withheld_number
        crypto_fatal_securing_failed = 2131492905; // string crypto_fatal_securing_failed
        crypto_java_audio_failed_restart = 2131492907; // string crypto_java_audio_failed_restart
        crypto_java_fatal_Session_timeout = 2131492904; // string crypto_java_fatal_Session_timeout
        crypto_java_fatal_first_trust_declined = 2131492903; // string crypto_java_fatal_first_trust_declined
        crypto_mitm_detected = 2131492906; // string crypto_mitm_detected
        decline = 2131493044; // string decline
        // Echo defaults get 457 and 458, server defaults 453 and 454. Within each pair the port is
        // the address + 1.
        default_echo_server_address = 2131493457; // string default_echo_server_address
        default_echo_server_port = 2131493458; // string default_echo_server_port
        default_msg_ringone = 2131493543; // string default_msg_ringone
        default_server_address = 2131493453; // string default_server_address
        default_server_port = 2131493454; // string default_server_port
        default_voice_ringone = 2131493542; // string default_voice_ringone
        delete = 2131493080; // string delete
        delete_all = 2131493073; // string delete_all
        delete_all_messages = 2131493071; // string delete_all_messages
        delete_message = 2131493065; // string delete_message
        delete_messages = 2131493066; // string delete_messages
        delete_selected = 2131493074; // string delete_selected
        diagnostic_logged_column_fields = 2131493297; // string diagnostic_logged_column_fields
        diagnostic_system_ccore_version = 2131493305; // string diagnostic_system_ccore_version
        diagnostic_system_data = 2131493308; // string diagnostic_system_data
        diagnostic_system_device_id = 2131493302; // string diagnostic_system_device_id
        diagnostic_system_device_model = 2131493300; // string diagnostic_system_device_model
        diagnostic_system_device_software = 2131493301; // string diagnostic_system_device_software
        diagnostic_system_info_device_config = 2131493298; // string diagnostic_system_info_device_config
        diagnostic_system_info_version = 2131493299; // string diagnostic_system_info_version
        diagnostic_system_secure_number = 2131493303; // string diagnostic_system_secure_number
        diagnostic_system_service_feature = 2131493306; // string diagnostic_system_service_feature
        diagnostic_system_switch = 2131493304; // string diagnostic_system_switch
        diagnostic_system_total_bytes_sent = 2131493307; // string diagnostic_system_total_bytes_sent
        dialler = 2131493059; // string dialler
        dialling = 2131493209; // string dialling
        dialog_create_password_title = 2131493426; // string dialog_create_password_title
        dialog_enter_password_title = 2131493425; // string dialog_enter_password_title
        discard = 2131493031; // string discard
        dlg_connecting_title = 2131493181; // string dlg_connecting_title
        dlg_in_gsm_call = 2131493191; // string dlg_in_gsm_call
        dlg_no_network = 2131493190; // string dlg_no_network
        dlg_save_messag_title = 2131493192; // string dlg_save_messag_title
        dlg_save_message_to_drafts = 2131493194; // string dlg_save_message_to_drafts
        dlg_text_cancel_pending_call = 2131493179; // string dlg_text_cancel_pending_call
        dlg_text_delete_contact = 2131493172; // string dlg_text_delete_contact
        dlg_text_delete_native_contact = 2131493174; // string dlg_text_delete_native_contact
        dlg_text_pending_call = 2131493178; // string dlg_text_pending_call
        dlg_title_delete_contact = 2131493173; // string dlg_title_delete_contact
        dlg_title_delete_native_contact = 2131493175; // string dlg_title_delete_native_contact
        dlg_title_pending_call = 2131493180; // string dlg_title_pending_call
        dlg_update_messag_title = 2131493193; // string dlg_update_messag_title
        dlg_update_message_to_drafts = 2131493195; // string dlg_update_message_to_drafts
        draft = 2131493001; // string draft
        edit = 2131492995; // string edit
        edit_contact_save_nonumber = 2131493421; // string edit_contact_save_nonumber
        enter_filename = 2131492988; // string enter_filename
        // The thirty-three error_avp_ assignments start here with 367 and 368. The group's values
        // span 346 to 378.
        error_avp_address_incomplete = 2131493367; // string error_avp_address_incomplete
        error_avp_ambiguous = 2131493368; // string error_avp_ambiguous
        error_avp_bad_extension = 2131493362; // string error_avp_bad_extension
        error_avp_bad_gateway = 2131493372; // string error_avp_bad_gateway
        error_avp_bad_request = 2131493347; // string error_avp_bad_request
        error_avp_busy_everywhere = 2131493376; // string error_avp_busy_everywhere
        error_avp_busy_here = 2131493369; // string error_avp_busy_here
        error_avp_conflict = 2131493356; // string error_avp_conflict
        error_avp_decline = 2131493377; // string error_avp_decline
        error_avp_does_not_exist_anywhere = 2131493378; // string error_avp_does_not_exist_anywhere
        error_avp_forbidden = 2131493350; // string error_avp_forbidden
        error_avp_gateway_timeout = 2131493374; // string error_avp_gateway_timeout
        error_avp_gone = 2131493357; // string error_avp_gone
        error_avp_length_required = 2131493358; // string error_avp_length_required
        error_avp_loop_detected = 2131493365; // string error_avp_loop_detected
        error_avp_method_not_allowed = 2131493352; // string error_avp_method_not_allowed
        error_avp_not_acceptable = 2131493353; // string error_avp_not_acceptable
        error_avp_not_found = 2131493351; // string error_avp_not_found
        error_avp_not_implemented = 2131493371; // string error_avp_not_implemented
        error_avp_ok = 2131493346; // string error_avp_ok
        error_avp_payment_required = 2131493349; // string error_avp_payment_required
        error_avp_proxy_authentication_required = 2131493354; // string error_avp_proxy_authentication_required
        error_avp_request_entity_too_large = 2131493359; // string error_avp_request_entity_too_large
        error_avp_request_timeout = 2131493355; // string error_avp_request_timeout
        error_avp_request_uri_too_long = 2131493360; // string error_avp_request_uri_too_long
        error_avp_server_internal_error = 2131493370; // string error_avp_server_internal_error
        error_avp_service_unavailable = 2131493373; // string error_avp_service_unavailable
        error_avp_temporarily_unavailable = 2131493363; // string error_avp_temporarily_unavailable
        error_avp_too_many_hops = 2131493366; // string error_avp_too_many_hops
        error_avp_transaction_does_not_exist = 2131493364; // string error_avp_transaction_does_not_exist
        error_avp_unauthorized = 2131493348; // string error_avp_unauthorized
        error_avp_unsupported_media_type = 2131493361; // string error_avp_unsupported_media_type
        error_avp_version_not_supported = 2131493375; // string error_avp_version_not_supported
        error_time_limit_expired = 2131493379; // string error_time_limit_expired
        export_contact_from_file_failed = 2131492957; // string export_contact_from_file_failed
        export_contact_from_file_failed_title = 2131492955; // string export_contact_from_file_failed_title
        export_contacts = 2131492987; // string export_contacts
        export_passphrase_is_empty_error = 2131492956; // string export_passphrase_is_empty_error
        exporting_contacts = 2131492959; // string exporting_contacts
        failed = 2131492999; // string failed
        feedback_support = 2131493448; // string feedback_support
        file_exists = 2131492989; // string file_exists
        file_operation_failed_external_access = 2131492954; // string file_operation_failed_external_access
        fill_fields = 2131493434; // string fill_fields
        forward = 2131493110; // string forward
        forward_all = 2131493075; // string forward_all
        forward_selected = 2131493078; // string forward_selected
        // Only four fragment tags are set here: dialler 562, incall 556, incomingcall 555, setup
        // 564. The other six of the group are inline constants.
        fragment_tag_dialler = 2131493562; // string fragment_tag_dialler
        fragment_tag_incall = 2131493556; // string fragment_tag_incall
        fragment_tag_incomingcall = 2131493555; // string fragment_tag_incomingcall
        fragment_tag_setup = 2131493564; // string fragment_tag_setup
        go_offline = 2131492986; // string go_offline
        go_online = 2131492985; // string go_online
        import_contact_from_file_failed = 2131492953; // string import_contact_from_file_failed
        import_contact_from_file_failed_title = 2131492952; // string import_contact_from_file_failed_title
        import_contacts = 2131492991; // string import_contacts
        importing_contacts = 2131492958; // string importing_contacts
        incoming_secure_call = 2131492979; // string incoming_secure_call
        initialisingDlgTitle = 2131492968; // string initialisingDlgTitle
        invalid_old_password = 2131493436; // string invalid_old_password
        invalid_password = 2131493424; // string invalid_password
        licence_agreement = 2131493043; // string licence_agreement
        message_cannot_be_edited = 2131493096; // string message_cannot_be_edited
        message_recipient = 2131493100; // string message_recipient
        message_recipient_draft = 2131493099; // string message_recipient_draft
        message_recipient_failed = 2131493097; // string message_recipient_failed
        message_recipient_pending = 2131493098; // string message_recipient_pending
        message_selection_progress_title = 2131492946; // string message_selection_progress_title
        message_sender = 2131493101; // string message_sender
        message_sent_text = 2131493095; // string message_sent_text
        // Read-deletion choices: yes 535, no 536, ask 537, ask_once 538. Send choices: yes 539, no
        // 540, then the header at 541.
        msg_delete_read_ask = 2131493537; // string msg_delete_read_ask
        msg_delete_read_ask_once = 2131493538; // string msg_delete_read_ask_once
        msg_delete_read_no = 2131493536; // string msg_delete_read_no
        msg_delete_read_yes = 2131493535; // string msg_delete_read_yes
        msg_delete_send_header = 2131493541; // string msg_delete_send_header
        msg_delete_send_no = 2131493540; // string msg_delete_send_no
        msg_delete_send_yes = 2131493539; // string msg_delete_send_yes
        msg_disable_description = 2131493188; // string msg_disable_description
        msg_enable_description = 2131493187; // string msg_enable_description
        msg_high_description = 2131493189; // string msg_high_description
        msg_time_today = 2131493103; // string msg_time_today
        new_failed_message = 2131493114; // string new_failed_message
        new_failed_message_to = 2131493115; // string new_failed_message_to
        new_message = 2131492994; // string new_message
        new_secure_message = 2131493112; // string new_secure_message
        new_secure_message_from = 2131493113; // string new_secure_message_from
        no = 2131493201; // string no
        no_contact = 2131493062; // string no_contact
        notification_missedCallTicker = 2131493382; // string notification_missedCallTicker
        notification_missedCallTitle = 2131493383; // string notification_missedCallTitle
        notification_missedCallsMsg = 2131493385; // string notification_missedCallsMsg
        notification_missedCallsTitle = 2131493384; // string notification_missedCallsTitle
        number_unavailable = 2131492982; // string number_unavailable
        offline = 2131493202; // string offline
        ok = 2131493025; // string ok
        older_read = 2131493109; // string older_read
        one_remaining_char = 2131493040; // string one_remaining_char
        online = 2131493205; // string online
        open = 2131493105; // string open
        open_conversation = 2131493111; // string open_conversation
        password_length = 2131493437; // string password_length
        password_not_match = 2131493441; // string password_not_match
        pending = 2131493000; // string pending
        pending_and_draft_messages_cannot_be_forwarded = 2131493079; // string pending_and_draft_messages_cannot_be_forwarded
        please_wait = 2131492970; // string please_wait
        prefix_for_echo = 2131493481; // string prefix_for_echo
        private_number = 2131492975; // string private_number
        query_delete_all_conversations = 2131493087; // string query_delete_all_conversations
        query_delete_all_messages_in_view = 2131493085; // string query_delete_all_messages_in_view
        query_delete_conversation = 2131493088; // string query_delete_conversation
        query_delete_message = 2131493070; // string query_delete_message
        query_delete_older_message = 2131493067; // string query_delete_older_message
        query_delete_selected_messages = 2131493086; // string query_delete_selected_messages
        query_delete_selected_received_messages = 2131493069; // string query_delete_selected_received_messages
        query_delete_selected_unread_messages = 2131493068; // string query_delete_selected_unread_messages
        read = 2131493104; // string read
        received = 2131492998; // string received
        // Seven of the eight register_reset_ values are assigned here. The remaining one, 406, is
        // the inline register_reset_invalid_auth.
        register_reset_auth_code_not_match = 2131493402; // string register_reset_auth_code_not_match
        register_reset_certificate_validation_failed = 2131493405; // string register_reset_certificate_validation_failed
        register_reset_not_provisioned_activated_client = 2131493401; // string register_reset_not_provisioned_activated_client
        register_reset_pool_exhausted = 2131493403; // string register_reset_pool_exhausted
        register_reset_unsupported_client = 2131493404; // string register_reset_unsupported_client
        register_reset_unsupported_client_pool_exhausted = 2131493400; // string register_reset_unsupported_client_pool_exhausted
        register_reset_with_unrecognised_reason = 2131493407; // string register_reset_with_unrecognised_reason
        registering = 2131493204; // string registering
        remaining_chars_counter_format = 2131493039; // string remaining_chars_counter_format
        renew = 2131493443; // string renew
        reply = 2131493033; // string reply
        retype_new = 2131493435; // string retype_new
        rooted_device_warning = 2131493452; // string rooted_device_warning
        save = 2131493032; // string save
        securing_channel = 2131492969; // string securing_channel
        security_credential_storage_message = 2131493417; // string security_credential_storage_message
        security_expired_certificate = 2131493418; // string security_expired_certificate
        security_tls_error_message = 2131493416; // string security_tls_error_message
        security_warning = 2131493414; // string security_warning
        security_warning_message = 2131493415; // string security_warning_message
        select_all = 2131493076; // string select_all
        select_ringtone = 2131493042; // string select_ringtone
        selected_read = 2131493107; // string selected_read
        selecting_all_messages = 2131492947; // string selecting_all_messages
        send = 2131493081; // string send
        send_all_messages = 2131493082; // string send_all_messages
        send_feedback_notice = 2131493420; // string send_feedback_notice
        send_feedback_subject = 2131493419; // string send_feedback_subject
        send_message = 2131492993; // string send_message
        send_now = 2131493083; // string send_now
        sending_error = 2131493124; // string sending_error
        sent = 2131492997; // string sent
        // This gives 2131493534, one above the inline setting_general_license_feedback_id (…533).
        setting_general_license_send_feedback_id = 2131493534; // string setting_general_license_send_feedback_id
        setting_key_app_eula_version = 2131493464; // string setting_key_app_eula_version
        setting_key_app_init_ok = 2131493469; // string setting_key_app_init_ok
        setting_key_app_install_date = 2131493467; // string setting_key_app_install_date
        setting_key_app_message_option_complete = 2131493465; // string setting_key_app_message_option_complete
        setting_key_app_server_setup_complete = 2131493466; // string setting_key_app_server_setup_complete
        setting_key_app_upgraded_from_pre_webrtc = 2131493468; // string setting_key_app_upgraded_from_pre_webrtc
        setting_key_application = 2131493462; // string setting_key_application
        setting_key_connection = 2131493475; // string setting_key_connection
        setting_key_connection_certificate = 2131493477; // string setting_key_connection_certificate
        setting_key_connection_echo_host = 2131493482; // string setting_key_connection_echo_host
        setting_key_connection_echo_port = 2131493483; // string setting_key_connection_echo_port
        // Set to 2131493527, the value just below the five filter keys assigned after it (528 to
        // 532).
        setting_key_connection_online = 2131493527; // string setting_key_connection_online
        setting_key_connection_sipm_host = 2131493479; // string setting_key_connection_sipm_host
        setting_key_connection_sipm_port = 2131493480; // string setting_key_connection_sipm_port
        setting_key_development = 2131493511; // string setting_key_development
        setting_key_development_log_to_file = 2131493513; // string setting_key_development_log_to_file
        setting_key_development_ripm_server_override = 2131493512; // string setting_key_development_ripm_server_override
        setting_key_development_sipm_switch_filter = 2131493514; // string setting_key_development_sipm_switch_filter
        setting_key_diagnostics = 2131493509; // string setting_key_diagnostics
        setting_key_diagnostics_enable = 2131493510; // string setting_key_diagnostics_enable
        setting_key_filters_draft_enable = 2131493532; // string setting_key_filters_draft_enable
        setting_key_filters_failed_enable = 2131493531; // string setting_key_filters_failed_enable
        setting_key_filters_inbox_enable = 2131493529; // string setting_key_filters_inbox_enable
        setting_key_filters_outbox_enable = 2131493528; // string setting_key_filters_outbox_enable
        setting_key_filters_sentbox_enable = 2131493530; // string setting_key_filters_sentbox_enable
        setting_key_general_autostart = 2131493470; // string setting_key_general_autostart
        setting_key_general_bluetooth = 2131493474; // string setting_key_general_bluetooth
        setting_key_general_device_id = 2131493473; // string setting_key_general_device_id
        setting_key_general_my_number = 2131493472; // string setting_key_general_my_number
        setting_key_general_software_version = 2131493471; // string setting_key_general_software_version
        setting_key_pw_security = 2131493487; // string setting_key_pw_security
        setting_key_pw_security_save = 2131493488; // string setting_key_pw_security_save
        setting_key_services = 2131493486; // string setting_key_services
        setting_key_services_export_file_enabled = 2131493507; // string setting_key_services_export_file_enabled
        setting_key_services_export_ota_enabled = 2131493508; // string setting_key_services_export_ota_enabled
        setting_key_services_killed = 2131493490; // string setting_key_services_killed
        setting_key_services_msg = 2131493497; // string setting_key_services_msg
        setting_key_services_msg_delete_read = 2131493502; // string setting_key_services_msg_delete_read
        setting_key_services_msg_delete_send = 2131493503; // string setting_key_services_msg_delete_send
        setting_key_services_msg_enabled = 2131493498; // string setting_key_services_msg_enabled
        setting_key_services_msg_expiry = 2131493501; // string setting_key_services_msg_expiry
        setting_key_services_msg_messaging_mode = 2131493504; // string setting_key_services_msg_messaging_mode
        setting_key_services_msg_ringtone = 2131493499; // string setting_key_services_msg_ringtone
        setting_key_services_msg_vibrate = 2131493500; // string setting_key_services_msg_vibrate
        setting_key_services_voice_call_timeout = 2131493496; // string setting_key_services_voice_call_timeout
        setting_key_services_voice_enabled = 2131493491; // string setting_key_services_voice_enabled
        setting_key_services_voice_last_dialed = 2131493495; // string setting_key_services_voice_last_dialed
        setting_key_services_voice_ringtone = 2131493493; // string setting_key_services_voice_ringtone
        setting_key_services_voice_vibrate = 2131493494; // string setting_key_services_voice_vibrate
        setting_screen_title_filters = 2131493327; // string setting_screen_title_filters
        settings = 2131493017; // string settings
        settings_certificate_algorithm = 2131493413; // string settings_certificate_algorithm
        settings_certificate_expires_on = 2131493412; // string settings_certificate_expires_on
        settings_certificate_issued_by = 2131493409; // string settings_certificate_issued_by
        settings_certificate_issued_on = 2131493411; // string settings_certificate_issued_on
        settings_certificate_issued_to = 2131493408; // string settings_certificate_issued_to
        settings_certificate_serial = 2131493410; // string settings_certificate_serial
        silence_msg_ringone = 2131493544; // string silence_msg_ringone
        // The sixteen sipm_ assignments from here fill 908 to 923. The first line gives
        // sipm_connection_failed 916, not the lowest.
        sipm_connection_failed = 2131492916; // string sipm_connection_failed
        sipm_connection_lost = 2131492917; // string sipm_connection_lost
        sipm_connection_refused = 2131492915; // string sipm_connection_refused
        sipm_echo_server_connection_failed = 2131492920; // string sipm_echo_server_connection_failed
        sipm_initialisation_failed = 2131492911; // string sipm_initialisation_failed
        sipm_insecure_connection = 2131492918; // string sipm_insecure_connection
        sipm_licence_not_activated_or_expired = 2131492912; // string sipm_licence_not_activated_or_expired
        sipm_messaging_disabled = 2131492919; // string sipm_messaging_disabled
        sipm_not_connected = 2131492908; // string sipm_not_connected
        sipm_not_registered = 2131492909; // string sipm_not_registered
        sipm_peer_credentials_changed = 2131492921; // string sipm_peer_credentials_changed
        sipm_peer_your_credentials_changed = 2131492922; // string sipm_peer_your_credentials_changed
        sipm_registration_timed_out = 2131492913; // string sipm_registration_timed_out
        sipm_self_signed_cert = 2131492923; // string sipm_self_signed_cert
        sipm_send_error = 2131492910; // string sipm_send_error
        sipm_server_does_not_exist = 2131492914; // string sipm_server_does_not_exist
        something_went_wrong = 2131493438; // string something_went_wrong
        stream_aborted_by_peer = 2131492943; // string stream_aborted_by_peer
        stream_invalid_amr_mode = 2131492942; // string stream_invalid_amr_mode
        stream_no_audio_present = 2131492940; // string stream_no_audio_present
        stream_no_inbound_media_timeout = 2131492944; // string stream_no_inbound_media_timeout
        stream_starting_audio_failed = 2131492941; // string stream_starting_audio_failed
        // The value goes to the underscored field, while the trailing comment names the string
        // without the underscore.
        switch_ = 2131492945; // string switch
        syncadapter_account_name = 2131493547; // string syncadapter_account_name
        syncadapter_account_type = 2131493546; // string syncadapter_account_type
        syncadapter_action_actionmenu = 2131493549; // string syncadapter_action_actionmenu
        syncadapter_action_delete_contact = 2131493551; // string syncadapter_action_delete_contact
        syncadapter_action_delete_native_contact = 2131493552; // string syncadapter_action_delete_native_contact
        syncadapter_authtoken = 2131493548; // string syncadapter_authtoken
        syncadapter_call_action = 2131493388; // string syncadapter_call_action
        syncadapter_ccsip = 2131493554; // string syncadapter_ccsip
        syncadapter_contact_is_not_trusted = 2131493392; // string syncadapter_contact_is_not_trusted
        syncadapter_delete_action = 2131493391; // string syncadapter_delete_action
        syncadapter_delete_native_contact_number = 2131493553; // string syncadapter_delete_native_contact_number
        syncadapter_edit_action = 2131493390; // string syncadapter_edit_action
        syncadapter_exception_during_synch = 2131493398; // string syncadapter_exception_during_synch
        syncadapter_menu_action = 2131493545; // string syncadapter_menu_action
        syncadapter_not_brivolor_msg = 2131493393; // string syncadapter_not_brivolor_msg
        syncadapter_sendto_action = 2131493389; // string syncadapter_sendto_action
        title_messaging = 2131493126; // string title_messaging
        title_select_contact = 2131493125; // string title_select_contact
        trust = 2131493442; // string trust
        try_again = 2131493034; // string try_again
        unknown = 2131492971; // string unknown
        unselect_all = 2131493077; // string unselect_all
        update = 2131493056; // string update
        updated_contact = 2131493037; // string updated_contact
        updating_storage = 2131493439; // string updating_storage
        wait_for_bearer = 2131493207; // string wait_for_bearer
        wait_for_reconnect = 2131493206; // string wait_for_reconnect
        why = 2131493035; // string why
        // The last assignment. Once it completes, class initialization ends and every field holds
        // its final value.
        yes = 2131493200; // string yes
    }
}
