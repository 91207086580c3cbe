/*
 * Builds the app's dependency-injection graph as a tree of Dagger components that follows Hilt's
 * standard scopes. SingletonC is the root. Builder modules declared as subcomponents place
 * ActivityRetainedC and ServiceC under it, ActivityC and ViewModelC under ActivityRetainedC, ViewC
 * and FragmentC under ActivityC, and ViewWithFragmentC under FragmentC. Each child is reached
 * through a builder that its parent binds to a Hilt builder interface and exposes through an entry
 * point, so a child can only be built once its parent exists. Injector supertypes attach each
 * activity, fragment, service and receiver to the level whose bindings it may use.
 */
package jp.lorvizo.townwifi;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import jp.lorvizo.townwifi.activity.AdOptimizationActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.AeonMobileActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.AuthNameInputActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.ControlledWifiListActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.GameWebViewActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.HelpActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.LauncherActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.LocationRestrictedActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.MainActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.MapActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.MapViewModel_HiltModules;
import jp.lorvizo.townwifi.activity.MineoAchievementActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.MineoActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.MissionActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.OnboardingLocationDeniedActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.OnboardingNotificationDeniedActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.PointDelegateActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.PointEarnTransactionActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.PointReminderActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.RestructureIntroductionActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.RouterActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.SavingTrafficDetailActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.SignalMonitoringActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.SignalMonitoringViewModel_HiltModules;
import jp.lorvizo.townwifi.activity.SlowWifiActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.StampTutorialActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.SuggestionConfirmActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.SuggestionDeniedActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.SuggestionNotificationConfirmActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.SuggestionProcedureActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.TransferActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.Wi2Activity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.WifiDetailActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.WifiHistoryActivity_GeneratedInjector;
import jp.lorvizo.townwifi.activity.WifiListActivity_GeneratedInjector;
import jp.lorvizo.townwifi.di.ActivityEntryPoint;
import jp.lorvizo.townwifi.di.AppModule;
import jp.lorvizo.townwifi.di.SingletonEntryPoint;
import jp.lorvizo.townwifi.dialogfragment.ConnectDialogFragment_GeneratedInjector;
import jp.lorvizo.townwifi.fragment.Wi2IntroductionFragment_GeneratedInjector;
import jp.lorvizo.townwifi.fragment.Wi2SpotsFragment_GeneratedInjector;
import jp.lorvizo.townwifi.fragment.WifiListFragment_GeneratedInjector;
import jp.lorvizo.townwifi.receiver.NotificationBroadcastReceiver_GeneratedInjector;
import jp.lorvizo.townwifi.screen.adoptimization.AdOptimizationViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.aeonmobile.AeonMobileLoginViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.aeonmobile.AeonMobileMyPageViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.aeonmobile.AeonMobileRelatedNumbersViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.delegate.PointDelegateViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.guide.GuideViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.launcher.LauncherViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.main.MainViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.main.restructure.RestructureIntroductionViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.main.stamp.tutorial.StampTutorialViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.message.MessageViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.message.campaign.CampaignViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.message.information.InformationViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.mineo.MineoMainViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.mineo.MineoPhoneNumberViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.mission.MissionViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.nearwifi.NearWifiViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.onboarding.location.OnboardingLocationViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.onboarding.login.OnboardingLoginViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.other.OtherViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.earn.PointEarnViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.earn.game.GameViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.earn.game.GameWebViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.earn.history.PointEarnHistoryViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.earn.interest.PointEarnInterestViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.earn.offer.OfferViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.earn.quiz.QuizViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.earn.stamp.StampCheckInViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.earn.stamp.StampFillDialogViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.earn.stamp.StampViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.earn.survey.PointSurveyViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.earn.transaction.PointEarnTransactionViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.spend.PointSpendViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.spend.history.PointSpendHistoryViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.point.stamp.collection.StampCollectionViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.referral.ReferralViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.savedtraffic.SavedTrafficViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.settings.notification.NotificationSettingsViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.settings.wifi.WifiSettingsViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.settings.wifi.history.WifiHistoryViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.settings.wifi.slow.SlowWifiViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.stamp.PointReminderViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.transfer.TransferConfirmationViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.transfer.TransferErrorViewModel_HiltModules;
import jp.lorvizo.townwifi.screen.transfer.TransferHomeViewModel_HiltModules;
import jp.lorvizo.townwifi.service.PushListenerService_GeneratedInjector;
import jp.lorvizo.townwifi.service.WifiScanService_GeneratedInjector;
import jp.lorvizo.townwifi.service.WifiService_GeneratedInjector;
import jp.lorvizo.townwifi.service.captive.CaptiveService_GeneratedInjector;
import jp.lorvizo.townwifi.service.geofence.GeofenceBroadcastReceiver_GeneratedInjector;
import jp.lorvizo.townwifi.service.geofence.GeofenceService_GeneratedInjector;
import jp.lorvizo.townwifi.work.CheckServiceVitalWorker_HiltModule;
import jp.lorvizo.townwifi.work.DailyConsecutiveBonusWorker_HiltModule;
import jp.lorvizo.townwifi.work.NotificationSettingsWorker_HiltModule;
import jp.lorvizo.townwifi.work.PermissionCheckWorker_HiltModule;
import jp.lorvizo.townwifi.work.PointNotificationSettingsWorker_HiltModule;
import jp.lorvizo.townwifi.work.PointReminderNotificationWorker_HiltModule;
import jp.lorvizo.townwifi.work.PointReminderScheduleFixWorker_HiltModule;
import jp.lorvizo.townwifi.work.RequestUserInteractionWorker_HiltModule;
import jp.lorvizo.townwifi.work.SyncAdEventWorker_HiltModule;
import jp.lorvizo.townwifi.work.SyncCampaignTrackingsWorker_HiltModule;
import jp.lorvizo.townwifi.work.SyncConnectionWorker_HiltModule;
import jp.lorvizo.townwifi.work.SyncLocationHistoriesWorker_HiltModule;
import jp.lorvizo.townwifi.work.SyncUserWorker_HiltModule;
import jp.lorvizo.townwifi.work.SyncWifisSyncWorker_HiltModule;
import jp.lorvizo.townwifi.work.UpdateInformationDeliveredAtWorker_HiltModule;

