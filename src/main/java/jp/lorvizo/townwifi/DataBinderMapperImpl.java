/*
 * Resolves Android data-binding objects for this app's layouts. getDataBinder turns a layout
 * resource id and an inflated root view into the matching binding instance. getLayoutId turns a
 * root-view tag string back into a layout resource id. convertBrIdToString turns a binding
 * variable id into its name. INTERNAL_LAYOUT_ID_LOOKUP first narrows an R.layout id to a small
 * local constant that the switch statements dispatch on, and the view's tag must then equal
 * "layout/<name>_0" before a binding is built. All tables are static and filled once in static
 * initializers, and the methods here only read them.
 */
package jp.lorvizo.townwifi;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.lorvizo.townwifi.databinding.ActivitySavingTrafficDetailBindingImpl;
import jp.lorvizo.townwifi.databinding.ActivitySignalMonitoringBindingImpl;
import jp.lorvizo.townwifi.databinding.ActivitySuggestionDeniedBindingImpl;
import jp.lorvizo.townwifi.databinding.ActivitySuggestionNotificationConfirmBindingImpl;
import jp.lorvizo.townwifi.databinding.ActivityWi2BindingImpl;
import jp.lorvizo.townwifi.databinding.ActivityWifiDetailBindingImpl;
import jp.lorvizo.townwifi.databinding.ContentSuggestionNotificationConfirmActionsBinding;
import jp.lorvizo.townwifi.databinding.ContentSuggestionNotificationConfirmBinding;
import jp.lorvizo.townwifi.databinding.ItemControlledWifiBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemControlledWifiHeadingBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemControlledWifiOpenSettingsBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemSavingTrafficTotalBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemSimpleMessageBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemSubheaderBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemSuggestionProcedureImageBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemTagBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemTagSubheaderBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemWifiBindingImpl;
import jp.lorvizo.townwifi.databinding.ViewMapPlaceBindingImpl;
import jp.lorvizo.townwifi.databinding.ActivityBluetoothSettingBinding;
import jp.lorvizo.townwifi.databinding.ActivityHistoryBinding;
import jp.lorvizo.townwifi.databinding.ActivityImprovementSelectBinding;
import jp.lorvizo.townwifi.databinding.ActivityIntroBinding;
import jp.lorvizo.townwifi.databinding.ActivityMessageBinding;
import jp.lorvizo.townwifi.databinding.ActivityOnboardingBinding;
import jp.lorvizo.townwifi.databinding.ActivityRequestBinding;
import jp.lorvizo.townwifi.databinding.ActivityStatsBinding;
import jp.lorvizo.townwifi.databinding.ActivityWebViewBinding;
import jp.lorvizo.townwifi.databinding.ActivityWifiListBinding;
import jp.lorvizo.townwifi.databinding.DialogContentWifiControlBinding;
import jp.lorvizo.townwifi.databinding.DialogWi2ErrorBinding;
import jp.lorvizo.townwifi.databinding.FragmentBeaconBinding;
import jp.lorvizo.townwifi.databinding.FragmentCampaignBinding;
import jp.lorvizo.townwifi.databinding.FragmentDebugAppsflyerBinding;
import jp.lorvizo.townwifi.databinding.FragmentDebugHistoryBinding;
import jp.lorvizo.townwifi.databinding.FragmentDebugListBinding;
import jp.lorvizo.townwifi.databinding.FragmentDebugNotificationBinding;
import jp.lorvizo.townwifi.databinding.FragmentDebugSystemBinding;
import jp.lorvizo.townwifi.databinding.FragmentDialogBluetoothBinding;
import jp.lorvizo.townwifi.databinding.FragmentDialogConnectBinding;
import jp.lorvizo.townwifi.databinding.FragmentDialogGuideBinding;
import jp.lorvizo.townwifi.databinding.FragmentDialogTagBinding;
import jp.lorvizo.townwifi.databinding.FragmentHistoryBinding;
import jp.lorvizo.townwifi.databinding.FragmentIntroPageBinding;
import jp.lorvizo.townwifi.databinding.FragmentMessagesBinding;
import jp.lorvizo.townwifi.databinding.FragmentNearWifisBinding;
import jp.lorvizo.townwifi.databinding.FragmentNetworkHealthCheckBinding;
import jp.lorvizo.townwifi.databinding.FragmentOnboardingDoneBinding;
import jp.lorvizo.townwifi.databinding.FragmentOnboardingLoginBinding;
import jp.lorvizo.townwifi.databinding.FragmentOnboardingRegistrationBinding;
import jp.lorvizo.townwifi.databinding.FragmentSavingTrafficBinding;
import jp.lorvizo.townwifi.databinding.FragmentWi2IntroductionBinding;
import jp.lorvizo.townwifi.databinding.FragmentWifiSimulationBinding;
import jp.lorvizo.townwifi.databinding.ItemAnalysisShareBinding;
import jp.lorvizo.townwifi.databinding.ItemAnalysisWifiBinding;
import jp.lorvizo.townwifi.databinding.ItemAppLogBinding;
import jp.lorvizo.townwifi.databinding.ItemCampaignBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemCampaignEmptyBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemDebugDeepLinkBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemDebugFirebaseEventBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemDebugNotificationBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemDebugSystemActionBinding;
import jp.lorvizo.townwifi.databinding.ItemDebugSystemTextBinding;
import jp.lorvizo.townwifi.databinding.ItemImprovementBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemImprovementHintBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemImprovementLinkBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemMessageBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemMessageEmptyBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemNearWifiBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemNearWifiFooterBinding;
import jp.lorvizo.townwifi.databinding.ItemNearWifiLoadingBinding;
import jp.lorvizo.townwifi.databinding.ItemNearWifiLocationDisabledBinding;
import jp.lorvizo.townwifi.databinding.ItemRequestBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemSavingTrafficWifiBindingImpl;
import jp.lorvizo.townwifi.databinding.ItemWifiHistoryBindingImpl;
import jp.lorvizo.townwifi.databinding.OverlayForegroundServiceBindingImpl;
import jp.lorvizo.townwifi.databinding.ViewGuideBannerBinding;

