/*
 * Routes Realm's per-class operations for sixteen entity classes from jp.valnerio.entities to the
 * proxy class that belongs to each one. Most methods choose a branch by comparing a Class with
 * each entity class in turn and forward their arguments unchanged to a static method of the
 * matching proxy; when nothing matches they throw the exception built by
 * getMissingProxyClassException. Methods that receive a Class call checkClass before the chain,
 * while methods that receive an object work out the class from the object's runtime type, taking
 * the superclass when the object is already a proxy. The entity set is built once in a static
 * block and shared read-only. The same sixteen classes appear in the same order in that set, in
 * the schema map and in every dispatch chain, so adding or removing an entity means editing all of
 * them together.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.valnerio.entities.BbSettings;
import jp.valnerio.entities.BeaconGroup;
import jp.valnerio.entities.BeaconLog;
import jp.valnerio.entities.CachedBeacon;
import jp.valnerio.entities.ContentSendSetting;
import jp.valnerio.entities.Contents;
import jp.valnerio.entities.ContentsLog;
import jp.valnerio.entities.GeofenceInfo;
import jp.valnerio.entities.Holiday;
import jp.valnerio.entities.LocationLog;
import jp.valnerio.entities.NotificationOption;
import jp.valnerio.entities.RichPushUIOption;
import jp.valnerio.entities.SdkConfigData;
import jp.valnerio.entities.TargetBeaconInfo;
import jp.valnerio.entities.UserGroup;
import jp.valnerio.entities.UserStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation takes no arguments here, so it names no classes of its own; the classes this
 * mediator serves are fixed by MODEL_CLASSES and by the dispatch chains below.
 */
@RealmModule
class BbModuleMediator extends RealmProxyMediator {

