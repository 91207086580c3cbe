package jp.lorvizo.townwifi.ui.m3;

public final class R {
  private R() {
  }

  public static final class color {

    private color() {
    }

    public static int vector_tint_color = 2131101197;

    public static int vector_tint_theme_color = 2131101198;
  }

  public static final class drawable {

    private drawable() {
    }

    public static int ic_new = 2131231304;
  }

  public static final class id {

    private id() {
    }

    public static int accessibility_custom_action_0 = 2131361810;

    public static int accessibility_custom_action_1 = 2131361811;

    public static int accessibility_custom_action_10 = 2131361812;

    public static int accessibility_custom_action_11 = 2131361813;

    public static int accessibility_custom_action_12 = 2131361814;

    public static int accessibility_custom_action_13 = 2131361815;

    public static int accessibility_custom_action_14 = 2131361816;

    public static int accessibility_custom_action_15 = 2131361817;

    public static int accessibility_custom_action_16 = 2131361818;

    public static int accessibility_custom_action_17 = 2131361819;

    public static int accessibility_custom_action_18 = 2131361820;

    public static int accessibility_custom_action_19 = 2131361821;

    public static int accessibility_custom_action_2 = 2131361822;

    public static int accessibility_custom_action_20 = 2131361823;

    public static int accessibility_custom_action_21 = 2131361824;

    public static int accessibility_custom_action_22 = 2131361825;

    public static int accessibility_custom_action_23 = 2131361826;

    public static int accessibility_custom_action_24 = 2131361827;

    public static int accessibility_custom_action_25 = 2131361828;

    public static int accessibility_custom_action_26 = 2131361829;

    public static int accessibility_custom_action_27 = 2131361830;

    public static int accessibility_custom_action_28 = 2131361831;

    public static int accessibility_custom_action_29 = 2131361832;

    public static int accessibility_custom_action_3 = 2131361833;

    public static int accessibility_custom_action_30 = 2131361834;

    public static int accessibility_custom_action_31 = 2131361835;

    public static int accessibility_custom_action_4 = 2131361836;

    public static int accessibility_custom_action_5 = 2131361837;

    public static int accessibility_custom_action_6 = 2131361838;

    public static int accessibility_custom_action_7 = 2131361839;

    public static int accessibility_custom_action_8 = 2131361840;

    public static int accessibility_custom_action_9 = 2131361841;

    public static int androidx_compose_ui_view_composition_context = 2131361922;

    public static int compose_view_saveable_id_tag = 2131362047;

    public static int consume_window_insets_tag = 2131362051;

    public static int hide_in_inspector_tag = 2131362218;

    public static int inspection_slot_table_set = 2131362290;

    public static int wrapped_composition_tag = 2131362981;
  }

  public static final class string {

    private string() {
    }

    public static int close_drawer = 2131951818;

    public static int close_sheet = 2131951819;

    public static int default_error_message = 2131951862;

    public static int default_popup_window_title = 2131951863;

    public static int dropdown_menu = 2131951869;

    public static int in_progress = 2131952001;

    public static int indeterminate = 2131952002;

    public static int m3c_bottom_sheet_collapse_description = 2131952030;

    public static int m3c_bottom_sheet_dismiss_description = 2131952031;

    public static int m3c_bottom_sheet_drag_handle_description = 2131952032;

    public static int m3c_bottom_sheet_expand_description = 2131952033;

    public static int m3c_bottom_sheet_pane_title = 2131952034;

    public static int m3c_date_input_headline = 2131952035;

    public static int m3c_date_input_headline_description = 2131952036;

    public static int m3c_date_input_invalid_for_pattern = 2131952037;

    public static int m3c_date_input_invalid_not_allowed = 2131952038;

    public static int m3c_date_input_invalid_year_range = 2131952039;

    public static int m3c_date_input_label = 2131952040;

    public static int m3c_date_input_no_input_description = 2131952041;

    public static int m3c_date_input_title = 2131952042;

    public static int m3c_date_picker_headline = 2131952043;

    public static int m3c_date_picker_headline_description = 2131952044;

    public static int m3c_date_picker_navigate_to_year_description = 2131952045;

    public static int m3c_date_picker_no_selection_description = 2131952046;

    public static int m3c_date_picker_scroll_to_earlier_years = 2131952047;

    public static int m3c_date_picker_scroll_to_later_years = 2131952048;

    public static int m3c_date_picker_switch_to_calendar_mode = 2131952049;

    public static int m3c_date_picker_switch_to_day_selection = 2131952050;

    public static int m3c_date_picker_switch_to_input_mode = 2131952051;

    public static int m3c_date_picker_switch_to_next_month = 2131952052;

    public static int m3c_date_picker_switch_to_previous_month = 2131952053;

    public static int m3c_date_picker_switch_to_year_selection = 2131952054;

    public static int m3c_date_picker_title = 2131952055;

    public static int m3c_date_picker_today_description = 2131952056;

    public static int m3c_date_picker_year_picker_pane_title = 2131952057;

    public static int m3c_date_range_input_invalid_range_input = 2131952058;

    public static int m3c_date_range_input_title = 2131952059;

    public static int m3c_date_range_picker_day_in_range = 2131952060;

    public static int m3c_date_range_picker_end_headline = 2131952061;

    public static int m3c_date_range_picker_scroll_to_next_month = 2131952062;

    public static int m3c_date_range_picker_scroll_to_previous_month = 2131952063;

    public static int m3c_date_range_picker_start_headline = 2131952064;

    public static int m3c_date_range_picker_title = 2131952065;

    public static int m3c_dialog = 2131952066;

    public static int m3c_dropdown_menu_collapsed = 2131952067;

    public static int m3c_dropdown_menu_expanded = 2131952068;

    public static int m3c_search_bar_search = 2131952069;

    public static int m3c_snackbar_dismiss = 2131952070;

    public static int m3c_suggestions_available = 2131952071;

    public static int m3c_time_picker_am = 2131952072;

    public static int m3c_time_picker_hour = 2131952073;

    public static int m3c_time_picker_hour_24h_suffix = 2131952074;

    public static int m3c_time_picker_hour_selection = 2131952075;

    public static int m3c_time_picker_hour_suffix = 2131952076;

    public static int m3c_time_picker_hour_text_field = 2131952077;

    public static int m3c_time_picker_minute = 2131952078;

    public static int m3c_time_picker_minute_selection = 2131952079;

    public static int m3c_time_picker_minute_suffix = 2131952080;

    public static int m3c_time_picker_minute_text_field = 2131952081;

    public static int m3c_time_picker_period_toggle_description = 2131952082;

    public static int m3c_time_picker_pm = 2131952083;

    public static int m3c_tooltip_long_press_label = 2131952084;

    public static int m3c_tooltip_pane_description = 2131952085;

    public static int navigation_menu = 2131952304;

    public static int not_selected = 2131952328;

    public static int off = 2131952423;

    public static int on = 2131952434;

    public static int range_end = 2131952688;

    public static int range_start = 2131952689;

    public static int selected = 2131952747;

    public static int switch_role = 2131952868;

    public static int tab = 2131952869;

    public static int template_percent = 2131952871;

    public static int tooltip_description = 2131952875;

    public static int tooltip_label = 2131952876;
  }

  public static final class style {

    private style() {
    }

    public static int DialogWindowTheme = 2132017508;

    public static int FloatingDialogTheme = 2132017541;

    public static int FloatingDialogWindowTheme = 2132017542;
  }
}