/**
 * Overrides the library's DataBinderMapper hooks, so the data-binding runtime calls these methods
 * rather than app code. The class keeps no instance state: every instance reads the same static
 * tables, so creating several mappers is harmless.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "layout not handled here". A constant set to 0 would make its layout
   * unreachable.
   */
  private static final int LAYOUT_ACTIVITYSAVINGTRAFFICDETAIL = 1;

  private static final int LAYOUT_ACTIVITYSIGNALMONITORING = 2;

  private static final int LAYOUT_ACTIVITYSUGGESTIONDENIED = 3;

  private static final int LAYOUT_ACTIVITYSUGGESTIONNOTIFICATIONCONFIRM = 4;

  private static final int LAYOUT_ACTIVITYWI2 = 5;

  private static final int LAYOUT_ACTIVITYWIFIDETAIL = 6;

  /**
   * The layouts for this id and the next are bound with plain binding classes, unlike the Impl
   * classes used by the ids around them. The switch below has to name the right class for each id.
   */
  private static final int LAYOUT_CONTENTSUGGESTIONNOTIFICATIONCONFIRM = 7;

  private static final int LAYOUT_CONTENTSUGGESTIONNOTIFICATIONCONFIRMACTIONS = 8;

  private static final int LAYOUT_ITEMCONTROLLEDWIFI = 9;

  private static final int LAYOUT_ITEMCONTROLLEDWIFIHEADING = 10;

  private static final int LAYOUT_ITEMCONTROLLEDWIFIOPENSETTINGS = 11;

  private static final int LAYOUT_ITEMSAVINGTRAFFICTOTAL = 12;

  private static final int LAYOUT_ITEMSIMPLEMESSAGE = 13;

  private static final int LAYOUT_ITEMSUBHEADER = 14;

  private static final int LAYOUT_ITEMSUGGESTIONPROCEDUREIMAGE = 15;

  private static final int LAYOUT_ITEMTAG = 16;

  private static final int LAYOUT_ITEMTAGSUBHEADER = 17;

  private static final int LAYOUT_ITEMWIFI = 18;

  /**
   * view_map_place is the only layout that both getDataBinder overloads handle, because its
   * binding is built from an array of root views.
   */
  private static final int LAYOUT_VIEWMAPPLACE = 19;

  /**
   * The numbering simply continues from 19. The values only have to be distinct, positive, and
   * equal to the switch case labels. They do not relate to the R.layout values they are paired
   * with.
   */
  private static final int LAYOUT_ACTIVITYBLUETOOTHSETTING = 20;

  private static final int LAYOUT_ACTIVITYHISTORY = 21;

  private static final int LAYOUT_ACTIVITYIMPROVEMENTSELECT = 22;

  private static final int LAYOUT_ACTIVITYINTRO = 23;

  private static final int LAYOUT_ACTIVITYMESSAGE = 24;

  private static final int LAYOUT_ACTIVITYONBOARDING = 25;

  private static final int LAYOUT_ACTIVITYREQUEST = 26;

  private static final int LAYOUT_ACTIVITYSTATS = 27;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 28;

  private static final int LAYOUT_ACTIVITYWIFILIST = 29;

  private static final int LAYOUT_DIALOGCONTENTWIFICONTROL = 30;

  private static final int LAYOUT_DIALOGWI2ERROR = 31;

  private static final int LAYOUT_FRAGMENTBEACON = 32;

  private static final int LAYOUT_FRAGMENTCAMPAIGN = 33;

  private static final int LAYOUT_FRAGMENTDEBUGAPPSFLYER = 34;

  private static final int LAYOUT_FRAGMENTDEBUGHISTORY = 35;

  private static final int LAYOUT_FRAGMENTDEBUGLIST = 36;

  private static final int LAYOUT_FRAGMENTDEBUGNOTIFICATION = 37;

  private static final int LAYOUT_FRAGMENTDEBUGSYSTEM = 38;

  private static final int LAYOUT_FRAGMENTDIALOGBLUETOOTH = 39;

  private static final int LAYOUT_FRAGMENTDIALOGCONNECT = 40;

  private static final int LAYOUT_FRAGMENTDIALOGGUIDE = 41;

  private static final int LAYOUT_FRAGMENTDIALOGTAG = 42;

  /**
   * Ids 43 to 53 cover fragment layouts, all bound with plain binding classes. The order only
   * affects the switch layout, not behaviour.
   */
  private static final int LAYOUT_FRAGMENTHISTORY = 43;

  private static final int LAYOUT_FRAGMENTINTROPAGE = 44;

  private static final int LAYOUT_FRAGMENTMESSAGES = 45;

  private static final int LAYOUT_FRAGMENTNEARWIFIS = 46;

  private static final int LAYOUT_FRAGMENTNETWORKHEALTHCHECK = 47;

  private static final int LAYOUT_FRAGMENTONBOARDINGDONE = 48;

  private static final int LAYOUT_FRAGMENTONBOARDINGLOGIN = 49;

  private static final int LAYOUT_FRAGMENTONBOARDINGREGISTRATION = 50;

  private static final int LAYOUT_FRAGMENTSAVINGTRAFFIC = 51;

  private static final int LAYOUT_FRAGMENTWI2INTRODUCTION = 52;

  private static final int LAYOUT_FRAGMENTWIFISIMULATION = 53;

  private static final int LAYOUT_ITEMANALYSISSHARE = 54;

  private static final int LAYOUT_ITEMANALYSISWIFI = 55;

  private static final int LAYOUT_ITEMAPPLOG = 56;

  /**
   * Ids 57 to 77 mix plain and Impl binding classes. Which one a case constructs must agree with
   * the class the binding layer expects for that layout.
   */
  private static final int LAYOUT_ITEMCAMPAIGN = 57;

  private static final int LAYOUT_ITEMCAMPAIGNEMPTY = 58;

  private static final int LAYOUT_ITEMDEBUGDEEPLINK = 59;

  private static final int LAYOUT_ITEMDEBUGFIREBASEEVENT = 60;

  private static final int LAYOUT_ITEMDEBUGNOTIFICATION = 61;

  private static final int LAYOUT_ITEMDEBUGSYSTEMACTION = 62;

  private static final int LAYOUT_ITEMDEBUGSYSTEMTEXT = 63;

  private static final int LAYOUT_ITEMIMPROVEMENT = 64;

  private static final int LAYOUT_ITEMIMPROVEMENTHINT = 65;

  private static final int LAYOUT_ITEMIMPROVEMENTLINK = 66;

  private static final int LAYOUT_ITEMMESSAGE = 67;

  private static final int LAYOUT_ITEMMESSAGEEMPTY = 68;

  private static final int LAYOUT_ITEMNEARWIFI = 69;

  private static final int LAYOUT_ITEMNEARWIFIFOOTER = 70;

  private static final int LAYOUT_ITEMNEARWIFILOADING = 71;

  private static final int LAYOUT_ITEMNEARWIFILOCATIONDISABLED = 72;

  private static final int LAYOUT_ITEMREQUEST = 73;

  private static final int LAYOUT_ITEMSAVINGTRAFFICWIFI = 74;

  private static final int LAYOUT_ITEMWIFIHISTORY = 75;

  private static final int LAYOUT_OVERLAYFOREGROUNDSERVICE = 76;

  /**
   * 77 is the highest local id. It matches both the SparseIntArray capacity above and the HashMap
   * capacity in InnerLayoutIdLookup, so all three must change together when a layout is added.
   */
  private static final int LAYOUT_VIEWGUIDEBANNER = 77;

  /**
   * Capacity 77 equals the number of layouts put below. Adding a layout needs a new constant, a
   * put here, a case in getDataBinder and a key in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(77);

  static {
    // Keys are R.layout resource ids and values are the local constants. The pairs must be
    // one-to-one so that each layout reaches exactly one switch case. A layout left out here is
    // never bound by this mapper, even if a case for it exists below, because the lookup yields 0
    // first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_saving_traffic_detail, LAYOUT_ACTIVITYSAVINGTRAFFICDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_signal_monitoring, LAYOUT_ACTIVITYSIGNALMONITORING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_suggestion_denied, LAYOUT_ACTIVITYSUGGESTIONDENIED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_suggestion_notification_confirm, LAYOUT_ACTIVITYSUGGESTIONNOTIFICATIONCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wi2, LAYOUT_ACTIVITYWI2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wifi_detail, LAYOUT_ACTIVITYWIFIDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_suggestion_notification_confirm, LAYOUT_CONTENTSUGGESTIONNOTIFICATIONCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_suggestion_notification_confirm_actions, LAYOUT_CONTENTSUGGESTIONNOTIFICATIONCONFIRMACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_controlled_wifi, LAYOUT_ITEMCONTROLLEDWIFI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_controlled_wifi_heading, LAYOUT_ITEMCONTROLLEDWIFIHEADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_controlled_wifi_open_settings, LAYOUT_ITEMCONTROLLEDWIFIOPENSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_saving_traffic_total, LAYOUT_ITEMSAVINGTRAFFICTOTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_simple_message, LAYOUT_ITEMSIMPLEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subheader, LAYOUT_ITEMSUBHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_suggestion_procedure_image, LAYOUT_ITEMSUGGESTIONPROCEDUREIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tag, LAYOUT_ITEMTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tag_subheader, LAYOUT_ITEMTAGSUBHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_wifi, LAYOUT_ITEMWIFI);
    // view_map_place is put like any other layout. Both getDataBinder overloads reach its case
    // only through this entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_map_place, LAYOUT_VIEWMAPPLACE);
    // The second numbering run starts here at 20. SparseIntArray keeps its keys sorted by resource
    // id, so the order of these put calls has no effect on lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bluetooth_setting, LAYOUT_ACTIVITYBLUETOOTHSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history, LAYOUT_ACTIVITYHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_improvement_select, LAYOUT_ACTIVITYIMPROVEMENTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro, LAYOUT_ACTIVITYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message, LAYOUT_ACTIVITYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_request, LAYOUT_ACTIVITYREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stats, LAYOUT_ACTIVITYSTATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wifi_list, LAYOUT_ACTIVITYWIFILIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_content_wifi_control, LAYOUT_DIALOGCONTENTWIFICONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_wi2_error, LAYOUT_DIALOGWI2ERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_beacon, LAYOUT_FRAGMENTBEACON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_campaign, LAYOUT_FRAGMENTCAMPAIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_debug_appsflyer, LAYOUT_FRAGMENTDEBUGAPPSFLYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_debug_history, LAYOUT_FRAGMENTDEBUGHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_debug_list, LAYOUT_FRAGMENTDEBUGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_debug_notification, LAYOUT_FRAGMENTDEBUGNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_debug_system, LAYOUT_FRAGMENTDEBUGSYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_bluetooth, LAYOUT_FRAGMENTDIALOGBLUETOOTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_connect, LAYOUT_FRAGMENTDIALOGCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_guide, LAYOUT_FRAGMENTDIALOGGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_tag, LAYOUT_FRAGMENTDIALOGTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_history, LAYOUT_FRAGMENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_page, LAYOUT_FRAGMENTINTROPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_messages, LAYOUT_FRAGMENTMESSAGES);
    // Every put pairs one layout with a constant of the same spelling. Swapping two values would
    // send that layout to another case, whose tag check would then throw IllegalArgumentException.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_near_wifis, LAYOUT_FRAGMENTNEARWIFIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_network_health_check, LAYOUT_FRAGMENTNETWORKHEALTHCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_done, LAYOUT_FRAGMENTONBOARDINGDONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_login, LAYOUT_FRAGMENTONBOARDINGLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_registration, LAYOUT_FRAGMENTONBOARDINGREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_saving_traffic, LAYOUT_FRAGMENTSAVINGTRAFFIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wi2_introduction, LAYOUT_FRAGMENTWI2INTRODUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wifi_simulation, LAYOUT_FRAGMENTWIFISIMULATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_analysis_share, LAYOUT_ITEMANALYSISSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_analysis_wifi, LAYOUT_ITEMANALYSISWIFI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app_log, LAYOUT_ITEMAPPLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_campaign, LAYOUT_ITEMCAMPAIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_campaign_empty, LAYOUT_ITEMCAMPAIGNEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_debug_deep_link, LAYOUT_ITEMDEBUGDEEPLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_debug_firebase_event, LAYOUT_ITEMDEBUGFIREBASEEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_debug_notification, LAYOUT_ITEMDEBUGNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_debug_system_action, LAYOUT_ITEMDEBUGSYSTEMACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_debug_system_text, LAYOUT_ITEMDEBUGSYSTEMTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_improvement, LAYOUT_ITEMIMPROVEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_improvement_hint, LAYOUT_ITEMIMPROVEMENTHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_improvement_link, LAYOUT_ITEMIMPROVEMENTLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message, LAYOUT_ITEMMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message_empty, LAYOUT_ITEMMESSAGEEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_near_wifi, LAYOUT_ITEMNEARWIFI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_near_wifi_footer, LAYOUT_ITEMNEARWIFIFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_near_wifi_loading, LAYOUT_ITEMNEARWIFILOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_near_wifi_location_disabled, LAYOUT_ITEMNEARWIFILOCATIONDISABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_request, LAYOUT_ITEMREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_saving_traffic_wifi, LAYOUT_ITEMSAVINGTRAFFICWIFI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_wifi_history, LAYOUT_ITEMWIFIHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overlay_foreground_service, LAYOUT_OVERLAYFOREGROUNDSERVICE);
    // Last of 77 puts, filling the capacity given at construction.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_guide_banner, LAYOUT_VIEWGUIDEBANNER);
  }

  /**
   * Binds a single inflated root view. For example, passing R.layout.item_tag looks up local id
   * 16, selects case LAYOUT_ITEMTAG, checks that the tag equals "layout/item_tag_0", and returns a
   * new ItemTagBindingImpl. An unknown layout id returns null rather than throwing, so a caller
   * can go on to try other mappers. A known id with a missing or wrong tag always throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the key is absent, so an R.layout id this mapper does not
    // know yields 0 here instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive local ids are handled. A 0 from the lookup skips the tag check and the switch
    // entirely and falls through to return null.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in. For a known layout, this step fails on a
      // null view with a NullPointerException; for an unknown layout the view is never touched.
      final Object tag = view.getTag();
      // A null tag is rejected before the switch, so every known layout needs a tagged root view.
      // The RuntimeException is not layout-specific, unlike the IllegalArgumentException thrown in
      // each case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one exact string and has no fallthrough. Either it returns
      // a binding or it throws, so no case reaches the code after the switch.
      switch(localizedLayoutId) {
        // Same pattern in every case: the literal is placed on the left of equals, so any tag
        // object can be compared. A tag that is not a String never matches and reaches the throw
        // below.
        case  LAYOUT_ACTIVITYSAVINGTRAFFICDETAIL: {
          if("layout/activity_saving_traffic_detail_0".equals(tag)) {
            return new ActivitySavingTrafficDetailBindingImpl(component, view);
          }
          // A mismatched tag means the view does not come from the layout named by layoutId.
          // Throwing, with the received tag in the message, stops a binding from being built over
          // the wrong view tree.
          throw new IllegalArgumentException("The tag for activity_saving_traffic_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNALMONITORING: {
          if("layout/activity_signal_monitoring_0".equals(tag)) {
            return new ActivitySignalMonitoringBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signal_monitoring is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUGGESTIONDENIED: {
          if("layout/activity_suggestion_denied_0".equals(tag)) {
            return new ActivitySuggestionDeniedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_suggestion_denied is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUGGESTIONNOTIFICATIONCONFIRM: {
          if("layout/activity_suggestion_notification_confirm_0".equals(tag)) {
            return new ActivitySuggestionNotificationConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_suggestion_notification_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWI2: {
          if("layout/activity_wi2_0".equals(tag)) {
            return new ActivityWi2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wi2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIFIDETAIL: {
          if("layout/activity_wifi_detail_0".equals(tag)) {
            return new ActivityWifiDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wifi_detail is invalid. Received: " + tag);
        }
        // This case and the next construct plain binding classes rather than Impl ones, with the
        // same (component, view) arguments.
        case  LAYOUT_CONTENTSUGGESTIONNOTIFICATIONCONFIRM: {
          if("layout/content_suggestion_notification_confirm_0".equals(tag)) {
            return new ContentSuggestionNotificationConfirmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_suggestion_notification_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSUGGESTIONNOTIFICATIONCONFIRMACTIONS: {
          if("layout/content_suggestion_notification_confirm_actions_0".equals(tag)) {
            return new ContentSuggestionNotificationConfirmActionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_suggestion_notification_confirm_actions is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTROLLEDWIFI: {
          if("layout/item_controlled_wifi_0".equals(tag)) {
            return new ItemControlledWifiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_controlled_wifi is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTROLLEDWIFIHEADING: {
          if("layout/item_controlled_wifi_heading_0".equals(tag)) {
            return new ItemControlledWifiHeadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_controlled_wifi_heading is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTROLLEDWIFIOPENSETTINGS: {
          if("layout/item_controlled_wifi_open_settings_0".equals(tag)) {
            return new ItemControlledWifiOpenSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_controlled_wifi_open_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSAVINGTRAFFICTOTAL: {
          if("layout/item_saving_traffic_total_0".equals(tag)) {
            return new ItemSavingTrafficTotalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_saving_traffic_total is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSIMPLEMESSAGE: {
          if("layout/item_simple_message_0".equals(tag)) {
            return new ItemSimpleMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_simple_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBHEADER: {
          if("layout/item_subheader_0".equals(tag)) {
            return new ItemSubheaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subheader is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUGGESTIONPROCEDUREIMAGE: {
          if("layout/item_suggestion_procedure_image_0".equals(tag)) {
            return new ItemSuggestionProcedureImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_suggestion_procedure_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTAG: {
          if("layout/item_tag_0".equals(tag)) {
            return new ItemTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTAGSUBHEADER: {
          if("layout/item_tag_subheader_0".equals(tag)) {
            return new ItemTagSubheaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tag_subheader is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWIFI: {
          if("layout/item_wifi_0".equals(tag)) {
            return new ItemWifiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_wifi is invalid. Received: " + tag);
        }
        // view_map_place is also reachable through this single-view overload.
        case  LAYOUT_VIEWMAPPLACE: {
          if("layout/view_map_place_0".equals(tag)) {
            // The single view is wrapped in a one-element array because this binding's constructor
            // takes View[]. It is the same constructor the array overload below calls with the
            // caller's own array.
            return new ViewMapPlaceBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_map_place is invalid. Received: " + tag);
        }
        // From here the cases follow the second numbering run, and most construct plain binding
        // classes. The mix of plain and Impl class names must match the names declared in the
        // import list.
        case  LAYOUT_ACTIVITYBLUETOOTHSETTING: {
          if("layout/activity_bluetooth_setting_0".equals(tag)) {
            return new ActivityBluetoothSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bluetooth_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORY: {
          if("layout/activity_history_0".equals(tag)) {
            return new ActivityHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMPROVEMENTSELECT: {
          if("layout/activity_improvement_select_0".equals(tag)) {
            return new ActivityImprovementSelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_improvement_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTRO: {
          if("layout/activity_intro_0".equals(tag)) {
            return new ActivityIntroBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGE: {
          if("layout/activity_message_0".equals(tag)) {
            return new ActivityMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONBOARDING: {
          if("layout/activity_onboarding_0".equals(tag)) {
            return new ActivityOnboardingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREQUEST: {
          if("layout/activity_request_0".equals(tag)) {
            return new ActivityRequestBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_request is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTATS: {
          if("layout/activity_stats_0".equals(tag)) {
            return new ActivityStatsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_stats is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIFILIST: {
          if("layout/activity_wifi_list_0".equals(tag)) {
            return new ActivityWifiListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wifi_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONTENTWIFICONTROL: {
          if("layout/dialog_content_wifi_control_0".equals(tag)) {
            return new DialogContentWifiControlBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_content_wifi_control is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWI2ERROR: {
          if("layout/dialog_wi2_error_0".equals(tag)) {
            return new DialogWi2ErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_wi2_error is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBEACON: {
          if("layout/fragment_beacon_0".equals(tag)) {
            return new FragmentBeaconBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_beacon is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAMPAIGN: {
          if("layout/fragment_campaign_0".equals(tag)) {
            return new FragmentCampaignBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_campaign is invalid. Received: " + tag);
        }
        // Debug-screen layouts (ids 34 to 38) go through the same tag check as the others. Nothing
        // here distinguishes them at runtime.
        case  LAYOUT_FRAGMENTDEBUGAPPSFLYER: {
          if("layout/fragment_debug_appsflyer_0".equals(tag)) {
            return new FragmentDebugAppsflyerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_debug_appsflyer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEBUGHISTORY: {
          if("layout/fragment_debug_history_0".equals(tag)) {
            return new FragmentDebugHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_debug_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEBUGLIST: {
          if("layout/fragment_debug_list_0".equals(tag)) {
            return new FragmentDebugListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_debug_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEBUGNOTIFICATION: {
          if("layout/fragment_debug_notification_0".equals(tag)) {
            return new FragmentDebugNotificationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_debug_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEBUGSYSTEM: {
          if("layout/fragment_debug_system_0".equals(tag)) {
            return new FragmentDebugSystemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_debug_system is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGBLUETOOTH: {
          if("layout/fragment_dialog_bluetooth_0".equals(tag)) {
            return new FragmentDialogBluetoothBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_bluetooth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGCONNECT: {
          if("layout/fragment_dialog_connect_0".equals(tag)) {
            return new FragmentDialogConnectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_connect is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGGUIDE: {
          if("layout/fragment_dialog_guide_0".equals(tag)) {
            return new FragmentDialogGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGTAG: {
          if("layout/fragment_dialog_tag_0".equals(tag)) {
            return new FragmentDialogTagBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_tag is invalid. Received: " + tag);
        }
        // Fragment cases from 43 onward all take the root view directly with the (component, view)
        // constructor.
        case  LAYOUT_FRAGMENTHISTORY: {
          if("layout/fragment_history_0".equals(tag)) {
            return new FragmentHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTROPAGE: {
          if("layout/fragment_intro_page_0".equals(tag)) {
            return new FragmentIntroPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGES: {
          if("layout/fragment_messages_0".equals(tag)) {
            return new FragmentMessagesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_messages is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEARWIFIS: {
          if("layout/fragment_near_wifis_0".equals(tag)) {
            return new FragmentNearWifisBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_near_wifis is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNETWORKHEALTHCHECK: {
          if("layout/fragment_network_health_check_0".equals(tag)) {
            return new FragmentNetworkHealthCheckBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_network_health_check is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGDONE: {
          if("layout/fragment_onboarding_done_0".equals(tag)) {
            return new FragmentOnboardingDoneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_done is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGLOGIN: {
          if("layout/fragment_onboarding_login_0".equals(tag)) {
            return new FragmentOnboardingLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGREGISTRATION: {
          if("layout/fragment_onboarding_registration_0".equals(tag)) {
            return new FragmentOnboardingRegistrationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSAVINGTRAFFIC: {
          if("layout/fragment_saving_traffic_0".equals(tag)) {
            return new FragmentSavingTrafficBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_saving_traffic is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWI2INTRODUCTION: {
          if("layout/fragment_wi2_introduction_0".equals(tag)) {
            return new FragmentWi2IntroductionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wi2_introduction is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIFISIMULATION: {
          if("layout/fragment_wifi_simulation_0".equals(tag)) {
            return new FragmentWifiSimulationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wifi_simulation is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANALYSISSHARE: {
          if("layout/item_analysis_share_0".equals(tag)) {
            return new ItemAnalysisShareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_analysis_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANALYSISWIFI: {
          if("layout/item_analysis_wifi_0".equals(tag)) {
            return new ItemAnalysisWifiBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_analysis_wifi is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPLOG: {
          if("layout/item_app_log_0".equals(tag)) {
            return new ItemAppLogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app_log is invalid. Received: " + tag);
        }
        // Item cases switch back to Impl classes for several layouts. Here the class chosen
        // depends on the layout, not on its position in the numbering.
        case  LAYOUT_ITEMCAMPAIGN: {
          if("layout/item_campaign_0".equals(tag)) {
            return new ItemCampaignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_campaign is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCAMPAIGNEMPTY: {
          if("layout/item_campaign_empty_0".equals(tag)) {
            return new ItemCampaignEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_campaign_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEBUGDEEPLINK: {
          if("layout/item_debug_deep_link_0".equals(tag)) {
            return new ItemDebugDeepLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_debug_deep_link is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEBUGFIREBASEEVENT: {
          if("layout/item_debug_firebase_event_0".equals(tag)) {
            return new ItemDebugFirebaseEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_debug_firebase_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEBUGNOTIFICATION: {
          if("layout/item_debug_notification_0".equals(tag)) {
            return new ItemDebugNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_debug_notification is invalid. Received: " + tag);
        }
        // Two debug-item layouts in a row use plain binding classes, between runs of Impl classes.
        case  LAYOUT_ITEMDEBUGSYSTEMACTION: {
          if("layout/item_debug_system_action_0".equals(tag)) {
            return new ItemDebugSystemActionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_debug_system_action is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEBUGSYSTEMTEXT: {
          if("layout/item_debug_system_text_0".equals(tag)) {
            return new ItemDebugSystemTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_debug_system_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMPROVEMENT: {
          if("layout/item_improvement_0".equals(tag)) {
            return new ItemImprovementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_improvement is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMPROVEMENTHINT: {
          if("layout/item_improvement_hint_0".equals(tag)) {
            return new ItemImprovementHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_improvement_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMPROVEMENTLINK: {
          if("layout/item_improvement_link_0".equals(tag)) {
            return new ItemImprovementLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_improvement_link is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGE: {
          if("layout/item_message_0".equals(tag)) {
            return new ItemMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEEMPTY: {
          if("layout/item_message_empty_0".equals(tag)) {
            return new ItemMessageEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNEARWIFI: {
          if("layout/item_near_wifi_0".equals(tag)) {
            return new ItemNearWifiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_near_wifi is invalid. Received: " + tag);
        }
        // The footer, loading and location-disabled item layouts use plain binding classes. The
        // item_near_wifi case above uses an Impl class.
        case  LAYOUT_ITEMNEARWIFIFOOTER: {
          if("layout/item_near_wifi_footer_0".equals(tag)) {
            return new ItemNearWifiFooterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_near_wifi_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNEARWIFILOADING: {
          if("layout/item_near_wifi_loading_0".equals(tag)) {
            return new ItemNearWifiLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_near_wifi_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNEARWIFILOCATIONDISABLED: {
          if("layout/item_near_wifi_location_disabled_0".equals(tag)) {
            return new ItemNearWifiLocationDisabledBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_near_wifi_location_disabled is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREQUEST: {
          if("layout/item_request_0".equals(tag)) {
            return new ItemRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_request is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSAVINGTRAFFICWIFI: {
          if("layout/item_saving_traffic_wifi_0".equals(tag)) {
            return new ItemSavingTrafficWifiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_saving_traffic_wifi is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWIFIHISTORY: {
          if("layout/item_wifi_history_0".equals(tag)) {
            return new ItemWifiHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_wifi_history is invalid. Received: " + tag);
        }
        case  LAYOUT_OVERLAYFOREGROUNDSERVICE: {
          if("layout/overlay_foreground_service_0".equals(tag)) {
            return new OverlayForegroundServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for overlay_foreground_service is invalid. Received: " + tag);
        }
        // Last case. A local id that is put in the lookup but has no case here would leave the
        // switch silently and return null instead of throwing.
        case  LAYOUT_VIEWGUIDEBANNER: {
          if("layout/view_guide_banner_0".equals(tag)) {
            return new ViewGuideBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_guide_banner is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unknown to INTERNAL_LAYOUT_ID_LOOKUP, because every case
    // either returns or throws.
    return null;
  }

  /**
   * Binds a layout whose root is split across several views. Only view_map_place is handled. Every
   * other layout, known or not, gets null from this overload, so those layouts must go through the
   * single-view overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, so an empty array never causes
    // an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload. An unknown id gives 0 and skips to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The rest of the array is passed to the binding
      // unchecked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has a single case. Any other known local id, such as 16 for item_tag, leaves
      // the switch and returns null.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWMAPPLACE: {
          if("layout/view_map_place_0".equals(tag)) {
            // The caller's array is handed to the binding constructor as given, without wrapping
            // it in a new array.
            return new ViewMapPlaceBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_map_place is invalid. Received: " + tag);
        }
      }
    }
    // Covers both unknown layout ids and known layouts that this overload does not handle.
    return null;
  }

  /**
   * Maps a root-view tag string back to its R.layout id. For example, "layout/item_tag_0" gives
   * R.layout.item_tag, while a null or unrecognised tag gives 0, which is never a valid Android
   * resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning before InnerLayoutIdLookup.sKeys is touched means a null tag never forces that
    // holder class to initialize.
    if (tag == null) {
      return 0;
    }
    // This is the first access to InnerLayoutIdLookup.sKeys, which runs its static block and
    // builds the 77-entry map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives a null Integer. Checking it before unboxing avoids a
    // NullPointerException and turns the miss into 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name. For example, 21 gives "ssid" and 0 gives "_all". Any
   * id outside 0 to 28 returns null, since SparseArray.get has no default here, so callers must
   * handle null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // This first access initializes InnerBrLookup and fills its table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Names the other mappers this one relies on. The list holds exactly one entry, the
   * base-adapters mapper from the data-binding library, so layouts or variables known only to that
   * library are resolved there.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single add below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because the library mapper has the same simple name as
    // this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the variable-id table in a nested class so that, under Java class-initialization rules,
   * it is built only on the first call to convertBrIdToString and never by getDataBinder.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 29 matches the 29 contiguous ids 0 to 28 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(29);

    static {
      // Id 0 is "_all", the entry that the other ids are numbered after.
      sKeys.put(0, "_all");
      // Ids 1 to 28 rise in step with the names in alphabetical order. Because the keys are put in
      // ascending order, each SparseArray put appends without moving earlier entries.
      sKeys.put(1, "address");
      sKeys.put(2, "category");
      sKeys.put(3, "email");
      sKeys.put(4, "facebook");
      sKeys.put(5, "imageUrl");
      sKeys.put(6, "isChecked");
      sKeys.put(7, "isDenied");
      sKeys.put(8, "isSubmitting");
      sKeys.put(9, "item");
      sKeys.put(10, "labelResId");
      sKeys.put(11, "line");
      sKeys.put(12, "messageResId");
      sKeys.put(13, "model");
      sKeys.put(14, "name");
      // Listener names sit among the data names in the same alphabetical sequence. They get ids
      // like any other variable.
      sKeys.put(15, "onCheckedChangeListener");
      sKeys.put(16, "onHelpClickListener");
      sKeys.put(17, "onNextClickListener");
      sKeys.put(18, "param");
      sKeys.put(19, "savingTraffic");
      sKeys.put(20, "speed");
      sKeys.put(21, "ssid");
      sKeys.put(22, "stars");
      sKeys.put(23, "titleResId");
      sKeys.put(24, "totalString");
      sKeys.put(25, "twitter");
      sKeys.put(26, "viewModel");
      sKeys.put(27, "website");
      // Last id, 28. An id of 29 or above finds no entry and convertBrIdToString returns null.
      sKeys.put(28, "wifi");
    }
  }

  /**
   * Holds the tag-to-layout table in a nested class, so it is built only when getLayoutId first
   * reaches it. getDataBinder uses string literals and never loads this class.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 77 rounds up to a 128-bucket table with a resize threshold of 96 at
     * the default 0.75 load factor, so the 77 puts below fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(77);

    static {
      // Each key is the exact tag string that the matching getDataBinder case checks. If a key and
      // a case literal drift apart, getLayoutId returns 0 for a tag that getDataBinder accepts.
      sKeys.put("layout/activity_saving_traffic_detail_0", R.layout.activity_saving_traffic_detail);
      sKeys.put("layout/activity_signal_monitoring_0", R.layout.activity_signal_monitoring);
      sKeys.put("layout/activity_suggestion_denied_0", R.layout.activity_suggestion_denied);
      sKeys.put("layout/activity_suggestion_notification_confirm_0", R.layout.activity_suggestion_notification_confirm);
      sKeys.put("layout/activity_wi2_0", R.layout.activity_wi2);
      sKeys.put("layout/activity_wifi_detail_0", R.layout.activity_wifi_detail);
      sKeys.put("layout/content_suggestion_notification_confirm_0", R.layout.content_suggestion_notification_confirm);
      sKeys.put("layout/content_suggestion_notification_confirm_actions_0", R.layout.content_suggestion_notification_confirm_actions);
      sKeys.put("layout/item_controlled_wifi_0", R.layout.item_controlled_wifi);
      sKeys.put("layout/item_controlled_wifi_heading_0", R.layout.item_controlled_wifi_heading);
      sKeys.put("layout/item_controlled_wifi_open_settings_0", R.layout.item_controlled_wifi_open_settings);
      sKeys.put("layout/item_saving_traffic_total_0", R.layout.item_saving_traffic_total);
      sKeys.put("layout/item_simple_message_0", R.layout.item_simple_message);
      sKeys.put("layout/item_subheader_0", R.layout.item_subheader);
      sKeys.put("layout/item_suggestion_procedure_image_0", R.layout.item_suggestion_procedure_image);
      sKeys.put("layout/item_tag_0", R.layout.item_tag);
      sKeys.put("layout/item_tag_subheader_0", R.layout.item_tag_subheader);
      sKeys.put("layout/item_wifi_0", R.layout.item_wifi);
      // Same key format for view_map_place, even though both getDataBinder overloads can build its
      // binding.
      sKeys.put("layout/view_map_place_0", R.layout.view_map_place);
      // Keys follow the same two runs as the local constants, but HashMap lookup does not depend
      // on insertion order.
      sKeys.put("layout/activity_bluetooth_setting_0", R.layout.activity_bluetooth_setting);
      sKeys.put("layout/activity_history_0", R.layout.activity_history);
      sKeys.put("layout/activity_improvement_select_0", R.layout.activity_improvement_select);
      sKeys.put("layout/activity_intro_0", R.layout.activity_intro);
      sKeys.put("layout/activity_message_0", R.layout.activity_message);
      sKeys.put("layout/activity_onboarding_0", R.layout.activity_onboarding);
      sKeys.put("layout/activity_request_0", R.layout.activity_request);
      sKeys.put("layout/activity_stats_0", R.layout.activity_stats);
      sKeys.put("layout/activity_web_view_0", R.layout.activity_web_view);
      sKeys.put("layout/activity_wifi_list_0", R.layout.activity_wifi_list);
      sKeys.put("layout/dialog_content_wifi_control_0", R.layout.dialog_content_wifi_control);
      sKeys.put("layout/dialog_wi2_error_0", R.layout.dialog_wi2_error);
      sKeys.put("layout/fragment_beacon_0", R.layout.fragment_beacon);
      sKeys.put("layout/fragment_campaign_0", R.layout.fragment_campaign);
      sKeys.put("layout/fragment_debug_appsflyer_0", R.layout.fragment_debug_appsflyer);
      sKeys.put("layout/fragment_debug_history_0", R.layout.fragment_debug_history);
      sKeys.put("layout/fragment_debug_list_0", R.layout.fragment_debug_list);
      sKeys.put("layout/fragment_debug_notification_0", R.layout.fragment_debug_notification);
      sKeys.put("layout/fragment_debug_system_0", R.layout.fragment_debug_system);
      sKeys.put("layout/fragment_dialog_bluetooth_0", R.layout.fragment_dialog_bluetooth);
      sKeys.put("layout/fragment_dialog_connect_0", R.layout.fragment_dialog_connect);
      sKeys.put("layout/fragment_dialog_guide_0", R.layout.fragment_dialog_guide);
      sKeys.put("layout/fragment_dialog_tag_0", R.layout.fragment_dialog_tag);
      sKeys.put("layout/fragment_history_0", R.layout.fragment_history);
      sKeys.put("layout/fragment_intro_page_0", R.layout.fragment_intro_page);
      sKeys.put("layout/fragment_messages_0", R.layout.fragment_messages);
      sKeys.put("layout/fragment_near_wifis_0", R.layout.fragment_near_wifis);
      sKeys.put("layout/fragment_network_health_check_0", R.layout.fragment_network_health_check);
      sKeys.put("layout/fragment_onboarding_done_0", R.layout.fragment_onboarding_done);
      sKeys.put("layout/fragment_onboarding_login_0", R.layout.fragment_onboarding_login);
      sKeys.put("layout/fragment_onboarding_registration_0", R.layout.fragment_onboarding_registration);
      sKeys.put("layout/fragment_saving_traffic_0", R.layout.fragment_saving_traffic);
      sKeys.put("layout/fragment_wi2_introduction_0", R.layout.fragment_wi2_introduction);
      sKeys.put("layout/fragment_wifi_simulation_0", R.layout.fragment_wifi_simulation);
      sKeys.put("layout/item_analysis_share_0", R.layout.item_analysis_share);
      sKeys.put("layout/item_analysis_wifi_0", R.layout.item_analysis_wifi);
      sKeys.put("layout/item_app_log_0", R.layout.item_app_log);
      sKeys.put("layout/item_campaign_0", R.layout.item_campaign);
      sKeys.put("layout/item_campaign_empty_0", R.layout.item_campaign_empty);
      sKeys.put("layout/item_debug_deep_link_0", R.layout.item_debug_deep_link);
      sKeys.put("layout/item_debug_firebase_event_0", R.layout.item_debug_firebase_event);
      sKeys.put("layout/item_debug_notification_0", R.layout.item_debug_notification);
      sKeys.put("layout/item_debug_system_action_0", R.layout.item_debug_system_action);
      sKeys.put("layout/item_debug_system_text_0", R.layout.item_debug_system_text);
      sKeys.put("layout/item_improvement_0", R.layout.item_improvement);
      sKeys.put("layout/item_improvement_hint_0", R.layout.item_improvement_hint);
      sKeys.put("layout/item_improvement_link_0", R.layout.item_improvement_link);
      sKeys.put("layout/item_message_0", R.layout.item_message);
      sKeys.put("layout/item_message_empty_0", R.layout.item_message_empty);
      sKeys.put("layout/item_near_wifi_0", R.layout.item_near_wifi);
      sKeys.put("layout/item_near_wifi_footer_0", R.layout.item_near_wifi_footer);
      sKeys.put("layout/item_near_wifi_loading_0", R.layout.item_near_wifi_loading);
      sKeys.put("layout/item_near_wifi_location_disabled_0", R.layout.item_near_wifi_location_disabled);
      sKeys.put("layout/item_request_0", R.layout.item_request);
      sKeys.put("layout/item_saving_traffic_wifi_0", R.layout.item_saving_traffic_wifi);
      sKeys.put("layout/item_wifi_history_0", R.layout.item_wifi_history);
      sKeys.put("layout/overlay_foreground_service_0", R.layout.overlay_foreground_service);
      // Last of 77 keys, one for each layout in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/view_guide_banner_0", R.layout.view_guide_banner);
    }
  }
}