    /**
     * Read-only view of the sixteen entity classes. It is assigned exactly once, in the static
     * block, and getModelClasses hands out this same instance on every call, so all callers share
     * one set and any add or remove through it throws UnsupportedOperationException.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The mutable builder set is a local of the static block, so once the block ends the only
        // reference left is the unmodifiable wrapper, and the contents cannot change after class
        // initialization.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(16);
        // A HashSet does not keep insertion order, so the order of these adds does not decide the
        // order callers see when they iterate getModelClasses.
        modelClasses.add(GeofenceInfo.class);
        modelClasses.add(NotificationOption.class);
        modelClasses.add(Contents.class);
        modelClasses.add(LocationLog.class);
        modelClasses.add(BeaconLog.class);
        modelClasses.add(UserGroup.class);
        modelClasses.add(TargetBeaconInfo.class);
        modelClasses.add(SdkConfigData.class);
        modelClasses.add(UserStatus.class);
        modelClasses.add(Holiday.class);
        modelClasses.add(ContentsLog.class);
        modelClasses.add(BbSettings.class);
        modelClasses.add(RichPushUIOption.class);
        modelClasses.add(ContentSendSetting.class);
        modelClasses.add(CachedBeacon.class);
        // Every class added here also needs a branch in each chain below; a class present here but
        // missing from a chain passes through that chain to getMissingProxyClassException.
        modelClasses.add(BeaconGroup.class);
        // Wrapping happens only after all sixteen adds, so the set is complete before any other
        // code can read it.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on each call instead of caching one, so a caller that changes the
     * returned map does not affect what later calls return.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Keys are the same sixteen classes as MODEL_CLASSES; each value is the schema description
        // that the matching proxy reports through its static getExpectedObjectSchemaInfo.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(16);
        infoMap.put(GeofenceInfo.class, jp_valnerio_entities_GeofenceInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(NotificationOption.class, jp_valnerio_entities_NotificationOptionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Contents.class, jp_valnerio_entities_ContentsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LocationLog.class, jp_valnerio_entities_LocationLogRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(BeaconLog.class, jp_valnerio_entities_BeaconLogRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UserGroup.class, jp_valnerio_entities_UserGroupRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TargetBeaconInfo.class, jp_valnerio_entities_TargetBeaconInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SdkConfigData.class, jp_valnerio_entities_SdkConfigDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UserStatus.class, jp_valnerio_entities_UserStatusRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Holiday.class, jp_valnerio_entities_HolidayRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ContentsLog.class, jp_valnerio_entities_ContentsLogRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(BbSettings.class, jp_valnerio_entities_BbSettingsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RichPushUIOption.class, jp_valnerio_entities_RichPushUIOptionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ContentSendSetting.class, jp_valnerio_entities_ContentSendSettingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(CachedBeacon.class, jp_valnerio_entities_CachedBeaconRealmProxy.getExpectedObjectSchemaInfo());
        // Putting the same key twice would silently replace the earlier value, so each entity
        // class must appear exactly once in this list.
        infoMap.put(BeaconGroup.class, jp_valnerio_entities_BeaconGroupRealmProxy.getExpectedObjectSchemaInfo());
        // The returned HashMap is not wrapped and stays modifiable, unlike the set from
        // getModelClasses.
        return infoMap;
    }

    /**
     * Returns the ColumnInfo subtype built by the matching proxy from schemaInfo, which is passed
     * on unchanged; the caller receives it typed only as ColumnInfo.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Runs before the chain, so input that checkClass rejects never reaches a proxy.
        checkClass(clazz);

        // Matching uses equals on the exact Class, not assignability. For example, passing
        // jp_valnerio_entities_GeofenceInfoRealmProxy.class does not equal GeofenceInfo.class, so
        // if checkClass lets it through it falls to the final throw; callers must pass the entity
        // class itself.
        if (clazz.equals(GeofenceInfo.class)) {
            return jp_valnerio_entities_GeofenceInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(NotificationOption.class)) {
            return jp_valnerio_entities_NotificationOptionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Contents.class)) {
            return jp_valnerio_entities_ContentsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LocationLog.class)) {
            return jp_valnerio_entities_LocationLogRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(BeaconLog.class)) {
            return jp_valnerio_entities_BeaconLogRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserGroup.class)) {
            return jp_valnerio_entities_UserGroupRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TargetBeaconInfo.class)) {
            return jp_valnerio_entities_TargetBeaconInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SdkConfigData.class)) {
            return jp_valnerio_entities_SdkConfigDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserStatus.class)) {
            return jp_valnerio_entities_UserStatusRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Holiday.class)) {
            return jp_valnerio_entities_HolidayRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ContentsLog.class)) {
            return jp_valnerio_entities_ContentsLogRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(BbSettings.class)) {
            return jp_valnerio_entities_BbSettingsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RichPushUIOption.class)) {
            return jp_valnerio_entities_RichPushUIOptionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ContentSendSetting.class)) {
            return jp_valnerio_entities_ContentSendSettingRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(CachedBeacon.class)) {
            return jp_valnerio_entities_CachedBeaconRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(BeaconGroup.class)) {
            return jp_valnerio_entities_BeaconGroupRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // getMissingProxyClassException returns the exception instead of throwing it, so the
            // throw keyword is needed here; it also lets the method end on this path without a
            // return value.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps each entity class to a fixed string that matches its simple class name.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(GeofenceInfo.class)) {
            // The name is a literal, not clazz.getSimpleName(), so renaming GeofenceInfo would
            // leave this string unchanged until it is edited here as well.
            return "GeofenceInfo";
        } else if (clazz.equals(NotificationOption.class)) {
            return "NotificationOption";
        } else if (clazz.equals(Contents.class)) {
            return "Contents";
        } else if (clazz.equals(LocationLog.class)) {
            return "LocationLog";
        } else if (clazz.equals(BeaconLog.class)) {
            return "BeaconLog";
        } else if (clazz.equals(UserGroup.class)) {
            return "UserGroup";
        } else if (clazz.equals(TargetBeaconInfo.class)) {
            return "TargetBeaconInfo";
        } else if (clazz.equals(SdkConfigData.class)) {
            return "SdkConfigData";
        } else if (clazz.equals(UserStatus.class)) {
            return "UserStatus";
        } else if (clazz.equals(Holiday.class)) {
            return "Holiday";
        } else if (clazz.equals(ContentsLog.class)) {
            return "ContentsLog";
        } else if (clazz.equals(BbSettings.class)) {
            return "BbSettings";
        } else if (clazz.equals(RichPushUIOption.class)) {
            return "RichPushUIOption";
        } else if (clazz.equals(ContentSendSetting.class)) {
            return "ContentSendSetting";
        } else if (clazz.equals(CachedBeacon.class)) {
            return "CachedBeacon";
        } else if (clazz.equals(BeaconGroup.class)) {
            return "BeaconGroup";
        } else {
            // Reached only for a class that passed checkClass but matches none of the sixteen
            // branches.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds an empty proxy object of the requested entity type. The realm, row, column info,
     * default-value flag and excluded fields are not passed to any constructor; the only thing
     * done with them is storing them in the shared object context.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetched before the try, so the finally block always has a context to clear, even when
        // set or checkClass throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // Filled before checkClass and before any proxy is constructed, because the
            // no-argument constructors below give the proxy no other path to these values.
            // baseRealm is declared as Object and cast to BaseRealm here, so any other type fails
            // with ClassCastException before a branch is chosen.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Runs after the context has been filled; if it throws, the finally block still clears
            // the context.
            checkClass(clazz);

            if (clazz.equals(GeofenceInfo.class)) {
                // clazz.cast checks at run time that the new proxy is an instance of E. This only
                // works because each proxy is a subclass of its entity, the same relation the
                // other methods rely on when they call getSuperclass on a proxy.
                return clazz.cast(new jp_valnerio_entities_GeofenceInfoRealmProxy());
            } else if (clazz.equals(NotificationOption.class)) {
                return clazz.cast(new jp_valnerio_entities_NotificationOptionRealmProxy());
            } else if (clazz.equals(Contents.class)) {
                return clazz.cast(new jp_valnerio_entities_ContentsRealmProxy());
            } else if (clazz.equals(LocationLog.class)) {
                return clazz.cast(new jp_valnerio_entities_LocationLogRealmProxy());
            } else if (clazz.equals(BeaconLog.class)) {
                return clazz.cast(new jp_valnerio_entities_BeaconLogRealmProxy());
            } else if (clazz.equals(UserGroup.class)) {
                return clazz.cast(new jp_valnerio_entities_UserGroupRealmProxy());
            } else if (clazz.equals(TargetBeaconInfo.class)) {
                return clazz.cast(new jp_valnerio_entities_TargetBeaconInfoRealmProxy());
            } else if (clazz.equals(SdkConfigData.class)) {
                return clazz.cast(new jp_valnerio_entities_SdkConfigDataRealmProxy());
            } else if (clazz.equals(UserStatus.class)) {
                return clazz.cast(new jp_valnerio_entities_UserStatusRealmProxy());
            } else if (clazz.equals(Holiday.class)) {
                return clazz.cast(new jp_valnerio_entities_HolidayRealmProxy());
            } else if (clazz.equals(ContentsLog.class)) {
                return clazz.cast(new jp_valnerio_entities_ContentsLogRealmProxy());
            } else if (clazz.equals(BbSettings.class)) {
                return clazz.cast(new jp_valnerio_entities_BbSettingsRealmProxy());
            } else if (clazz.equals(RichPushUIOption.class)) {
                return clazz.cast(new jp_valnerio_entities_RichPushUIOptionRealmProxy());
            } else if (clazz.equals(ContentSendSetting.class)) {
                return clazz.cast(new jp_valnerio_entities_ContentSendSettingRealmProxy());
            } else if (clazz.equals(CachedBeacon.class)) {
                return clazz.cast(new jp_valnerio_entities_CachedBeaconRealmProxy());
            } else if (clazz.equals(BeaconGroup.class)) {
                return clazz.cast(new jp_valnerio_entities_BeaconGroupRealmProxy());
            } else {
                // Still inside the try, so the context is cleared even when no proxy exists for
                // the class.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit: a normal return, a failure in set or checkClass, a throw from a
            // proxy constructor, or the missing-proxy exception. As a result the context never
            // keeps this call's realm and row after newInstance returns.
            objectContext.clear();
        }
    }

    /**
     * Gives out the shared unmodifiable set built in the static block; there is no copy per call.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies an object into the realm, or updates an existing one when update is true, through the
     * matching proxy's static copyOrUpdate. The cache map and flags are passed through unchanged;
     * this method neither reads nor fills them.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // The class comes from the object, not from a parameter, and checkClass is not called. For
        // example, a managed object whose runtime class is jp_valnerio_entities_HolidayRealmProxy
        // resolves to Holiday through getSuperclass, and a new Holiday() created by the caller
        // resolves to Holiday directly. A null obj fails with NullPointerException at getClass
        // before any branch, because null instanceof is false.
        if (clazz.equals(GeofenceInfo.class)) {
            // The column info is looked up from the realm's schema by entity class on each call
            // and narrowed to the proxy's own ColumnInfo subtype. A ColumnInfo of another subtype
            // would fail this cast with ClassCastException before the proxy runs.
            return clazz.cast(jp_valnerio_entities_GeofenceInfoRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_GeofenceInfoRealmProxy.GeofenceInfoColumnInfo) realm.getSchema().getColumnInfo(GeofenceInfo.class), (GeofenceInfo) obj, update, cache, flags));
        } else if (clazz.equals(NotificationOption.class)) {
            return clazz.cast(jp_valnerio_entities_NotificationOptionRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_NotificationOptionRealmProxy.NotificationOptionColumnInfo) realm.getSchema().getColumnInfo(NotificationOption.class), (NotificationOption) obj, update, cache, flags));
        } else if (clazz.equals(Contents.class)) {
            return clazz.cast(jp_valnerio_entities_ContentsRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_ContentsRealmProxy.ContentsColumnInfo) realm.getSchema().getColumnInfo(Contents.class), (Contents) obj, update, cache, flags));
        } else if (clazz.equals(LocationLog.class)) {
            return clazz.cast(jp_valnerio_entities_LocationLogRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_LocationLogRealmProxy.LocationLogColumnInfo) realm.getSchema().getColumnInfo(LocationLog.class), (LocationLog) obj, update, cache, flags));
        } else if (clazz.equals(BeaconLog.class)) {
            return clazz.cast(jp_valnerio_entities_BeaconLogRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_BeaconLogRealmProxy.BeaconLogColumnInfo) realm.getSchema().getColumnInfo(BeaconLog.class), (BeaconLog) obj, update, cache, flags));
        } else if (clazz.equals(UserGroup.class)) {
            return clazz.cast(jp_valnerio_entities_UserGroupRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_UserGroupRealmProxy.UserGroupColumnInfo) realm.getSchema().getColumnInfo(UserGroup.class), (UserGroup) obj, update, cache, flags));
        } else if (clazz.equals(TargetBeaconInfo.class)) {
            return clazz.cast(jp_valnerio_entities_TargetBeaconInfoRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_TargetBeaconInfoRealmProxy.TargetBeaconInfoColumnInfo) realm.getSchema().getColumnInfo(TargetBeaconInfo.class), (TargetBeaconInfo) obj, update, cache, flags));
        } else if (clazz.equals(SdkConfigData.class)) {
            // Each branch casts obj to its entity type; the cast cannot fail here because the
            // branch was chosen from obj's own class or its direct superclass.
            return clazz.cast(jp_valnerio_entities_SdkConfigDataRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_SdkConfigDataRealmProxy.SdkConfigDataColumnInfo) realm.getSchema().getColumnInfo(SdkConfigData.class), (SdkConfigData) obj, update, cache, flags));
        } else if (clazz.equals(UserStatus.class)) {
            return clazz.cast(jp_valnerio_entities_UserStatusRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_UserStatusRealmProxy.UserStatusColumnInfo) realm.getSchema().getColumnInfo(UserStatus.class), (UserStatus) obj, update, cache, flags));
        } else if (clazz.equals(Holiday.class)) {
            return clazz.cast(jp_valnerio_entities_HolidayRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_HolidayRealmProxy.HolidayColumnInfo) realm.getSchema().getColumnInfo(Holiday.class), (Holiday) obj, update, cache, flags));
        } else if (clazz.equals(ContentsLog.class)) {
            return clazz.cast(jp_valnerio_entities_ContentsLogRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_ContentsLogRealmProxy.ContentsLogColumnInfo) realm.getSchema().getColumnInfo(ContentsLog.class), (ContentsLog) obj, update, cache, flags));
        } else if (clazz.equals(BbSettings.class)) {
            return clazz.cast(jp_valnerio_entities_BbSettingsRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_BbSettingsRealmProxy.BbSettingsColumnInfo) realm.getSchema().getColumnInfo(BbSettings.class), (BbSettings) obj, update, cache, flags));
        } else if (clazz.equals(RichPushUIOption.class)) {
            return clazz.cast(jp_valnerio_entities_RichPushUIOptionRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_RichPushUIOptionRealmProxy.RichPushUIOptionColumnInfo) realm.getSchema().getColumnInfo(RichPushUIOption.class), (RichPushUIOption) obj, update, cache, flags));
        } else if (clazz.equals(ContentSendSetting.class)) {
            return clazz.cast(jp_valnerio_entities_ContentSendSettingRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_ContentSendSettingRealmProxy.ContentSendSettingColumnInfo) realm.getSchema().getColumnInfo(ContentSendSetting.class), (ContentSendSetting) obj, update, cache, flags));
        } else if (clazz.equals(CachedBeacon.class)) {
            return clazz.cast(jp_valnerio_entities_CachedBeaconRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_CachedBeaconRealmProxy.CachedBeaconColumnInfo) realm.getSchema().getColumnInfo(CachedBeacon.class), (CachedBeacon) obj, update, cache, flags));
        } else if (clazz.equals(BeaconGroup.class)) {
            return clazz.cast(jp_valnerio_entities_BeaconGroupRealmProxy.copyOrUpdate(realm, (jp_valnerio_entities_BeaconGroupRealmProxy.BeaconGroupColumnInfo) realm.getSchema().getColumnInfo(BeaconGroup.class), (BeaconGroup) obj, update, cache, flags));
        } else {
            // With no checkClass at the start, any RealmModel class outside the sixteen, such as
            // another entity type in the same program, reaches this throw directly.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object through the matching proxy's static insert. The cache maps entity objects
     * to Long values and is owned by the caller; it is handed on unchanged, so one map can be
     * shared across several calls.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Routing uses the same rule as copyOrUpdate: a proxy instance resolves to its superclass,
        // any other object to its own class, and null fails at getClass.
        if (clazz.equals(GeofenceInfo.class)) {
            jp_valnerio_entities_GeofenceInfoRealmProxy.insert(realm, (GeofenceInfo) object, cache);
        } else if (clazz.equals(NotificationOption.class)) {
            jp_valnerio_entities_NotificationOptionRealmProxy.insert(realm, (NotificationOption) object, cache);
        } else if (clazz.equals(Contents.class)) {
            jp_valnerio_entities_ContentsRealmProxy.insert(realm, (Contents) object, cache);
        } else if (clazz.equals(LocationLog.class)) {
            jp_valnerio_entities_LocationLogRealmProxy.insert(realm, (LocationLog) object, cache);
        } else if (clazz.equals(BeaconLog.class)) {
            jp_valnerio_entities_BeaconLogRealmProxy.insert(realm, (BeaconLog) object, cache);
        } else if (clazz.equals(UserGroup.class)) {
            jp_valnerio_entities_UserGroupRealmProxy.insert(realm, (UserGroup) object, cache);
        } else if (clazz.equals(TargetBeaconInfo.class)) {
            jp_valnerio_entities_TargetBeaconInfoRealmProxy.insert(realm, (TargetBeaconInfo) object, cache);
        } else if (clazz.equals(SdkConfigData.class)) {
            jp_valnerio_entities_SdkConfigDataRealmProxy.insert(realm, (SdkConfigData) object, cache);
        } else if (clazz.equals(UserStatus.class)) {
            jp_valnerio_entities_UserStatusRealmProxy.insert(realm, (UserStatus) object, cache);
        } else if (clazz.equals(Holiday.class)) {
            jp_valnerio_entities_HolidayRealmProxy.insert(realm, (Holiday) object, cache);
        } else if (clazz.equals(ContentsLog.class)) {
            jp_valnerio_entities_ContentsLogRealmProxy.insert(realm, (ContentsLog) object, cache);
        } else if (clazz.equals(BbSettings.class)) {
            jp_valnerio_entities_BbSettingsRealmProxy.insert(realm, (BbSettings) object, cache);
        } else if (clazz.equals(RichPushUIOption.class)) {
            jp_valnerio_entities_RichPushUIOptionRealmProxy.insert(realm, (RichPushUIOption) object, cache);
        } else if (clazz.equals(ContentSendSetting.class)) {
            jp_valnerio_entities_ContentSendSettingRealmProxy.insert(realm, (ContentSendSetting) object, cache);
        } else if (clazz.equals(CachedBeacon.class)) {
            jp_valnerio_entities_CachedBeaconRealmProxy.insert(realm, (CachedBeacon) object, cache);
        } else if (clazz.equals(BeaconGroup.class)) {
            jp_valnerio_entities_BeaconGroupRealmProxy.insert(realm, (BeaconGroup) object, cache);
        } else {
            // Reached for any class outside the sixteen, since this overload calls no checkClass.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection while choosing a proxy only once, from the class of the first
     * element.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is created once and then shared: it is advanced once here and handed to the
        // proxy, so it must not be recreated between the two calls or the first element would be
        // inserted twice.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, is created for the whole batch and shared by the
        // first-element call and the iterator call below; it is not kept after this method
        // returns.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // For an empty collection nothing is inserted and no exception is thrown; only the empty
        // cache is created and discarded.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element is inserted on its own through the single-object overload of its
            // proxy before the rest are handled.
            if (clazz.equals(GeofenceInfo.class)) {
                jp_valnerio_entities_GeofenceInfoRealmProxy.insert(realm, (GeofenceInfo) object, cache);
            } else if (clazz.equals(NotificationOption.class)) {
                jp_valnerio_entities_NotificationOptionRealmProxy.insert(realm, (NotificationOption) object, cache);
            } else if (clazz.equals(Contents.class)) {
                jp_valnerio_entities_ContentsRealmProxy.insert(realm, (Contents) object, cache);
            } else if (clazz.equals(LocationLog.class)) {
                jp_valnerio_entities_LocationLogRealmProxy.insert(realm, (LocationLog) object, cache);
            } else if (clazz.equals(BeaconLog.class)) {
                jp_valnerio_entities_BeaconLogRealmProxy.insert(realm, (BeaconLog) object, cache);
            } else if (clazz.equals(UserGroup.class)) {
                jp_valnerio_entities_UserGroupRealmProxy.insert(realm, (UserGroup) object, cache);
            } else if (clazz.equals(TargetBeaconInfo.class)) {
                jp_valnerio_entities_TargetBeaconInfoRealmProxy.insert(realm, (TargetBeaconInfo) object, cache);
            } else if (clazz.equals(SdkConfigData.class)) {
                jp_valnerio_entities_SdkConfigDataRealmProxy.insert(realm, (SdkConfigData) object, cache);
            } else if (clazz.equals(UserStatus.class)) {
                jp_valnerio_entities_UserStatusRealmProxy.insert(realm, (UserStatus) object, cache);
            } else if (clazz.equals(Holiday.class)) {
                jp_valnerio_entities_HolidayRealmProxy.insert(realm, (Holiday) object, cache);
            } else if (clazz.equals(ContentsLog.class)) {
                jp_valnerio_entities_ContentsLogRealmProxy.insert(realm, (ContentsLog) object, cache);
            } else if (clazz.equals(BbSettings.class)) {
                jp_valnerio_entities_BbSettingsRealmProxy.insert(realm, (BbSettings) object, cache);
            } else if (clazz.equals(RichPushUIOption.class)) {
                jp_valnerio_entities_RichPushUIOptionRealmProxy.insert(realm, (RichPushUIOption) object, cache);
            } else if (clazz.equals(ContentSendSetting.class)) {
                jp_valnerio_entities_ContentSendSettingRealmProxy.insert(realm, (ContentSendSetting) object, cache);
            } else if (clazz.equals(CachedBeacon.class)) {
                jp_valnerio_entities_CachedBeaconRealmProxy.insert(realm, (CachedBeacon) object, cache);
            } else if (clazz.equals(BeaconGroup.class)) {
                jp_valnerio_entities_BeaconGroupRealmProxy.insert(realm, (BeaconGroup) object, cache);
            } else {
                // An unsupported first element stops the whole batch here, before any later
                // element is examined.
                throw getMissingProxyClassException(clazz);
            }
            // For a one-element collection this test fails and only the first element is inserted.
            // Otherwise the iterator is already past the first element, so the proxy receives
            // exactly the remaining ones.
            if (iterator.hasNext()) {
                // The remaining elements all go to the proxy chosen for the first, with no check
                // of their own classes here. For example, with [CachedBeacon a, CachedBeacon b,
                // BeaconGroup c], both b and c are passed to
                // jp_valnerio_entities_CachedBeaconRealmProxy.insert with the iterator.
                if (clazz.equals(GeofenceInfo.class)) {
                    jp_valnerio_entities_GeofenceInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(NotificationOption.class)) {
                    jp_valnerio_entities_NotificationOptionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Contents.class)) {
                    jp_valnerio_entities_ContentsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LocationLog.class)) {
                    jp_valnerio_entities_LocationLogRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BeaconLog.class)) {
                    jp_valnerio_entities_BeaconLogRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserGroup.class)) {
                    jp_valnerio_entities_UserGroupRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TargetBeaconInfo.class)) {
                    jp_valnerio_entities_TargetBeaconInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SdkConfigData.class)) {
                    jp_valnerio_entities_SdkConfigDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserStatus.class)) {
                    jp_valnerio_entities_UserStatusRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Holiday.class)) {
                    jp_valnerio_entities_HolidayRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ContentsLog.class)) {
                    jp_valnerio_entities_ContentsLogRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BbSettings.class)) {
                    jp_valnerio_entities_BbSettingsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RichPushUIOption.class)) {
                    jp_valnerio_entities_RichPushUIOptionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ContentSendSetting.class)) {
                    jp_valnerio_entities_ContentSendSettingRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CachedBeacon.class)) {
                    jp_valnerio_entities_CachedBeaconRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BeaconGroup.class)) {
                    jp_valnerio_entities_BeaconGroupRealmProxy.insert(realm, iterator, cache);
                } else {
                    // Uses the same clazz as the first chain, which would already have thrown for
                    // any class outside the sixteen.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Like insert for a single object, but calls the proxy's insertOrUpdate, so which existing
     * rows are updated is decided entirely by the proxy. The caller's cache is passed through
     * unchanged.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Routing follows the same superclass-or-own-class rule as insert; null fails at getClass
        // before any branch.
        if (clazz.equals(GeofenceInfo.class)) {
            jp_valnerio_entities_GeofenceInfoRealmProxy.insertOrUpdate(realm, (GeofenceInfo) obj, cache);
        } else if (clazz.equals(NotificationOption.class)) {
            jp_valnerio_entities_NotificationOptionRealmProxy.insertOrUpdate(realm, (NotificationOption) obj, cache);
        } else if (clazz.equals(Contents.class)) {
            jp_valnerio_entities_ContentsRealmProxy.insertOrUpdate(realm, (Contents) obj, cache);
        } else if (clazz.equals(LocationLog.class)) {
            jp_valnerio_entities_LocationLogRealmProxy.insertOrUpdate(realm, (LocationLog) obj, cache);
        } else if (clazz.equals(BeaconLog.class)) {
            jp_valnerio_entities_BeaconLogRealmProxy.insertOrUpdate(realm, (BeaconLog) obj, cache);
        } else if (clazz.equals(UserGroup.class)) {
            jp_valnerio_entities_UserGroupRealmProxy.insertOrUpdate(realm, (UserGroup) obj, cache);
        } else if (clazz.equals(TargetBeaconInfo.class)) {
            jp_valnerio_entities_TargetBeaconInfoRealmProxy.insertOrUpdate(realm, (TargetBeaconInfo) obj, cache);
        } else if (clazz.equals(SdkConfigData.class)) {
            jp_valnerio_entities_SdkConfigDataRealmProxy.insertOrUpdate(realm, (SdkConfigData) obj, cache);
        } else if (clazz.equals(UserStatus.class)) {
            jp_valnerio_entities_UserStatusRealmProxy.insertOrUpdate(realm, (UserStatus) obj, cache);
        } else if (clazz.equals(Holiday.class)) {
            jp_valnerio_entities_HolidayRealmProxy.insertOrUpdate(realm, (Holiday) obj, cache);
        } else if (clazz.equals(ContentsLog.class)) {
            jp_valnerio_entities_ContentsLogRealmProxy.insertOrUpdate(realm, (ContentsLog) obj, cache);
        } else if (clazz.equals(BbSettings.class)) {
            jp_valnerio_entities_BbSettingsRealmProxy.insertOrUpdate(realm, (BbSettings) obj, cache);
        } else if (clazz.equals(RichPushUIOption.class)) {
            jp_valnerio_entities_RichPushUIOptionRealmProxy.insertOrUpdate(realm, (RichPushUIOption) obj, cache);
        } else if (clazz.equals(ContentSendSetting.class)) {
            jp_valnerio_entities_ContentSendSettingRealmProxy.insertOrUpdate(realm, (ContentSendSetting) obj, cache);
        } else if (clazz.equals(CachedBeacon.class)) {
            jp_valnerio_entities_CachedBeaconRealmProxy.insertOrUpdate(realm, (CachedBeacon) obj, cache);
        } else if (clazz.equals(BeaconGroup.class)) {
            jp_valnerio_entities_BeaconGroupRealmProxy.insertOrUpdate(realm, (BeaconGroup) obj, cache);
        } else {
            // No checkClass runs first, so an unsupported class ends up here.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate. The flow matches the collection insert: route by the
     * first element, handle it alone, then pass the advanced iterator and the shared cache to the
     * same proxy.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // A single cache, sized to the collection, serves both proxy calls for this batch.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection does nothing and raises nothing.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element's class fixes the proxy for the whole batch.
            if (clazz.equals(GeofenceInfo.class)) {
                jp_valnerio_entities_GeofenceInfoRealmProxy.insertOrUpdate(realm, (GeofenceInfo) object, cache);
            } else if (clazz.equals(NotificationOption.class)) {
                jp_valnerio_entities_NotificationOptionRealmProxy.insertOrUpdate(realm, (NotificationOption) object, cache);
            } else if (clazz.equals(Contents.class)) {
                jp_valnerio_entities_ContentsRealmProxy.insertOrUpdate(realm, (Contents) object, cache);
            } else if (clazz.equals(LocationLog.class)) {
                jp_valnerio_entities_LocationLogRealmProxy.insertOrUpdate(realm, (LocationLog) object, cache);
            } else if (clazz.equals(BeaconLog.class)) {
                jp_valnerio_entities_BeaconLogRealmProxy.insertOrUpdate(realm, (BeaconLog) object, cache);
            } else if (clazz.equals(UserGroup.class)) {
                jp_valnerio_entities_UserGroupRealmProxy.insertOrUpdate(realm, (UserGroup) object, cache);
            } else if (clazz.equals(TargetBeaconInfo.class)) {
                jp_valnerio_entities_TargetBeaconInfoRealmProxy.insertOrUpdate(realm, (TargetBeaconInfo) object, cache);
            } else if (clazz.equals(SdkConfigData.class)) {
                jp_valnerio_entities_SdkConfigDataRealmProxy.insertOrUpdate(realm, (SdkConfigData) object, cache);
            } else if (clazz.equals(UserStatus.class)) {
                jp_valnerio_entities_UserStatusRealmProxy.insertOrUpdate(realm, (UserStatus) object, cache);
            } else if (clazz.equals(Holiday.class)) {
                jp_valnerio_entities_HolidayRealmProxy.insertOrUpdate(realm, (Holiday) object, cache);
            } else if (clazz.equals(ContentsLog.class)) {
                jp_valnerio_entities_ContentsLogRealmProxy.insertOrUpdate(realm, (ContentsLog) object, cache);
            } else if (clazz.equals(BbSettings.class)) {
                jp_valnerio_entities_BbSettingsRealmProxy.insertOrUpdate(realm, (BbSettings) object, cache);
            } else if (clazz.equals(RichPushUIOption.class)) {
                jp_valnerio_entities_RichPushUIOptionRealmProxy.insertOrUpdate(realm, (RichPushUIOption) object, cache);
            } else if (clazz.equals(ContentSendSetting.class)) {
                jp_valnerio_entities_ContentSendSettingRealmProxy.insertOrUpdate(realm, (ContentSendSetting) object, cache);
            } else if (clazz.equals(CachedBeacon.class)) {
                jp_valnerio_entities_CachedBeaconRealmProxy.insertOrUpdate(realm, (CachedBeacon) object, cache);
            } else if (clazz.equals(BeaconGroup.class)) {
                jp_valnerio_entities_BeaconGroupRealmProxy.insertOrUpdate(realm, (BeaconGroup) object, cache);
            } else {
                // Thrown before any element has been written, because the first element is what is
                // being routed.
                throw getMissingProxyClassException(clazz);
            }
            // Skipped for a one-element collection; otherwise the iterator has already moved past
            // the first element.
            if (iterator.hasNext()) {
                // Later elements are not re-checked here; for example, a Holiday following a
                // Contents first element is passed to
                // jp_valnerio_entities_ContentsRealmProxy.insertOrUpdate with the iterator.
                if (clazz.equals(GeofenceInfo.class)) {
                    jp_valnerio_entities_GeofenceInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(NotificationOption.class)) {
                    jp_valnerio_entities_NotificationOptionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Contents.class)) {
                    jp_valnerio_entities_ContentsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LocationLog.class)) {
                    jp_valnerio_entities_LocationLogRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(BeaconLog.class)) {
                    jp_valnerio_entities_BeaconLogRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserGroup.class)) {
                    jp_valnerio_entities_UserGroupRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TargetBeaconInfo.class)) {
                    jp_valnerio_entities_TargetBeaconInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SdkConfigData.class)) {
                    jp_valnerio_entities_SdkConfigDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserStatus.class)) {
                    jp_valnerio_entities_UserStatusRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Holiday.class)) {
                    jp_valnerio_entities_HolidayRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ContentsLog.class)) {
                    jp_valnerio_entities_ContentsLogRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(BbSettings.class)) {
                    jp_valnerio_entities_BbSettingsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RichPushUIOption.class)) {
                    jp_valnerio_entities_RichPushUIOptionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ContentSendSetting.class)) {
                    jp_valnerio_entities_ContentSendSettingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CachedBeacon.class)) {
                    jp_valnerio_entities_CachedBeaconRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(BeaconGroup.class)) {
                    jp_valnerio_entities_BeaconGroupRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    // Uses the same clazz that already passed the first chain.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates an object, or updates one when update is true, from a JSONObject through the
     * matching proxy. A JSONException raised by the proxy reaches the caller unchanged, and the
     * result is cast back to E.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Unlike copyOrUpdate and insert, this method gets the target class from the caller, so
        // checkClass runs before the JSON is handed to any proxy.
        checkClass(clazz);

        if (clazz.equals(GeofenceInfo.class)) {
            // The json object and the update flag are forwarded as given; this method itself reads
            // no field of the json.
            return clazz.cast(jp_valnerio_entities_GeofenceInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(NotificationOption.class)) {
            return clazz.cast(jp_valnerio_entities_NotificationOptionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Contents.class)) {
            return clazz.cast(jp_valnerio_entities_ContentsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LocationLog.class)) {
            return clazz.cast(jp_valnerio_entities_LocationLogRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(BeaconLog.class)) {
            return clazz.cast(jp_valnerio_entities_BeaconLogRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserGroup.class)) {
            return clazz.cast(jp_valnerio_entities_UserGroupRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TargetBeaconInfo.class)) {
            return clazz.cast(jp_valnerio_entities_TargetBeaconInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SdkConfigData.class)) {
            return clazz.cast(jp_valnerio_entities_SdkConfigDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserStatus.class)) {
            return clazz.cast(jp_valnerio_entities_UserStatusRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Holiday.class)) {
            return clazz.cast(jp_valnerio_entities_HolidayRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ContentsLog.class)) {
            return clazz.cast(jp_valnerio_entities_ContentsLogRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(BbSettings.class)) {
            return clazz.cast(jp_valnerio_entities_BbSettingsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RichPushUIOption.class)) {
            return clazz.cast(jp_valnerio_entities_RichPushUIOptionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ContentSendSetting.class)) {
            return clazz.cast(jp_valnerio_entities_ContentSendSettingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CachedBeacon.class)) {
            return clazz.cast(jp_valnerio_entities_CachedBeaconRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(BeaconGroup.class)) {
            return clazz.cast(jp_valnerio_entities_BeaconGroupRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // Reached for a class that checkClass accepts but that has no branch here.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds an object from a streaming JsonReader through the matching proxy. There is no update
     * flag in this path, and an IOException from the proxy reaches the caller unchanged.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Runs before the reader is handed to a proxy, so a rejected class does not consume
        // anything from the stream at this level.
        checkClass(clazz);

        if (clazz.equals(GeofenceInfo.class)) {
            // The reader is passed on as it stands; this method neither advances it nor closes it.
            return clazz.cast(jp_valnerio_entities_GeofenceInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(NotificationOption.class)) {
            return clazz.cast(jp_valnerio_entities_NotificationOptionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Contents.class)) {
            return clazz.cast(jp_valnerio_entities_ContentsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LocationLog.class)) {
            return clazz.cast(jp_valnerio_entities_LocationLogRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(BeaconLog.class)) {
            return clazz.cast(jp_valnerio_entities_BeaconLogRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserGroup.class)) {
            return clazz.cast(jp_valnerio_entities_UserGroupRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TargetBeaconInfo.class)) {
            return clazz.cast(jp_valnerio_entities_TargetBeaconInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SdkConfigData.class)) {
            return clazz.cast(jp_valnerio_entities_SdkConfigDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserStatus.class)) {
            return clazz.cast(jp_valnerio_entities_UserStatusRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Holiday.class)) {
            return clazz.cast(jp_valnerio_entities_HolidayRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ContentsLog.class)) {
            return clazz.cast(jp_valnerio_entities_ContentsLogRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(BbSettings.class)) {
            return clazz.cast(jp_valnerio_entities_BbSettingsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RichPushUIOption.class)) {
            return clazz.cast(jp_valnerio_entities_RichPushUIOptionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ContentSendSetting.class)) {
            return clazz.cast(jp_valnerio_entities_ContentSendSettingRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CachedBeacon.class)) {
            return clazz.cast(jp_valnerio_entities_CachedBeaconRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(BeaconGroup.class)) {
            return clazz.cast(jp_valnerio_entities_BeaconGroupRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // Thrown before the reader is used.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns an unmanaged copy of a realm object through the matching proxy, with maxDepth and
     * the caller's cache passed through.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // There is no instanceof test here, unlike copyOrUpdate: the superclass is always used, so
        // the input is expected to be a proxy instance. For a
        // jp_valnerio_entities_BeaconLogRealmProxy the routed class is BeaconLog; for an instance
        // of an entity class itself, the routed class would be that entity's parent class.
        if (clazz.equals(GeofenceInfo.class)) {
            // The copy starts at depth 0 for the root object, and maxDepth is forwarded as the
            // limit, so the proxy counts levels from this object.
            return clazz.cast(jp_valnerio_entities_GeofenceInfoRealmProxy.createDetachedCopy((GeofenceInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NotificationOption.class)) {
            return clazz.cast(jp_valnerio_entities_NotificationOptionRealmProxy.createDetachedCopy((NotificationOption) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Contents.class)) {
            return clazz.cast(jp_valnerio_entities_ContentsRealmProxy.createDetachedCopy((Contents) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LocationLog.class)) {
            return clazz.cast(jp_valnerio_entities_LocationLogRealmProxy.createDetachedCopy((LocationLog) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BeaconLog.class)) {
            return clazz.cast(jp_valnerio_entities_BeaconLogRealmProxy.createDetachedCopy((BeaconLog) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserGroup.class)) {
            return clazz.cast(jp_valnerio_entities_UserGroupRealmProxy.createDetachedCopy((UserGroup) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TargetBeaconInfo.class)) {
            return clazz.cast(jp_valnerio_entities_TargetBeaconInfoRealmProxy.createDetachedCopy((TargetBeaconInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SdkConfigData.class)) {
            return clazz.cast(jp_valnerio_entities_SdkConfigDataRealmProxy.createDetachedCopy((SdkConfigData) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserStatus.class)) {
            return clazz.cast(jp_valnerio_entities_UserStatusRealmProxy.createDetachedCopy((UserStatus) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Holiday.class)) {
            return clazz.cast(jp_valnerio_entities_HolidayRealmProxy.createDetachedCopy((Holiday) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ContentsLog.class)) {
            return clazz.cast(jp_valnerio_entities_ContentsLogRealmProxy.createDetachedCopy((ContentsLog) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BbSettings.class)) {
            return clazz.cast(jp_valnerio_entities_BbSettingsRealmProxy.createDetachedCopy((BbSettings) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RichPushUIOption.class)) {
            return clazz.cast(jp_valnerio_entities_RichPushUIOptionRealmProxy.createDetachedCopy((RichPushUIOption) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ContentSendSetting.class)) {
            return clazz.cast(jp_valnerio_entities_ContentSendSettingRealmProxy.createDetachedCopy((ContentSendSetting) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CachedBeacon.class)) {
            return clazz.cast(jp_valnerio_entities_CachedBeaconRealmProxy.createDetachedCopy((CachedBeacon) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BeaconGroup.class)) {
            return clazz.cast(jp_valnerio_entities_BeaconGroupRealmProxy.createDetachedCopy((BeaconGroup) realmObject, 0, maxDepth, cache));
        } else {
            // Reached when the superclass is none of the sixteen entities, for example when an
            // entity instance that is not a proxy is passed in.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the constant true on every call; nothing in this class changes it.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
