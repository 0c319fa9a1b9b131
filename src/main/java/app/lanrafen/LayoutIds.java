/*
 * Collects layout ids as public static ints. The numbered fields are literals set where they are
 * declared, so they keep those numbers whatever R holds, while the named fields are read from the
 * generated R.layout class in declaration order when the class initializes. Some names share one
 * id: activityPreferences and preferencesActivity both read R.layout.activity_preferences, and
 * spinnerItem and spinner_item both read R.layout.spinner_item. Because they are separate
 * non-final fields, reassigning one field of a pair leaves the other unchanged.
 */
package app.lanrafen;

import com.solletor.lanrafen.R;

/**
 * Holds layout ids passed to LayoutInflater.inflate. Names with digits repeat their value, as in
 * layout2131558428 = 2131558428. The fields are mutable and not compile-time constants, so they
 * cannot be used as switch case labels.
 */
public abstract class LayoutIds {  public static int layout2131558428 = 2131558428;
  public static int layout2131558429 = 2131558429;
  public static int layout2131558430 = 2131558430;
  public static int layout2131558431 = 2131558431;
  /**
   * The literal series is not contiguous: after 2131558431 it skips to 2131558433, and later gaps
   * grow, for example 16 from 2131558447 to 2131558463.
   */
  public static int layout2131558433 = 2131558433;
  public static int layout2131558437 = 2131558437;
  public static int layout2131558439 = 2131558439;
  public static int layout2131558440 = 2131558440;
  public static int layout2131558443 = 2131558443;
  public static int layout2131558446 = 2131558446;
  public static int layout2131558447 = 2131558447;
  public static int layout2131558463 = 2131558463;
  public static int layout2131558464 = 2131558464;
  public static int layout2131558465 = 2131558465;
  public static int layout2131558471 = 2131558471;
  public static int layout2131558472 = 2131558472;
  public static int layout2131558473 = 2131558473;
  /**
   * The step from 2131558494 to 2131558563 is the widest in the series, 69.
   */
  public static int layout2131558494 = 2131558494;
  public static int layout2131558563 = 2131558563;
  public static int layout2131558564 = 2131558564;
  public static int layout2131558565 = 2131558565;
  public static int layout2131558567 = 2131558567;
  public static int layout2131558568 = 2131558568;
  public static int layout2131558569 = 2131558569;
  public static int layout2131558570 = 2131558570;
  public static int layout2131558574 = 2131558574;
  /**
   * From 2131558576 the values run one apart through 2131558586, eleven fields.
   */
  public static int layout2131558576 = 2131558576;
  public static int layout2131558577 = 2131558577;
  public static int layout2131558578 = 2131558578;
  public static int layout2131558579 = 2131558579;
  public static int layout2131558580 = 2131558580;
  public static int layout2131558581 = 2131558581;
  public static int layout2131558582 = 2131558582;
  public static int layout2131558583 = 2131558583;
  public static int layout2131558584 = 2131558584;
  public static int layout2131558585 = 2131558585;
  public static int layout2131558586 = 2131558586;
  /**
   * The row layout inflated by UmrohEditListAdapter. It must contain every view id that ItemHolder
   * looks up.
   */
  public static int itemLayout = R.layout.item_layout;
  /**
   * The series resumes at 2131558588 after itemLayout; 2131558587 has no numbered field, and
   * 2131558588 to 2131558592 run one apart.
   */
  public static int layout2131558588 = 2131558588;
  public static int layout2131558589 = 2131558589;
  public static int layout2131558590 = 2131558590;
  public static int layout2131558591 = 2131558591;
  public static int layout2131558592 = 2131558592;
  /**
   * The named fields below take their values from R.layout in the order written, so they follow
   * aapt's numbering for each build while the literals stay fixed.
   */
  public static int activityUtamaSplash = R.layout.activity_utama_splash;
  public static int activity_utama = R.layout.activity_utama;
  public static int activityListPermission = R.layout.activity_list_permission;
  public static int settings_activity = R.layout.settings_activity;
  public static int activityPreferences = R.layout.activity_preferences;
  public static int preferencesActivity = R.layout.activity_preferences;
  public static int toolsAlarmActivity = R.layout.tools_alarm_activity;
  public static int toolsCalculatorHari = R.layout.tools_calculator_hari;
  public static int toolsCompass = R.layout.tools_compass;
  public static int toolsHisab = R.layout.tools_hisab;
  public static int layoutMain = R.layout.layout_main;
  public static int toolsLedSetting = R.layout.tools_led_setting;
  public static int toolsRukyah = R.layout.tools_rukyah;
  public static int toolsUmroh = R.layout.tools_umroh;
  public static int toolsUmrohEdit = R.layout.tools_umroh_edit;
  public static int toolsUmrohEditList = R.layout.tools_umroh_edit_list;
  public static int toolsWebHisab = R.layout.tools_web_hisab;
  public static int toolsWidgetsJam = R.layout.tools_widgets_jam;
  public static int widgetJam = R.layout.widget_jam;
  public static int spinnerItem = R.layout.spinner_item;
  public static int spinner_item = R.layout.spinner_item;
  public static int aboutDialog = R.layout.about_dialog;
  public static int infoDialogLayout = R.layout.info_dialog_layout;
  public static int closeDialogLayout = R.layout.close_dialog_layout;
  public static int detailDialogLayout = R.layout.detail_dialog_layout;
  public static int dialogLayout = R.layout.dialog_layout;
  public static int renameLedLayout = R.layout.rename_led_layout;
  public static int contactDialog = R.layout.contact_dialog;
  public static int dialogMenu = R.layout.dialog_menu;
  public static int modeSettings = R.layout.mode_settings;
  public static int dialogLokasi = R.layout.dialog_lokasi;
  public static int dialogFontSize = R.layout.dialog_font_size;
  public static int dialogAgenda = R.layout.dialog_agenda;
  public static int alarmDialog = R.layout.alarm_dialog;
  public static int dialog_date_wheel = R.layout.dialog_date_wheel;
  public static int dialog_hijri_input = R.layout.dialog_hijri_input;
  public static int hisabDialog = R.layout.hisab_dialog;
  public static int page_times = R.layout.page_times;
  public static int page_calendar_masehi = R.layout.page_calendar_masehi;
  public static int page_calendar_hijri = R.layout.page_calendar_hijri;
  public static int itemAgenda = R.layout.item_agenda;
  public static int alarmListItem = R.layout.alarm_list_item;
  public static int item_umroh = R.layout.item_umroh;
  public static int itemTabel = R.layout.item_tabel;
}