/**
 * Holds only nested component and module types, and Dagger reads their annotations to build the
 * graph. The nesting, not any call order, decides which bindings each Android class can see. A
 * binding installed in a parent is visible in every descendant but not the reverse, so moving a
 * module lower in the tree can break injection in classes that sit above the new spot.
 */
public final class Application_HiltComponents {
  /**
   * Private so the outer class is never instantiated; it serves only as a namespace.
   */
  private Application_HiltComponents() {  }

  /**
   * Leaf component for views tied to a fragment, created from FragmentC through
   * ViewWithFragmentCBuilderModule. It installs no modules and lists no injectors, so anything
   * resolved here comes from FragmentC and its ancestors, including the fragment's own bindings.
   */
  @Subcomponent
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Declares no methods of its own; the setters and build() come from
     * ViewWithFragmentComponentBuilder. As with any Dagger builder, calling build() before a
     * required instance has been set fails with IllegalStateException.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Component for one fragment, a child of ActivityC through FragmentCBuilderModule. Installing
   * ViewWithFragmentCBuilderModule and implementing ViewWithFragmentComponentBuilderEntryPoint
   * work as a pair so a fragment's component can hand out a ViewWithFragmentC builder. If either
   * side is dropped, the entry point has no binding and the graph does not compile. The four
   * injector supertypes give field injection to ConnectDialogFragment, Wi2IntroductionFragment,
   * Wi2SpotsFragment and WifiListFragment, which can also use activity and singleton bindings.
   * FragmentEntryPoint supplies the default view model factory for fragments.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  public static abstract class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent,
      ConnectDialogFragment_GeneratedInjector,
      Wi2IntroductionFragment_GeneratedInjector,
      Wi2SpotsFragment_GeneratedInjector,
      WifiListFragment_GeneratedInjector {
    // When Hilt's fragment component manager asks the parent for a FragmentComponentBuilder, the
    // binding in FragmentCBuilderModule returns this builder. The fragment instance must be set on
    // it before build().
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for a view attached directly to an activity, a child of ActivityC through
   * ViewCBuilderModule. It installs no modules and lists no class for injection, so it only
   * re-exposes activity and singleton bindings.
   */
  @Subcomponent
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Reached through ViewComponentManager.ViewComponentBuilderEntryPoint on ActivityC, which
     * returns this builder by way of the binding in ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Component for a single view model, a child of ActivityRetainedC through
   * ViewModelCBuilderModule rather than of ActivityC. View models can therefore use retained and
   * singleton bindings, but they cannot receive activity, fragment or view bindings, the Activity
   * instance included. Each BindsModule here pairs with the same view model's KeyModule in
   * ActivityRetainedC. ViewModelFactoriesEntryPoint exposes what the BindsModules contribute so
   * the factory can construct the requested class. Keep the two lists in step whenever a view
   * model is added or removed.
   */
  @Subcomponent(
      modules = {
          AdOptimizationViewModel_HiltModules.BindsModule.class,
          AeonMobileLoginViewModel_HiltModules.BindsModule.class,
          AeonMobileMyPageViewModel_HiltModules.BindsModule.class,
          AeonMobileRelatedNumbersViewModel_HiltModules.BindsModule.class,
          CampaignViewModel_HiltModules.BindsModule.class,
          GameViewModel_HiltModules.BindsModule.class,
          GameWebViewModel_HiltModules.BindsModule.class,
          GuideViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          InformationViewModel_HiltModules.BindsModule.class,
          LauncherViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MapViewModel_HiltModules.BindsModule.class,
          MessageViewModel_HiltModules.BindsModule.class,
          MineoMainViewModel_HiltModules.BindsModule.class,
          MineoPhoneNumberViewModel_HiltModules.BindsModule.class,
          MissionViewModel_HiltModules.BindsModule.class,
          NearWifiViewModel_HiltModules.BindsModule.class,
          NotificationSettingsViewModel_HiltModules.BindsModule.class,
          OfferViewModel_HiltModules.BindsModule.class,
          OnboardingLocationViewModel_HiltModules.BindsModule.class,
          OnboardingLoginViewModel_HiltModules.BindsModule.class,
          OtherViewModel_HiltModules.BindsModule.class,
          PointDelegateViewModel_HiltModules.BindsModule.class,
          PointEarnHistoryViewModel_HiltModules.BindsModule.class,
          PointEarnInterestViewModel_HiltModules.BindsModule.class,
          PointEarnTransactionViewModel_HiltModules.BindsModule.class,
          PointEarnViewModel_HiltModules.BindsModule.class,
          PointReminderViewModel_HiltModules.BindsModule.class,
          PointSpendHistoryViewModel_HiltModules.BindsModule.class,
          PointSpendViewModel_HiltModules.BindsModule.class,
          PointSurveyViewModel_HiltModules.BindsModule.class,
          QuizViewModel_HiltModules.BindsModule.class,
          ReferralViewModel_HiltModules.BindsModule.class,
          RestructureIntroductionViewModel_HiltModules.BindsModule.class,
          SavedTrafficViewModel_HiltModules.BindsModule.class,
          SignalMonitoringViewModel_HiltModules.BindsModule.class,
          SlowWifiViewModel_HiltModules.BindsModule.class,
          StampCheckInViewModel_HiltModules.BindsModule.class,
          StampCollectionViewModel_HiltModules.BindsModule.class,
          StampFillDialogViewModel_HiltModules.BindsModule.class,
          StampTutorialViewModel_HiltModules.BindsModule.class,
          StampViewModel_HiltModules.BindsModule.class,
          TransferConfirmationViewModel_HiltModules.BindsModule.class,
          TransferErrorViewModel_HiltModules.BindsModule.class,
          TransferHomeViewModel_HiltModules.BindsModule.class,
          WifiHistoryViewModel_HiltModules.BindsModule.class,
          WifiSettingsViewModel_HiltModules.BindsModule.class
      }
  )
  public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // HiltViewModelFactory uses this builder, through the ViewModelComponentBuilder binding, to
    // create a fresh ViewModelC for each view model it builds. That view model's SavedStateHandle
    // and lifecycle are set on the builder before build().
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Component for one activity instance, a child of ActivityRetainedC through
   * ActivityCBuilderModule. It is rebuilt whenever the activity is recreated, while the retained
   * parent lives on. Its modules add the activity bindings and the default view model factory
   * support, and FragmentCBuilderModule and ViewCBuilderModule make FragmentC and ViewC its
   * children. Each *_GeneratedInjector supertype adds injection for the activity it is named
   * after, and ActivityEntryPoint adds the app's own activity-level accessors. An activity left
   * out of this list has no component to inject it.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public static abstract class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      AdOptimizationActivity_GeneratedInjector,
      AeonMobileActivity_GeneratedInjector,
      AuthNameInputActivity_GeneratedInjector,
      ControlledWifiListActivity_GeneratedInjector,
      GameWebViewActivity_GeneratedInjector,
      HelpActivity_GeneratedInjector,
      LauncherActivity_GeneratedInjector,
      LocationRestrictedActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      MapActivity_GeneratedInjector,
      MineoAchievementActivity_GeneratedInjector,
      MineoActivity_GeneratedInjector,
      MissionActivity_GeneratedInjector,
      OnboardingLocationDeniedActivity_GeneratedInjector,
      OnboardingNotificationDeniedActivity_GeneratedInjector,
      PointDelegateActivity_GeneratedInjector,
      PointEarnTransactionActivity_GeneratedInjector,
      PointReminderActivity_GeneratedInjector,
      RestructureIntroductionActivity_GeneratedInjector,
      RouterActivity_GeneratedInjector,
      SavingTrafficDetailActivity_GeneratedInjector,
      SignalMonitoringActivity_GeneratedInjector,
      SlowWifiActivity_GeneratedInjector,
      StampTutorialActivity_GeneratedInjector,
      SuggestionConfirmActivity_GeneratedInjector,
      SuggestionDeniedActivity_GeneratedInjector,
      SuggestionNotificationConfirmActivity_GeneratedInjector,
      SuggestionProcedureActivity_GeneratedInjector,
      TransferActivity_GeneratedInjector,
      Wi2Activity_GeneratedInjector,
      WifiDetailActivity_GeneratedInjector,
      WifiHistoryActivity_GeneratedInjector,
      WifiListActivity_GeneratedInjector,
      ActivityEntryPoint {
    // Takes the Activity before build(). Hilt's activity component manager gets this builder from
    // the retained component through ActivityComponentBuilderEntryPoint, which depends on the
    // binding in ActivityCBuilderModule. For example, on rotation a new ActivityC is built from
    // this builder, while the same ActivityRetainedC, and the view models created under it, are
    // kept.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component shared by every instance of one logical activity across recreation, a child of
   * SingletonC through ActivityRetainedCBuilderModule. Each view model KeyModule registers that
   * view model's key at this level. ActivityC inherits these keys, and the factory uses them to
   * tell which view models it should build itself; the matching BindsModule sits in ViewModelC.
   * The lifecycle module and entry point give the component manager the retained lifecycle to
   * signal when the scope ends, and HiltWrapper_SavedStateHandleModule adds saved-state support.
   * Because this component parents both ActivityC and ViewModelC, view models outlive activity
   * recreation.
   */
  @Subcomponent(
      modules = {
          AdOptimizationViewModel_HiltModules.KeyModule.class,
          AeonMobileLoginViewModel_HiltModules.KeyModule.class,
          AeonMobileMyPageViewModel_HiltModules.KeyModule.class,
          AeonMobileRelatedNumbersViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          CampaignViewModel_HiltModules.KeyModule.class,
          GameViewModel_HiltModules.KeyModule.class,
          GameWebViewModel_HiltModules.KeyModule.class,
          GuideViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          InformationViewModel_HiltModules.KeyModule.class,
          LauncherViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MapViewModel_HiltModules.KeyModule.class,
          MessageViewModel_HiltModules.KeyModule.class,
          MineoMainViewModel_HiltModules.KeyModule.class,
          MineoPhoneNumberViewModel_HiltModules.KeyModule.class,
          MissionViewModel_HiltModules.KeyModule.class,
          NearWifiViewModel_HiltModules.KeyModule.class,
          NotificationSettingsViewModel_HiltModules.KeyModule.class,
          OfferViewModel_HiltModules.KeyModule.class,
          OnboardingLocationViewModel_HiltModules.KeyModule.class,
          OnboardingLoginViewModel_HiltModules.KeyModule.class,
          OtherViewModel_HiltModules.KeyModule.class,
          PointDelegateViewModel_HiltModules.KeyModule.class,
          PointEarnHistoryViewModel_HiltModules.KeyModule.class,
          PointEarnInterestViewModel_HiltModules.KeyModule.class,
          PointEarnTransactionViewModel_HiltModules.KeyModule.class,
          PointEarnViewModel_HiltModules.KeyModule.class,
          PointReminderViewModel_HiltModules.KeyModule.class,
          PointSpendHistoryViewModel_HiltModules.KeyModule.class,
          PointSpendViewModel_HiltModules.KeyModule.class,
          PointSurveyViewModel_HiltModules.KeyModule.class,
          QuizViewModel_HiltModules.KeyModule.class,
          ReferralViewModel_HiltModules.KeyModule.class,
          RestructureIntroductionViewModel_HiltModules.KeyModule.class,
          SavedTrafficViewModel_HiltModules.KeyModule.class,
          SignalMonitoringViewModel_HiltModules.KeyModule.class,
          SlowWifiViewModel_HiltModules.KeyModule.class,
          StampCheckInViewModel_HiltModules.KeyModule.class,
          StampCollectionViewModel_HiltModules.KeyModule.class,
          StampFillDialogViewModel_HiltModules.KeyModule.class,
          StampTutorialViewModel_HiltModules.KeyModule.class,
          StampViewModel_HiltModules.KeyModule.class,
          TransferConfirmationViewModel_HiltModules.KeyModule.class,
          TransferErrorViewModel_HiltModules.KeyModule.class,
          TransferHomeViewModel_HiltModules.KeyModule.class,
          WifiHistoryViewModel_HiltModules.KeyModule.class,
          WifiSettingsViewModel_HiltModules.KeyModule.class
      }
  )
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // SingletonC hands out this builder through the pairing of
    // ActivityRetainedComponentBuilderEntryPoint with ActivityRetainedCBuilderModule, and Hilt
    // builds one retained component per logical activity.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Component for one Android service, a child of SingletonC through ServiceCBuilderModule.
   * Services therefore see only singleton bindings and never activity or view model ones. The
   * injector supertypes cover PushListenerService, WifiScanService, WifiService, CaptiveService
   * and GeofenceService, and any new injected service needs its injector added here.
   */
  @Subcomponent
  public static abstract class ServiceC implements ServiceComponent,
      GeneratedComponent,
      PushListenerService_GeneratedInjector,
      WifiScanService_GeneratedInjector,
      WifiService_GeneratedInjector,
      CaptiveService_GeneratedInjector,
      GeofenceService_GeneratedInjector {
    /**
     * Takes the Service before build(). ServiceComponentManager reaches this builder from
     * SingletonC through ServiceComponentBuilderEntryPoint, which relies on the binding in
     * ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          CheckServiceVitalWorker_HiltModule.class,
          DailyConsecutiveBonusWorker_HiltModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          NotificationSettingsWorker_HiltModule.class,
          PermissionCheckWorker_HiltModule.class,
          PointNotificationSettingsWorker_HiltModule.class,
          PointReminderNotificationWorker_HiltModule.class,
          PointReminderScheduleFixWorker_HiltModule.class,
          RequestUserInteractionWorker_HiltModule.class,
          SyncAdEventWorker_HiltModule.class,
          SyncCampaignTrackingsWorker_HiltModule.class,
          SyncConnectionWorker_HiltModule.class,
          SyncLocationHistoriesWorker_HiltModule.class,
          SyncUserWorker_HiltModule.class,
          SyncWifisSyncWorker_HiltModule.class,
          UpdateInformationDeliveredAtWorker_HiltModule.class
      }
  )
  @Singleton
  public static abstract class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      Application_GeneratedInjector,
      SingletonEntryPoint,
      NotificationBroadcastReceiver_GeneratedInjector,
      GeofenceBroadcastReceiver_GeneratedInjector {
  }

  /**
   * Declaring ViewWithFragmentC as a subcomponent makes it a child of whichever component installs
   * this module, here FragmentC. This module is the only link between the two.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  static abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Aliases the concrete builder to Hilt's interface type, so a request for
     * ViewWithFragmentComponentBuilder receives ViewWithFragmentC.Builder. There is no method
     * body; Dagger resolves the alias itself.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, this module is what makes FragmentC a child of the activity component
   * and gives fragments access to the activity's bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  static abstract interface FragmentCBuilderModule {
    /**
     * Lets FragmentComponentBuilderEntryPoint on ActivityC return FragmentC.Builder under the
     * generic builder type. Without this binding that entry point has nothing to return and the
     * graph does not compile.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, this module makes ViewC a sibling of FragmentC under the activity
   * component.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  static abstract interface ViewCBuilderModule {
    /**
     * Supplies ViewC.Builder wherever ViewComponentBuilder is requested, including the
     * ViewComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, not ActivityC. That placement is what ties view models to the
   * retained scope instead of a single activity instance.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  static abstract interface ViewModelCBuilderModule {
    /**
     * Gives HiltViewModelFactory a ViewModelComponentBuilder backed by ViewModelC.Builder, from
     * which it creates one ViewModelC for each view model.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so each ActivityC is a child of the retained component and can
   * be rebuilt without losing retained state.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  static abstract interface ActivityCBuilderModule {
    /**
     * Backs ActivityComponentBuilderEntryPoint on ActivityRetainedC. That entry point is the path
     * the activity component manager takes to build an ActivityC for a given Activity.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, this module places ActivityRetainedC directly under the root, which
   * gives every retained component access to singleton bindings.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  static abstract interface ActivityRetainedCBuilderModule {
    /**
     * Paired with the ActivityRetainedComponentBuilderEntryPoint on SingletonC, so the first step
     * of building any activity's graph is fetching this builder from the application component.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, this module makes ServiceC a direct child of the root, which is why
   * services skip the activity levels entirely.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  static abstract interface ServiceCBuilderModule {
    /**
     * Backs ServiceComponentBuilderEntryPoint on SingletonC; ServiceComponentManager calls that
     * entry point to build a ServiceC for each injected service.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
