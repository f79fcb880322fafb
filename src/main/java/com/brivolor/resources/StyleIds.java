/*
 * Declares int identifiers named after styles and themes, listed by name rather than by value. As
 * static final ints set from literals, they are compile-time constants that javac copies into each
 * class reading them. A changed value therefore takes effect there only after those classes are
 * recompiled. All values fall between 0x7f0d0000 and 0x7f0d005e.
 */
package com.brivolor.resources;

public final class StyleIds {
  /**
   * The dark and Light dialog title entries sit next to each other in value, at 0x7f0d0036 and
   * 0x7f0d0037. Their TextAppearance counterparts sit at 0x7f0d0048 and 0x7f0d0049.
   */
  public static final int DialogWindowTitle_Sherlock = 0x7f0d0036;
  public static final int DialogWindowTitle_Sherlock_Light = 0x7f0d0037;
  /**
   * In this group the base name has the highest value, 0x7f0d005e, above Image at 0x7f0d005c and
   * Text at 0x7f0d005d, since values do not follow name order.
   */
  public static final int EditEventCustomActionButton = 0x7f0d005e;
  public static final int EditEventCustomActionButtonImage = 0x7f0d005c;
  public static final int EditEventCustomActionButtonText = 0x7f0d005d;
  public static final int My_ActionBar_TabView = 0x7f0d005b;
  /**
   * Triple-underscore entries can sit one below a related entry. For example, 0x7f0d004a here is
   * one below TextAppearance_Sherlock_Small at 0x7f0d004b.
   */
  public static final int Sherlock___TextAppearance_Small = 0x7f0d004a;
  /**
   * These four theme entries take 0x7f0d004e to 0x7f0d0051 in the value order base, Light,
   * DarkActionBar, Dialog. That range ends directly before Theme_Sherlock at 0x7f0d0052.
   */
  public static final int Sherlock___Theme = 0x7f0d004e;
  public static final int Sherlock___Theme_DarkActionBar = 0x7f0d0050;
  public static final int Sherlock___Theme_Dialog = 0x7f0d0051;
  public static final int Sherlock___Theme_Light = 0x7f0d004f;
  /**
   * 0x7f0d0001 is one below Widget_Sherlock_ActionBar at 0x7f0d0002. ActionMode (0x7f0d0016 and
   * 0x7f0d0017) and ActivityChooserView (0x7f0d001e and 0x7f0d001f) pair the same way.
   */
  public static final int Sherlock___Widget_ActionBar = 0x7f0d0001;
  public static final int Sherlock___Widget_ActionMode = 0x7f0d0016;
  public static final int Sherlock___Widget_ActivityChooserView = 0x7f0d001e;
  public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f0d0029;
  public static final int Sherlock___Widget_Holo_ListView = 0x7f0d0026;
  public static final int Sherlock___Widget_Holo_Spinner = 0x7f0d0023;
  public static final int Sherlock___Widget_SearchAutoCompleteTextView = 0x7f0d0033;
  public static final int StyleNoMessages = 0x7f0d005a;
  public static final int TextAppearance_Sherlock_DialogWindowTitle = 0x7f0d0048;
  public static final int TextAppearance_Sherlock_Light_DialogWindowTitle = 0x7f0d0049;
  public static final int TextAppearance_Sherlock_Light_Small = 0x7f0d004c;
  public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f0d0043;
  public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f0d0045;
  public static final int TextAppearance_Sherlock_Small = 0x7f0d004b;
  public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f0d0038;
  public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f0d003b;
  public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f0d003c;
  public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f0d0039;
  public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f0d003a;
  public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f0d003f;
  public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f0d0040;
  public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f0d003d;
  public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f0d003e;
  public static final int TextAppearance_Sherlock_Widget_DropDownHint = 0x7f0d004d;
  public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f0d0047;
  public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f0d0041;
  public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f0d0042;
  public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f0d0044;
  public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f0d0046;
  public static final int Theme_CustomStyle = 0x7f0d0059;
  /**
   * The Theme_Sherlock entries run from 0x7f0d0052 to 0x7f0d0058 in the order base, Light,
   * Light_DarkActionBar, NoActionBar, Light_NoActionBar, Dialog, Light_Dialog.
   */
  public static final int Theme_Sherlock = 0x7f0d0052;
  public static final int Theme_Sherlock_Dialog = 0x7f0d0057;
  public static final int Theme_Sherlock_Light = 0x7f0d0053;
  public static final int Theme_Sherlock_Light_DarkActionBar = 0x7f0d0054;
  public static final int Theme_Sherlock_Light_Dialog = 0x7f0d0058;
  public static final int Theme_Sherlock_Light_NoActionBar = 0x7f0d0056;
  public static final int Theme_Sherlock_NoActionBar = 0x7f0d0055;
  /**
   * Holds the lowest value in the class, 0x7f0d0000.
   */
  public static final int Widget = 0x7f0d0000;
  /**
   * The action bar entries fill 0x7f0d0002 to 0x7f0d000f in sets of base, Light and Light Inverse.
   * For TabView that is 0x7f0d0007, 0x7f0d0008 and 0x7f0d0009.
   */
  public static final int Widget_Sherlock_ActionBar = 0x7f0d0002;
  public static final int Widget_Sherlock_ActionBar_Solid = 0x7f0d0003;
  public static final int Widget_Sherlock_ActionBar_TabBar = 0x7f0d000a;
  public static final int Widget_Sherlock_ActionBar_TabText = 0x7f0d000d;
  public static final int Widget_Sherlock_ActionBar_TabView = 0x7f0d0007;
  /**
   * ActionButton variants alternate dark and Light: 0x7f0d0010 and 0x7f0d0011, then CloseMode at
   * 0x7f0d0012 and 0x7f0d0013, then Overflow at 0x7f0d0014 and 0x7f0d0015.
   */
  public static final int Widget_Sherlock_ActionButton = 0x7f0d0010;
  public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7f0d0012;
  public static final int Widget_Sherlock_ActionButton_Overflow = 0x7f0d0014;
  public static final int Widget_Sherlock_ActionMode = 0x7f0d0017;
  public static final int Widget_Sherlock_ActivityChooserView = 0x7f0d001f;
  public static final int Widget_Sherlock_Button_Small = 0x7f0d0021;
  public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f0d002a;
  public static final int Widget_Sherlock_Light_ActionBar = 0x7f0d0004;
  public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7f0d0005;
  public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f0d0006;
  public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f0d000b;
  public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f0d000c;
  public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7f0d000e;
  public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f0d000f;
  public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7f0d0008;
  public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f0d0009;
  public static final int Widget_Sherlock_Light_ActionButton = 0x7f0d0011;
  public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f0d0013;
  public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f0d0015;
  public static final int Widget_Sherlock_Light_ActionMode = 0x7f0d0018;
  public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f0d0019;
  public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7f0d0020;
  public static final int Widget_Sherlock_Light_Button_Small = 0x7f0d0022;
  public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f0d002b;
  public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f0d001b;
  public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f0d0028;
  public static final int Widget_Sherlock_Light_PopupMenu = 0x7f0d001d;
  public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f0d002d;
  /**
   * ProgressBar follows the same alternation: 0x7f0d002e dark, 0x7f0d002f Light, then Horizontal
   * at 0x7f0d0030 and 0x7f0d0031.
   */
  public static final int Widget_Sherlock_Light_ProgressBar = 0x7f0d002f;
  public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f0d0031;
  public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7f0d0035;
  public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f0d0025;
  public static final int Widget_Sherlock_ListPopupWindow = 0x7f0d001a;
  public static final int Widget_Sherlock_ListView_DropDown = 0x7f0d0027;
  public static final int Widget_Sherlock_PopupMenu = 0x7f0d001c;
  public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7f0d002c;
  public static final int Widget_Sherlock_ProgressBar = 0x7f0d002e;
  public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7f0d0030;
  public static final int Widget_Sherlock_SearchAutoCompleteTextView = 0x7f0d0034;
  public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f0d0024;
  /**
   * At 0x7f0d0032, this comes just before the three search text view entries at 0x7f0d0033 to
   * 0x7f0d0035.
   */
  public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f0d0032;
}
