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
import jp.lorvizo.townwifi.databinding.ContentSuggestionNotificationConfirmActionsBindingImpl;
import jp.lorvizo.townwifi.databinding.ContentSuggestionNotificationConfirmBindingImpl;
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

/**
 * Maps Android layout resource ids to binding classes. Each layout exists in three forms that must
 * stay in step: its R.layout id, a local number below, and the root tag string "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key. A value of 0
   * must mean the layout is not handled by this mapper.
   */
  private static final int LAYOUT_ACTIVITYSAVINGTRAFFICDETAIL = 1;

  private static final int LAYOUT_ACTIVITYSIGNALMONITORING = 2;

  private static final int LAYOUT_ACTIVITYSUGGESTIONDENIED = 3;

  private static final int LAYOUT_ACTIVITYSUGGESTIONNOTIFICATIONCONFIRM = 4;

  private static final int LAYOUT_ACTIVITYWI2 = 5;

  private static final int LAYOUT_ACTIVITYWIFIDETAIL = 6;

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

  private static final int LAYOUT_VIEWMAPPLACE = 19;

  /**
   * Capacity 19 equals the number of layouts put below. Adding a layout needs a new constant, a
   * put here, a case in getDataBinder and a key in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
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
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_map_place, LAYOUT_VIEWMAPPLACE);
  }

  /**
   * Builds the binding for a single inflated root view. Returns null when layoutId is not one of
   * the layouts in the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown id reads as 0 and goes straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked only for known layouts, so an unknown layout without a tag still
      // returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSAVINGTRAFFICDETAIL: {
          // The tag must match exactly. A root tagged for another layout, or with another suffix,
          // throws instead of binding the wrong class; every case below keeps the same rule.
          if("layout/activity_saving_traffic_detail_0".equals(tag)) {
            return new ActivitySavingTrafficDetailBindingImpl(component, view);
          }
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
        case  LAYOUT_CONTENTSUGGESTIONNOTIFICATIONCONFIRM: {
          if("layout/content_suggestion_notification_confirm_0".equals(tag)) {
            return new ContentSuggestionNotificationConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_suggestion_notification_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSUGGESTIONNOTIFICATIONCONFIRMACTIONS: {
          if("layout/content_suggestion_notification_confirm_actions_0".equals(tag)) {
            return new ContentSuggestionNotificationConfirmActionsBindingImpl(component, view);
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
        // view_map_place is the only layout whose binding takes a View array.
        case  LAYOUT_VIEWMAPPLACE: {
          if("layout/view_map_place_0".equals(tag)) {
            // A single root is wrapped in a one-element array to fit that constructor.
            return new ViewMapPlaceBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_map_place is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Overload for layouts inflated into several root views. Only view_map_place is handled here;
   * any other known layout falls through the switch and returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which guarantees that views[0] below
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked; the remaining views are passed on unchecked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWMAPPLACE: {
          if("layout/view_map_place_0".equals(tag)) {
            return new ViewMapPlaceBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_map_place is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverse of the tag checks: turns a root tag string into its R.layout id. A null or unmatched
   * tag returns 0. For example, "layout/item_tag_1" gives 0, because only "_0" suffixes are
   * stored.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a binding id, or null for any id outside 0..28, since
   * SparseArray.get yields null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists further mappers whose layouts and ids are also to be resolved; here that is only the
   * androidx base adapters mapper. Each call builds a new list and a new mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is filled on first use of convertBrIdToString, not when
   * the outer class loads. Id 0 is "_all", and the remaining names follow in alphabetical order
   * with consecutive ids.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(29);

    static {
      sKeys.put(0, "_all");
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
      sKeys.put(28, "wifi");
    }
  }

  /**
   * Keys must match the tag strings checked in getDataBinder character for character. Otherwise
   * getLayoutId returns 0 for a layout that getDataBinder accepts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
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
      sKeys.put("layout/view_map_place_0", R.layout.view_map_place);
    }
  }
}
